/*
 * Answers SIM and mobile network queries from script. It takes a JSON array of field names and
 * fills one object with an entry for each name it recognises: whether a SIM is present, plus the
 * operator codes and names of the SIM and of the network. A TelephonyManager is fetched once per
 * call. Names it does not recognise are skipped, and a missing array gives an empty object.
 * handleAction rejects every message.
 */
package app.bridge.handlers;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bridge.BridgeException;
import app.bridge.BridgeHandler;
import app.bridge.BridgeMessage;
import app.bridge.InvalidRequestException;
import app.bridge.JsonBuilder;
import static app.codec.StringLookup.lookup;

public class TelephonyInfoHandler implements BridgeHandler {
    /**
     * Application context, so this handler holds no activity.
     */
    Context context;

    public TelephonyInfoHandler(Context ctx) {
        this.context = ctx.getApplicationContext();
    }

    @Override
    public String getName() {
        return lookup(-58554964183611416L);
    }

    @Override
    public JSONObject handleForResult(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        if (message.method.equals(lookup(-58554989953415192L))) {
            JsonBuilder.Builder builder = JsonBuilder.create();
            JSONArray fields = message.params.optJSONArray(lookup(-58555028608120856L));
            if (fields != null) {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(lookup(-58555050082957336L));
                for (int i = 0, l = fields.length(); i < l; ++i) {
                    String field = fields.optString(i);
                    if (field.equals(lookup(-58555075852761112L))) {
                        boolean result;
                        // Only UNKNOWN and ABSENT count as having no SIM, and every other state
                        // counts as present. For example, SIM_STATE_PIN_REQUIRED gives true.
                        switch (telephony.getSimState()) {
                            case TelephonyManager.SIM_STATE_UNKNOWN:
                            case TelephonyManager.SIM_STATE_ABSENT:
                                result = false;
                                break;
                            default:
                                result = true;
                                break;
                        }
                        builder.putObject(lookup(-58555131687335960L), result);
                    } else if (field.equals(lookup(-58555187521910808L))) {
                        // getSimOperator returns the MCC and MNC of the SIM as one digit string.
                        // getNetworkOperator does the same for the registered network. Either one
                        // may be empty when it is unavailable.
                        String operator = telephony.getSimOperator();
                        builder.putString(lookup(-58555243356485656L), operator);
                    } else if (field.equals(lookup(-58555299191060504L))) {
                        String operatorName = telephony.getSimOperatorName();
                        builder.putString(lookup(-58555376500471832L), operatorName);
                    } else if (field.equals(lookup(-58555453809883160L))) {
                        String operator = telephony.getNetworkOperator();
                        builder.putString(lookup(-58555526824327192L), operator);
                    } else if (field.equals(lookup(-58555599838771224L))) {
                        String operatorName = telephony.getNetworkOperatorName();
                        builder.putString(lookup(-58555694328051736L), operatorName);
                    }
                }
            }
            return builder.build();
        } else {
            throw new InvalidRequestException();
        }
    }

    @Override
    public void handleAction(@NonNull BridgeMessage message) throws InvalidRequestException, BridgeException {
        throw new InvalidRequestException();
    }
}
