/*
 * Gathers device facts: the Android id, brand and model, a country code, a locale tag, whether
 * either of two file paths exists, and whether the active network uses a VPN transport. Each
 * static method stands alone. Most catch failures and fall back to a fixed string or false.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Locale;

import static app.codec.StringLookup.lookup;

public class DeviceInfo {

    public static String getAndroidId(@NonNull Context ctx) {
        // The result is null when the secure setting is absent.
        return Settings.Secure.getString(ctx.getContentResolver(), lookup(-58547405041170456L));
    }

    public static String getBrand() {
        String brand = Build.BRAND;
        // A null Build.BRAND gives a fixed fallback string; otherwise surrounding whitespace is
        // trimmed.
        return brand == null ? lookup(-58547396451235864L) : brand.trim();
    }

    public static String getSimCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(lookup(-58547649854306328L));
            // Sources are tried in order: SIM country, then network country, then the default
            // locale's country. The first non-empty one wins. TelephonyManager gives lowercase ISO
            // codes and Locale gives uppercase, so a caller may get either case (for example "us"
            // or "US").
            String countryCode = tm.getSimCountryIso();
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode;
            }

            countryCode = tm.getNetworkCountryIso();
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode;
            }

            Locale locale = Locale.getDefault();
            countryCode = locale.getCountry();
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode;
            }

            // This is reached only when all three sources are empty.
            return lookup(-58547675624110104L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A second fallback string is returned when the lookup throws, for example when the
        // service is null.
        return lookup(-58547679919077400L);
    }

    public static String getLocaleTag() {
        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // Joins language and country with a looked-up separator. If no country is set, the result
        // ends in the separator.
        return lang + lookup(-58547452285810712L) + country;
    }

    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? lookup(-58547400746203160L) : model.trim();
    }

    public static boolean isRooted() {
        // The result is true if the first path exists; the second path is checked only if the
        // first does not. An exception leaves the result false.
        boolean isRooted = false;

        try {
            File file1 = new File(lookup(-58547516710320152L));

            if (file1.exists()) {
                isRooted = true;
            } else {
                File file2 = new File(lookup(-58547581134829592L));
                if (file2.exists()) {
                    isRooted = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isRooted;
    }

    public static boolean isVpnActive(Context context) {
        boolean isVpnActive = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(lookup(-58547460875745304L));

            // With no active network, or no capabilities reported for it, the result stays false.
            Network active = cm.getActiveNetwork();
            if (active != null) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(active);

                if (capabilities != null)
                    isVpnActive = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isVpnActive;
    }
}
