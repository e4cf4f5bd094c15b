/*
 * Exposes one shared PushCommandApi that forwards every call to a DefaultPushService and logs,
 * then swallows, any Throwable the call raises. DefaultPushService either builds a parameter map
 * and sends it through PushRegister.requestWithDeviceInfo, or hands reporting calls to
 * MessageCache and ClickReporter. The command, tagged and push variants go through the
 * five-argument sendPacket, which holds the data back with PushPreferences until a registration id
 * exists. The request variants and the other two pushCommand overloads send straight away.
 */
package com.mob.pushsdk.cache2;

import com.mob.guard.MobGuard;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.cache2.api.PushCommandApi;
import com.mob.pushsdk.error.ErrorHandler;
import com.mob.pushsdk.error.PushRegister;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.ListUtils;
import com.mob.pushsdk.prefs.PushPreferences;

import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;

/** 用try-catch包装后的代理类 */
public class SafePushProxy implements PushCommandApi {

	/**
	 * Created once when the class loads, so getInstance needs no locking and always returns the
	 * same proxy.
	 */
	private static PushCommandApi sharedInstance = new SafePushProxy();

	/**
	 * DefaultPushService has a private constructor, so only this enclosing class can create one.
	 */
	private PushCommandApi delegate = new DefaultPushService();

	public static PushCommandApi getInstance() {
		return sharedInstance;
	}

