package mbwebview;

import app.init.StubBridgeHandler;

/**
 * Stand-in for the mbwebview feature module, which no registry serves: a bridge handler under its own
 * name that rejects every call, so the bridge answers -2.
 */
public class MbWebViewHandler extends StubBridgeHandler {
    @Override
    public String getName() {
        return "mbwebview";
    }
}
