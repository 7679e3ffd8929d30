/*
 * Sets up the app process: it starts core services, parses an embedded JSON configuration into the
 * shared static sGameJson, registers a fixed set of JsBridge handlers, then turns on optional
 * integrations one section at a time. Each init method reads one object from sGameJson and acts
 * only when that object exists and its boolean flag is true. It then registers a bridge handler
 * and, in some cases, starts an SDK with strings read from that section. Everything after core
 * setup runs in one try block, so the first exception is logged and every later step is skipped.
 */
package com.game.app;

import app.analytics.AppsFlyerTracker;
import app.analytics.AttributionHandler;
import app.bridge.DebugModeHandler;
import app.bridge.JsBridge;
import app.codec.IdCodec;
import app.core.init.AppInitializer;
import firebase.FirebaseHandler;
import app.bridge.handlers.ActivityTracker;
import app.bridge.handlers.AppLauncherHandler;
import app.bridge.handlers.ConnectivityHandler;
import app.bridge.handlers.DeviceInfoHandler;
import app.bridge.handlers.NativeUiHandler;
import app.bridge.handlers.NetworkReachabilityHandler;
import app.bridge.handlers.OrientationHandler;
import app.bridge.handlers.PlatformInfoHandler;
import app.bridge.handlers.TelephonyInfoHandler;
import app.bridge.handlers.VibrateCommandHandler;
import app.init.SdkBootstrap;
import app.init.StubBridgeHandler;
import app.log.Logger;
import mbpg.MbpgHandler;
import mbpg.MbpgSdk;
import mbwebview.MbWebViewHandler;
import push.PushNotificationHandler;
import update.UpdateHandler;
import walle.WalleChannel;
import walle.WalleHandler;
import webview.WebViewHandler;

import android.app.Application;
import android.text.TextUtils;

import org.json.JSONObject;

public class GameApplication extends Application {

    /**
     * Assigned once in onCreate, before any init method reads it, and read again by MainActivity.
     * It stays null if building or parsing the configuration text throws.
     */
    public static JSONObject sGameJson;

    private void initAdjust() throws Exception {

        JSONObject adjustObj = sGameJson.optJSONObject(IdCodec.encode(-58563545528268824L));
        if (adjustObj != null) {
            boolean open = adjustObj.optBoolean(IdCodec.encode(-58563575593039896L), false);
            if (open) {
                // The handler is registered before the SDK starts. The SDK gets one string from
                // this section and three from the nested object read next.
                JsBridge.registerHandler(new StubBridgeHandler());

                JSONObject datacfg = adjustObj.optJSONObject(IdCodec.encode(-58563605657810968L));

                SdkBootstrap.initialize(this, false, IdCodec.encode(-58563661492385816L), adjustObj.optString(IdCodec.encode(-58563764571600920L)), datacfg.optString(IdCodec.encode(-58563807521273880L)), datacfg.optString(IdCodec.encode(-58563867650816024L)), datacfg.optString(IdCodec.encode(-58563996499834904L)));

            }
        }


    }

    private void initAppsFlyer() throws Exception {

        JSONObject appsflyerObj = sGameJson.optJSONObject(IdCodec.encode(-58564043744475160L));
        if (appsflyerObj != null) {
            boolean open = appsflyerObj.optBoolean(IdCodec.encode(-58564086694148120L), false);
            if (open) {
                JsBridge.registerHandler(new AttributionHandler());
                String appsFlyerKey = appsflyerObj.optString(IdCodec.encode(-58564116758919192L));
                String mediaSource = appsflyerObj.optString(IdCodec.encode(-58564151118657560L));
                // Preinstall attribution is applied only when the section names a media source,
                // and before initTracker. It combines that source with the channel and extra info
                // that WalleChannel returns.
                if (!TextUtils.isEmpty(mediaSource)) {
                    AppsFlyerTracker.applyPreinstallAttribution(mediaSource, WalleChannel.getChannel(), WalleChannel.getExtraInfo());
                }
                AppsFlyerTracker.initTracker(this, false, appsFlyerKey);

            }
        }
    }

    private void initFirebase() throws Exception {


        JSONObject googleObj = sGameJson.optJSONObject(IdCodec.encode(-58564855493294104L));
        if (googleObj != null) {
            boolean open = googleObj.optBoolean(IdCodec.encode(-58564894147999768L), false);
            if (open) {

                // This section only registers two handlers and starts no SDK here.
                JsBridge.registerHandler(new PushNotificationHandler(this));
                JsBridge.registerHandler(new FirebaseHandler());


            }
        }
    }