	@Override
	public void sendCommand(String[] cmds, String datajson, ErrorHandler h) {
		// Catching Throwable also swallows Errors, so callers never see a failure; h is told only
		// what the delegate itself reports before throwing.
		try {
			delegate.sendCommand(cmds, datajson, h);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	@Override
	public void sendTagged(String[] cmds, Map<String, Object> datas,
			ErrorHandler h) {
		try {
			delegate.sendTagged(cmds, datas, h);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	@Override
	public void sendRequest(String[] cmds, Map<String, Object> datas,
			ErrorHandler h) {
		try {
			delegate.sendRequest(cmds, datas, h);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	@Override
	public void pushCommand(String[] cmds, String datatag, ErrorHandler h) {
		try {
			delegate.pushCommand(cmds, datatag, h);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	@Override
	public void sendCommand(String[] cmds, Map<String, Object> datas,
			ErrorHandler h) {
		try {
			delegate.sendCommand(cmds, datas, h);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	@Override
	public void sendRequest(String[] cmds, String datajson, ErrorHandler h) {
		try {
			delegate.sendRequest(cmds, datajson, h);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	@Override
	public void pushCommand(String[] cmds, Map<String, Object> datas,
			ErrorHandler h) {
		try {
			delegate.pushCommand(cmds, datas, h);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	@Override
	public void flush() {
		try {
			delegate.flush();
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	@Override
	public void pushCommand(String[] cmds, ErrorHandler h) {
		try {
			delegate.pushCommand(cmds, h);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	@Override
	public void setState(String code, boolean state) {
		try {
			delegate.setState(code, state);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	@Override
	public void handleMessage(MobPushNotifyMessage msg) {
		try {
			delegate.handleMessage(msg);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	@Override
	public void handleMessage(MobPushNotifyMessage msg, boolean isActiveByMyself) {
		try {
			delegate.handleMessage(msg, isActiveByMyself);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	@Override
	public void handleEvent(String event, int preset, boolean state) {
		try {
			delegate.handleEvent(event, preset, state);
		} catch (Throwable t) {
			ErrorLogger.getInstance().logDebug(t);
		}
	}

	public static class DefaultPushService implements PushCommandApi {

		private DefaultPushService() {
		}

		@Override
		public void sendCommand(String[] cmds, String datajson, ErrorHandler h) {
			// The number passed to sendPacket is stored as a flag entry in the request: 3 for the
			// sendCommand and sendTagged paths, 4 for pushCommand with a String, and 5 for
			// pushCommand with a map.
			sendPacket(cmds, datajson, 3, null, h);
		}

		@Override
		public void sendTagged(String[] cmds, Map<String, Object> datas,
				ErrorHandler h) {
			sendPacket(cmds, StringDecoder.decode(new byte[]{},
					new byte[]{}), 3, datas, h);
		}

		@Override
		public void sendRequest(String[] cmds, Map<String, Object> datas,
				ErrorHandler h) {
			// Goes through the four-argument pushCommand, so this request is sent with flag 4 and
			// is queued rather than sent while no registration id is stored.
			pushCommand(cmds, StringDecoder.decode(new byte[]{},
					new byte[]{}), datas, h);
		}

		@Override
		public void pushCommand(String[] cmds, String datajson, ErrorHandler h) {
			sendPacket(cmds, datajson, 4, null, h);
		}

		public void pushCommand(String[] cmds, String datajson,
				Map<String, Object> msgParas, ErrorHandler h) {
			sendPacket(cmds, datajson, 4
					, msgParas, h);
		}

		@Override
		public void sendCommand(String[] cmds, Map<String, Object> datas,
				ErrorHandler h) {
			sendPacket(cmds, StringDecoder.decode(new byte[]{},
					new byte[]{}), 3, datas, h);
		}

		@Override
		public void sendRequest(String[] cmds, String datajson, ErrorHandler h) {
			// Unlike the sendPacket paths, this builds on the base parameters directly and sends
			// without checking for a registration id.
			HashMap<String, Object> datas = PushRegister.buildBaseParams();
			datas.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), cmds);
			datas.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), datajson);
			PushRegister.requestWithDeviceInfo(StringDecoder.decode(new byte[]{},
					new byte[]{}),
					StringDecoder.decode(new byte[]{},
					new byte[]{}), datas, h);
		}

		@Override
		public void pushCommand(String[] cmds, Map<String, Object> msgParas,
				ErrorHandler h) {
			HashMap<String, Object> datas = new HashMap<String, Object>();
			// Copies into a new map so the caller's map is not changed by the entries added below.
			// Those entries are put after the copy, so they replace any msgParas entry with the
			// same key.
			if (!ListUtils.isEmpty(msgParas)) {
				datas.putAll(msgParas);
			}
			datas.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), cmds);
			datas.put(StringDecoder.decode(new byte[]{},
					new byte[]{}),
					StringDecoder.decode(new byte[]{},
					new byte[]{}));
			datas.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 5);
			// This path skips the registration-id check, so it sends even before registration.
			sendPacket(datas, h);
		}

		@Override
		public void flush() {
			// Has its own catch, so a failure is logged even when this service is called without
			// the proxy.
			try {
				MessageCache.getInstance().refreshReportInterval();
			} catch (Throwable t) {
				ErrorLogger.getInstance().logDebug(t);
			}
		}

		private static void sendPacket(String[] cmds, String dataTag, int flag,
				Map<String, Object> msgParas, ErrorHandler h) {
			HashMap<String, Object> datas = new HashMap<String, Object>();
			datas.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), cmds);
			datas.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), dataTag);
			datas.put(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
			// msgParas is merged last here, so its entries replace the cmds, tag or flag entries
			// that share a key. This is the reverse of pushCommand with a map.
			if (!ListUtils.isEmpty(datas) && !ListUtils.isEmpty(msgParas)) {
				datas.putAll(msgParas);
			}
			// Example: with no stored registration id, sendCommand(cmds, json, h) only records
			// cmds and json as pending, and no request is made. Nothing in this code calls h in
			// that case.
			if (PushPreferences.getRegistrationId() == null) {
				PushPreferences.addPendingMessageIds(cmds, dataTag);
			} else {
				sendPacket(datas, h);
			}
		}

		private static void sendPacket(Map<String, Object> datas,
				ErrorHandler h) {
			HashMap<String, Object> paras = PushRegister.buildBaseParams();
			// Base parameters go in first and datas is merged over them, so datas wins on shared
			// keys. If ListUtils reports either map empty, the request carries only paras as
			// built.
			if (!ListUtils.isEmpty(paras) && !ListUtils.isEmpty(datas)) {
				paras.putAll(datas);
			}
			PushRegister.requestWithDeviceInfo(StringDecoder.decode(new byte[]{},
					new byte[]{}),
					StringDecoder.decode(new byte[]{},
					new byte[]{}), paras, h);
		}

		@Override
		public void pushCommand(String[] cmds, ErrorHandler h) {
			HashMap<String, Object> datas = PushRegister.buildBaseParams();
			datas.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), cmds);
			// Adds MobGuard's guard id next to the commands, on top of the base parameters.
			datas.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), MobGuard.getGuardId());
			PushRegister.requestWithDeviceInfo(StringDecoder.decode(new byte[]{},
					new byte[]{}),
					StringDecoder.decode(new byte[]{},
					new byte[]{}), datas, h);
		}

		@Override
		public void setState(String entryCode, boolean state) {
			try {
				// A failure in the click report is logged and dropped, so the caller continues
				// either way.
				ClickReporter.getInstance().reportClick(entryCode, state);
			} catch (Throwable t) {
				ErrorLogger.getInstance().logDebug(t);
			}
		}

		@Override
		public void handleMessage(MobPushNotifyMessage msg) {
			try {
				// Each handler passes its arguments unchanged to MessageCache and logs any failure
				// instead of passing it up.
				MessageCache.getInstance().reportClick(msg);
			} catch (Throwable t) {
				ErrorLogger.getInstance().logDebug(t);
			}
		}

		@Override
		public void handleMessage(MobPushNotifyMessage msg, boolean isActiveByMyself) {
			try {
				MessageCache.getInstance().reportMessage(msg, isActiveByMyself);
			} catch (Throwable t) {
				ErrorLogger.getInstance().logDebug(t);
			}
		}

		@Override
		public void handleEvent(String event, int preset, boolean state) {
			try {
				MessageCache.getInstance().cacheMessage(event, preset, state);
			} catch (Throwable t) {
				ErrorLogger.getInstance().logDebug(t);
			}
		}
	}
	
}
