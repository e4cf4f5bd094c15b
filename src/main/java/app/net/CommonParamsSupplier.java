/*
 * Builds a new JSONObject of device information on each call; a JSONException is logged, and the
 * object is returned with whatever was filled before the error.
 */
package app.net;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class CommonParamsSupplier extends Lambda<JSONObject> implements Function0<JSONObject> {
      public final static CommonParamsSupplier INSTANCE = new CommonParamsSupplier();

      @Override
      public final JSONObject invoke() {
         JSONObject params = new JSONObject();

         try {
            DeviceInfo.INSTANCE.putDeviceInfo(params);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         return params;
      }

      public CommonParamsSupplier() {
         super(0);
      }
}
