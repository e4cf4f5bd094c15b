/*
 * HashMap-returning task for queryMap106, built without arguments. The result is cast to raw
 * HashMap, so key and value types are not checked. A throw here makes execute log it and return
 * null.
 */
package com.mob.tools.device;

import java.util.ArrayList;
import java.util.HashMap;

import com.mob.tools.invoke.SystemInfoInvoker;
import strings.StringDecoder;

class DeviceInfoProvider3$106 extends DeviceInfoProvider3.Task {
	public DeviceInfoProvider3$106(DeviceInfoProvider3 provider, Object... args) {
		provider.super(args);
	}
	
	public HashMap fetchHashMap(ArrayList<Object> args) {
		return (HashMap) result(SystemInfoInvoker.invoke(StringDecoder.decode(new byte[]{},new byte[]{}), args));
	}
	
	@Override
	public Object run(ArrayList arrayList) {
		return fetchHashMap(arrayList);
	}
}
