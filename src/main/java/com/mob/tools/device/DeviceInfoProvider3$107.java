/*
 * ArrayList-returning task for queryStringLists107, built without arguments. Only the outer
 * ArrayList type is checked by the cast; element types are unchecked, so a mismatch shows up only
 * when a caller reads elements.
 */
package com.mob.tools.device;

import java.util.ArrayList;

import com.mob.tools.invoke.SystemInfoInvoker;
import strings.StringDecoder;

class DeviceInfoProvider3$107 extends DeviceInfoProvider3.Task {
	public DeviceInfoProvider3$107(DeviceInfoProvider3 provider, Object... args) {
		provider.super(args);
	}
	
	public ArrayList fetchArrayList(ArrayList<Object> args) {
		return (ArrayList) result(SystemInfoInvoker.invoke(StringDecoder.decode(new byte[]{},new byte[]{}), args));
	}
	
	@Override
	public Object run(ArrayList arrayList) {
		return fetchArrayList(arrayList);
	}
}
