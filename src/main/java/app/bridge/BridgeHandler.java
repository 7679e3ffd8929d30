/*
 * Contract for a named bridge endpoint: JsBridge routes each message by getName, calling
 * handleForResult for requests and handleAction for one-way messages.
 */
package app.bridge;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface BridgeHandler {
    String getName();

    JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException;

    void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException;
}
