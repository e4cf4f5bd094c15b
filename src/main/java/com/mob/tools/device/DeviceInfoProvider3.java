/*
 * Implements DeviceInfoProvider by sending every interface method through one private dispatcher,
 * execute, paired with a newly built numbered Task subclass. Each subclass receives the method's
 * parameters as varargs, which Task keeps as a list and hands back to its own run. run then
 * fetches a value through SystemInfoInvoker. execute casts that value to the requested class. It
 * catches and logs anything the task throws, and it swaps a missing result for a fixed default:
 * false, -1, zero or null. Calls need no set order and share no state; each call builds and drops
 * its own task.
 */
package com.mob.tools.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import com.mob.tools.MobLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * Reads no state between calls, so each interface method can be called in any order. For most
 * queryX methods the number in the name matches the task subclass number; the other names map to
 * tasks listed at each method.
 */
public class DeviceInfoProvider3 implements DeviceInfoProvider {
	
	private Context context;
	
	public DeviceInfoProvider3(Context context) {
		this.context = context;
	}
	
	// Runs the task and converts its result to the requested type; primitives fall back to a default value.
	@SuppressWarnings("unchecked")
	private <T> T execute(Class<T> type, Task<T> task) {
		T res = null;
		// If type or task is null, nothing runs and res stays null; with a null type no default
		// branch below matches, so the result is null.
		if (type != null && task != null) {
			try {
				// args is private to the inner Task, yet this outer class may read it directly.
				// The task therefore always runs on the list built from its constructor arguments.
				res = task.run(task.args);
				if (res != null) {
					// Void is asked for by the applyX methods; any value the task returns is
					// thrown away, so they only get the task's side effect.
					if (type == Void.class) {
						res = null;
					} else if (type == boolean.class) {
						res = (T) Boolean.class.cast(res);
					} else if (type == int.class) {
						res = (T) Integer.class.cast(res);
					} else if (type == byte.class) {
						res = (T) Byte.class.cast(res);
					} else if (type == char.class) {
						res = (T) Character.class.cast(res);
					} else if (type == short.class) {
						res = (T) Short.class.cast(res);
					} else if (type == long.class) {
						res = (T) Long.class.cast(res);
					} else if (type == float.class) {
						res = (T) Float.class.cast(res);
					} else if (type == double.class) {
						res = (T) Double.class.cast(res);
					} else {
						// A reference type gets a checked cast. With Object.class, as used by
						// queryObject62 and queryObject14, any non-null value passes. With raw
						// ArrayList, HashMap or List, only the outer class is checked, not its
						// generic contents.
						res = type.cast(res);
					}
				}
			}catch(Throwable t) {
				MobLog.getInstance().d(t);
			}
		}
		// A non-null result is returned as is; the chain below runs only when the task produced
		// null, was skipped, or threw before res was set.
		if (res != null) {
			return res;
		}
		if (type == boolean.class) {
			return (T) Boolean.FALSE;
		} else if (type == int.class) {
			// int falls back to -1 while every other numeric primitive falls back to zero.
			// Example: queryInt88 whose task throws returns -1, but queryLong25 in the same case
			// returns 0L.
			return (T) Integer.valueOf(-1);
		} else if (type == byte.class) {
			return (T) Byte.valueOf((byte) 0);
		} else if (type == char.class) {
			return (T) Character.valueOf((char) 0);
		} else if (type == short.class) {
			return (T) Short.valueOf((short) 0);
		} else if (type == long.class) {
			return (T) Long.valueOf(0);
		} else if (type == float.class) {
			return (T) Float.valueOf(0.0f);
		} else if (type == double.class) {
			return (T) Double.valueOf(0.0);
		} else {
			// Reference types, including String, collections, Location and PackageInfo, fall back
			// to null, so callers of those methods must handle null.
			return null;
		}
	}
	
	@Override
	public boolean queryFlag68() {
		// Unboxing here cannot meet a null from a missing result, because execute returns
		// Boolean.FALSE for boolean.class when the task gives nothing.
		return execute(boolean.class, new DeviceInfoProvider3$68(this)).booleanValue();
	}
	
