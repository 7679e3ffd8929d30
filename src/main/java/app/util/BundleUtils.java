/*
 * Converts Bundles, JSON strings and JSONObjects into JSONObject or HashMap form, dropping null
 * values along the way. The Bundle conversions and string parsing log failures and return null
 * instead of throwing.
 */
package app.util;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

import static app.codec.StringLookup.lookup;

public class BundleUtils {

    // --------------------------------------  Bundle / JSON -> Map ------------------------------------- //

    public static JSONObject bundleToJson(Bundle bundle) {
        // A null bundle yields null, not an empty object.
        if (bundle == null) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                // Keys mapped to null are left out of the result entirely.
                if (obj == null)
                    continue;
                // A value JSONObject rejects, such as a NaN or infinite double, throws here. The
                // catch below then discards the whole result.
                jsonObject.put(key, obj);
            }
            return jsonObject;
        } catch (Throwable throwable) {
            Logger.logError(throwable, lookup(-58547392156268568L));
            return null;
        }
    }

    public static Map<String, Object> bundleToMap(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        try {
            Map<String, Object> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                if (obj == null)
                    continue;
                // Values are stored as-is, including nested Bundles.
                map.put(key, obj);
            }
            return map;
        } catch (Throwable throwable) {
            Logger.logError(throwable, lookup(-58547383566333976L));
            return null;
        }
    }

    public static Map<String, Object> jsonStringToMap(String json) {
        Map<String, Object> map = null;
        // Null or empty input returns null without logging. Malformed JSON is logged and also
        // returns null.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                map = jsonToMap(jsonObject);
            } catch (JSONException exception) {
                Logger.logError(exception, lookup(-58547147343132696L));
            }
        }
        return map;
    }

    public static Map<String, Object> jsonToMap(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;

        Map<String, Object> map = new HashMap<>();

        Iterator<String> keysItr = jsonObject.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            // Nested objects and arrays stay as JSONObject and JSONArray, and JSON nulls stay as
            // the JSONObject.NULL sentinel, because opt does not convert them.
            Object value = jsonObject.opt(key);
            if (value == null)
                continue;
            map.put(key, value);
        }

        return map;
    }
}
