/*
 * Reads and writes the clipboard for script through ClipboardHelper. Setting text takes one string
 * param, read with optString so a missing one becomes an empty string, and returns null. Getting
 * text returns it in a one-entry object. Any other method, and every action, throws
 * InvalidRequestException.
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
import app.util.ClipboardHelper;

public class PlatformInfoHandler implements BridgeHandler {
    @Override
    public String getName() {
        return lookup(-58559005747836952L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        String method = message.method;
        if (method.equals(lookup(-58559048697509912L))) {
            ClipboardHelper.setClipboardText(message.params.optString(lookup(-58559237676070936L)));
        } else if (method.equals(lookup(-58559143186790424L))) {
            String text = ClipboardHelper.getClipboardText();
            return JsonBuilder.create()
                    .putString(lookup(-58559259150907416L), text)
                    .build();
        } else {
            throw new InvalidRequestException();
        }
        // Reached only after the set branch, because the get branch returns and the else branch
        // throws.
        return null;
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        throw new InvalidRequestException();
    }
}