	@Override
	public boolean queryFlag79() {
		return execute(boolean.class, new DeviceInfoProvider3$79(this)).booleanValue();
	}
	
	@Override
	public boolean queryFlag90() {
		return execute(boolean.class, new DeviceInfoProvider3$90(this)).booleanValue();
	}
	
	@Override
	public boolean queryFlag101() {
		return execute(boolean.class, new DeviceInfoProvider3$101(this)).booleanValue();
	}
	
	@Override
	public boolean queryFlag112() {
		return execute(boolean.class, new DeviceInfoProvider3$112(this)).booleanValue();
	}
	
	@Override
	public boolean queryFlag123() {
		return execute(boolean.class, new DeviceInfoProvider3$123(this)).booleanValue();
	}
	
	@Override
	public boolean queryFlag134() {
		return execute(boolean.class, new DeviceInfoProvider3$134(this)).booleanValue();
	}
	
	@Override
	public boolean queryFlag145() {
		return execute(boolean.class, new DeviceInfoProvider3$145(this)).booleanValue();
	}
	
	@Override
	public String queryString67(boolean deviceKey) {
		// The boolean parameter becomes the only element of the task's argument list. For example,
		// queryString67(true) gives run a one-element list holding Boolean.TRUE.
		return execute(String.class, new DeviceInfoProvider3$67(this, deviceKey));
	}
	
	@Override
	public String queryString71(boolean deviceId) {
		return execute(String.class, new DeviceInfoProvider3$71(this, deviceId));
	}
	
	@Override
	public String queryString73(boolean serialno) {
		return execute(String.class, new DeviceInfoProvider3$73(this, serialno));
	}
	
	@Override
	public String queryString75(boolean simSerialNo) {
		return execute(String.class, new DeviceInfoProvider3$75(this, simSerialNo));
	}
	
	@Override
	public String queryString77(boolean subscriberId) {
		return execute(String.class, new DeviceInfoProvider3$77(this, subscriberId));
	}
	
	@Override
	public String queryString119(boolean androidId) {
		return execute(String.class, new DeviceInfoProvider3$119(this, androidId));
	}
	
	@Override
	public ArrayList<HashMap<String, String>> iterableObj(boolean wifi) {
		// This method uses task 138. The unchecked ArrayList return means the HashMap<String,
		// String> element type is assumed, not checked.
		return execute(ArrayList.class, new DeviceInfoProvider3$138(this, wifi));
	}
	
	@Override
	public String getUTF(boolean mac) {
		// This method uses task 147, passing the boolean flag as its single argument.
		return execute(String.class, new DeviceInfoProvider3$147(this, mac));
	}
	
	@Override
	public String queryString143(String packageName) {
		return execute(String.class, new DeviceInfoProvider3$143(this, packageName));
	}
	
	@Override
	public String queryString148(String permission) {
		return execute(String.class, new DeviceInfoProvider3$148(this, permission));
	}
	
	@Override
	public List<String> queryStringList149(String path) {
		// Passing raw List.class checks only that the result is a List; the String element type is
		// assumed.
		return execute(List.class, new DeviceInfoProvider3$149(this, path));
	}
	
	@Override
	public boolean queryFlag153(String packageName) {
		return execute(boolean.class, new DeviceInfoProvider3$153(this, packageName)).booleanValue();
	}
	
	@Override
	public String queryString3(String key) {
		return execute(String.class, new DeviceInfoProvider3$3(this, key));
	}
	
	@Override
	public String queryString6(String filename) {
		return execute(String.class, new DeviceInfoProvider3$6(this, filename));
	}
	
	@Override
	public boolean queryFlag12(String permission) {
		return execute(boolean.class, new DeviceInfoProvider3$12(this, permission)).booleanValue();
	}
	
	@Override
	public ResolveInfo queryResolveInfo17(Intent intent, int flags) {
		// The Intent and the flags are stored in this order, and an int argument is boxed to
		// Integer inside the task's list.
		return execute(ResolveInfo.class, new DeviceInfoProvider3$17(this, intent, flags));
	}
	
	@Override
	public void applyView20(View view) {
		// With Void.class the return value is dropped. A failure inside the task is only logged,
		// so the caller gets no sign that nothing was applied.
		execute(Void.class, new DeviceInfoProvider3$20(this, view));
	}
	
