/*
 * Starts other activities on behalf of script from the current Cocos2d-x activity. One query
 * method builds an intent from a looked-up action plus a parsed URL. The other launches an
 * installed package by name. Both answer with one boolean under a looked-up key, which is false
 * when there is no activity or when starting fails. Any other method, and every action, throws
 * InvalidRequestException.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;
import app.bridge.JsonBuilder;
import static app.codec.StringLookup.lookup;

import app.log.Logger;

public class AppLauncherHandler implements BridgeHandler {
    @Override
    public String getName() {
        return lookup(-58561071627106328L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        String method = message.method;
        if (method.equals(lookup(-58561101691877400L))) {
            Activity myActivity = Cocos2dxHelper.getActivity();
            boolean succ = false;
            if (myActivity != null) {
                String url = message.params.optString(lookup(-58561179001288728L));
                try {
                    Intent intent = new Intent(lookup(-58561196181157912L), Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_TASK starts the target in a task of its own instead of on
                    // this app's back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myActivity.startActivity(intent);
                    // succ becomes true only once startActivity has returned. Any exception, such
                    // as no activity being able to handle the intent, is logged and leaves succ
                    // false.
                    succ = true;
                } catch (Exception e) { Logger.error(lookup(-58561312145274904L), e); }
            }
            return JsonBuilder.create()
                    .putObject(lookup(-58561316440242200L), succ)
                    .build();
        } else if (method.equals(lookup(-58561140346583064L))) {
            Activity myActivity = Cocos2dxHelper.getActivity();
            boolean succ = false;
            if (myActivity != null) {
                String packageName = message.params.optString(lookup(-58561333620111384L));
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher entry. That leaves succ false without any exception being
                    // thrown.
                    Intent intent = myActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myActivity.startActivity(intent);
                        succ = true;
                    }
                } catch (Exception e) { Logger.error(lookup(-58561350799980568L), e); }
            }
            return JsonBuilder.create()
                    .putObject(lookup(-58561355094947864L), succ)
                    .build();
        } else {
            throw new InvalidRequestException();
        }
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        throw new InvalidRequestException();
    }
}
