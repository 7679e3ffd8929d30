/*
 * Stores the name and email of one KYC request in Prefs. The keys are built from the account id,
 * request id and field: account 42 and request r1 give kyc_42_r1_name. clear writes nulls, which
 * Prefs.put turns into removal of both keys.
 */
package storage;

import android.content.Context;

import flow.KycSession;
import prefs.Prefs;

/**
 * Keeps the name and email entered for one KYC request of an account.
 */
public final class KycStorage {
    public static void save(Context context, KycSession.Account account, String name, String email, String requestId) {
        Prefs prefs = Prefs.of(context);
        prefs.put(key(account, requestId, "name"), name);
        prefs.put(key(account, requestId, "email"), email);
    }

    public static void clear(Context context, KycSession.Account account, String requestId) {
        save(context, account, null, null, requestId);
    }

    private static String key(KycSession.Account account, String requestId, String field) {
        return "kyc_" + account.id + "_" + requestId + "_" + field;
    }
}
