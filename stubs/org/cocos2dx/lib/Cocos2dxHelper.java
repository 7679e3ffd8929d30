package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cocos2d-x engine's helper (the engine is not rebuilt here): it keeps the
 * engine's current activity, and runs the engine thread's work on the main looper, as there is no
 * GL thread.
 */
public class Cocos2dxHelper {
    private static Activity activity;

    public static void init(Activity current) {
        activity = current;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
