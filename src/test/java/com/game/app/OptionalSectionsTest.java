/*
 * Runs each optional start-up section of GameApplication on its own. runSection empties the
 * bridge, sets sGameJson to one section object under its encoded id, and then calls that section's
 * private init method by reflection. A test therefore sees only what that section registered or
 * logged. A handler is probed with an unknown method, where -2 means it is registered. The
 * AppsFlyer tests read what the shared AppsFlyerLib kept, namely the listener given to init, the
 * preinstall attribution and the events logged in order, and they read stored conversion results
 * through MmkvStorage.
 */
package com.game.app;

import static app.codec.AnalyticsStringDecoder.decode;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.analytics.AttributionHandler;
import app.codec.IdCodec;
import app.init.StubBridgeHandler;
import app.util.MmkvStorage;

/**
 * The built-in config has every section off, so each section's own code runs here on a config
 * that the test sets, as GameApplication.onCreate would run it.
 */
public class OptionalSectionsTest extends AppTestBase {
    /**
     * The cast holds because Robolectric creates the manifest's application class, so the
     * reflective calls run on the instance the app started with.
     */
    private final GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
    /**
     * The single shared instance that each AppsFlyer section configures and that records every
     * logged event in order.
     */
    private final AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();

    private void runSection(String name, long section, JSONObject values) throws Exception {
        // The bridge is emptied first, so a handler found afterwards was registered by this
        // section's run and not by an earlier run or by start-up.
        emptyBridge();
        // The section reads its values from sGameJson under its own encoded id, and every other
        // section is absent from this object.
        GameApplication.sGameJson = new JSONObject().put(IdCodec.encode(section), values);
        Method method = GameApplication.class.getDeclaredMethod(name);
        // The init methods are private, so access is opened before invoke; an exception inside one
        // arrives wrapped in InvocationTargetException.
        method.setAccessible(true);
        method.invoke(app);
    }

    private static boolean registered(String name) throws Exception {
        // A registered action refuses the unknown method with -2, while an unregistered one
        // answers -1, so the result is then false.
        return status(request(name, "none", null)) == -2;
    }

    private AppsFlyerLib.Event lastEvent() {
        List<AppsFlyerLib.Event> events = appsFlyer.getEvents();
        // Reads the newest event; throws IndexOutOfBoundsException when nothing has been logged
        // yet.
        return events.get(events.size() - 1);
    }

    @Test
    public void eachSectionRegistersItsHandlersOnlyWhenItsFlagIsTrue() throws Exception {
        // Each row holds the init method's name, the encoded section id, the encoded flag key and
        // the handler names that the section registers.
        Object[][] sections = {
                { "initWebView", -58563347959773208L, -58563382319511576L, new String[] { "webview" } },
                { "initUpdate", -58563412384282648L, -58563459628922904L, new String[] { "update" } },
                { "initWalle", -58563489693693976L, -58563515463497752L, new String[] { "walle" } },
                { "initMBWebView", -58564778183882776L, -58564825428523032L, new String[] { "mbwebview" } },
                { "initMBPG", -58564245607938072L, -58564271377741848L, new String[] { "mbpg" } },
                { "initFirebase", -58564855493294104L, -58564894147999768L, new String[] { "push", "firebase" } },
                { "initAppsFlyer", -58564043744475160L, -58564086694148120L, new String[] { new AttributionHandler().getName() } },
        };
        for (Object[] s : sections) {
            String flag = IdCodec.encode((Long) s[2]);
            // The flag is tried missing, false and true; putOpt with a null value leaves the key
            // out, so the first case checks what happens when no flag is given.
            for (Object value : new Object[] { null, false, true }) {
                runSection((String) s[0], (Long) s[1], new JSONObject().putOpt(flag, value));
                for (String handler : (String[]) s[3]) {
                    // Only a literal true registers handlers. For example, initFirebase with true
                    // makes both push and firebase answer -2, while with null or false both answer
                    // -1.
                    assertEquals(s[0] + " " + value, value != null && (Boolean) value, registered(handler));
                }
            }
        }
        // Of the three initMBPG runs, only the flagged one leaves an MbpgSdk log line.
        assertEquals(1, ShadowLog.getLogsForTag("MbpgSdk").size());

        // A section that fails throws out of it, which ends onCreate's run of the later sections.
        String adjustFlag = IdCodec.encode(-58563575593039896L);
        InvocationTargetException failed = assertThrows(InvocationTargetException.class,
                () -> runSection("initAdjust", -58563545528268824L, new JSONObject().put(adjustFlag, true)));
        // With the flag on but nothing under the second key, the section fails with a
        // NullPointerException. Supplying an empty object there lets it finish and register the
        // stub handler.
        assertTrue(failed.getCause() instanceof NullPointerException);
        runSection("initAdjust", -58563545528268824L, new JSONObject().put(adjustFlag, true)
                .put(IdCodec.encode(-58563605657810968L), new JSONObject()));
        assertTrue(registered(new StubBridgeHandler().getName()));
    }

