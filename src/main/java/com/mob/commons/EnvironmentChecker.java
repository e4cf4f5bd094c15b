/*
 * Decides whether the device environment counts as risky by running configurable device checks and
 * rule checks, caching the verdict, and keeping per-check results in a shared map.
 * `isEnvironmentSafe` and `checkEnvironment` go through `evaluate`, which picks up a refresh
 * period and a flag string and, once that period has passed, calls `evaluateFlags`; that method
 * runs `runCheck` for each flagged index. `evaluateRules` walks a rule list through
 * `evaluateRule`, which stores per-rule details in `extras`. `report` later merges `results`,
 * `extras` and the caller's maps into summary entries. The public check methods and `evaluate` are
 * synchronized on the single instance, while both maps are concurrent so callbacks and other
 * threads can write to them.
 */
package com.mob.commons;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.ReflectHelper;
import com.mob.tools.utils.ResHelper;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import strings.StringDecoder;

public class EnvironmentChecker {
	/**
	 * Created eagerly when the class loads, so `getInstance` never returns null and needs no
	 * locking.
	 */
	private static EnvironmentChecker instance = new EnvironmentChecker();
	/**
	 * Cached verdict of the last full check, where true means risky, and the time it was taken; a
	 * `lastCheckTime` of 0 marks that no check has run yet.
	 */
	private volatile boolean lastResult = false;
	private volatile long lastCheckTime = 0;
	// 检测结果
	private final ConcurrentHashMap<String, Object> results = new ConcurrentHashMap<String, Object>();
	// 扩展的结果
	private final ConcurrentHashMap<String, Object> extras = new ConcurrentHashMap<String, Object>();

	public final AtomicBoolean running = new AtomicBoolean(false);

	private EnvironmentChecker() {
	}

	public static EnvironmentChecker getInstance() {
		return instance;
	}

	/**
	 * Inverts `evaluate`, so true here means safe. The argument becomes `evaluate`'s `fromCache`,
	 * which selects the local secure store as the config source instead of the remote config.
	 */
	public synchronized boolean isEnvironmentSafe(boolean force) {
		return !evaluate(force);
	}