	@Override
	public Object queryObject62(int flag, int defArr, boolean isSmart) {
		// The three parameters go to the task in order: flag, defArr, isSmart. Object.class
		// accepts any non-null result.
		return execute(Object.class, new DeviceInfoProvider3$62(this, flag, defArr, isSmart));
	}
	
	@Override
	public Object queryPackageInfo63(boolean simple, int flags, String packageName, int timeout) {
		// The declared return type is Object, but execute is asked for PackageInfo, so a non-null
		// result has passed a PackageInfo cast.
		return execute(PackageInfo.class, new DeviceInfoProvider3$63(this, simple, flags, packageName, timeout));
	}
	
	@Override
	public boolean queryFlag1() {
		return execute(boolean.class, new DeviceInfoProvider3$1(this)).booleanValue();
	}
	
	@Override
	public boolean queryFlag13(String packName) {
		return execute(boolean.class, new DeviceInfoProvider3$13(this, packName)).booleanValue();
	}
	
	@Override
	public String queryString64(boolean isSmart) {
		return execute(String.class, new DeviceInfoProvider3$64(this, isSmart));
	}
	
	@Override
	public void applyCallback108(Handler.Callback callback) {
		// The callback is passed to the task as its single argument; nothing is returned, and
		// errors are only logged.
		execute(Void.class, new DeviceInfoProvider3$108(this, callback));
	}
	
	@Override
	public ArrayList<HashMap<String, String>> queryStringMapList139(boolean includeSystemApp, boolean collectRunningApps) {
		// Both boolean flags are kept in order, includeSystemApp then collectRunningApps, in the
		// task's argument list.
		return execute(ArrayList.class, new DeviceInfoProvider3$139(this, includeSystemApp, collectRunningApps));
	}
	
	@Override
	public Location queryLocation142(int key, int minDis, boolean forceNet) {
		// The ints key and minDis and the boolean forceNet are boxed into the task's list in that
		// order. With no result the method returns null, not a Location.
		return execute(Location.class, new DeviceInfoProvider3$142(this, key, minDis, forceNet));
	}
	
	@Override
	public List<ResolveInfo> queryResolveInfoList16(Intent intent, int flags) {
		return execute(List.class, new DeviceInfoProvider3$16(this, intent, flags));
	}
	
	@Override
	public PackageInfo queryPackageInfo18(boolean onlyFirst, int excludeFlags, String packageName, int timeout) {
		// The four parameters keep their order: onlyFirst, excludeFlags, packageName, timeout.
		return execute(PackageInfo.class, new DeviceInfoProvider3$18(this, onlyFirst, excludeFlags, packageName, timeout));
	}
	
	@Override
	public void applyView19(View view) {
		execute(Void.class, new DeviceInfoProvider3$19(this, view));
	}
	
	@Override
	public String queryString23(String channelMetaName, String defaultValue) {
		return execute(String.class, new DeviceInfoProvider3$23(this, channelMetaName, defaultValue));
	}
	
	@Override
	public void applyReceiver40(BroadcastReceiver receiver) throws Throwable {
		// The throws clause is declared, but execute catches every Throwable, so no exception
		// reaches the caller from this body.
		execute(Void.class, new DeviceInfoProvider3$40(this, receiver));
	}
	
	@Override
	public void applyReceiver41(BroadcastReceiver receiver, IntentFilter intentFilter) throws Throwable {
		// The receiver and filter are stored in that order; as in applyReceiver40, nothing thrown
		// by the task leaves execute.
		execute(Void.class, new DeviceInfoProvider3$41(this, receiver, intentFilter));
	}
	
	@Override
	public void applyQueue42(BlockingQueue<Boolean> result) {
		// The queue is handed to the task as-is; whatever the task does with it happens inside
		// run, and its return value is dropped.
		execute(Void.class, new DeviceInfoProvider3$42(this, result));
	}
	
	@Override
	public ApplicationInfo queryApplicationInfo45(String packageName, int flags) {
		return execute(ApplicationInfo.class, new DeviceInfoProvider3$45(this, packageName, flags));
	}
	