    @Test
    public void appsFlyerSectionAppliesPreinstallAttributionBeforeStartingTheTracker() throws Exception {
        runSection("initAppsFlyer", -58564043744475160L, new JSONObject().put(IdCodec.encode(-58564086694148120L), true)
                .put(IdCodec.encode(-58564151118657560L), "preloaded-app"));
        // Only the media source was given, so campaign and site id reach setPreinstallAttribution
        // as null.
        assertArrayEquals(new String[] { "preloaded-app", null, null }, appsFlyer.getPreinstallAttribution());
        assertNotNull(appsFlyer.getConversionListener());
        // The section logs an event of its own while starting, and it shows here as the newest in
        // the list.
        assertEquals(decode(-58548023516461080L), lastEvent().name);
    }

    @Test
    public void attributionAnswersItsInfoAndLogsScriptEvents() throws Exception {
        runSection("initAppsFlyer", -58564043744475160L, new JSONObject().put(IdCodec.encode(-58564086694148120L), true));
        String attribution = new AttributionHandler().getName();
        // getAppsFlyerUID creates the uid on its first call and stores it in SharedPreferences, so
        // the handler's answer and this second call return the same value.
        JSONObject info = data(request(attribution, decode(-58549999201417240L), null));
        assertEquals(appsFlyer.getAppsFlyerUID(app), info.getString(decode(-58550080805795864L)));
        assertEquals(decode(-58548225379923992L), info.getString(decode(-58550110870566936L)));
        assertEquals(decode(-58548281214498840L), info.getString(decode(-58550153820239896L)));

        request(attribution, decode(-58550037856122904L), new JSONObject()
                .put(decode(-58550205359847448L), "level_up").put(decode(-58550252604487704L), "{\"level\":3}"));
        assertEquals("level_up", lastEvent().name);
        assertEquals(Collections.singletonMap("level", 3), lastEvent().values);
        // Without the values parameter, the event is logged with null values rather than an empty
        // map.
        request(attribution, decode(-58550037856122904L), new JSONObject().put(decode(-58550205359847448L), "quit"));
        assertEquals("quit", lastEvent().name);
        assertNull(lastEvent().values);
        // A message with no parameter object logs an unnamed event with no values.
        assertEquals(1, status(request(attribution, decode(-58550037856122904L), null)));
        assertEquals("", lastEvent().name);
        assertEquals(-2, status(request(attribution, "none", null)));
    }

