/*
 * Answers device queries from script. The first method takes a JSON array of field names and
 * builds one object with an entry for each name it recognises. The entries come from platform APIs
 * and helpers: brand, model, screen size, locale, SDK level, release, advertising ID, Android ID,
 * SIM country, VPN state and root state. Names it does not recognise add nothing. The second
 * method returns the path of the public Documents directory. handleAction rejects every message.
 */
package app.bridge.handlers;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;
import app.bridge.JsonBuilder;
import static app.codec.StringLookup.lookup;
import app.util.AdIdHelper;
import app.util.DeviceInfo;

public class DeviceInfoHandler implements BridgeHandler {
    /**
     * Keeps the application context rather than the context passed in, so this handler never holds
     * an activity.
     */
    Context context;

    public DeviceInfoHandler(Context ctx) {
        this.context = ctx.getApplicationContext();
    }

    @Override
    public String getName() {
        return lookup(-58556252673800216L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        String method = message.method;
        if (method.equals(lookup(-58556282738571288L))) {
            JsonBuilder.Builder builder = JsonBuilder.create();
            // When the fields param is missing or is not an array, optJSONArray returns null and
            // the result is an empty object.
            JSONArray fields = message.params.optJSONArray(lookup(-58556441652361240L));
            if (fields != null) {
                // The window manager is fetched once, before the loop, and only the two
                // screen-size fields use it.
                WindowManager windowMgr = (WindowManager) context.getSystemService(lookup(-58556463127197720L));
                for (int i = 0, l = fields.length(); i < l; ++i) {
                    // Entries are handled in array order and compared as strings. A name that
                    // matches no branch is skipped silently.
                    String field = fields.optString(i);
                    if (field.equals(lookup(-58556493191968792L))) {
                        builder.putString(lookup(-58556518961772568L), DeviceInfo.getBrand());
                    } else if (field.equals(lookup(-58556544731576344L))) {
                        builder.putString(lookup(-58556570501380120L), DeviceInfo.getModel());
                    } else if (field.equals(lookup(-58556596271183896L))) {
                        // Width and height are read from the default display of the window
                        // manager, in pixels.
                        int screenWidth = windowMgr.getDefaultDisplay().getWidth();
                        builder.putObject(lookup(-58556652105758744L), screenWidth);
                    } else if (field.equals(lookup(-58556707940333592L))) {
                        int screenHeight = windowMgr.getDefaultDisplay().getHeight();
                        builder.putObject(lookup(-58556768069875736L), screenHeight);
                    } else if (field.equals(lookup(-58556828199417880L))) {
                        builder.putString(lookup(-58556866854123544L), DeviceInfo.getLocaleTag());
                    } else if (field.equals(lookup(-58556905508829208L))) {
                        builder.putObject(lookup(-58556978523273240L), Build.VERSION.SDK_INT);
                    } else if (field.equals(lookup(-58557051537717272L))) {
                        builder.putString(lookup(-58557124552161304L), Build.VERSION.RELEASE);
                    } else if (field.equals(lookup(-58557197566605336L))) {
                        builder.putString(lookup(-58557219041441816L), AdIdHelper.getAdId());
                    } else if (field.equals(lookup(-58557240516278296L))) {
                        builder.putString(lookup(-58557287760918552L), DeviceInfo.getAndroidId(context));
                    } else if (field.equals(lookup(-58557335005558808L))) {
                        builder.putString(lookup(-58557386545166360L), DeviceInfo.getSimCountryCode(context).toLowerCase());
                    } else if (field.equals(lookup(-58557438084773912L))) {
                        builder.putObject(lookup(-58557481034446872L), DeviceInfo.isVpnActive(context));
                    } else if (field.equals(lookup(-58557523984119832L))) {
                        builder.putObject(lookup(-58557558343858200L), DeviceInfo.isRooted());
                    }
                }
            }
            return builder.build();
        } else if (method.equals(lookup(-58556321393276952L))) {
            // getExternalStoragePublicDirectory only returns the path of the shared Documents
            // directory. Nothing here checks that the directory exists or creates it.
            String path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS).getPath();
            return JsonBuilder.create()
                    .putString(lookup(-58557592703596568L), path)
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
