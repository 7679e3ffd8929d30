/*
 * Wraps the AppsFlyer SDK in static state. initTracker stores the application context, registers a
 * conversion listener, loads the cached attribution id and starts the SDK; after that the log
 * methods forward events. Before initTracker runs, every log method returns without doing
 * anything, and getAppsFlyerUid returns a fixed fallback string. The listener caches the
 * attribution id and campaign it extracts from conversion data through MmkvStorage. It also logs
 * the raw conversion data as an event together with the time elapsed since initTracker, and it
 * notifies the JavaScript side through JsBridge callbacks.
 */
package app.analytics;

import app.bridge.JsBridge;
import app.codec.AnalyticsStringDecoder;
import app.util.BundleUtils;
import app.util.MmkvStorage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;
import java.util.Set;

public class AppsFlyerTracker {
    /**
     * Application context, set once in initTracker and null until then; the log methods treat null
     * as not yet initialised and return early.
     */
    private static Context appContext;
    /**
     * In-memory attribution id: loaded from storage in initTracker, and replaced from conversion
     * data only while it is still empty.
     */
    private static String attributionId;        // 缓存

    static String getAttributionId() { return attributionId; }
    static void setAttributionId(String id) { attributionId = id; }

    public static String getAppsFlyerUid() {
        return appContext == null ?
                AnalyticsStringDecoder.decode(-58548083646003224L) : AppsFlyerLib.getInstance().getAppsFlyerUID(appContext);
    }

    public static String getCachedCampaign() {
        return MmkvStorage.getStoredString(AnalyticsStringDecoder.decode(-58548229674891288L), AnalyticsStringDecoder.decode(-58548281214498840L));
    }

    public static String getCachedAttributionId() {
        return MmkvStorage.getStoredString(AnalyticsStringDecoder.decode(-58548182430251032L), AnalyticsStringDecoder.decode(-58548225379923992L));
    }

    public static void initTracker(final Context context, boolean isDebug, String appsFlyerKey) {
        // Captured by the listener, so each conversion event reports the milliseconds elapsed
        // since initialisation.
        final long startTime = System.currentTimeMillis();
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(final Map<String, Object> data) {
                // Both start as fixed defaults, so the finally block always has a value to cache,
                // even when the data lacks the keys or reading it throws.
                String attrId = AnalyticsStringDecoder.decode(-58548495962863640L);
                String campaign = AnalyticsStringDecoder.decode(-58548500257830936L);
                try {
                    Object value = data.get(AnalyticsStringDecoder.decode(-58548504552798232L));
                    if (value != null) {
                        String status = value.toString();
                        // A status matching the first constant becomes the id itself. A status
                        // matching the second takes the id from another key in the data, and keeps
                        // the default when that key is absent.
                        if (status.equalsIgnoreCase(AnalyticsStringDecoder.decode(-58548547502471192L))) {
                            attrId = status;
                        }
                        else if (status.equalsIgnoreCase(AnalyticsStringDecoder.decode(-58548581862209560L))) {
                            value = data.get(AnalyticsStringDecoder.decode(-58548633401817112L));
                            if (value != null)
                                attrId = value.toString();
                        }
                    }
                    value = data.get(AnalyticsStringDecoder.decode(-58548689236391960L));
                    if (value != null)
                        campaign = value.toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a Throwable, so storage is updated on every conversion
                    // success with whatever was extracted so far.
                    cacheAttribution(attrId, campaign);
                }

                // Example: storage held "A" at startup and this conversion yields "B". Storage now
                // holds B but memory keeps A, so the check below fires. On a first run memory is
                // empty, it is set to B here, and the check does not fire.
                if (TextUtils.isEmpty(getAttributionId())) {
                    setAttributionId(attrId);
                }

                Bundle bundle = new Bundle();
                if (!data.isEmpty()) {
                    Set<String> keys = data.keySet();
                    for (String key : keys) {
                        Object entryValue = data.get(key);
                        // A null value is replaced with a fixed placeholder string, so every key
                        // from the data still appears in the logged event.
                        if (entryValue == null)
                            bundle.putString(key, AnalyticsStringDecoder.decode(-58548727891097624L));
                        else
                            bundle.putString(key, entryValue.toString());
                    }
                }

                {
                    long timeCost = System.currentTimeMillis() - startTime;
                    bundle.putLong(AnalyticsStringDecoder.decode(-58548732186064920L), timeCost);
                }
                logEventWithBundle(AnalyticsStringDecoder.decode(-58548753660901400L), bundle);

                // The second event reuses the same bundle, timing included, and is logged only
                // when this conversion's id differs from the one already held in memory.
                if (!getAttributionId().equals(attrId)) {
                    logEventWithBundle(AnalyticsStringDecoder.decode(-58548882509920280L), bundle);
                }

                // This reaches JavaScript only while DebugModeHandler's flag is set; otherwise
                // JsBridge drops it.
                JsBridge.sendCallback(AnalyticsStringDecoder.decode(-58548955524364312L));
            }

            @Override
            public void onConversionDataFail(String s) {
                Bundle bundle = new Bundle();
                // The failure text goes under a single key. After logging, JavaScript is notified
                // the same way as on success.
                bundle.putString(AnalyticsStringDecoder.decode(-58549123028088856L), s);
                logEventWithBundle(AnalyticsStringDecoder.decode(-58549140207958040L), bundle);

                JsBridge.sendCallback(AnalyticsStringDecoder.decode(-58549256172075032L));
            }

            @Override
            public void onAppOpenAttribution(final Map<String, String> data) {
                Bundle bundle = new Bundle();
                // Uses the same null-to-placeholder copy as the conversion path, but adds no
                // timing and caches nothing.
                if (!data.isEmpty()) {
                    Set<String> keys = data.keySet();
                    for (String key : keys) {
                        String entryValue = data.get(key);
                        if (entryValue == null)
                            bundle.putString(key, AnalyticsStringDecoder.decode(-58549410790897688L));
                        else
                            bundle.putString(key, entryValue);
                    }
                }
                logEventWithBundle(AnalyticsStringDecoder.decode(-58549415085864984L), bundle);

                JsBridge.sendCallback(AnalyticsStringDecoder.decode(-58549531049981976L));
            }

            @Override
            public void onAttributionFailure(String s) {
                Bundle bundle = new Bundle();
                bundle.putString(AnalyticsStringDecoder.decode(-58549685668804632L), s);
                logEventWithBundle(AnalyticsStringDecoder.decode(-58549702848673816L), bundle);

                JsBridge.sendCallback(AnalyticsStringDecoder.decode(-58549801632921624L));
            }
        };