	@Override
	public ApplicationInfo queryApplicationInfo47(boolean systemApp, String packageName, int flags) {
		return execute(ApplicationInfo.class, new DeviceInfoProvider3$47(this, systemApp, packageName, flags));
	}
	
	@Override
	public String queryString84() {
		return execute(String.class, new DeviceInfoProvider3$84(this));
	}
	
	@Override
	public String queryString85() {
		return execute(String.class, new DeviceInfoProvider3$85(this));
	}
	
	@Override
	public String[] queryStringArray86() {
		// String[].class is a reference type, so a non-array result fails the cast and a missing
		// result gives null, not an empty array.
		return execute(String[].class, new DeviceInfoProvider3$86(this));
	}
	
	@Override
	public String queryString87() {
		return execute(String.class, new DeviceInfoProvider3$87(this));
	}
	
	@Override
	public int queryInt88() {
		// A failure or null result shows up here as -1, so -1 cannot be told apart from a real -1
		// returned by the task.
		return execute(int.class, new DeviceInfoProvider3$88(this)).intValue();
	}
	
	@Override
	public int queryInt89() {
		return execute(int.class, new DeviceInfoProvider3$89(this)).intValue();
	}
	
	@Override
	public int queryInt91() {
		return execute(int.class, new DeviceInfoProvider3$91(this)).intValue();
	}
	
	@Override
	public int queryInt92() {
		return execute(int.class, new DeviceInfoProvider3$92(this)).intValue();
	}
	
	@Override
	public int queryInt93() {
		return execute(int.class, new DeviceInfoProvider3$93(this)).intValue();
	}
	
	@Override
	public int queryInt94() {
		return execute(int.class, new DeviceInfoProvider3$94(this)).intValue();
	}
	
	@Override
	public int queryInt95() {
		return execute(int.class, new DeviceInfoProvider3$95(this)).intValue();
	}
	
	@Override
	public int queryInt96() {
		return execute(int.class, new DeviceInfoProvider3$96(this)).intValue();
	}
	
	@Override
	public ArrayList<HashMap<String, Object>> queryMapList97() {
		return execute(ArrayList.class, new DeviceInfoProvider3$97(this));
	}
	
	@Override
	public HashMap<String, Object> queryMap98() {
		return execute(HashMap.class, new DeviceInfoProvider3$98(this));
	}
	
	@Override
	public ArrayList<HashMap<String, Object>> queryMapList99() {
		return execute(ArrayList.class, new DeviceInfoProvider3$99(this));
	}
	
	@Override
	public boolean queryFlag100() {
		return execute(boolean.class, new DeviceInfoProvider3$100(this)).booleanValue();
	}
	
	@Override
	public int queryInt102() {
		return execute(int.class, new DeviceInfoProvider3$102(this)).intValue();
	}
	
	@Override
	public String queryString103() {
		return execute(String.class, new DeviceInfoProvider3$103(this));
	}
	
	@Override
	public String queryString104() {
		return execute(String.class, new DeviceInfoProvider3$104(this));
	}
	
	@Override
	public String queryString105() {
		return execute(String.class, new DeviceInfoProvider3$105(this));
	}
	
	@Override
	public HashMap<String, Object> queryMap106() {
		return execute(HashMap.class, new DeviceInfoProvider3$106(this));
	}
	
	@Override
	public ArrayList<ArrayList<String>> queryStringLists107() {
		return execute(ArrayList.class, new DeviceInfoProvider3$107(this));
	}
	
	@Override
	public int queryInt109() {
		return execute(int.class, new DeviceInfoProvider3$109(this)).intValue();
	}
	
	@Override
	public int queryInt110() {
		return execute(int.class, new DeviceInfoProvider3$110(this)).intValue();
	}
	
	@Override
	public String queryString111() {
		return execute(String.class, new DeviceInfoProvider3$111(this));
	}
	
	@Override
	public HashMap<String, HashMap<String, Long>> queryNestedMap113() {
		return execute(HashMap.class, new DeviceInfoProvider3$113(this));
	}
	
	@Override
	public HashMap<String, Object> queryMap151() {
		return execute(HashMap.class, new DeviceInfoProvider3$151(this));
	}
	
