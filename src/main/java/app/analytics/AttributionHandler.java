/*
 * Exposes attribution data to the JavaScript side through the bridge. A request for a result picks
 * one of two methods. One returns the AppsFlyer uid with the cached attribution id and campaign
 * from AppsFlyerTracker. The other forwards an event name and a JSON parameter string to
 * AppsFlyerTracker.logEventWithJsonParams. Any other method, and every one-way action, is rejected
 * with InvalidRequestException, which JsBridge turns into code -2.
 */
package app.analytics;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;
import app.bridge.JsonBuilder;
import app.codec.AnalyticsStringDecoder;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class AttributionHandler implements BridgeHandler {

    @Override
    public String getName() {
        return AnalyticsStringDecoder.decode(-58549956251744280L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        String method = message.method;
        if (method.equals(AnalyticsStringDecoder.decode(-58549999201417240L))) {
            return getAttributionInfo();
        } else if (method.equals(AnalyticsStringDecoder.decode(-58550037856122904L))) {
            AppsFlyerTracker.logEventWithJsonParams(
                    message.params.optString(AnalyticsStringDecoder.decode(-58550205359847448L)),
                    message.params.optString(AnalyticsStringDecoder.decode(-58550252604487704L)));
            // Returning null makes handleRequest reply with the success code and no data field.
            return null;
        } else {
            throw new InvalidRequestException();
        }
    }

    /**
     * A null uid or cached value leaves its key out, because JsonBuilder skips null values.
     */
    private JSONObject getAttributionInfo() {
        return JsonBuilder.create()
                .putString(AnalyticsStringDecoder.decode(-58550080805795864L), AppsFlyerTracker.getAppsFlyerUid())
                .putString(AnalyticsStringDecoder.decode(-58550110870566936L), AppsFlyerTracker.getCachedAttributionId())
                .putString(AnalyticsStringDecoder.decode(-58550153820239896L), AppsFlyerTracker.getCachedCampaign())
                .build();
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        throw new InvalidRequestException();
    }
}
