/*
 * Cocos-based activity that passes activity results and permission results on to bridge-side
 * handlers. It keeps a permission handler registered with JsBridge for its own lifetime. Activity
 * results reach the web-view result handler only when a configuration section in
 * GameApplication.sGameJson is enabled, and reach MbpgSdk in every case.
 */
package com.game.app;

import app.bridge.JsBridge;
import app.codec.IdCodec;
import app.bridge.handlers.PermissionHandler;
import app.log.Logger;
import mbpg.MbpgSdk;
import webview.WebViewResultHandler;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import org.cocos2dx.javascript.CocosActivity;
import org.json.JSONObject;

public class MainActivity extends CocosActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy, so the bridge holds it only while this
     * activity exists.
     */
    private PermissionHandler permissionJsbModule;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        JSONObject firebaseJson = GameApplication.sGameJson.optJSONObject(IdCodec.encode(-58558022200326168L));
        if (firebaseJson != null) {
            boolean open = firebaseJson.optBoolean(IdCodec.encode(-58558056560064536L), false);
            if (open) {
                // Forwarded only when that section exists and its flag is true, and otherwise
                // skipped.
                WebViewResultHandler.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Forwarded on every result, whatever the configuration says.
        MbpgSdk.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If construction or registration throws, the error is logged and the activity carries
            // on without the handler.
            permissionJsbModule = new PermissionHandler(this);
            JsBridge.registerHandler(permissionJsbModule);
        } catch (Exception e) {
            Logger.d(e, IdCodec.encode(-58558017905358872L));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JsBridge.unregisterHandler(permissionJsbModule);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest launch intent
        // instead of the first one.
        setIntent(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dispatched through a static method, so results reach PermissionHandler without going
        // through the instance field.
        PermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