	@Override
	public ArrayList<HashMap<String, Object>> queryMapList152() {
		return execute(ArrayList.class, new DeviceInfoProvider3$152(this));
	}
	
	@Override
	public String queryString154() {
		return execute(String.class, new DeviceInfoProvider3$154(this));
	}
	
	@Override
	public String queryString155() {
		return execute(String.class, new DeviceInfoProvider3$155(this));
	}
	
	@Override
	public String getSvc() {
		// This method uses task 4.
		return execute(String.class, new DeviceInfoProvider3$4(this));
	}
	
	@Override
	public String queryString5() {
		return execute(String.class, new DeviceInfoProvider3$5(this));
	}
	
	@Override
	public int queryInt7() {
		return execute(int.class, new DeviceInfoProvider3$7(this)).intValue();
	}
	
	@Override
	public String queryString8() {
		return execute(String.class, new DeviceInfoProvider3$8(this));
	}
	
	@Override
	public boolean queryFlag9() {
		return execute(boolean.class, new DeviceInfoProvider3$9(this)).booleanValue();
	}
	
	@Override
	public String queryString10() {
		return execute(String.class, new DeviceInfoProvider3$10(this));
	}
	
	@Override
	public boolean queryFlag11() {
		return execute(boolean.class, new DeviceInfoProvider3$11(this)).booleanValue();
	}
	
	@Override
	public Object queryObject14() {
		return execute(Object.class, new DeviceInfoProvider3$14(this));
	}
	
	@Override
	public Context queryContext15() {
		return execute(Context.class, new DeviceInfoProvider3$15(this));
	}
	
	@Override
	public String queryString21() {
		return execute(String.class, new DeviceInfoProvider3$21(this));
	}
	
	@Override
	public String queryString22() {
		return execute(String.class, new DeviceInfoProvider3$22(this));
	}
	
	@Override
	public long queryLong25() {
		return execute(long.class, new DeviceInfoProvider3$25(this)).longValue();
	}
	
	@Override
	public String queryString26() {
		return execute(String.class, new DeviceInfoProvider3$26(this));
	}
	
	@Override
	public String queryString27() {
		return execute(String.class, new DeviceInfoProvider3$27(this));
	}
	
	@Override
	public String queryString28() {
		return execute(String.class, new DeviceInfoProvider3$28(this));
	}
	
	@Override
	public String queryString29() {
		return execute(String.class, new DeviceInfoProvider3$29(this));
	}
	
	@Override
	public String queryString30() {
		return execute(String.class, new DeviceInfoProvider3$30(this));
	}
	
	@Override
	public String queryString31() {
		return execute(String.class, new DeviceInfoProvider3$31(this));
	}
	
	@Override
	public String queryString32() {
		return execute(String.class, new DeviceInfoProvider3$32(this));
	}
	
	@Override
	public String queryString33() {
		return execute(String.class, new DeviceInfoProvider3$33(this));
	}
	
	@Override
	public String queryString34() {
		return execute(String.class, new DeviceInfoProvider3$34(this));
	}
	
	@Override
	public String queryString36() {
		return execute(String.class, new DeviceInfoProvider3$36(this));
	}
	
	@Override
	public HashMap<String, Long> queryLongMap114() {
		return execute(HashMap.class, new DeviceInfoProvider3$114(this));
	}
	
	@Override
	public int queryInt115() {
		return execute(int.class, new DeviceInfoProvider3$115(this)).intValue();
	}
	
	@Override
	public String queryString116() {
		return execute(String.class, new DeviceInfoProvider3$116(this));
	}
	
	@Override
	public String queryString117() {
		return execute(String.class, new DeviceInfoProvider3$117(this));
	}
	
	@Override
	public String queryString118() {
		return execute(String.class, new DeviceInfoProvider3$118(this));
	}
	
	@Override
	public String queryString120() {
		return execute(String.class, new DeviceInfoProvider3$120(this));
	}
	
	@Override
	public String queryString121() {
		return execute(String.class, new DeviceInfoProvider3$121(this));
	}
	
	@Override
	public boolean queryFlag122() {
		return execute(boolean.class, new DeviceInfoProvider3$122(this)).booleanValue();
	}
	
