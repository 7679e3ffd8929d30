package update;

import app.init.StubBridgeHandler;

/**
 * Stand-in for the update feature module, which no registry serves: a bridge handler under its own
 * name that rejects every call, so the bridge answers -2.
 */
public class UpdateHandler extends StubBridgeHandler {
    @Override
    public String getName() {
        return "update";
    }
}
