/*
 * Parses one JSON request from the JavaScript side into four public fields: the action naming the
 * handler, the method within it, a params object, and the callback function name used for replies.
 */
package app.bridge;

import app.codec.BridgeStringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {
    public String action;
    public String method;
    public JSONObject params;
    public String callbackId;

    /**
     * Only malformed JSON throws; missing fields become empty strings, empty params or a default
     * callback id.
     */
    public BridgeMessage(String json) throws JSONException {
        JSONObject j = new JSONObject(json);
        action = j.optString(BridgeStringDecoder.decode(-58547490940516376L));
        method = j.optString(BridgeStringDecoder.decode(-58547521005287448L));
        params = j.optJSONObject(BridgeStringDecoder.decode(-58547559659993112L));
        // Handlers such as AttributionHandler call message.params.optString without a null check,
        // so this replacement must stay.
        if (params == null) {
            params = new JSONObject();
        }
        callbackId = j.optString(BridgeStringDecoder.decode(-58547581134829592L), BridgeStringDecoder.decode(-58547701393913880L));
    }
}
