/*
 * Keeps the advertising identifier in a static field and also writes it to MMKV storage. getAdId
 * reads the field first and falls back to a stored value. fetchAdId asks Google Play services for
 * the id on the shared background executor, then hands it to updateAdId and cacheAdId.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import static app.codec.StringLookup.lookup;

public class AdIdHelper {
    private static String adId;

    static void updateAdId(String id) {
        cacheAdId(id);
    }

    public static String getAdId() {
        // from memory
        if (TextUtils.isEmpty(adId)) {
            // from cache
            adId = MmkvStorage.getStoredString(lookup(-58551244741933080L), lookup(-58551322051344408L));
        }
        return adId;
    }

    /*
     * Fetch real ad identifier in background
     */
    public static void fetchAdId(Context context) {

        Context appContext = context.getApplicationContext();

        BackgroundExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the known value equals the default id, the fetch stops here and nothing
                    // is overwritten.
                    if (isDefaultAdId(getAdId())) {
                        return;
                    }
                    // getAdvertisingIdInfo blocks on Play services, which is why this runs off the
                    // calling thread. Any failure, including missing Play services, is only
                    // logged.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                    updateAdId(adInfo.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isDefaultAdId(String id) {
        // Compares against a fixed string, ignoring case. A null or empty id is never reported as
        // the default.
        return !TextUtils.isEmpty(id) && lookup(-58551403655723032L).equalsIgnoreCase(id);
    }

    // cache ad id
    private static void cacheAdId(String id) {
        adId = id;
        MmkvStorage.putStoredString(lookup(-58551326346311704L), adId);
    }
}
