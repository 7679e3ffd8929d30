/*
 * Bridge handler that registers under a fixed name but rejects both kinds of message with
 * InvalidRequestException. JsBridge therefore answers everything addressed to it with code -2,
 * rather than the -1 used for an unknown action.
 */
package app.init;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;
import app.codec.InitStringDecoder;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class StubBridgeHandler implements BridgeHandler {
    @Override
    public String getName() {
        return InitStringDecoder.decode(-58546799450781720L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        throw new InvalidRequestException();
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        throw new InvalidRequestException();
    }
}