	@Override
	public int queryInt124() {
		return execute(int.class, new DeviceInfoProvider3$124(this)).intValue();
	}
	
	@Override
	public ArrayList<HashMap<String, String>> queryStringMapList125() {
		return execute(ArrayList.class, new DeviceInfoProvider3$125(this));
	}
	
	@Override
	public String queryString126() {
		return execute(String.class, new DeviceInfoProvider3$126(this));
	}
	
	@Override
	public HashMap<String, Object> queryMap127() {
		return execute(HashMap.class, new DeviceInfoProvider3$127(this));
	}
	
	@Override
	public HashMap<String, String> queryStringMap128() {
		return execute(HashMap.class, new DeviceInfoProvider3$128(this));
	}
	
	@Override
	public String queryString129() {
		return execute(String.class, new DeviceInfoProvider3$129(this));
	}
	
	@Override
	public String queryString130() {
		return execute(String.class, new DeviceInfoProvider3$130(this));
	}
	
	@Override
	public HashMap<String, Object> queryMap131() {
		return execute(HashMap.class, new DeviceInfoProvider3$131(this));
	}
	
	@Override
	public String queryString132() {
		return execute(String.class, new DeviceInfoProvider3$132(this));
	}
	
	@Override
	public String queryString133() {
		return execute(String.class, new DeviceInfoProvider3$133(this));
	}
	
	@Override
	public String queryString135() {
		return execute(String.class, new DeviceInfoProvider3$135(this));
	}
	
	@Override
	public HashMap<String, Object> queryMap136() {
		return execute(HashMap.class, new DeviceInfoProvider3$136(this));
	}
	
	@Override
	public String queryString137() {
		return execute(String.class, new DeviceInfoProvider3$137(this));
	}
	
	@Override
	public ArrayList<HashMap<String, String>> queryStringMapList140() {
		return execute(ArrayList.class, new DeviceInfoProvider3$140(this));
	}
	
	@Override
	public ArrayList<HashMap<String, String>> queryStringMapList141() {
		return execute(ArrayList.class, new DeviceInfoProvider3$141(this));
	}
	
	@Override
	public String queryString144() {
		return execute(String.class, new DeviceInfoProvider3$144(this));
	}
	
	@Override
	public String queryString146() {
		return execute(String.class, new DeviceInfoProvider3$146(this));
	}
	
	@Override
	public String queryString150() {
		return execute(String.class, new DeviceInfoProvider3$150(this));
	}
	
	@Override
	public String loadResourceStr() {
		// This method uses task 37.
		return execute(String.class, new DeviceInfoProvider3$37(this));
	}
	
	@Override
	public String queryString38() {
		return execute(String.class, new DeviceInfoProvider3$38(this));
	}
	
	@Override
	public HashMap<String, Object> getDataMap() {
		// This method uses task 39; the map's generic types are not checked.
		return execute(HashMap.class, new DeviceInfoProvider3$39(this));
	}
	
	@Override
	public ApplicationInfo queryApplicationInfo43() {
		return execute(ApplicationInfo.class, new DeviceInfoProvider3$43(this));
	}
	
	@Override
	public ArrayList<HashMap<String, Object>> queryMapList44() {
		return execute(ArrayList.class, new DeviceInfoProvider3$44(this));
	}
	
	@Override
	public String queryString48() {
		return execute(String.class, new DeviceInfoProvider3$48(this));
	}
	
	@Override
	public String queryString49() {
		return execute(String.class, new DeviceInfoProvider3$49(this));
	}
	
	@Override
	public String queryString50() {
		return execute(String.class, new DeviceInfoProvider3$50(this));
	}
	
	@Override
	public long queryLong51() {
		// A failure or null result gives 0L.
		return execute(long.class, new DeviceInfoProvider3$51(this)).longValue();
	}
	
	@Override
	public double queryDouble52() {
		// A failure or null result gives 0.0.
		return execute(double.class, new DeviceInfoProvider3$52(this)).doubleValue();
	}
	
	@Override
	public int queryInt53() {
		return execute(int.class, new DeviceInfoProvider3$53(this)).intValue();
	}
	
