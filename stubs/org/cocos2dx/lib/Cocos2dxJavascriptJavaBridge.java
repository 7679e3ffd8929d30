package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's script bridge (the engine is not rebuilt here): there is no
 * script engine, so the script handed to it is written to the log under the tag "evalString",
 * where a run can read what was sent.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.d("evalString", script);
    }
}
