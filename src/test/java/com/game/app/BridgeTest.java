/*
 * Exercises the JS bridge through the base class's request and message helpers. A reply's status
 * is 1 when the action serves the method, -1 when no action has that name, and -2 when the action
 * refuses the method. Dispatched messages send callback scripts only once debug mode is on, either
 * through enableDebug or through the debug handler's own method. Each test reads the scripts
 * collected during that test, so its counts include every earlier call in it.
 */
package com.game.app;

import static app.codec.BridgeStringDecoder.decode;
import static org.junit.Assert.*;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.bridge.DebugModeHandler;
import app.bridge.JsBridge;
import app.codec.IdCodec;

public class BridgeTest extends AppTestBase {
    /**
     * The config handler's name, read from a fresh instance, serves as a known action whose
     * accepted and refused methods are checked below.
     */
    private final String config = new ConfigInfoModule(RuntimeEnvironment.getApplication()).getName();

    @Test
    public void requestsAnswerOneWithDataMinusOneForAnUnknownActionMinusTwoWhenRejected() throws Exception {
        // The encoded id is a method the config handler serves, so the reply is 1 with data; the
        // plain method "other" is refused with -2.
        JSONObject reply = request(config, IdCodec.encode(-58546816630650904L), null);
        assertEquals(1, status(reply));
        assertNotNull(data(reply));
        reply = request("no-such-action", IdCodec.encode(-58546816630650904L), null);
        assertEquals(-1, status(reply));
        assertNull(data(reply));
        assertEquals(-2, status(request(config, "other", null)));
    }

    @Test
    public void dispatchRepliesToErrorsThroughTheCallbackInDebugModeOnly() throws Exception {
        // Without debug mode, neither an unknown action nor a refused method sends a script.
        JsBridge.dispatchMessage(message("no-such-action", "m", null));
        JsBridge.dispatchMessage(message(config, "m", null));
        assertTrue(scripts().isEmpty());

        enableDebug();
        JsBridge.dispatchMessage(message("no-such-action", "m", null));
        JsBridge.dispatchMessage(message(config, "m", null));
        assertEquals(2, scripts().size());
        // The script is the call format with the callback and the reply filled in.
        assertEquals(decode(-58547362091497496L), scripts().get(0).msg);
    }

    @Test
    public void debugMethodSwitchesCallbacksOnAndOtherMethodsAreRejected() throws Exception {
        String debug = new DebugModeHandler().getName();
        assertEquals(-2, status(request(debug, "other", null)));
        JsBridge.sendCallback("onEvent");
        assertTrue(scripts().isEmpty());

        assertEquals(1, status(request(debug, decode(-58547181702871064L), null)));
        JsBridge.sendCallback("onEvent");
        // A blank callback name adds no script, so only the onEvent call makes up the one script.
        JsBridge.sendCallback(" ");
        assertEquals(1, scripts().size());
        assertEquals(decode(-58547259012282392L), scripts().get(0).msg);
    }

    @Test
    public void malformedMessagesThrowAndDuplicateNamesAreRefused() throws Exception {
        assertThrows(JSONException.class, () -> JsBridge.handleRequest("{"));
        assertThrows(JSONException.class, () -> JsBridge.dispatchMessage("[]"));
        // Registering the debug handler again fails because its name is already registered.
        assertThrows(Exception.class, () -> JsBridge.registerHandler(new DebugModeHandler()));
    }
}
