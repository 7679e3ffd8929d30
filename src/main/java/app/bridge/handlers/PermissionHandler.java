/*
 * Lets script check permissions, ask whether a rationale should be shown, and request permissions,
 * all through the activity given to the constructor. Checks and rationale queries answer at once
 * with a boolean. A request only starts the system prompt and returns null. The outcome reaches
 * script later, when the static onRequestPermissionsResult is called with the matching request
 * code and sends every permission with its granted flag in one JsBridge callback. The static
 * helpers log each result and need no instance.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;
import app.bridge.JsBridge;
import app.bridge.JsonBuilder;
import static app.codec.StringLookup.lookup;

import app.log.Logger;

public class PermissionHandler implements BridgeHandler {
    private final static String logTag = lookup(-58560869763643416L);
    /**
     * Weak, so this handler never keeps the activity alive. Each method reads the reference once
     * and answers false or null when the activity has been collected.
     */
    WeakReference<Activity> activityRef;

    public PermissionHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static boolean checkPermission(Context context, String permission) {
        boolean granted = ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
        Logger.info(lookup(-58560023655086104L), permission, granted);
        return granted;
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        Logger.info(lookup(-58560199748745240L), permission, rationale);
        return rationale;
    }

    public static void requestPermission(Activity activity, String permission) {
        // 8888 is the same request code that onRequestPermissionsResult checks. Both must change
        // together, or the results will be dropped.
        int requestCode = 8888;
        // Each call asks for exactly one permission, passed in a one-element array.
        activity.requestPermissions(new String[] { permission },
                requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Results that carry any other request code are ignored.
        if (requestCode != 8888) {
            return;
        }
        // An empty permissions array sends no callback at all.
        if (permissions.length > 0) {
            JsonBuilder.Builder builder = JsonBuilder.create();
            for (int i = 0; i < permissions.length; ++i) {
                boolean granted = results[i] == PackageManager.PERMISSION_GRANTED;
                Logger.info(lookup(-58560491806521368L), permissions[i], granted);
                // Each permission name becomes a key in the callback data, holding its granted
                // flag. For example, a denied result for android.permission.CAMERA adds that name
                // mapped to false.
                builder.putObject(permissions[i], granted);
            }
            JsBridge.sendCallbackWithData(lookup(-58560667900180504L), builder.build());
        }
    }

    @Override
    public String getName() {
        return lookup(-58559452424435736L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        String method = message.method;
        if (method.equals(lookup(-58559499669075992L))) {
            boolean permitted = false;
            Activity activity = activityRef.get();
            if (activity != null) {
                String permission = message.params.optString(lookup(-58559821791623192L));
                permitted = checkPermission(activity, permission);
            }
            return JsonBuilder.create()
                    .putObject(lookup(-58559869036263448L), permitted)
                    .build();
        } else if (method.equals(lookup(-58559585568421912L))) {
            boolean succ = false;
            Activity activity = activityRef.get();
            if (activity != null) {
                String permission = message.params.optString(lookup(-58559899101034520L));
                succ = shouldShowRationale(activity, permission);
            }
            return JsonBuilder.create()
                    .putObject(lookup(-58559946345674776L), succ)
                    .build();
        } else if (method.equals(lookup(-58559744482211864L))) {
            Activity activity = activityRef.get();
            if (activity != null) {
                String permission = message.params.optString(lookup(-58559976410445848L));
                requestPermission(activity, permission);
            }
            // Returns null at once. The grant outcome arrives later through
            // onRequestPermissionsResult.
            return null;
        } else {
            throw new InvalidRequestException();
        }
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        throw new InvalidRequestException();
    }
}
