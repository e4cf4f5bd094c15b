// Stand-in for the vendor SDK's identifier snapshot type (com.mob.tools.device.IdentifierInfo); no caller reads it.
package com.mob.tools.device;

public class IdentifierInfo {
}
