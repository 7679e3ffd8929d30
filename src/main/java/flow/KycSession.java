package flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.log.Logger;

/**
 * One run of the KYC screen: the activity that asked for it, the account and request it is for,
 * and how its result goes back.
 */
public class KycSession {
    public final WeakReference<Activity> activityRef;
    public final Account account;
    public final String requestId;
    public final int resultCode;
    public final Bundle extra;
    public final SdkHelper sdkHelper = new SdkHelper();

    public KycSession(Activity activity, Account account, String requestId, int resultCode, Bundle extra) {
        this.activityRef = new WeakReference<>(activity);
        this.account = account;
        this.requestId = requestId;
        this.resultCode = resultCode;
        this.extra = extra;
    }

    public static class Account {
        public final String id;
        public String userName;
        public String email;

        public Account(String id) {
            this.id = id;
        }
    }

    public static class SdkHelper {
        public void logError(String message) {
            Logger.error(message, null);
        }

        /**
         * The key under which a value of this account is kept.
         */
        public String key(Account account, String name) {
            return account.id + "_" + name;
        }

        /**
         * Hands the account's name and email, with the extra values, to the calling activity as
         * its result, and ends it.
         */
        public void finish(int resultCode, Activity activity, Account account, Bundle extra) {
            Intent data = new Intent()
                    .putExtra("user_name", account.userName)
                    .putExtra("email", account.email);
            if (extra != null) {
                data.putExtras(extra);
            }
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }
}
