/*
 * Reports network state to script. Two query methods return, from NetworkUtils, whether the device
 * is connected and the network type string. The single supported action checks whether a host can
 * be reached. That check runs on BackgroundExecutor and sends its boolean back later through
 * JsBridge.sendResponse, so handleAction returns before the answer exists.
 */
package app.bridge.handlers;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.InetAddress;

import org.json.JSONObject;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;
import app.bridge.JsBridge;
import app.bridge.JsonBuilder;
import static app.codec.StringLookup.lookup;
import app.net.PingRequest;
import app.util.BackgroundExecutor;
import app.util.NetworkUtils;

import app.log.Logger;

public class NetworkReachabilityHandler implements BridgeHandler {
    Context context;

    public NetworkReachabilityHandler(Context ctx) {
        this.context = ctx.getApplicationContext();
    }

    @Override
    public String getName() {
        return lookup(-58557614178433048L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        String method = message.method;
        if (method.equals(lookup(-58557648538171416L))) {
            boolean connected = NetworkUtils.isNetworkConnected(context);
            return JsonBuilder.create()
                    .putObject(lookup(-58557777387190296L), connected)
                    .build();
        } else if (method.equals(lookup(-58557704372746264L))) {
            String networkType = NetworkUtils.getNetworkType(context);
            return JsonBuilder.create()
                    .putString(lookup(-58557833221765144L), networkType)
                    .build();
        } else {
            throw new InvalidRequestException();
        }
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        if (message.method.equals(lookup(-58557854696601624L))) {
            final String host = message.params.optString(lookup(-58557910531176472L));
            // optInt yields 0 when the timeout param is missing or not numeric. A negative value
            // makes isReachable throw, and the catch turns that into false.
            final int timeout = message.params.optInt(lookup(-58557932006012952L));
            BackgroundExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean reachable = false;
                    // getByName may perform a DNS lookup, which is one reason the check runs off
                    // the calling thread. Any failure here leaves reachable false.
                    try {
                        InetAddress inetAddress = InetAddress.getByName(host);
                        reachable = inetAddress.isReachable(timeout);
                    } catch (Throwable ignored) {}
                    Logger.info(lookup(-58558503236663320L), host, reachable);
                    // PingRequest is tried only when the first check fails. It uses its own fixed
                    // one-second timeout rather than the requested one.
                    if (!reachable) {
                        try {
                            reachable = PingRequest.forHost(host)
                                          .timeoutMillis(1000).execute().isReachable();
                        } catch (Throwable ignored) {}
                        Logger.info(lookup(-58558623495747608L), host, reachable);
                    }
                    // The response is tied to the original message and is sent whether or not the
                    // host was reachable.
                    JsBridge.sendResponse(message, 1,
                            JsonBuilder.create()
                                    .putObject(lookup(-58558778114570264L), reachable)
                                    .build());
                }
            });
        } else {
            throw new InvalidRequestException();
        }
    }
}
