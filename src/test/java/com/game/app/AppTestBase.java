package com.game.app;

import static app.codec.BridgeStringDecoder.decode;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.bridge.DebugModeHandler;
import app.bridge.JsBridge;

/**
 * Robolectric starts GameApplication from the manifest before each test. The bridge's registry is
 * static and Robolectric keeps static state between tests, so it is emptied after each one, as a
 * new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @After
    public void emptyBridge() throws Exception {
        Field handlers = JsBridge.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(null)).clear();
        DebugModeHandler.debugEnabled = false;
    }

    public static String message(String action, String method, JSONObject params) throws JSONException {
        JSONObject message = new JSONObject()
                .put(decode(-58547490940516376L), action)
                .put(decode(-58547521005287448L), method);
        return message.putOpt(decode(-58547559659993112L), params).toString();
    }

    /** Sends a script request and returns the reply. */
    public static JSONObject request(String action, String method, JSONObject params) throws JSONException {
        return new JSONObject(JsBridge.handleRequest(message(action, method, params)));
    }

    public static int status(JSONObject reply) throws JSONException {
        return reply.getInt(decode(-58546902529996824L));
    }

    public static JSONObject data(JSONObject reply) {
        return reply.optJSONObject(decode(-58546932594767896L));
    }

    /** Runs the GL-thread work and returns the script sent to the engine. */
    public static List<ShadowLog.LogItem> scripts() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("evalString");
    }

    public static void enableDebug() throws JSONException {
        request(new DebugModeHandler().getName(), decode(-58547181702871064L), null);
    }
}
