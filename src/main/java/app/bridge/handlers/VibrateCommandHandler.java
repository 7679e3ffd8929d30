/*
 * Handles bridge messages that ask the device to vibrate. handleForResult accepts a single method
 * name, reads a duration from the params and passes it to vibrate. handleAction rejects every
 * message.
 */
package app.bridge.handlers;

import android.content.Context;
import android.os.Vibrator;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;

import static app.codec.StringLookup.lookup;

public class VibrateCommandHandler implements BridgeHandler {

    Context context;

    public VibrateCommandHandler(Context context) {
        // Only the application context is kept, so the handler does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getName() {
        return lookup(-58556102349944856L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        // Any other method name is rejected before the params are read.
        if (!message.method.equals(lookup(-58556141004650520L))) {
            throw new InvalidRequestException();
        }
        JSONObject params = message.params;
        // optInt gives 0 when the key is missing or not numeric, so such a request still reaches
        // vibrate with 0.
        int time = params.optInt(lookup(-58556175364388888L));
        vibrate(time);
        // The vibration has no result payload, so null is returned.
        return null;
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        throw new InvalidRequestException();
    }

    public void vibrate(int time) {
        Vibrator vibrator = (Vibrator) context.getSystemService(lookup(-58556214019094552L));
        // If no system service is returned, the call does nothing.
        if (vibrator == null)
            return;
        vibrator.vibrate(time);
    }
}
