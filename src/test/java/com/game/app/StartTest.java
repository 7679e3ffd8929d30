/*
 * Checks the state left by a normal start. GameApplication is the Robolectric application,
 * AppInitializer holds it as its context, the game config is loaded, and every core bridge handler
 * is registered. A handler counts as registered when an unknown method gets -2 rather than -1. The
 * permission handler follows MainActivity's lifecycle: it is absent before setup, present while
 * the activity lives, and gone after destroy.
 */
package com.game.app;

import static app.codec.StringLookup.lookup;
import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.android.controller.ActivityController;
import org.cocos2dx.lib.Cocos2dxHelper;

import app.bridge.BridgeHandler;
import app.bridge.DebugModeHandler;
import app.bridge.handlers.*;
import app.codec.IdCodec;
import app.core.init.AppInitializer;

/** The README's start command: GameApplication from the manifest, then MainActivity. */
public class StartTest extends AppTestBase {
    @Test
    public void startRegistersTheCoreHandlersAndTheActivityItsPermissionHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertSame(app, AppInitializer.getContext());
        assertNotNull(GameApplication.sGameJson);
        // The app's log adapter is off: nothing goes out under its tag.
        assertTrue(ShadowLog.getLogsForTag(IdCodec.encode(-58558086624835608L)).isEmpty());
        // These instances are built only to read their names; the registered ones were created at
        // start.
        BridgeHandler[] core = { new DebugModeHandler(), new PlatformInfoHandler(), new DeviceInfoHandler(app),
                new AppLauncherHandler(), new NetworkReachabilityHandler(app), new NativeUiHandler(),
                new TelephonyInfoHandler(app), new OrientationHandler(), new ConnectivityHandler(),
                new VibrateCommandHandler(app), new ConfigInfoModule(app) };
        for (BridgeHandler handler : core) {
            // Registered: an unknown method is rejected (-2), not an unknown action (-1).
            assertEquals(handler.getClass().getName(), -2, status(request(handler.getName(), "none", null)));
        }
        // The looked-up name is one more action that must be registered by start-up alone.
        assertEquals(-2, status(request(lookup(-58554826744657944L), "none", null)));

        String permissions = lookup(-58559452424435736L);
        assertEquals(-1, status(request(permissions, "none", null)));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The built activity is also the one that Cocos2dxHelper keeps as the engine's current
        // activity.
        assertSame(controller.get(), Cocos2dxHelper.getActivity());
        assertEquals(-2, status(request(permissions, "none", null)));
        controller.pause().stop().destroy();
        // Destroying the activity unregisters its handler, so the action is unknown again.
        assertEquals(-1, status(request(permissions, "none", null)));
    }
}
