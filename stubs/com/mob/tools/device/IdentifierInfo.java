// Stand-in for the vendor SDK's identifier snapshot (com.mob.tools.device.IdentifierInfo): the OEM id map.
package com.mob.tools.device;

import java.util.HashMap;

public class IdentifierInfo {
    public final HashMap<String, Object> ids;

    public IdentifierInfo(HashMap<String, Object> ids) {
        this.ids = ids;
    }
}
