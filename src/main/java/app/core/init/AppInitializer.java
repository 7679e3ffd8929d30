/*
 * Sets up process-wide services from a context. It keeps the application context for getContext,
 * adds a Logger adapter, initialises MMKV storage and starts fetching the advertising ID.
 * getContext returns null until init has run.
 */
package app.core.init;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import static app.codec.StringLookup.lookup;
import app.util.AdIdHelper;

import app.log.LogAdapter;
import app.log.LogConfig;
import app.log.Logger;

public class AppInitializer {
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static void init(Context context, boolean logEnable, String tag) {
        appContext = context.getApplicationContext();

        // 日志配置
        LogConfig logConfig = LogConfig.builder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(5)
                .tag(tag)
                .build();
        Logger.addAdapter(new LogAdapter(logConfig) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // When logEnable is true every priority and tag is loggable, and when it is false
                // none are. The value is fixed at the moment init runs.
                return logEnable;
            }
        });

        // MMKV
        String rootDir = MMKV.initialize(appContext);
        // MMKV.initialize returns the root directory it uses, and that directory is logged here.
        Logger.info(lookup(-58546799450781720L), rootDir);

        // AdId
        AdIdHelper.fetchAdId(appContext);
    }
}