    @Test
    public void conversionDataIsCachedByTheStatusRulesAndLogged() throws Exception {
        runSection("initAppsFlyer", -58564043744475160L, new JSONObject().put(IdCodec.encode(-58564086694148120L), true));
        Map<String, Object> data = new HashMap<>();
        data.put(decode(-58548504552798232L), decode(-58548547502471192L));
        data.put(decode(-58548689236391960L), "summer");
        data.put("site", null);
        // The null site value comes out in the logged event replaced by a fixed value, and the
        // other expected key is present.
        appsFlyer.getConversionListener().onConversionDataSuccess(data);
        // The status itself is the id.
        assertEquals(decode(-58548547502471192L), MmkvStorage.getStoredString(decode(-58548087940970520L), null));
        assertEquals("summer", MmkvStorage.getStoredString(decode(-58548130890643480L), null));
        List<AppsFlyerLib.Event> events = appsFlyer.getEvents();
        // One success logs two events: the conversion event, second newest, and a final event
        // after it.
        AppsFlyerLib.Event conversion = events.get(events.size() - 2);
        assertEquals(decode(-58548753660901400L), conversion.name);
        assertEquals(decode(-58548727891097624L), conversion.values.get("site"));
        assertTrue(conversion.values.containsKey(decode(-58548732186064920L)));
        assertEquals(decode(-58548882509920280L), lastEvent().name);

        // Another status takes the id from its own field; any other keeps the defaults.
        data.clear();
        data.put(decode(-58548504552798232L), decode(-58548581862209560L));
        data.put(decode(-58548633401817112L), "af-123");
        appsFlyer.getConversionListener().onConversionDataSuccess(data);
        // For this status the id is read from its own field, and the second stored key falls back
        // to its default.
        assertEquals("af-123", MmkvStorage.getStoredString(decode(-58548087940970520L), null));
        assertEquals(decode(-58548500257830936L), MmkvStorage.getStoredString(decode(-58548130890643480L), null));
        data.put(decode(-58548504552798232L), "unknown");
        appsFlyer.getConversionListener().onConversionDataSuccess(data);
        // A status matching neither rule stores the default id, overwriting the earlier af-123.
        assertEquals(decode(-58548495962863640L), MmkvStorage.getStoredString(decode(-58548087940970520L), null));
    }

    @Test
    public void failureAndAppOpenCallbacksLogTheirEvents() throws Exception {
        runSection("initAppsFlyer", -58564043744475160L, new JSONObject().put(IdCodec.encode(-58564086694148120L), true));
        // Each failure callback logs one event with its error text under a fixed key; the app-open
        // callback logs its link map as the event's values.
        appsFlyer.getConversionListener().onConversionDataFail("timeout");
        assertEquals(decode(-58549140207958040L), lastEvent().name);
        assertEquals("timeout", lastEvent().values.get(decode(-58549123028088856L)));
        appsFlyer.getConversionListener().onAppOpenAttribution(Collections.singletonMap("link", "game://x"));
        assertEquals(decode(-58549415085864984L), lastEvent().name);
        assertEquals("game://x", lastEvent().values.get("link"));
        appsFlyer.getConversionListener().onAttributionFailure("no link");
        assertEquals(decode(-58549702848673816L), lastEvent().name);
        assertEquals("no link", lastEvent().values.get(decode(-58549685668804632L)));
    }

    @Test
    public void activityResultsReachWebViewOnlyWhenItsSectionIsOnAndMbpgAlways() throws Exception {
        // setup takes the activity through create, start and resume, so startActivityForResult and
        // receiveResult reach a live activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent pick = new Intent("pick");
        activity.startActivityForResult(pick, 5);
        // With no webview section in sGameJson, the result reaches MbpgSdk but nothing is logged
        // under WebViewResult.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(1, ShadowLog.getLogsForTag("MbpgSdk").size());
        assertTrue(ShadowLog.getLogsForTag("WebViewResult").isEmpty());

        // The flag is set after the activity was built and still takes effect on the next result,
        // so it is read when each result arrives.
        GameApplication.sGameJson = new JSONObject().put(IdCodec.encode(-58558022200326168L),
                new JSONObject().put(IdCodec.encode(-58558056560064536L), true));
        activity.startActivityForResult(pick, 5);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(2, ShadowLog.getLogsForTag("MbpgSdk").size());
        assertEquals(1, ShadowLog.getLogsForTag("WebViewResult").size());
    }
}