	@Override
	public boolean queryFlag54() {
		return execute(boolean.class, new DeviceInfoProvider3$54(this)).booleanValue();
	}
	
	@Override
	public String getSimOperatorName() {
		// This method uses task 55.
		return execute(String.class, new DeviceInfoProvider3$55(this));
	}
	
	@Override
	public String queryString56() {
		return execute(String.class, new DeviceInfoProvider3$56(this));
	}
	
	@Override
	public int queryInt58() {
		return execute(int.class, new DeviceInfoProvider3$58(this)).intValue();
	}
	
	@Override
	public int queryInt59() {
		return execute(int.class, new DeviceInfoProvider3$59(this)).intValue();
	}
	
	@Override
	public String getVCode() {
		// This method uses task 60.
		return execute(String.class, new DeviceInfoProvider3$60(this));
	}
	
	@Override
	public int queryInt61() {
		return execute(int.class, new DeviceInfoProvider3$61(this)).intValue();
	}
	
	@Override
	public boolean queryFlag2() {
		return execute(boolean.class, new DeviceInfoProvider3$2(this)).booleanValue();
	}
	
	@Override
	public boolean queryFlag24() {
		return execute(boolean.class, new DeviceInfoProvider3$24(this)).booleanValue();
	}
	
	@Override
	public String isInstallGP() {
		// Despite the name, this returns a String and uses task 35; a failure gives null rather
		// than false.
		return execute(String.class, new DeviceInfoProvider3$35(this));
	}
	
	@Override
	public String queryString46() {
		return execute(String.class, new DeviceInfoProvider3$46(this));
	}
	
	@Override
	public String getDeviceToken() {
		// getDeviceToken uses task 57, getETag uses task 65 and getUtag uses task 66; each returns
		// null on failure.
		return execute(String.class, new DeviceInfoProvider3$57(this));
	}
	
	@Override
	public String getETag() {
		return execute(String.class, new DeviceInfoProvider3$65(this));
	}
	
	@Override
	public String getUtag() {
		return execute(String.class, new DeviceInfoProvider3$66(this));
	}
	
	@Override
	public String[] queryStringArray69() {
		return execute(String[].class, new DeviceInfoProvider3$69(this));
	}
	
	@Override
	public String queryString70() {
		return execute(String.class, new DeviceInfoProvider3$70(this));
	}
	
	@Override
	public String queryString72() {
		return execute(String.class, new DeviceInfoProvider3$72(this));
	}
	
	@Override
	public String queryString74() {
		return execute(String.class, new DeviceInfoProvider3$74(this));
	}
	
	@Override
	public String queryString76() {
		return execute(String.class, new DeviceInfoProvider3$76(this));
	}
	
	@Override
	public String queryString78() {
		return execute(String.class, new DeviceInfoProvider3$78(this));
	}
	
	@Override
	public String queryString80() {
		return execute(String.class, new DeviceInfoProvider3$80(this));
	}
	
	@Override
	public String queryString81() {
		return execute(String.class, new DeviceInfoProvider3$81(this));
	}
	
	@Override
	public String queryString82() {
		return execute(String.class, new DeviceInfoProvider3$82(this));
	}
	
	@Override
	public String queryString83() {
		return execute(String.class, new DeviceInfoProvider3$83(this));
	}
	
	/**
	 * Non-static inner class, so every Task needs an enclosing provider. That is why the
	 * subclasses call provider.super(args) rather than a plain super(args).
	 */
	public abstract class Task<T> {
		/**
		 * Built once in the constructor and only read afterwards. execute passes this same list
		 * back to run, so subclasses receive their own arguments.
		 */
		private ArrayList<Object> args;
		
		public Task(Object... args) {
			// The varargs array is copied into a new growable list. A constructor called with no
			// extra arguments, like most zero-parameter query methods, produces an empty list.
			this.args = new ArrayList<Object>(Arrays.asList(args));
		}
		
		/**
		 * Implementations return the raw value to be cast by execute. Anything they throw is
		 * caught and logged there rather than passed on.
		 */
		public abstract T run(ArrayList<Object> args);
		
		@SuppressWarnings("unchecked")
		public T result(Object res) {
			return (T) res;
		}
		
	}
}
