/*
 * Reports a product tag and an SDK version code. Before returning either one, it reflectively
 * invokes a static, no-argument method on a class looked up by name, so that initialisation runs
 * on every query.
 */
package com.mob.commons;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.log.PushLogger;
import com.mob.tools.proguard.ClassKeeper;

import java.lang.reflect.Method;

import strings.StringDecoder;

public class MOBPUSH implements MobProduct, ClassKeeper {

	// 通过反射调用静态初始化方法
	private void initBusiness() {
		try {
			Method m = Class.forName(StringDecoder.decode(new byte[] {}, new byte[] {})).getDeclaredMethod(
					StringDecoder.decode(new byte[] {}, new byte[] {}));
			if (!m.isAccessible()) {
				m.setAccessible(true);
			}
			// invoke(null) works only for a static method. Failures are logged rather than thrown,
			// so both getters still return their values.
			m.invoke(null);
		} catch (Throwable e) {
			PushLogger.getInstance().error(StringDecoder.decode(new byte[] {}, new byte[] {}) + e.getMessage());
		}
	}

	@Override
	public String getProductTag() {
		initBusiness();
		return StringDecoder.decode(new byte[] {}, new byte[] {});
	}

	@Override
	public int getSdkver() {
		initBusiness();
		return MobPush.SDK_VERSION_CODE;
	}
	
}