        // Keeping the application context, not the caller's context, avoids holding a possibly
        // short-lived context in a static field.
        appContext =  context.getApplicationContext();

        AppsFlyerLib.getInstance().setDebugLog(isDebug);
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionDataListener, appContext);
        // Loaded after init but before start, so the in-memory id already holds the stored value
        // when the conversion listener performs its empty check.
        attributionId = getCachedAttributionId();
        AppsFlyerLib.getInstance().start(appContext);

        // This log goes through because appContext was assigned above; before that point
        // logSimpleEvent would return silently.
        logSimpleEvent(AnalyticsStringDecoder.decode(-58548023516461080L));
    }

    public static void logSimpleEvent(String eventName) {
        if (appContext == null)
            return;
        AppsFlyerLib.getInstance().logEvent(appContext, eventName, null);
    }

    public static void logEventWithBundle(String eventName, Bundle bundle) {
        if (appContext == null)
            return;
        AppsFlyerLib.getInstance().logEvent(appContext, eventName, BundleUtils.bundleToMap(bundle));
    }

    public static void logEventWithJsonParams(String eventName, String params) {
        if (appContext == null)
            return;
        // Null or empty params sends the event with no values instead of trying to parse them.
        AppsFlyerLib.getInstance().logEvent(appContext, eventName, TextUtils.isEmpty(params) ? null : BundleUtils.jsonStringToMap(params));
    }

    public static void applyPreinstallAttribution(String mediaSource, String campaign, String siteId) {
        // An empty campaign or site id is passed as null, while mediaSource is passed through
        // unchanged; unlike the log methods, this does not wait for initTracker.
        AppsFlyerLib.getInstance().setPreinstallAttribution(mediaSource,
                TextUtils.isEmpty(campaign) ? null : campaign,
                TextUtils.isEmpty(siteId) ? null : siteId
        );
    }

    public static void cacheAttribution(String id, String campaignName) {
        // Overwrites both stored values on each call; the conversion listener calls it from its
        // finally block.
        MmkvStorage.putStoredString(AnalyticsStringDecoder.decode(-58548087940970520L), id);
        MmkvStorage.putStoredString(AnalyticsStringDecoder.decode(-58548130890643480L), campaignName);
    }
}
