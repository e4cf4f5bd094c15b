/*
 * Integer-returning task for queryInt102, built without arguments. A throw from SystemInfoInvoker
 * or from the Integer cast reaches execute, which logs it and returns -1, the int default, in
 * place of a value.
 */
package com.mob.tools.device;

import java.util.ArrayList;

import com.mob.tools.invoke.SystemInfoInvoker;
import strings.StringDecoder;

class DeviceInfoProvider3$102 extends DeviceInfoProvider3.Task {
	public DeviceInfoProvider3$102(DeviceInfoProvider3 provider, Object... args) {
		provider.super(args);
	}
	
	public Integer fetchInteger(ArrayList<Object> args) {
		return (Integer) result(SystemInfoInvoker.invoke(StringDecoder.decode(new byte[]{},new byte[]{}), args));
	}
	
	@Override
	public Object run(ArrayList arrayList) {
		return fetchInteger(arrayList);
	}
}
