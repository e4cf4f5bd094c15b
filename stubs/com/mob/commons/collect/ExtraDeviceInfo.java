// Stand-in for the vendor SDK's extra device facts (com.mob.commons.collect.ExtraDeviceInfo), read through DH.
package com.mob.commons.collect;

import android.content.Context;

import com.mob.tools.utils.DH;

import java.util.HashMap;

import strings.StringDecoder;

public class ExtraDeviceInfo {
    public static HashMap<String, Object> collect(Context context) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        DH.requester(context).getBoard().getFingerprint().getCPUType().request(new DH.DHResponder() {
            public void onResponse(DH.DHResponse r) {
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), r.getBoard());
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), r.getFingerprint());
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), r.getCPUType());
            }
        });
        return map;
    }
}
