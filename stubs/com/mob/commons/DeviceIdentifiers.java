// Stand-in for the vendor SDK's server-issued identifiers (com.mob.commons.DeviceIdentifiers): the JSON object the
// device server last sent, kept in the preference store; a refresh is due while none is kept.
package com.mob.commons;

import com.mob.MobSDK;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.HashMap;

import strings.StringDecoder;

public class DeviceIdentifiers {
    private static DeviceIdentifiers instance;
    private final SharePrefrenceHelper store;

    public static synchronized DeviceIdentifiers getInstance() {
        if (instance == null) {
            instance = new DeviceIdentifiers();
        }
        return instance;
    }

    private DeviceIdentifiers() {
        store = new SharePrefrenceHelper(MobSDK.getContext());
        store.open("device_identifiers");
    }

    public void updateFromServer(String json) {
        store.putString("value", json);
    }

    private String field(String name) {
        HashMap<String, Object> map = HashonHelper.fromJson(store.getString("value", null));
        Object v = map.get(name);
        return v == null ? null : String.valueOf(v);
    }

    public boolean isRefreshRequired() {
        return store.getString("value", null) == null;
    }

    public String getStatusInfo() {
        return field(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getToken() {
        return field(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getIdSignature() {
        return field(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getIdVersion() {
        return field(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getExtraInfo() {
        return field(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getPrimaryId() {
        return field(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
