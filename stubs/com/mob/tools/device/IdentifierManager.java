// Stand-in for the vendor SDK's identifier manager (com.mob.tools.device.IdentifierManager): collects the OEM id map
// through the project's IdentityInfoProvider; no caller reads the snapshot back.
package com.mob.tools.device;

import android.content.Context;

import com.mob.commons.identity.IdentityInfoProvider;

public class IdentifierManager {
    private static IdentifierManager instance;
    private final Context context;

    public static synchronized IdentifierManager getInstance(Context context) {
        if (instance == null) {
            instance = new IdentifierManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private IdentifierManager(Context context) {
        this.context = context;
    }

    public IdentifierInfo collect() {
        IdentityInfoProvider.getInfoMap(context);
        return new IdentifierInfo();
    }

    public void update(IdentifierInfo info) {
    }
}
