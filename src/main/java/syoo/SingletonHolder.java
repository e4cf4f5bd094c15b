/*
 * Keeps one process-wide holder for a ProfileProvider plus freshly built VipOrderManager and
 * VipManager objects, stored in the static instance field. Initializer.initialize, reached through
 * the Companion aliases, must run on the main thread; it creates the holder only if none exists,
 * then restores equities, registers an observer and prepares the WebView pool, reporting events
 * along the way. Later callers use obtain or requireInstance, which report and throw
 * IllegalArgumentException until a holder is stored. The user, token and session getters forward
 * to the stored config.
 */
package syoo;

import android.os.Looper;

import androidx.annotation.MainThread;

import app.analytics2.AppFacade;
import app.bundle.ParamUtilsKt;
import app.prefs3.WebViewPool;
import strings.StringDecoder;

import runtime.Checks;

import lang.UnitValue;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function4;

public final class SingletonHolder {

	public static final String TAG = StringDecoder.decode(new byte[]{},
			new byte[]{});

	public static final Companion Companion = new Companion();

	/**
	 * All four aliases refer to the same Companion object, so each reaches the same static
	 * instance.
	 */
	public static final Companion INITIALIZER = Companion, initializer = Companion, INSTANCE = Companion, holder = Companion;

	public ProfileProvider config;

	public VipOrderManager queue;

	public VipManager stats;

	public SingletonHolder(ProfileProvider config) {
		super();
		this.config = config;
		this.queue = new VipOrderManager();
		this.stats = new VipManager();
	}

	/**
	 * Throws IllegalArgumentException before a holder is stored; it never returns null.
	 */
	public static final SingletonHolder obtain() {
		return INITIALIZER.requireInstance();
	}

	public static final ProfileProvider getConfig(SingletonHolder holder) {
		return holder.config;
	}

	/**
	 * Return the queue; throws if it is not set.
	 */
	public final VipOrderManager getQueue() {
		// The constructor always sets queue, so this branch runs only if the public field is later
		// cleared.
		if (this.queue == null) {
			ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{},
					new byte[]{}),
					TAG);
			throw new IllegalArgumentException(UnitValue.INSTANCE.toString());
		}
		return this.queue;
	}

	/**
	 * Return the stats; throws if they are not set.
	 */
	public final VipManager getStats() {
		if (this.stats == null) {
			ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{},
					new byte[]{}),
					TAG);
			throw new IllegalArgumentException(UnitValue.INSTANCE.toString());
		} else  {
			return this.stats;
		}
	}

	public static class Initializer {

		@MainThread
		public final void initialize(ProfileProvider config) {
			try {
				// A call off the main thread throws here, but the catch below swallows it, so the
				// caller sees no exception and no holder is created.
				if (!(Checks.areEqual(Looper.getMainLooper(), Looper.myLooper()))) {
					throw new RuntimeException(StringDecoder.decode(new byte[]{},
							new byte[]{}));
				}
				ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{},
						new byte[]{}), StringDecoder.decode(new byte[]{},
						new byte[]{}));
				// Only the first successful call stores a holder; a later call with another config
				// keeps the old one, though the steps below still rerun.
				if (SingletonHolder.peekInstance() == null) {
					SingletonHolder.setInstance(new SingletonHolder(config));
				}
				EquityManager.INSTANCE.restoreEquities();
				EquityManager.INSTANCE.registerObserver();
				WebViewPool.initPoolDefault(WebViewPool.holder.getInstance(), AppFacade.getContext(), 0, 2, null);
				ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{},
						new byte[]{}),
						StringDecoder.decode(new byte[]{},
								new byte[]{}));
				ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{},
						new byte[]{}) + AppFacade.getPackageName(),
						StringDecoder.decode(new byte[]{},
								new byte[]{}));
			} catch (Throwable e) {
				e.printStackTrace();
				ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{},
						new byte[]{}) + e.getMessage(),
						StringDecoder.decode(new byte[]{},
								new byte[]{}));
			}
		}

		public final ProfileProvider getConfigOrThrow() {
			// Checks both the holder and its config, since the constructor accepts a null config.
			if (SingletonHolder.peekInstance() == null ||
					SingletonHolder.getConfig(SingletonHolder.peekInstance()) == null) {
				throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},
						new byte[]{}).toString());
			}
			return SingletonHolder.getConfig(SingletonHolder.peekInstance());
		}

		public final SingletonHolder requireInstance() {
			if (SingletonHolder.peekInstance() == null) {
				ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{},
						new byte[]{}),
						StringDecoder.decode(new byte[]{},
								new byte[]{}));
				throw new IllegalArgumentException(UnitValue.INSTANCE.toString());
			}
			return SingletonHolder.peekInstance();
		}

	}

	public static final class Companion extends Initializer {

		public final SingletonHolder peekInstance() {
			return SingletonHolder.peekInstance();
		}

		/**
		 * Returns the config, not the holder, and throws when either is missing.
		 */
		public final ProfileProvider getInstance() {
			return getConfigOrThrow();
		}
	}

	/**
	 * These forwarders throw NullPointerException if the holder was built with a null config.
	 */
	public final String getUserId() {
		return config.getUserId();
	}

	public final String getToken() {
		return config.getToken();
	}

	public final String sessionKey() {
		return config.sessionKey();
	}

	/** The address of the refund page when it is served by the VIP server. */
	public final String getStartUrl() {
		return app.probe.PathConfig.INSTANCE.resolveRoot();
	}

	/** Handlers the host registers for the store page's custom actions, by action name. */
	public final Map<String, Function4<?, ?, ?, ?, ?>> actionHandlers = new HashMap<>();

	/**
	 * Returns the live map itself, so handlers one caller puts are seen by every other caller.
	 */
	public final Map<String, Function4<?, ?, ?, ?, ?>> getActionHandlers() {
		return actionHandlers;
	}

	public static SingletonHolder instance = null;

	public static final SingletonHolder peekInstance() {
		return instance;
	}

	public static final void setInstance(SingletonHolder holder) {
		instance = holder;
	}

}
