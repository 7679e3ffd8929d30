/*
 * Lets script lock the current Cocos2d-x activity to landscape or to portrait. The change is
 * posted to the UI thread with runOnUiThread and the method returns null at once, so the
 * orientation changes only after the call has returned.
 */
package app.bridge.handlers;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;
import static app.codec.StringLookup.lookup;

public class OrientationHandler implements BridgeHandler {
    @Override
    public String getName() {
        return lookup(-58558833949145112L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        if (message.method.equals(lookup(-58558915553523736L))) {
            // Declared final so the Runnable can capture it. A value that matches neither
            // looked-up name leaves the orientation as it is.
            final String orientation = message.params.optString(lookup(-58558984273000472L));
            // Inside run, the activity is fetched again instead of being captured, and
            // setRequestedOrientation is called on the UI thread.
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @SuppressLint("SourceLockedOrientationActivity")
                @Override
                public void run() {
                    if (orientation.equals(lookup(-58555788817332248L))) {
                        Cocos2dxHelper.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (orientation.equals(lookup(-58555831767005208L))) {
                        Cocos2dxHelper.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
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
