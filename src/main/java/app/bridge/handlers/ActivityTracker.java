/*
 * Remembers the latest created activity of one given class and answers a single bridge query with
 * the data of that activity's launch intent. The constructor registers lifecycle callbacks on the
 * application. Each matching onActivityCreated replaces the weak reference. Matching start and
 * stop events each push a callback to the script side through JsBridge. handleForResult reads the
 * reference through buildIntentInfo, so it returns an empty object before a matching activity
 * exists or after the activity has been collected. handleAction accepts no method.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;
import app.bridge.JsBridge;
import app.bridge.JsonBuilder;
import static app.codec.StringLookup.lookup;
import app.util.BundleUtils;

public class ActivityTracker implements BridgeHandler {
    /**
     * Written only by the lifecycle callback and null until the first matching onActivityCreated.
     * Because the reference is weak, this tracker never keeps the activity alive on its own.
     */
    WeakReference<Activity> activityRef;

    /**
     * Every callback filters with activityClass.isInstance, so subclasses of the class match too
     * and activities of other classes are ignored.
     */
    public ActivityTracker(Application app, Class<?> activityClass) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                if (activityClass.isInstance(activity)) {
                    if (activityRef != null) {
                        // The previous reference is cleared before it is replaced, so once a
                        // second instance of the class is created, the earlier one can no longer
                        // be read through this tracker.
                        activityRef.clear();
                    }
                    activityRef = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (activityClass.isInstance(activity)) {
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (activityClass.isInstance(activity)) {

                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (activityClass.isInstance(activity)) {

                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                if (activityClass.isInstance(activity)) {

                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (activityClass.isInstance(activity)) {
                    // Each start of a matching activity sends one fixed callback name, and each
                    // stop sends a different one, so script receives one event per start and one
                    // per stop.
                    JsBridge.sendCallback(lookup(-58559280625743896L));
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (activityClass.isInstance(activity)) {
                    JsBridge.sendCallback(lookup(-58559366525089816L));
                }
            }
        });
    }

    /**
     * With no tracked activity, or one already collected, the builder gets no entries and an empty
     * object is returned. The data URI is added only when it is non-empty, and the extras only
     * when bundleToJson gives a non-null object.
     */
    private JSONObject buildIntentInfo() {
        JsonBuilder.Builder builder = JsonBuilder.create();
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                Intent intent = activity.getIntent();
                String url = intent.getDataString();
                if (!TextUtils.isEmpty(url)) {
                    builder.putString(lookup(-58554916938971160L), url);
                }
                JSONObject extras = BundleUtils.bundleToJson(intent.getExtras());
                if (extras != null) {
                    builder.putObject(lookup(-58554934118840344L), extras);
                }
            }
        }
        return builder.build();
    }

    @Override
    public String getName() {
        return lookup(-58554826744657944L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        if (message.method.equals(lookup(-58554869694330904L))) {
            return buildIntentInfo();
        } else {
            throw new InvalidRequestException();
        }
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        throw new InvalidRequestException();
    }
}
