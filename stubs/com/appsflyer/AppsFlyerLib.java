package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AppsFlyer SDK (an ad-attribution service, not rebuilt here): nothing is sent.
 * It keeps what the program hands it (the conversion listener, the preinstall attribution and the
 * events logged) and a uid for the install, so that a run can deliver conversion data to the
 * listener as the service would.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;
    private String[] preinstallAttribution;
    private final List<Event> events = new CopyOnWriteArrayList<>();

    /**
     * One logged event: its name and its values, null when it has none.
     */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debug) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
    }

    /**
     * The id of this install, made at its first call and kept from then on.
     */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            preferences.edit().putString("uid", uid).commit();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new Event(eventName, eventValues));
    }

    public void setPreinstallAttribution(String mediaSource, String campaign, String siteId) {
        preinstallAttribution = new String[] { mediaSource, campaign, siteId };
    }

    public AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }

    public String[] getPreinstallAttribution() {
        return preinstallAttribution;
    }

    public List<Event> getEvents() {
        return events;
    }
}
