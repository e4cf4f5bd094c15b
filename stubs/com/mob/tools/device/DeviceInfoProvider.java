// Stand-in for the vendor SDK's device-information provider type (com.mob.tools.device.DeviceInfoProvider): a snapshot
// of device facts as DeviceCache collects it.
package com.mob.tools.device;

import java.util.HashMap;

public interface DeviceInfoProvider {
    HashMap<String, Object> facts();
}
