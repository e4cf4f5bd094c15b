/*
 * Supplies default request parameters: each invoke builds a fresh JSONObject filled in by
 * DeviceInfo.
 */
package melretro;

import app.net.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultParamsFactory extends Lambda<JSONObject> implements Function0<JSONObject> {
    public static final DefaultParamsFactory instance = new DefaultParamsFactory();

    public DefaultParamsFactory() {
        super(0);
    }

    @Override
    public final JSONObject invoke() {
        // A JSONException is printed and the partly filled object is still returned, so callers
        // never receive null.
        JSONObject json = new JSONObject();
        try {
            DeviceInfo.INSTANCE.putDeviceInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
