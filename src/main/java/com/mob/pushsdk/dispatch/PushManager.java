/*
 * Implements PushService by starting the intent dispatcher and passing push state and control to
 * the PluginManager2 singleton. start must run first. Until initPlugin sets plugin, pause and
 * resume do nothing, stop only logs, and the three status queries return false from their catch
 * blocks.
 */
package com.mob.pushsdk.dispatch;

import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.log.PushLogger;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.plugins.PushPlugin;
import com.mob.pushsdk.plugins.PluginManager2;
import com.mob.pushsdk.notify2.IntentRouter;

import strings.StringDecoder;

public class PushManager implements PushService {
	private PluginManager2 plugin;

	@Override
	public void start() {
		PushIntentDispatcher.getInstance().start();
		initPlugin();
	}

	@Override
	public void stop() {
		try {
			if (this.plugin == null) {
				PushLogger.getInstance().debug(StringDecoder.decode(new byte[0], new byte[0]));
				return;
			}
			// stop only cancels the current plugin's notifications, if a plugin exists. Halting
			// the push channel is done by pause.
			PushPlugin p = this.plugin.getPlugin();
			if (p != null) {
				p.cancelAllNotification();
			}
		} catch (Throwable th) {
			ErrorLogger.getInstance().logDebug(th);
		}
	}

	private void initPlugin() {
		ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[0], new byte[0]), new Object[0]);
		// Keeps the existing manager, so repeated start calls leave the same instance in place.
		if (this.plugin == null) {
			this.plugin = PluginManager2.getInstance();
		}
	}

	@Override
	public void pause() {
		if (this.plugin != null) {
			this.plugin.stopPush();
		}
	}

	@Override
	public void resume() {
		if (this.plugin != null) {
			this.plugin.restartPush();
		}
	}

	@Override
	public boolean isPushEnabled() {
		try {
			return this.plugin.isPushEnabled();
		} catch (Throwable th) {
			ErrorLogger.getInstance().logDebug(th);
			return false;
		}
	}

	@Override
	public boolean isPushAvailable() {
		try {
			return this.plugin.isPushAvailable();
		} catch (Throwable th) {
			ErrorLogger.getInstance().logDebug(th);
			return false;
		}
	}

	@Override
	public boolean isChannelReady() {
		try {
			return this.plugin.isChannelReady();
		} catch (Throwable th) {
			ErrorLogger.getInstance().logDebug(th);
			return false;
		}
	}

	@Override
	public void registerPushId(String pushId) {
		// Adds the id to the dispatcher's handled set, so intents that carry it are no longer
		// sent.
		PushIntentDispatcher.getInstance().addHandledId(pushId);
	}

	@Override
	public void setPushListener(IntentRouter listener) {
		try {
			// The listener reaches the manager only when ObjectUtils.isNotEmpty accepts plugin.
			// Any error is logged, not thrown.
			if (ObjectUtils.isNotEmpty(this.plugin)) {
				this.plugin.setListener(listener);
			}
		} catch (Throwable th) {
			ErrorLogger.getInstance().logError(th);
		}
	}
}
