// Stand-in for the push SDK's utilities (com.mob.pushsdk.MobPushUtils): reads the push extras of an Intent.
package com.mob.pushsdk;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class MobPushUtils {

    public static JSONObject parsePushIntent(Intent intent, boolean remove) {
        JSONObject payload = new JSONObject();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return payload;
        }
        for (String key : extras.keySet()) {
            try {
                payload.put(key, JSONObject.wrap(extras.get(key)));
            } catch (Exception ignored) {
            }
            if (remove) {
                intent.removeExtra(key);
            }
        }
        return payload;
    }
}
