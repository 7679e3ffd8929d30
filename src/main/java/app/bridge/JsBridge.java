/*
 * Routes JSON messages from the JavaScript engine to BridgeHandler objects kept by name in a
 * static map, and sends replies by evaluating a JavaScript call on the GL thread. dispatchMessage
 * is one-way and reports failures through the message's callback. handleRequest returns a JSON
 * string with a response code (1 for success, -1 for no handler, -2 for an invalid request) and
 * optional data. Every outgoing callback is dropped unless DebugModeHandler's flag is set.
 */
package app.bridge;

import app.codec.BridgeStringDecoder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    /**
     * Keyed by getName(); registerHandler refuses a second handler under the same name, so each
     * action maps to one handler.
     */
    private static final Map<String, BridgeHandler> handlers = new HashMap<>();

    public static void dispatchMessage(String message) throws JSONException {
        // Malformed JSON throws JSONException here, before any handler lookup, so no callback
        // reply is sent.
        BridgeMessage jsMessage = new BridgeMessage(message);
        try {
            BridgeHandler handler = handlers.get(jsMessage.action);
            if (handler == null) {
                throw new HandlerNotFoundException();
            }
            // Success sends nothing back; only the two failure codes below reach the callback.
            handler.handleAction(jsMessage);
        } catch (HandlerNotFoundException e) {
            sendCallbackWithData(jsMessage.callbackId, JsonBuilder.create()
                    .putObject(BridgeStringDecoder.decode(-58546984134375448L), -1).build());
        } catch (InvalidRequestException e) {
            sendCallbackWithData(jsMessage.callbackId, JsonBuilder.create()
                    .putObject(BridgeStringDecoder.decode(-58547014199146520L), -2).build());
        } catch (BridgeException e) {
            // The checked BridgeException reaches the caller unchanged even though this method
            // declares only JSONException, because rethrowUnchecked never returns normally.
            throw rethrowUnchecked(e);
        }
    }

    public static String handleRequest(String message) throws JSONException {
        BridgeMessage jsMessage = new BridgeMessage(message);
        JSONObject data = null;
        // Stays 1 only if the handler returns without throwing. Data may still be null;
        // DebugModeHandler, for example, returns null, which gives a reply holding only the code.
        int response = 1;
        try {
            BridgeHandler handler = handlers.get(jsMessage.action);
            if (handler == null) {
                throw new HandlerNotFoundException();
            }
            data = handler.handleForResult(jsMessage);
        } catch (HandlerNotFoundException e) {
            response = -1;
        } catch (InvalidRequestException e) {
            response = -2;
        } catch (BridgeException e) {
            throw rethrowUnchecked(e);
        }
        JsonBuilder.Builder builder = JsonBuilder.create()
                .putObject(BridgeStringDecoder.decode(-58546902529996824L), response);
        if (data != null) {
            builder.putObject(BridgeStringDecoder.decode(-58546932594767896L), data);
        }
        return builder.build().toString();
    }

    /**
     * On a duplicate name this throws a plain Exception and leaves the earlier handler in place.
     */
    public static void registerHandler(BridgeHandler handler) throws Exception {
        if (handlers.containsKey(handler.getName())) {
            throw new Exception();
        }
        handlers.put(handler.getName(), handler);
    }

    public static void unregisterHandler(BridgeHandler handler) {
        if (handler != null) {
            // Removes whatever handler is stored under that name, even if it is a different
            // instance.
            handlers.remove(handler.getName());
        }
    }

    /**
     * Builds the same code-plus-data shape as handleRequest, but delivers it asynchronously to the
     * message's callback.
     */
    public static void sendResponse(final BridgeMessage message, int response, final JSONObject data) {
        JsonBuilder.Builder builder = JsonBuilder.create()
                .putObject(BridgeStringDecoder.decode(-58547104393459736L), response);
        if (data != null) {
            builder.putObject(BridgeStringDecoder.decode(-58547134458230808L), data);
        }
        sendCallbackWithData(message.callbackId, builder.build());
    }

    // 将受检异常原样抛出，而不在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so the cast is unchecked at runtime
        // and the original exception object is thrown as is.
        throw (T) thrown;
    }

    /**
     * Runnable queued on the GL thread that formats a function name and optional JSON text into a
     * JavaScript snippet and evaluates it.
     */
    private static class EvalTask implements Runnable {
        private final String functionName;
        private final String json;

        EvalTask(String funcName) {
            this(funcName, null);
        }

        EvalTask(String funcName, String jsonText) {
            functionName = funcName;
            json = jsonText;
        }

        @Override
        public void run() {
            // A null or blank name means no evaluation at all, so a message with an empty
            // callbackId gets no reply.
            if (functionName == null || functionName.trim().length() == 0) {
                return;
            }

            String code;
            // Blank JSON selects the format that takes only the function name; otherwise the
            // second format receives both the name and the JSON text.
            if (json == null || json.trim().length() == 0) {
                code = String.format(Locale.US, BridgeStringDecoder.decode(-58547259012282392L), functionName);
            }
            else {
                code = String.format(Locale.US, BridgeStringDecoder.decode(-58547362091497496L), functionName, json);
            }

            Cocos2dxJavascriptJavaBridge.evalString(code);
        }
    }

    public static void sendCallback(String functionName) {
        // Nothing is queued while the debug flag is off, so AppsFlyerTracker's notifications and
        // all bridge callback replies are dropped until DebugModeHandler enables it.
        if (DebugModeHandler.debugEnabled) {
            Cocos2dxHelper.runOnGLThread(new EvalTask(functionName));
        }
    }

    public static void sendCallbackWithData(String functionName, JSONObject data) {
        if (DebugModeHandler.debugEnabled) {
            // The JSON is turned into a string here on the calling thread, so later changes to
            // data do not affect the evaluated code.
            Cocos2dxHelper.runOnGLThread(new EvalTask(functionName, data == null ? null : data.toString()));
        }
    }
}
