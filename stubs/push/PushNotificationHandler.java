package push;

import android.content.Context;

import app.init.StubBridgeHandler;

/**
 * Stand-in for the push notification module, which no registry serves: a bridge handler under its
 * own name that rejects every call, so the bridge answers -2.
 */
public class PushNotificationHandler extends StubBridgeHandler {
    public PushNotificationHandler(Context context) {
    }

    @Override
    public String getName() {
        return "push";
    }
}