    private void initMBPG() throws Exception {

        JSONObject mbpgObj = sGameJson.optJSONObject(IdCodec.encode(-58564245607938072L));
        if (mbpgObj != null) {
            boolean open = mbpgObj.optBoolean(IdCodec.encode(-58564271377741848L), false);
            if (open) {
                JsBridge.registerHandler(new MbpgHandler());

                String app = mbpgObj.optString(IdCodec.encode(-58564305737480216L));

                // Passes the app value read above and five more strings from the same section,
                // each an empty string when its key is absent, because optString defaults to
                // empty.
                MbpgSdk.init(this, false, IdCodec.encode(-58564301442512920L), app, mbpgObj.optString(IdCodec.encode(-58564387341858840L)), mbpgObj.optString(IdCodec.encode(-58564477536172056L)), mbpgObj.optString(IdCodec.encode(-58564554845583384L)), mbpgObj.optString(IdCodec.encode(-58564640744929304L)), mbpgObj.optString(IdCodec.encode(-58564705169438744L)));
            }
        }

    }

    private void initMBWebView() throws Exception {

        JSONObject mbWebViewObj = sGameJson.optJSONObject(IdCodec.encode(-58564778183882776L));
        if (mbWebViewObj != null) {
            boolean open = mbWebViewObj.optBoolean(IdCodec.encode(-58564825428523032L), false);
            if (open) {
                JsBridge.registerHandler(new MbWebViewHandler());
            }
        }

    }


    private void initUpdate() throws Exception {


        JSONObject updateObj = sGameJson.optJSONObject(IdCodec.encode(-58563412384282648L));
        if (updateObj != null) {
            boolean open = updateObj.optBoolean(IdCodec.encode(-58563459628922904L), false);
            if (open) {
                JsBridge.registerHandler(new UpdateHandler());
            }
        }
    }

    private void initWalle() throws Exception {


        JSONObject walleObj = sGameJson.optJSONObject(IdCodec.encode(-58563489693693976L));
        if (walleObj != null) {
            boolean open = walleObj.optBoolean(IdCodec.encode(-58563515463497752L), false);
            if (open) {
                JsBridge.registerHandler(new WalleHandler());
            }
        }

    }

    private void initWebView() throws Exception {
        JSONObject webViewObj = sGameJson.optJSONObject(IdCodec.encode(-58563347959773208L));
        if (webViewObj != null) {
            boolean open = webViewObj.optBoolean(IdCodec.encode(-58563382319511576L), false);
            if (open) {
                JsBridge.registerHandler(new WebViewHandler());
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the configuration is parsed and outside the try block, so a failure here is
        // not caught below.
        AppInitializer.init(this, false, IdCodec.encode(-58558086624835608L));
        try {


            String gameJson = IdCodec.encode(-58558125279541272L);

            sGameJson = new JSONObject(gameJson);

            // These handlers are registered unconditionally, before any configuration section is
            // consulted.
            JsBridge.registerHandler(new DebugModeHandler());
            JsBridge.registerHandler(new ActivityTracker(this, MainActivity.class));
            JsBridge.registerHandler(new PlatformInfoHandler());
            JsBridge.registerHandler(new DeviceInfoHandler(this));
            JsBridge.registerHandler(new AppLauncherHandler());
            JsBridge.registerHandler(new NetworkReachabilityHandler(this));
            JsBridge.registerHandler(new NativeUiHandler());
            JsBridge.registerHandler(new TelephonyInfoHandler(this));
            JsBridge.registerHandler(new OrientationHandler());
            JsBridge.registerHandler(new ConnectivityHandler());
            JsBridge.registerHandler(new VibrateCommandHandler(this));

            // Receives the Application, from which ConfigInfoModule keeps the application context.
            JsBridge.registerHandler(new ConfigInfoModule(this));

            // Runs in this order: webview, update, walle, adjust, appsflyer, mbpg, mbwebview, then
            // Firebase last. Any exception ends the chain, so a failing earlier step leaves every
            // later integration off.
            initWebView();
            initUpdate();
            initWalle();
            initAdjust();
            initAppsFlyer();
            initMBPG();
            initMBWebView();

            initFirebase();
        } catch (Exception e) {
            // Only logs. The app keeps running with whatever was registered before the failure.
            Logger.d(e, IdCodec.encode(-58563343664805912L));
        }

    }
}
