/*
 * Reports connectivity through the ConnectivityManager NetworkInfo API. getNetworkType maps the
 * active network to one looked-up label: one for Wi-Fi, one each for three groups of mobile
 * subtypes, one for unknown mobile subtype, and one for other connected types. It also has
 * separate labels for a null context, a null manager, a failed query, and no connection or an
 * unlisted subtype. isNetworkConnected reports only whether the active network is in the CONNECTED
 * state.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import static app.codec.StringLookup.lookup;

public class NetworkUtils {

    public static final String labelOne = lookup(-58551936231667736L);
    public static final String labelTwo = lookup(-58551949116569624L);
    public static final String labelThree = lookup(-58551962001471512L);
    public static final String labelFour = lookup(-58551974886373400L);
    public static final String labelFive = lookup(-58551996361209880L);
    public static final String labelSix = lookup(-58552030720948248L);

    public static String getNetworkType(Context context) {
        if (context == null) return lookup(-58551618404087832L);

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(lookup(-58551652763826200L));
        if (connMgr == null) return lookup(-58551708598401048L);

        NetworkInfo networkInfo;
        try {
            // This call can throw, for example without the network-state permission, so a failure
            // gets its own label.
            networkInfo = connMgr.getActiveNetworkInfo();
        } catch (Exception e) {
            return lookup(-58551742958139416L);
        }

        // An active network that is not connected skips all mapping and gets the final label.
        if (networkInfo != null && networkInfo.isConnected()) {
            int netType = networkInfo.getType();

            if (netType == ConnectivityManager.TYPE_WIFI) {
                return lookup(-58551777317877784L);
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                int subType = networkInfo.getSubtype();

                // For example, a mobile network with subtype NETWORK_TYPE_HSPA returns the label
                // of the second group, and NETWORK_TYPE_EDGE returns the first group's label.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return lookup(-58551798792714264L);
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return lookup(-58551811677616152L);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return lookup(-58551824562518040L);
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return lookup(-58551837447419928L);
                    default:
                        // Subtypes not listed, such as NR on newer devices, break out here and
                        // share the final label with the no-connection case.
                        break;
                }
            } else {
                // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, gets its
                // own label.
                return lookup(-58551871807158296L);
            }
        }
        return lookup(-58551906166896664L);
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(lookup(-58551562569512984L));

        if (connMgr == null) return false;

        NetworkInfo networkInfo;
        try {
            networkInfo = connMgr.getActiveNetworkInfo();
        } catch (Exception e) {
            return false;
        }

        if (networkInfo == null)
            return false;

        // The state itself is compared, so a network that is still CONNECTING yields false.
        return networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }
}
