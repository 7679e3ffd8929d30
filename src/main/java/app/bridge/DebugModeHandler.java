/*
 * Bridge handler whose one accepted method, sent as a request for a result, turns on a
 * process-wide flag. JsBridge checks that flag before running any callback in the JavaScript
 * engine, so callbacks stay silent until this request arrives; nothing here turns the flag off.
 */
package app.bridge;

import app.codec.BridgeStringDecoder;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class DebugModeHandler implements BridgeHandler {
    public static boolean debugEnabled = false;

    @Override
    public String getName() {
        return BridgeStringDecoder.decode(-58547155933067288L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        if (!message.method.equals(BridgeStringDecoder.decode(-58547181702871064L))) {
            throw new InvalidRequestException();
        }
        debugEnabled = true;
        return null;
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        throw new InvalidRequestException();
    }
}