	/** 汇总风险详情并写入检测结果 */
	public void report(HashMap<String, Object> simcardInfo,
			HashMap<String, Object> h1, HashMap<String, Object> h2) {
		// Reads two risk flags from `results`, each defaulting to false when absent or of another
		// type. These entries must be filled in by earlier checks for the summary to show a risk.
		try {
			boolean res1 = ResHelper
					.forceCast(
							results.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))),
							false);

			boolean res2 = ResHelper
					.forceCast(
							results.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))),
							false);

			HashMap<String, Object> resH1 = new HashMap<>(4);
			resH1.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), res1);
			resH1.put(
					SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
					ResHelper.forceCast(simcardInfo.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))), null));

			// When the first risk holds, or no sub-item map was given, the detail value comes from
			// `simcardInfo`; otherwise it comes from `h1`. For example, with res1 false and `h1`
			// present, the detail is taken from `h1`.
			if (res1 || h1 == null) { // 风险1成立或无子项信息时使用simcardInfo
				resH1.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
						ResHelper.forceCast(simcardInfo.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))), null));
			} else { // 采集风险1子项风险详情
				resH1.put(
						SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
						ResHelper.forceCast(h1.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))), null));
			}

			// The summary replaces any earlier entry under the same key, so repeated calls keep
			// only the latest snapshot.
			results.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), HashonHelper.fromHashMap(resH1));

			// The second summary is built only when the first risk holds; with res1 false,
			// `results` keeps whatever second summary it already had.
			if (res1) { // 风险2只在风险1成立时汇总

				HashMap<String, Object> resH2 = new HashMap<>(4);

				resH2.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), res2);
				resH2.put(
                        SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
                        ResHelper.forceCast(simcardInfo.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))), null));

				if (res2 || h2 == null) { // 风险2成立或无子项信息时使用simcardInfo
					resH2.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
							ResHelper.forceCast(simcardInfo.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))), null));
				} else { // 采集风险2子项风险详情
					resH2.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
							ResHelper.forceCast(h2.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))), null));
				}

				// Copies every rule detail that `evaluateRule` left in `extras`, so these entries
				// only appear if `evaluateRules` ran first.
				resH2.putAll(extras);
				results.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), HashonHelper.fromHashMap(resH2));
			}
		} catch (Throwable t) {
			// Any failure is logged at debug level and swallowed, leaving `results` partly
			// updated.
			MobLog.getInstance().d(t);
		}
	}

	/**
	 * 获取环境检查结果
	 * @return 结果Map
	 */
	public ConcurrentHashMap<String, Object> getResults() {
		// Returns the live shared map rather than a snapshot, so callers see later check results
		// and can change its contents.
		return results;
	}

	/**
	 * 执行环境检查
	 * true：不安全，false：安全
	 */
	private synchronized boolean evaluate(boolean fromCache) {
		// Both branches give a refresh period in seconds, default 5, multiplied by 1000 into
		// milliseconds, plus a flag string for `evaluateFlags`.
		try {
			long aliveTime; // 保活周期
			String inspectionRecord; // 检查记录

			if (fromCache) {
				HashMap<String, Object> m1 = HashonHelper.fromJson(
						SecureConfigStore.getInstance().getEncryptedString());

				// The secure store's string is tried first; only when it parses to an empty map is
				// the second stored text used.
				HashMap<String, Object> secInfo = m1.isEmpty() ? HashonHelper.fromJson(
						SecureConfigStore.getInstance().getEncryptedText()) : m1;

				aliveTime = ResHelper.forceCast(
						secInfo.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))),
						5L) * 1000l;

				inspectionRecord = ResHelper.forceCast(
						secInfo.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))),
						SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})));

			} else {
				aliveTime = RemoteConfigManager.readValue(
						SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
						5L) * 1000l;

				inspectionRecord = RemoteConfigManager.readValue(
						SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
						SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})));
			}

			// The first call always runs the checks. After that they rerun only once the period
			// has passed: with a 5000 ms period, a call 3000 ms after the last check returns the
			// cached `lastResult`.
			if (lastCheckTime == 0 ||
					System.currentTimeMillis() - lastCheckTime > aliveTime) { // 距上次检查已超过保活周期
				boolean currRes = evaluateFlags(inspectionRecord);
				// 如果不是第一次检查且风险状态发生变化则立即记录
				if (lastCheckTime != 0 && currRes != lastResult) {
					// An event is recorded on the very first check and then only when the verdict
					// flips, so repeated identical verdicts add no events.
					reportResult(currRes);
				} else if (lastCheckTime == 0) {
					// 第一次检查也记录
					reportResult(currRes);
				}
				lastCheckTime = System.currentTimeMillis();
				lastResult = currRes;
				return currRes;
			}

			return lastResult;

		} catch (Throwable t) {
			MobLog.getInstance().e(t);
		}
		// Any exception while reading config or checking makes the environment count as risky.
		return true;
	}

	/**
	 * 记录检测结果事件
	 */
	private void reportResult(boolean currRes) {
		// The first field is 1 when the environment is safe and 0 when risky, the reverse of
		// `currRes`. Each of the next six fields copies a `results` entry, defaulting to 0 when
		// that check never stored a value.
		HashMap<String, Object> env = new HashMap<String, Object>();
		env.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), !currRes ? 1 : 0);
		env.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
				ResHelper.forceCast(results.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))), 0));
		env.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
				ResHelper.forceCast(results.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))), 0));
		env.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
				ResHelper.forceCast(results.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))), 0));
		env.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
				ResHelper.forceCast(results.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))), 0));
		env.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
				ResHelper.forceCast(results.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))), 0));
		env.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
				ResHelper.forceCast(results.get(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}))), 0));
		long reportTime = System.currentTimeMillis();
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
		hm.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), env);
		hm.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), reportTime);
		// The event carries a type string, the `env` map and the same timestamp that is used as
		// the record time.
		CacheManager.getInstance().recordEvent(reportTime, hm);
	}

	/**
	 * 按检查配置执行各项检测
	 * @param inspectionRecord 读取到的配置串
	 * @return true：不安全，false：安全
	 */
	private boolean evaluateFlags(String inspectionRecord) {
		try {
			// A null or empty flag string counts as risky.
			if (TextUtils.isEmpty(inspectionRecord)) {
				return true;
			}

			// Each character position is a check index for `runCheck`: '0' skips it, '1' runs it
			// alone, and any other character puts it in a group named by that character.
			char[] source = inspectionRecord.toCharArray();
			// 判断风险是否存在
			boolean riskExist = false;
			// '1' 表示单独检测该项；其他非'0'字符按字符分组，组内各项全部命中才算命中
			HashMap<Character, List<Integer>> container = new HashMap<Character, List<Integer>>();
			for (int i = 0; i < source.length; i++) {
				if (source[i] == '1') {
					// Non-short-circuit OR, so every standalone check still runs and stores its
					// result even after a risk is found.
					riskExist = riskExist | runCheck(i);
				} else if (source[i] != '0') {
					List<Integer> ids = container.get(source[i]);
					if (ids == null) {
						ids = new ArrayList<Integer>();
					}
					ids.add(i);
					container.put(source[i], ids);
				}
			}
			// A group counts as a risk only when all its checks report risk. For the string "1022"
			// index 0 runs alone and group '2' needs both index 2 and index 3 to be risky; the
			// final answer is the OR of all of these.
			for (Map.Entry<Character, List<Integer>> entry : container.entrySet()) {
				boolean and = true;
				for (Integer i : entry.getValue()) {
					and = and & runCheck(i);
				}
				riskExist = riskExist | and;
			}
			return riskExist; // 采用或运算的方式进行赋值操作
		} catch (Throwable t) {
			MobLog.getInstance().e(t);
		}
		return true;
	}

	/**
	 * Loads a class by a decoded name and calls a static no-argument method on it. Any failure,
	 * including a null or non-Boolean return, yields false.
	 */
	private boolean checkByReflection() {
		boolean isPass = false;
		try {
			String sdkHelperClass = ReflectHelper.importClass(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})));
			isPass = (Boolean)ReflectHelper.invokeStaticMethod(sdkHelperClass, SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})));
		} catch(Throwable t) {
			isPass = false;
		}
		return isPass;
	}

	/**
	 * 是否被篡改
	 * @return true：被篡改
	 */
	private boolean isTampered() {
		// Short-circuits, so the status file is read only when the reflective check does not
		// already report tampering.
		boolean reflectedC = checkByReflection();
		if (reflectedC) {
			return true;
		}
		return checkProcStatus();
	}

	/**
	 * Reads a per-process status file whose path is built from the current pid. Each line is
	 * stripped of tabs and spaces, and when a line contains the decoded marker, everything after
	 * its first 10 characters becomes `status`. The last matching line wins. Read errors are
	 * logged and leave `status` at its initial value. The result is true only when `status` is
	 * non-empty and differs from the decoded expected value.
	 */
	private boolean checkProcStatus() {
		RandomAccessFile file = null;
		String status = StringDecoder.decode(new byte[]{}, new byte[]{});
		int pid = android.os.Process.myPid();
		try {
			String statusPath = SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})) + pid + SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{}));
			file = new RandomAccessFile(statusPath, StringDecoder.decode(new byte[]{}, new byte[]{}));
			String line;
			while ((line = file.readLine()) != null) {
				line = line.trim();
				line = line.replace("\t", "").trim();
				line = line.replace(" ", "");
				if (line.contains(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
					status = line.substring(10);
				}
			}
		} catch (Throwable e) {
			MobLog.getInstance().d(e);
		} finally {
			if (null != file) {
				try {
					file.close();
					file = null;
				} catch (IOException igone) {}
			}
		}
		return !TextUtils.isEmpty(status) && !TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
	}

	/**
	 * 逐一检查当前风险
	 * @param val 用做风险探测的数值
	 * @return true：不安全，false：安全
	 */
	private boolean runCheck(final int val) {
		// Starts as true, so an index the callback does not handle, or a response that never sets
		// it, counts as risky. Only indices 0 to 5 add a request and store a 1/0 entry in
		// `results`.
		final boolean[] res = {true};
		final DH.RequestBuilder builder = DH.requester(MobSDK.getContext());
		switch (val) {
			case 0:
				builder.checkUA(); // UA检测
				break;
			case 1:
				builder.usbEnable(); // 是否连接手机数据线
				break;
			case 2:
				builder.vpn(); // 是否使用VPN
				break;
			case 3:
				builder.isMwpy(); // 是否使用mwpy中间件
				break;
			case 4:
				builder.isRooted(); // 是否root
				break;
			case 5:
				builder.cx();
				break;
		}
		builder.request(new DH.DHResponder() {
			@Override
			public void onResponse(DH.DHResponse response) {
				switch (val) {
					case 0:
						res[0] = response.checkUA();
						results.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), res[0] ? 1 : 0);
						break;
					case 1:
						res[0] = response.usbEnable();
						results.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), res[0] ? 1 : 0);
						break;
					case 2:
						res[0] = response.vpn();
						results.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), res[0] ? 1 : 0);
						break;
					case 3:
						res[0] = response.isMwpy();
						results.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), res[0] ? 1 : 0);
						break;
					case 4:
						res[0] = response.isRooted();
						results.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), res[0] ? 1 : 0);
						break;
					case 5:
						res[0] = response.cx();
						results.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), res[0] ? 1 : 0);
						break;
				}
			}
		});
		// Returns the value set inside the responder, so a verdict other than the initial true is
		// only seen if the callback has run before this line.
		return res[0];
	}

	/**
	 * Opposite convention to `evaluateRule`: returns true for safe. A missing or empty rule list
	 * returns true without writing to `results`. A rule containing the separator is split, and its
	 * parts must all be risky for that rule to count. Rules are then OR-ed, so one risky rule
	 * makes the result false, and that safe flag is stored in `results`.
	 */
	public boolean evaluateRules(HashMap<String, Object> riskList) {
		// 没有规则时不检测
		try {
			List<String> rules = ResHelper.forceCast(
					riskList.get(StringDecoder.decode(new byte[]{80}, new byte[]{})), null);
			boolean secR = false;
			if (rules != null && rules.size() > 0) {
				for (String val : rules) {
					if (val.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
						String[] subRules = val.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
						boolean subR = true;
						for (String subV : subRules) {
							subR &= evaluateRule(subV, riskList);
						}
						secR |= subR;
					} else {
						secR |= evaluateRule(val, riskList);
					}
				}
			} else {
				return true;
			}
			results.put(SdkConfig.decodeValue(StringDecoder.decode(new byte[]{}, new byte[]{})), !secR ? true : false);
			return !secR;
		} catch (Throwable t) {
			MobLog.getInstance().e(t);
		}
		return true;
	}

	/**
	 * 单个规则判定
	 *
	 * @param rule 单个规则
	 * @param riskList 风险列表
	 * @return true：不安全，false：安全
	 */
	private boolean evaluateRule(String rule, HashMap<String, Object> riskList) {
		// Each branch reads its own config entry from `riskList`, runs a check and records the
		// outcome in `extras` for `report`. Toggle-style rules run their check only when the entry
		// equals 1, and short-circuiting skips the check otherwise.
		if (TextUtils.equals(rule, StringDecoder.decode(new byte[]{-49}, new byte[]{}))) {
			int enabled = ResHelper.forceCast(riskList.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0);
			boolean carrierRisk = enabled == 1 && checkCarrier();
			extras.put(StringDecoder.decode(new byte[]{}, new byte[]{}), carrierRisk);
			return carrierRisk;
		} else if (TextUtils.equals(rule, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			List<String> pkgs = ResHelper.forceCast(
					riskList.get(StringDecoder.decode(new byte[]{}, new byte[]{})), null);

			ArrayList<Boolean> installState = new ArrayList<>();
			boolean installed = checkPackagesInstalled(installState, pkgs);
			extras.put(StringDecoder.decode(new byte[]{}, new byte[]{}), installState);
			return installed;
		} else if (TextUtils.equals(rule, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			List<String> pkgs = ResHelper.forceCast(
					riskList.get(StringDecoder.decode(new byte[]{}, new byte[]{})), null);

			ArrayList<Boolean> installState = new ArrayList<>();
			boolean installed = checkPackagesInstalled(installState, pkgs);
			extras.put(StringDecoder.decode(new byte[]{}, new byte[]{}), installState);
			return installed;
		} else if (TextUtils.equals(rule, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			List<String> actions = ResHelper.forceCast(
					riskList.get(StringDecoder.decode(new byte[]{}, new byte[]{})), null);
			ArrayList<Boolean> installState = new ArrayList<>();
			boolean serviceFound = checkServices(installState, actions);
			extras.put(StringDecoder.decode(new byte[]{}, new byte[]{}), serviceFound);
			return serviceFound;

		} else if (TextUtils.equals(rule, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			List<String> actions = ResHelper.forceCast(
					riskList.get(StringDecoder.decode(new byte[]{}, new byte[]{})), null);
			ArrayList<Boolean> installState = new ArrayList<>();
			boolean serviceFound = checkServices(installState, actions);
			extras.put(StringDecoder.decode(new byte[]{}, new byte[]{}), serviceFound);
			return serviceFound;
		} else if (TextUtils.equals(rule, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			int enabled = ResHelper.forceCast(riskList.get(StringDecoder.decode(new byte[]{}, new byte[]{})), 0);
			// The double negation cancels out, so this is just `enabled == 1 && isTampered()`.
			boolean tampered = !(!(enabled == 1 && isTampered()));
			extras.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tampered);
			return tampered;
		} else {
			// Unknown rule names count as safe, so a misspelled rule can never trigger a risk.
			return false; // 无关规则默认为安全环境
		}
	}

	/**
	 * 查询应用是否安装
	 * @param states 各应用的安装状态
	 * @param pkgs 应用包名list
	 * @return true：安装有应用，false：未安装应用
	 */
	private boolean checkPackagesInstalled(final ArrayList<Boolean> states, final List<String> pkgs) {

		// Returns false for a null or empty package list before any request is sent. In the
		// callback, states are appended in list order, and the loop stops at the first installed
		// package. For example, with packages [a, b, c] where b is installed, `states` ends as
		// [false, true] and the result is true.
		final boolean res[] = {false};

		DH.RequestBuilder builder = DH.requester(MobSDK.getContext());
		if(pkgs == null || pkgs.size() == 0) {
			return false;
		}
		for(String pkg:pkgs) {
			builder.isPackageInstalled(pkg);
		}

		builder.request(new DH.DHResponder() {
			@Override
			public void onResponse(DH.DHResponse response) {
				for(int i = 0; i < pkgs.size(); i++) {
					Boolean installed = response.isPackageInstalled(i);
					states.add(installed);
					res[0] |= installed;
					if(res[0]) {
						break;
					}
				}
			}
		});

		return res[0];
	}

	/**
	 * 查询是否存在响应指定action的服务
	 * @param actions 服务action列表
	 * @return true：存在，false：不存在或超时
	 */
	private boolean checkServices(final ArrayList<Boolean> inited, final List<String> actions) {
		// The responder offers true once for each action that resolves to a service, then one
		// final false. Polling takes only the first element, so it is true if any action matched.
		// With no actions, or no reply within 150 ms, the result is false.
		boolean res = false;
		final LinkedBlockingQueue<Boolean> queue = new LinkedBlockingQueue<Boolean>();
		if (actions != null && actions.size() > 0) {
			DH.RequestBuilder builder = DH.requester(MobSDK.getContext());
			for(int i = 0; i < actions.size(); i++){
				try {
					builder.queryIntentServices(new Intent(actions.get(i)), 0);
				} catch (Throwable t) {
					MobLog.getInstance().d(t);
				}
			}
			builder.request(new DH.DHResponder() {
				@Override
				public void onResponse(DH.DHResponse response) {
					for(int i = 0; i < actions.size(); i++) {
						List<ResolveInfo> services = response.queryIntentServices(i);
						if (services != null && services.size() > 0) {
							queue.offer(true);
						}
					}
					queue.offer(false);
				}
			});
		}
		try {
			Boolean data = queue.poll(150, TimeUnit.MILLISECONDS);
			if (data != null && data) {
				res = true;
			}
		} catch (Throwable e) {

		}
		return res;
	}

	/**
	 * Matches when the locale language starts with the decoded prefix and the country equals the
	 * decoded code exactly.
	 */
	private boolean isLocaleMatch(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		return language.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && TextUtils.equals(country, StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * The first value queued wins. When the carrier name is non-empty and differs from the decoded
	 * value, the carrier test is queued first, giving risk when the name lacks the decoded prefix.
	 * Otherwise the locale test decides, giving risk on a mismatch. No reply within 120 ms counts
	 * as no risk.
	 */
	private boolean checkCarrier() {
		final LinkedBlockingQueue<Boolean> queue = new LinkedBlockingQueue<Boolean> ();
		DH.RequestBuilder builder = DH.requester(MobSDK.getContext());
		builder.getCarrier().request(new DH.DHResponder() {
			@Override
			public void onResponse(DH.DHResponse response) {
				String carrier = response.getCarrier();
				if (!TextUtils.isEmpty(carrier) && !TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), carrier)) {
					queue.offer(carrier.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) == false);
				}
				queue.offer(isLocaleMatch(MobSDK.getContext()) == false);
			}
		});
		boolean res = false;
		try {
			Boolean data = queue.poll(120, TimeUnit.MILLISECONDS);
			if (data != null && data) {
				res = true;
			}
		} catch (Throwable e) {

		}
		return res;
	}

	/**
	 * Uses the remote config path (`fromCache` false) and returns true when safe.
	 */
	public boolean checkEnvironment() {
		return isEnvironmentSafe(false);
	}

}
