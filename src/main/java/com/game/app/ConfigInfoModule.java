/*
 * Answers one bridge query with a JSON object about the app, built from the application label,
 * fixed flags, a fixed integer and an embedded JSON text, and rejects every other request.
 * GameApplication registers one instance with JsBridge at startup, and the bridge finds it by the
 * name that getName returns.
 */
package com.game.app;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;
import app.bridge.JsonBuilder;
import app.codec.IdCodec;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInfoModule implements BridgeHandler {

    /**
     * Holds the application context rather than the one passed in, so the module does not keep an
     * Activity alive.
     */
    Context appContext;

    public ConfigInfoModule(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public String getName() {
        return IdCodec.encode(-58546799450781720L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        String method = message.method;
        // Only one method name is accepted, and any other raises InvalidRequestException.
        if (!method.equals(IdCodec.encode(-58546816630650904L))) {
            throw new InvalidRequestException();
        }
        JSONObject jsonObject = null;
        try {
            // This text is parsed by new JSONObject below. If it is not valid JSON, the
            // JSONException is caught and its stack trace printed, and the method returns null
            // rather than a partial object.
            String jsonString = IdCodec.encode(-58547271897184280L);
            jsonObject = JsonBuilder.create()
                    .putObject(IdCodec.encode(-58546855285356568L), Boolean.FALSE)
                    .putString(IdCodec.encode(-58546881055160344L), appContext.getString(R.string.app_name))
                    .putString(IdCodec.encode(-58546919709866008L), IdCodec.encode(-58546975544440856L))
                    .putString(IdCodec.encode(-58547078623655960L), IdCodec.encode(-58547151638099992L))
                    .putObject(IdCodec.encode(-58547177407903768L), 1727160552)
                    .putObject(IdCodec.encode(-58547250422347800L), new JSONObject(jsonString))
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        // Actions are not supported, so callers must use handleForResult.
        throw new InvalidRequestException();
    }
}
