/*
 * Opens a store page or a URL for script by passing the current Cocos2d-x activity to
 * IntentLauncher. Both methods return null, so script receives no result data. Any other method,
 * and every action, throws InvalidRequestException.
 */
package app.bridge.handlers;

import androidx.annotation.NonNull;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;
import static app.codec.StringLookup.lookup;
import app.util.IntentLauncher;

public class NativeUiHandler implements BridgeHandler {
    @Override
    public String getName() {
        return lookup(-58555870421710872L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        String method = message.method;
        if (method.equals(lookup(-58555904781449240L))) {
            // optString turns a missing param into an empty string, which is passed on unchanged.
            String appId = message.params.optString(lookup(-58556063695239192L));
            IntentLauncher.openStore(Cocos2dxHelper.getActivity(), appId);
        } else if (method.equals(lookup(-58555982090860568L))) {
            String url = message.params.optString(lookup(-58556080875108376L));
            IntentLauncher.openUrl(Cocos2dxHelper.getActivity(), url);
        } else {
            throw new InvalidRequestException();
        }
        return null;
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        throw new InvalidRequestException();
    }
}
