/*
 * Fluent wrapper that fills one JSONObject through chained put calls; build hands out that same
 * instance.
 */
package app.bridge;

import org.json.JSONObject;

public class JsonBuilder {
    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final JSONObject json;

        private Builder() {
            json = new JSONObject();
        }

        public Builder putString(String key, String value) {
            // A null value is skipped rather than stored, so its key is simply absent from the
            // result.
            if (value == null)
                return this;
            try {
                json.put(key, value);
            } catch (Throwable e) {
                // A failed put, such as one with a non-finite number, is printed and swallowed,
                // leaving the key unset and the chain intact.
                e.printStackTrace();
            }
            return this;
        }

        public Builder putObject(String key, Object value) {
            if (value == null)
                return this;
            try {
                json.put(key, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return this;
        }

        public JSONObject build() {
            return json;
        }
    }
}
