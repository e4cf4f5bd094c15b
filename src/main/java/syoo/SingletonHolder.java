package syoo;

import android.os.Looper;

import androidx.annotation.MainThread;

import app.analytics2.AppFacade;
import app.bundle.ParamUtilsKt;
import prefs.WebViewPool;
import strings.StringDecoder;

import runtime.Checks;

import lang.UnitValue;

public final class SingletonHolder {

	public static final String TAG = StringDecoder.decode(new byte[]{},
			new byte[]{});

	public static final Initializer INITIALIZER = new Initializer();

	public ProfileProvider config;

	public VipOrderManager queue;

	public VipManager stats;

	public SingletonHolder(ProfileProvider config) {
		super();
		this.config = config;
		this.queue = new VipOrderManager();
		this.stats = new VipManager();
	}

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

	public static final class Initializer {

		@MainThread
		public final void initialize(ProfileProvider config) {
			try {
				if (!(Checks.areEqual(Looper.getMainLooper(), Looper.myLooper()))) {
					throw new RuntimeException(StringDecoder.decode(new byte[]{},
							new byte[]{}));
				}
				ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{},
						new byte[]{}), StringDecoder.decode(new byte[]{},
						new byte[]{}));
				if (SingletonHolder.peekInstance() == null) {
					SingletonHolder.setInstance(new SingletonHolder(config));
				}
				EquityManager.INSTANCE.restoreEquities();
				EquityManager.INSTANCE.registerObserver();
				WebViewPool.fillPoolDefault(WebViewPool.Companion.getLazy(), AppFacade.getAppName(), 0, 2, null);
				ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{},
						new byte[]{}),
						StringDecoder.decode(new byte[]{},
								new byte[]{}));
				ParamUtilsKt.reportCrash(StringDecoder.decode(new byte[]{},
						new byte[]{}) + AppFacade.getAppName(),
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

	public static SingletonHolder instance = null;

	public static final SingletonHolder peekInstance() {
		return instance;
	}

	public static final void setInstance(SingletonHolder holder) {
		instance = holder;
	}

}
