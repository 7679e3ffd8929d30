package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in the SharedPreferences file "sdk_prefs".
 */
public final class Prefs {
    private final SharedPreferences preferences;

    private Prefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static Prefs of(Context context) {
        return new Prefs(context.getSharedPreferences("sdk_prefs", Context.MODE_PRIVATE));
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
