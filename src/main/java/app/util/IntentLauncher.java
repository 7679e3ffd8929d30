/*
 * Checks whether packages are installed and opens store pages and URLs. openStore picks one of two
 * intent shapes depending on whether a looked-up package is installed. openUrl binds URLs with
 * certain prefixes to a specific app when that app is installed. Both only log launch failures.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import static app.codec.StringLookup.lookup;

public class IntentLauncher {
    private static final String labelOne = lookup(-58553478124927000L);
    private static final String labelTwo = lookup(-58553564024272920L);
    private static final String labelThree = lookup(-58553645628651544L);
    private static final String labelFour = lookup(-58553847492114456L);

    public static boolean isPackageInstalled(Context context, String id) {

        // A null context or an empty id returns false before any query.
        if (context == null || TextUtils.isEmpty(id))
            return false;

        try {
            // check target package exists
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(id, 0);
            // getPackageInfo throws for an absent package, and the catch turns that into false.
            if (packageInfo != null)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void openStore(Context context, String id) {

        try {

            // When the looked-up package is installed, the id is appended to one URI prefix and
            // the intent is bound to a looked-up package.
            if (isPackageInstalled(context, lookup(-58552060785719320L))) {
                Intent iStore = new Intent(lookup(-58552146685065240L));
                iStore.setData(Uri.parse(lookup(-58552262649182232L) + id));
                // NEW_TASK lets startActivity work from a context that is not an activity.
                iStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                iStore.setPackage(lookup(-58552408678070296L));
                context.startActivity(iStore);

            } else {

                // Otherwise a second URI prefix is used. The intent is bound to a package only if
                // a second looked-up package is installed; if not, the system picks the handler.
                Intent iStore = new Intent(lookup(-58552494577416216L));
                iStore.setData(Uri.parse(lookup(-58552610541533208L) + id));
                iStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (isPackageInstalled(context, lookup(-58552812404996120L))) {
                    iStore.setPackage(lookup(-58552894009374744L));
                }

                context.startActivity(iStore);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrl(Context context, String url) {
        try {

            // A null url throws inside this try block, so the method then does nothing.
            Intent iUrl = new Intent(lookup(-58552975613753368L));
            iUrl.setData(Uri.parse(url));
            iUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            // The prefix tests run in order. A URL whose prefix matches but whose app is missing
            // goes on to the next test. With no match, the system chooses the app.
            if (url.startsWith(lookup(-58553091577870360L)) && isPackageInstalled(context, lookup(-58553121642641432L))) {
                iUrl.setPackage(lookup(-58553207541987352L));

            } else if (url.startsWith(lookup(-58553293441333272L)) && isPackageInstalled(context, lookup(-58553314916169752L))) {
                iUrl.setPackage(lookup(-58553396520548376L));
            }


            // If no app can handle the intent, ActivityNotFoundException is caught and logged.
            context.startActivity(iUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
