/*
 * Passes share requests from script on to ShareHelper: one method shares text and the other shares
 * a file. Each method reads three string params with optString, so a missing param arrives as an
 * empty string. The boolean that ShareHelper returns is the whole result. Any other method, and
 * every action, throws InvalidRequestException.
 */
package app.bridge.handlers;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;
import app.bridge.JsonBuilder;
import static app.codec.StringLookup.lookup;
import app.util.ShareHelper;

public class ConnectivityHandler implements BridgeHandler {
    @Override
    public String getName() {
        return lookup(-58557966365751320L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        String method = message.method;
        if (method.equals(lookup(-58557992135555096L))) {
            // The three optString values go to shareText by position, in the order read here, so
            // reordering the keys changes which argument each value fills.
            boolean result = ShareHelper.shareText(message.params.optString(lookup(-58558082329868312L)),
                    message.params.optString(lookup(-58558133869475864L)),
                    message.params.optString(lookup(-58558219768821784L)));
            return JsonBuilder.create()
                    .putObject(lookup(-58558267013462040L), result)
                    .build();
        } else if (method.equals(lookup(-58558039380195352L))) {
            boolean result = ShareHelper.shareFile(message.params.optString(lookup(-58558284193331224L)),
                    message.params.optString(lookup(-58558335732938776L)),
                    message.params.optString(lookup(-58558421632284696L)));
            return JsonBuilder.create()
                    .putObject(lookup(-58558486056794136L), result)
                    .build();
        } else {
            // An unknown method name throws rather than returning an empty result.
            throw new InvalidRequestException();
        }
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        throw new InvalidRequestException();
    }
}
