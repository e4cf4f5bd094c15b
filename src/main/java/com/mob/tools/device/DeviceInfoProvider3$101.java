/*
 * Boolean-returning task for queryFlag101, built without arguments. It forwards the decoded name
 * and an empty list to SystemInfoInvoker. A failure is caught by execute, which then returns
 * false.
 */
package com.mob.tools.device;

import java.util.ArrayList;

import com.mob.tools.invoke.SystemInfoInvoker;
import strings.StringDecoder;

class DeviceInfoProvider3$101 extends DeviceInfoProvider3.Task {
	public DeviceInfoProvider3$101(DeviceInfoProvider3 provider, Object... args) {
		provider.super(args);
	}
	
	public Boolean fetchBoolean(ArrayList<Object> args) {
		return (Boolean) result(SystemInfoInvoker.invoke(StringDecoder.decode(new byte[]{},new byte[]{}), args));
	}
	
	@Override
	public Object run(ArrayList arrayList) {
		return fetchBoolean(arrayList);
	}
}
