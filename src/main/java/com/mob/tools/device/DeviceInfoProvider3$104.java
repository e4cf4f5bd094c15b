/*
 * String-returning task for queryString104, built without arguments. SystemInfoInvoker's answer is
 * cast to String in fetchString; a null result or a ClassCastException ends in null from
 * DeviceInfoProvider3.execute.
 */
package com.mob.tools.device;

import java.util.ArrayList;

import com.mob.tools.invoke.SystemInfoInvoker;
import strings.StringDecoder;

class DeviceInfoProvider3$104 extends DeviceInfoProvider3.Task {
	public DeviceInfoProvider3$104(DeviceInfoProvider3 provider, Object... args) {
		provider.super(args);
	}
	
	public String fetchString(ArrayList<Object> args) {
		return (String) result(SystemInfoInvoker.invoke(StringDecoder.decode(new byte[]{},new byte[]{}), args));
	}
	
	@Override
	public Object run(ArrayList arrayList) {
		return fetchString(arrayList);
	}
}
