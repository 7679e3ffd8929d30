/*
 * Static wrappers that read and write strings in the default MMKV instance.
 */
package app.util;

import com.tencent.mmkv.MMKV;

public class MmkvStorage {
    public static String getStoredString(String key, String defaultValue) {
        // MMKV must be initialised before defaultMMKV is called.
        return MMKV.defaultMMKV().getString(key, defaultValue);
    }

    public static void putStoredString(String key, String value) {
        MMKV.defaultMMKV().putString(key, value);
    }
}
