/*
 * Declares one static initialize entry point that takes the Application, a release-mode flag, a
 * logger tag, an app key, a channel and two third-party keys.
 */
package app.init;

import android.app.Application;

public class SdkBootstrap {
    public static void initialize(Application application,
                                  boolean isReleaseMode,
                                  String loggerTag,
                                  String appKey,
                                  String channel,
                                  String facebookAppId,
                                  String appsFlyerKey) {
    }
}
