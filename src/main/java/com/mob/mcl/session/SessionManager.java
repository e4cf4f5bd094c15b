/*
 * Keeps one long-lived TCP session to a push server and routes what the server pushes. Control
 * usually runs from init or activity events through connectInBackground to fetchConfig, which
 * fills the config fields via parseLoginResponse, and then to loginWithTimeout and tryAddress,
 * which set connectionId when the server acknowledges the login. connectionId is the shared state:
 * it stays zero until login succeeds, and its hash is the AES key for every request, reply and
 * pushed packet after login; the login packet itself is keyed by the config token. Pushed packets
 * reach onServerCommand through the ConnectionListener callbacks. From there they go to per-type
 * business listeners, the ELP listener or IPC, and messages for types with no listener wait in
 * PendingMessageStore until one registers.
 */
package com.mob.mcl.session;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.MobSDK;
import com.mob.apc.ApiResult;
import com.mob.commons.CommonHelper;
import com.mob.commons.DeviceProductRegistry;
import com.mob.commons.MobProduct;
import com.mob.commons.ProductStateStore;
import com.mob.commons.StringLookup;
import com.mob.mcl.BusinessCallBack;
import com.mob.mcl.BusinessMessageListener;
import com.mob.mcl.MobMCL;
import com.mob.mcl.TrackerFactory;
import com.mob.mcl.cache.CacheLogger;
import com.mob.mcl.cache.CacheStore;
import com.mob.mcl.cache.PreferenceStore;
import com.mob.mcl.ipc.IpcManager;
import com.mob.mcl.request.RequestManager;
import com.mob.mgs.OnIdChangeListener;
import com.mob.mgs.impl.MgsManager;
import com.mob.tools.SignatureUtils;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.ActivityTracker;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.ResultCallback;
import com.mob.tools.utils.UIHandler;

import strings.StringDecoder;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Acts as the ConnectionListener for its own TcpConnection, so socket errors, state changes and
 * pushed packets come back into this object. Most config fields are public and are written by
 * parseLoginResponse; isSessionValid and canSend read them together.
 */
public class SessionManager implements ConnectionListener {
	private Context context;
	private Hashon json;
	/**
	 * Persistent key/value store that holds throttle expiry times and is purged of expired entries
	 * in init.
	 */
	private CacheStore store;
	private NetworkHelper networkHelper;
	/**
	 * One socket reused for every login attempt and request; requestAndWait reconnects it to each
	 * address tried.
	 */
	private TcpConnection connection;
	/**
	 * Zero means not logged in. requestAndWait resets it before each login and tryAddress sets it
	 * from an ack of 1; isConnected, onServerCommand and every post-login key depend on it being
	 * nonzero.
	 */
	public AtomicLong connectionId = new AtomicLong(0);
	/**
	 * Candidate login addresses in try order, each holding host and port in one string; set to
	 * null once tryAddress runs out of attempts.
	 */
	public ArrayList<String> serverAddresses;
	/**
	 * Key for encrypting the login packet and decrypting its reply; a valid session also needs it
	 * to be non-empty.
	 */
	public String token;
	/**
	 * Copied into the sequence field of each login packet.
	 */
	public long serverTime;
	public String sessionId;
	public long sessionTime;
	/**
	 * Default used until a config supplies a heartbeat value; parseLoginResponse keeps the
	 * previous value when the key is absent.
	 */
	public int heartbeatInterval = 270;
	public boolean configured;
	public boolean authorized;
	public boolean pushEnabled;
	public boolean forceRefresh;
	/**
	 * Set by a 9002 push and cleared at the start of parseLoginResponse; loginWithTimeout passes
	 * it to tryAddress as the retried flag.
	 */
	public boolean retrying;
	/**
	 * Set when a login is answered with ack 3; nothing in this class clears it, and while set
	 * isSessionValid is false and isLoginRequired is true.
	 */
	private boolean blocked;

	private OnIdChangeListener idChangeListener;
	private MobMCL.ELPMessageListener messageListener;
	/**
	 * Listeners per message type; each value is a HashSet, so registering the same listener twice
	 * for one type keeps a single entry.
	 */
	private HashMap<Integer, HashSet<BusinessMessageListener>> listenersByType;

	/**
	 * Attempt counter shared by all reportWithRetry calls; reset to 1 after a success or after the
	 * last failed attempt.
	 */
	private int retryCount = 1;

	private String appKey;
	private String appSecret;
	/**
	 * Lets reportIfReady run the report at most once for this instance.
	 */
	private AtomicBoolean reportStarted = new AtomicBoolean(false);

	/**
	 * Runs once, from getInstance. It passes this object as the connection listener, and the
	 * context taken from MobSDK may later be replaced by init.
	 */
	private SessionManager() {
		CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
				new byte[]{}));
		connection = new TcpConnection(this);
		networkHelper = new NetworkHelper();
		json = new Hashon();
		listenersByType = new HashMap<>();
		store = new CacheStore(MobSDK.getContext());
		context = MobSDK.getContext();
	}

	/**
	 * Static bridges used by anonymous classes and other classes; tryAddressFor lets outside code
	 * run the private, synchronized tryAddress.
	 */
	public static void ensureConnected(SessionManager manager) {
		manager.connectIfNeeded();
	}

	public static Hashon getJson(SessionManager manager) {
		return manager.json;
	}

	public static boolean tryAddressFor(SessionManager manager, boolean retried, String address, int index, String app, int task) {
		return manager.tryAddress(retried, address, index, app, task);
	}

	/**
	 * Double-checked locking: the volatile instance field ensures no thread ever sees a half-built
	 * object.
	 */
	public static SessionManager getInstance() {
		if (instance == null) {
			synchronized (SessionManager.class) {
				if (instance == null) {
					instance = new SessionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Starts from a decoded prefix plus the SDK version code. For each registered product except
	 * the one with a particular decoded tag, it appends separator, tag, separator, SDK version,
	 * separator and the state stored under that tag. A product that throws while being read is
	 * skipped and the rest are still appended. fetchConfig sends the result as one field of the
	 * config request.
	 */
	private String getProductInfo() {
		ArrayList<MobProduct> products = DeviceProductRegistry.getProducts();
		HashMap<String, Object> states = ProductStateStore.getInstance().getStates();
		StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[]{},
				new byte[]{}) + MobSDK.SDK_VERSION_CODE);
		int size = products.size();
		for (int i = 0; i < size; i++) {
			try {
				MobProduct product = products.get(i);
				if (!TextUtils.equals(StringDecoder.decode(new byte[]{},
						new byte[]{}), product.getProductTag())) {
					builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					builder.append(product.getProductTag());
					builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					builder.append(product.getSdkver());
					builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
					builder.append(states.get(product.getProductTag()));
				}
			} catch (Throwable ignored) {
			}
		}
		return builder.toString();
	}

	/**
	 * Starts a background login only when the session is not connected; the activity tracker set
	 * up in init calls this.
	 */
	private void connectIfNeeded() {
		if (isConnected()) {
			return;
		}
		connectInBackground();
	}

	/**
	 * Hashes appKey and the app tag together with Arrays.hashCode, takes the absolute value,
	 * formats it with a decoded pattern, replaces spaces and keeps the first 16 characters, so the
	 * same key, secret and package give the same text.
	 */
	public String getAppHash() {
		return String.format(StringDecoder.decode(new byte[]{},
				new byte[]{}),
				Integer.valueOf(Math.abs(Arrays.hashCode(new Object[]{appKey, getAppTag()}))))
				.replaceAll(" ", StringDecoder.decode(new byte[]{}, new byte[]{}))
				.substring(0, 16);
	}

	/**
	 * True when the config lacks either flag or the server has blocked login; it mirrors part of
	 * isSessionValid but skips the address and token checks.
	 */
	public boolean isLoginRequired() {
		return !configured || !authorized || blocked;
	}

	public void setIdChangeListener(OnIdChangeListener listener) {
		idChangeListener = listener;
	}

	public void saveSessionData(String content) {
		store.deleteKey(content);
	}

	public void setMessageListener(MobMCL.ELPMessageListener listener) {
		messageListener = listener;
	}

	/**
	 * A null listener removes every listener for the type. Otherwise the listener is added, and
	 * any parked messages of this type are replayed to all listeners of the type, including ones
	 * registered earlier.
	 */
	public void registerBusinessListener(int type, BusinessMessageListener listener) {
		try {
			CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + type
					+ StringDecoder.decode(new byte[]{},
					new byte[]{}) + listener);
			Integer valueType = type;
			if (listener == null) {
				CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + valueType);
				listenersByType.remove(valueType);
			} else {
				HashSet<BusinessMessageListener> listeners;
				if (!listenersByType.containsKey(valueType)) {
					listeners = new HashSet<>();
					listenersByType.put(valueType, listeners);
				} else {
					listeners = listenersByType.get(valueType);
				}

				listeners.add(listener);
				// Deliver messages that arrived before a listener for their type was registered
				if (PendingMessageStore.getInstance().hasMessages()) {
					CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
					final List<Map<String, Object>> maps = PendingMessageStore.getInstance().getMessages();
					final List<Map<String, Object>> removes = new ArrayList<Map<String, Object>>();
					for (final Map<String, Object> map : maps) {
						Object typeValue = map.get(StringDecoder.decode(new byte[]{},
								new byte[]{}));
						// A parked message without a type value counts as type 0, so only a type-0
						// registration replays it.
						final int msgType = typeValue != null ? (Integer) typeValue : 0;
						final String requestId = (String) map.get(StringDecoder.decode(new byte[]{},
								new byte[]{}));
						final String content = (String) map.get(StringDecoder.decode(new byte[]{},
								new byte[]{}));

						CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
								new byte[]{}) + msgType + StringDecoder.decode(new byte[]{}, new byte[]{}) + valueType);
						if (msgType == valueType) {
							for (final BusinessMessageListener item : listeners) {
								// Each delivery is posted to the UI thread, so messageReceived
								// runs after this method has returned.
								UIHandler.sendEmptyMessage(0, new Handler.Callback() {
									@Override
									public boolean handleMessage(Message msg) {
										if (item != null) {
											CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
													new byte[]{}) + msgType
													+ StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId
													+ StringDecoder.decode(new byte[]{},
													new byte[]{}) + content);
											item.messageReceived(msgType, requestId, content);
										}
										return false;
									}
								});
							}
							CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
									new byte[]{}) + map);
							// A message is marked for removal once it has been posted, whether or
							// not the later delivery succeeds.
							removes.add(map);
						}
					}

					// Removal happens after the loop rather than inside it, so the list being
					// walked is not changed during iteration.
					if (!removes.isEmpty()) {
						for (Map<String, Object> obj : removes) {
							CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + obj);
							PendingMessageStore.getInstance().removeMessage(obj);
						}
					}
				} else {
					CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
				}
			}
		} catch (Throwable t) {
			// Any failure, such as a type value that is not an Integer, is logged and ends this
			// call; by then the listener may already have been added.
			CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
					new byte[]{}));
			CacheLogger.getInstance().logError(t);
		}
	}

	/**
	 * Fills sessionId and sessionTime only when either is missing, reusing stored values or else a
	 * random UUID and the current time. updateSession persists them, so the ID survives restarts.
	 */
	public void ensureSessionId() {
		if (TextUtils.isEmpty(sessionId) || sessionTime <= 0) {
			String sessionString = PreferenceStore.getStoredText();
			long sessionValue = PreferenceStore.getLong();
			updateSession(TextUtils.isEmpty(sessionString) ? UUID.randomUUID().toString() : sessionString, (sessionValue <= 0 ? System.currentTimeMillis() : sessionValue));
		}
	}

	/**
	 * Notifies the ID listener before overwriting, passing the old and new IDs. String.valueOf
	 * turns a null old ID into the text null, so the first assignment from null still counts as a
	 * change. The whole update is synchronized, so the listener call, the fields and the stored
	 * copies change together.
	 */
	public void updateSession(String sessionId, long sessionTime) {
		synchronized (this) {
			if (idChangeListener != null && !String.valueOf(this.sessionId).equals(sessionId)) {
				idChangeListener.onChanged(this.sessionId, sessionId);
			}
			this.sessionId = sessionId;
			this.sessionTime = sessionTime;
			PreferenceStore.setStoredText(sessionId);
			PreferenceStore.setLong(this.sessionTime);
		}
	}

	/**
	 * The work runs on the request executor and the callback is posted to the UI thread. When
	 * already connected, it probes with tryConnect(3000, 3): one 1002 request with a 3000 ms wait,
	 * because a failure moves the count to 4 and stops. If the probe fails or the link is down,
	 * the callback gets false and a config fetch, when needed, and a login follow.
	 */
	public void connectAndCallback(final BusinessCallBack<Boolean> call) {
		RequestManager.executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					boolean isConnect = false;
					if (isConnected()) {
						isConnect = SessionManager.getInstance().tryConnect(3000, 3);
					}
					final boolean finalConnect = isConnect;
					UIHandler.sendEmptyMessage(0, new Handler.Callback() {
						@Override
						public boolean handleMessage(Message message) {
							try {
								if (call != null) {
									call.callback(finalConnect);
								}
							} catch (Throwable localThrowable) {
							}
							return false;
						}
					});
					// The reconnect starts after the callback has been queued, and its login
					// result is ignored.
					if (!isConnect) {
						if (!SessionManager.getInstance().isSessionValid()) {
							SessionManager.getInstance().fetchConfig();
						}
						loginWithCallback(new ResultCallback<Boolean>() {
							@Override
							public void onResult(Boolean result) {
							}
						});
					}
				} catch (Throwable ignored) {
				}

			}
		});
	}

	/**
	 * Sends a 1003 request carrying the app info JSON; any non-null reply counts as success, even
	 * the empty map returned for an unparsable body.
	 */
	public void verifyConnection(final ResultCallback<Boolean> call) {
		collectAppInfo(new ResultCallback<String>() {
			@Override
			public void onResult(String app) {
				if (requestDefault(1003, app) != null) {
					if (call != null) {
						call.onResult(Boolean.TRUE);
					}
				} else if (call != null) {
					call.onResult(Boolean.FALSE);
				}
			}
		});
	}

	/**
	 * Connected means the socket is up and a login ack has set connectionId; a socket that is open
	 * but still mid-login reports false.
	 */
	public boolean isConnected() {
		return connection != null && connection.isConnected() && connectionId.get() != 0;
	}

	/**
	 * Posts app key, package name, res, token, app version and platform code to a looked-up URL,
	 * with a 2 s connect and 5 s read timeout. A parsed reply whose status field differs from the
	 * expected value is turned into a Throwable so it goes through the retry path; a null or empty
	 * parsed reply counts as success.
	 */
	public void reportWithRetry(String token, String res) {
		try {
			NetworkHelper networkHelper = new NetworkHelper();
			NetworkHelper.NetworkTimeOut timeOut = new NetworkHelper.NetworkTimeOut();
			timeOut.connectionTimeout = 2000;
			timeOut.readTimout = 5000;
			HashMap<String, Object> networkParams = new HashMap<String, Object>();
			networkParams.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), CommonHelper.getAppKey());
			networkParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
					DH.SyncMtd.getPackageName());
			networkParams.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), res);
			networkParams.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), token);
			networkParams.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), DH.SyncMtd.getAppVersionName());
			networkParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
					DH.SyncMtd.getPlatformCode());
			String url = StringLookup.lookup(StringDecoder.decode(new byte[]{},
					new byte[]{})) + StringDecoder.decode(new byte[]{},
					new byte[]{});
			CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + url
					+ StringDecoder.decode(new byte[]{},
					new byte[]{}) + null + StringDecoder.decode(new byte[]{}, new byte[]{}) + networkParams);
			String response = networkHelper.httpPostNew(url, networkParams, null, timeOut);
			CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + url + StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
			HashMap<String, Object> ret = HashonHelper.fromJson(response);
			if (ret != null && !ret.isEmpty()) {
				String status = String.valueOf(ret.get(StringDecoder.decode(new byte[]{},
						new byte[]{})));
				if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(status)) {
					throw new Throwable(StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
				}
			}

			retryCount = 1;
		} catch (final Throwable t) {
			CacheLogger.getInstance().logError(t);
			// Three attempts in all. After the first failure it sleeps 1000 ms with retryCount 1,
			// after the second 2000 ms with retryCount 2, and at 3 it gives up and resets the
			// counter. The sleeps block the calling thread.
			if (retryCount < 3) {
				try {
					Thread.sleep(retryCount * 1000);
				} catch (InterruptedException e) {
					CacheLogger.getInstance().logError(t);
				}
				retryCount++;
				reportWithRetry(token, res);
			} else {
				retryCount = 1;
			}

		}
	}

	/**
	 * appSecret is replaced only by a non-empty value, so an earlier secret survives a later init
	 * without one. Both the active and the inactive tracker events call connectIfNeeded, and
	 * expired cache entries are purged last.
	 */
	public void init(Context context, String appKey, String appSecret) {
		this.context = context;
		this.appKey = appKey;
		if (!TextUtils.isEmpty(appSecret)) {
			this.appSecret = appSecret;
		}

		ensureSessionId();
		ActivityTracker.getInstance(context).addTracker(TrackerFactory.create(new TrackerFactory.Listener() {
			@Override
			public void onActive() {
				SessionManager.ensureConnected(SessionManager.this);
			}

			@Override
			public void onInactive() {
				SessionManager.ensureConnected(SessionManager.this);
			}
		}));
		store.deleteExpired();
	}

	/**
	 * Runs only in the main process, and only with an app secret and a context. A cached config is
	 * reused when its saved time plus 86,400,000 ms (one day) is still ahead, it parses, and the
	 * stored flag is true. Otherwise the method posts to the config URL and caches a reply that
	 * parses. Failures are only logged, leaving whatever fields a parse has already set.
	 */
	public void fetchConfig() {
		final boolean mainProcess = DH.SyncMtd.isInMainProcess();
		CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
				new byte[]{}) + mainProcess);
		if (!mainProcess) {
			return;
		}
		if (!TextUtils.isEmpty(appSecret) && context != null) {
			try {
				String result = PreferenceStore.getString();
				if (!TextUtils.isEmpty(result)) {
					final HashMap<String, Object> ret = this.json.fromJson(result);
					if (ret.containsKey(StringDecoder.decode(new byte[]{},
							new byte[]{}))) {
						final Object time = ret.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
						long timeStamp;
						// The saved time may come back as a Long or an Integer; anything else
						// counts as 0, which makes the cache stale. For example, a config saved at
						// time t is reused until t + 86,400,000.
						if (time != null && time instanceof Long) {
							timeStamp = (Long) time;
						} else if (time != null && time instanceof Integer) {
							timeStamp = (Integer) time;
						} else {
							timeStamp = 0;
						}

						// Cached configuration is reused for one day
						if (86400000L + timeStamp > System.currentTimeMillis()) {
							// parseLoginResponse fills the fields as a side effect even when the
							// flag check then fails and a network fetch follows.
							if (SessionManager.getInstance().parseLoginResponse(ret) && PreferenceStore.getBoolean()) {
								CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
										new byte[]{}) + result);
								return;
							}
						}
					}
				}
			} catch (Throwable e) {
				CacheLogger.getInstance().logMessage(e.getMessage());
			}

			// The config request allows 5 s to connect and 10 s to read.
			NetworkHelper.NetworkTimeOut timeOut = new NetworkHelper.NetworkTimeOut();
			timeOut.readTimout = 10000;
			timeOut.connectionTimeout = 5000;

			try {
				HashMap<String, Object> networkParams = new HashMap();
				networkParams.put(StringDecoder.decode(new byte[]{},
						new byte[]{}), appKey);
				networkParams.put(StringDecoder.decode(new byte[]{},
						new byte[]{}), getAppTag());
				networkParams.put(StringDecoder.decode(new byte[]{},
						new byte[]{}), getProductInfo());
				String url = StringLookup.lookup(StringDecoder.decode(new byte[]{},
						new byte[]{})) + StringDecoder.decode(new byte[]{},
						new byte[]{});
				String result = networkHelper.httpPostNew(url, networkParams, null, timeOut);
				CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
						new byte[]{}) + url + StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
				HashMap<String, Object> ret = this.json.fromJson(result);
				// The fetch time is stamped into the reply before caching, so the age check above
				// works on the next call.
				ret.put(StringDecoder.decode(new byte[]{},
						new byte[]{}), System.currentTimeMillis());
				// Only a reply that yields addresses and a token is cached and sets the stored
				// flag to true.
				if (SessionManager.getInstance().parseLoginResponse(ret)) {
					PreferenceStore.setBoolean(true);
					PreferenceStore.setString(this.json.fromHashMap(ret));
				}
			} catch (Throwable e) {
				CacheLogger.getInstance().logMessage(e.getMessage());
			}
		} else {
			CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
					new byte[]{}));
		}
	}

	public void loginWithCallback(final ResultCallback<Boolean> call) {
		loginWithTimeout(5000, call);
	}

	/**
	 * Reads the data section through extractData and needs three keys before assigning anything.
	 * The first three values are cast directly, so a wrong type throws, is logged and returns
	 * false, with earlier fields already changed. Each flag becomes true only for an Integer 1.
	 * Returns true only when there is at least one address and a non-empty token.
	 */
	private boolean parseLoginResponse(HashMap<String, Object> res) {
		try {
			retrying = false;
			HashMap<String, Object> content = extractData(res);
			if (content.containsKey(StringDecoder.decode(new byte[]{},
					new byte[]{}))
					&& content.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))
					&& content.containsKey(StringDecoder.decode(new byte[]{},
					new byte[]{}))) {
				serverAddresses = (ArrayList<String>) content.get(StringDecoder.decode(new byte[]{},
						new byte[]{}));
				serverTime = (Long) content.get(StringDecoder.decode(new byte[]{},
						new byte[]{}));
				token = (String) content.get(StringDecoder.decode(new byte[]{},
						new byte[]{}));
				heartbeatInterval = getIntValue(content, StringDecoder.decode(new byte[]{}, new byte[]{}),
						heartbeatInterval);
				configured = getIntValue(content, StringDecoder.decode(new byte[]{},
						new byte[]{}), 0) == 1;
				authorized = getIntValue(content, StringDecoder.decode(new byte[]{},
						new byte[]{}), 0) == 1;
				pushEnabled = getIntValue(content, StringDecoder.decode(new byte[]{},
						new byte[]{}), 0) == 1;
				forceRefresh = getIntValue(content, StringDecoder.decode(new byte[]{},
						new byte[]{}), 0) == 1;
				if (content.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
					String active = (String) content.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
					if (!TextUtils.isEmpty(active)) {
						if (serverAddresses == null) {
							serverAddresses = new ArrayList<String>();
						}
						// Preferred address is tried first
						serverAddresses.remove(active);
						serverAddresses.add(0, active);
					}
				}
				return serverAddresses != null && serverAddresses.size() > 0 && !TextUtils.isEmpty(token);
			}
		} catch (Throwable t) {
			CacheLogger.getInstance().logError(t);
		}
		return false;
	}

	/**
	 * Checks every condition tryAddress and the login packet need, since login reads
	 * serverAddresses.get(0) and encrypts with token.
	 */
	public boolean isSessionValid() {
		return configured && authorized && !blocked && serverAddresses != null && serverAddresses.size() > 0 && !TextUtils.isEmpty(token);
	}

	/**
	 * Adds the push flag from the config on top of a valid session.
	 */
	public boolean canSend() {
		return isSessionValid() && pushEnabled;
	}

	/**
	 * task is passed through to tryAddress as the wait in milliseconds for each login reply. The
	 * address attempts start from the collectAppInfo callback at index 0; an invalid session
	 * answers false at once.
	 */
	public synchronized void loginWithTimeout(final int task, final ResultCallback<Boolean> call) {
		if (isSessionValid()) {
			collectAppInfo(new ResultCallback<String>() {
				@Override
				public void onResult(String app) {
					boolean ret = tryAddress(retrying, serverAddresses.get(0), 0, app, task);
					if (call != null) {
						call.onResult(ret);
					}

				}
			});
		} else if (call != null) {
			call.onResult(Boolean.FALSE);
		}

	}

	/**
	 * Sends 1002 requests until one gets a reply, with tryoutCount as the number of attempts
	 * already made. Starting from 0 with task t, the waits are t, 1000, 1000 and 3000 ms, four
	 * attempts in all; starting from 3, only one attempt is made.
	 */
	public boolean tryConnect(int task, int tryoutCount) {
		if (tryoutCount < 4) {
			if (requestWithTimeout(1002, task, null) != null) {
				return true;
			}
			if (tryoutCount == 0 || tryoutCount == 1) {
				return tryConnect(1000, tryoutCount + 1);
			} else {
				return tryConnect(3000, tryoutCount + 1);
			}
		}
		return false;
	}

	/**
	 * Reports the current state to the callback on the caller's thread. If the link is down, it
	 * then refetches config when needed and logs in on the request executor without waiting.
	 */
	public void checkConnected(BusinessCallBack<Boolean> call) {
		boolean isConnect = isConnected();
		if (call != null) {
			call.callback(isConnect);
		}
		if (!isConnect) {
			RequestManager.executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (!SessionManager.getInstance().isSessionValid()) {
							SessionManager.getInstance().fetchConfig();
						}

						loginWithCallback(new ResultCallback<Boolean>() {
							@Override
							public void onResult(Boolean result) {
							}
						});
					} catch (Throwable localThrowable) {
						;
					}

				}
			});
		}
	}

	/**
	 * Tries at most the first three positions. An ack of 1 with a connection ID completes login.
	 * An ack of 2 with an address retries there at index 2 with retried set, and an ack of 3
	 * blocks the session and closes the socket. Any other outcome moves to the next listed address
	 * unless retried is set. When the attempts run out, the cached config and the address list are
	 * cleared, so the next connect fetches config again.
	 */
	private synchronized boolean tryAddress(boolean retried, String address, int index, String app, int task) {
		try {
			if (index < serverAddresses.size() && index < 3) {
				CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + address
						+ StringDecoder.decode(new byte[]{}, new byte[]{}) + index);
				try {
					HashMap<String, Object> ret = requestAndWait(address, app, task);
					if (ret != null && ret.containsKey(StringDecoder.decode(new byte[]{},
							new byte[]{}))) {
						int ack = (Integer) ret.get(StringDecoder.decode(new byte[]{},
								new byte[]{}));
						if (ack == 1 && ret.containsKey(StringDecoder.decode(new byte[]{},
								new byte[]{}))) {
							// The connection ID must arrive as a Long; any other type throws, is
							// logged, and counts as a failed attempt.
							connectionId.set((Long) ret.get(StringDecoder.decode(new byte[]{},
									new byte[]{})));
							// From here isConnected turns true, and post-login packets use the
							// hash of this ID as their key.
							NetworkMonitor2.getInstance().start();
							CacheLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
									new byte[]{}));
							reportIfReady();
							return true;
						}

						String newAddress;
						// The server redirects to another address
						if (ack == 2 && ret.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
							newAddress = (String) ret.get(StringDecoder.decode(new byte[]{},
									new byte[]{}));
							if (!TextUtils.isEmpty(newAddress)) {
								return tryAddress(true, newAddress, 2, app, task);
							}
						} else if (ack == 3) {
							// While blocked stays set, isSessionValid is false, so later logins
							// answer false at once.
							blocked = true;
							connection.close();
							reportIfReady();
							return false;
						}
					}
				} catch (Throwable e) {
					CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{})
							+ e.getMessage());
				}

				index ++;
				// With addresses [a, b, c, d] all failing, a, b and c are tried at indices 0 to 2;
				// index 3 then fails the bound and the list is cleared.
				if (index < serverAddresses.size() && !retried) {
					address = serverAddresses.get(index);
					return tryAddress(false, address, index, app, task);
				}
			}

			// This clearing path is also reached when tryAddress is entered with an index already
			// past the bound.
			PreferenceStore.setString(null);
			serverAddresses = null;
		} catch (Throwable e) {
			CacheLogger.getInstance().logError(e);
		}
		// A report attempt follows success, block and exhaustion alike.
		reportIfReady();
		return false;
	}

	/**
	 * Sends the token and result from MgsManager once it is ready; compareAndSet lets only the
	 * first ready call run the blocking report.
	 */
	private void reportIfReady() {
		if (MgsManager.getInstance().isReady()) {
			if (reportStarted.compareAndSet(false, true)) {
				String token = MgsManager.getInstance().getToken();
				String res = MgsManager.getInstance().getResult();
				getInstance().reportWithRetry(token, res);
			}

		}
	}

	/**
	 * Login step. It splits the address on a decoded separator into host and port, reconnects with
	 * a 5000 ms timeout, clears connectionId so the link does not count as connected, and sends a
	 * 1001 packet encrypted with the config token and stamped with serverTime. It waits task ms
	 * for a type-1000 reply; any other reply or a timeout gives null. A malformed address or port
	 * throws, which tryAddress treats as a failed attempt.
	 */
	public HashMap<String, Object> requestAndWait(String address, String data, int task) throws Throwable {
		if (connection != null) {
			CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
					new byte[]{}) + address + StringDecoder.decode(new byte[]{}, new byte[]{}) + data
					+ StringDecoder.decode(new byte[]{},
					new byte[]{}) + task);
			String[] temp = address.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
			InetSocketAddress ipsocAddress = new InetSocketAddress(temp[0], Integer.parseInt(temp[1]));
			connection.connect(ipsocAddress, true, true, 5000);
			connectionId.set(0);
			Packet request = new Packet(1001, encryptPayload(token, data));
			request.sequence = serverTime;
			ResponseFuture resi = connection.send(request);
			Packet response = resi.awaitPacket(task, TimeUnit.MILLISECONDS);
			if (response != null && response.type == 1000) {
				response.body = decryptPayload(token, response.body);
				return parseMessage(response.body);
			} else {
				CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
						new byte[]{}) + response);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Exposes the per-connection key, which changes with each successful login.
	 */
	public String getSessionTag() {
		return hashTimestamp(connectionId.get());
	}

	/**
	 * Arrays.hashCode of a one-element long array is 31 plus the XOR of the value's two halves;
	 * for example, 5 gives 36. The absolute value is formatted with a decoded pattern, spaces are
	 * replaced, and the text is cut to 16 characters.
	 */
	private String hashTimestamp(long timeMillis) {
		return String.format(StringDecoder.decode(new byte[]{},
				new byte[]{}), Integer.valueOf(Math.abs(Arrays.hashCode(new long[]{timeMillis})))).replaceAll(" ",
				StringDecoder.decode(new byte[]{}, new byte[]{})).substring(0, 16);
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, Object> extractData(HashMap<String, Object> res) {
		HashMap<String, Object> content = new HashMap<>();
		if (getIntValue(res, StringDecoder.decode(new byte[]{}, new byte[]{}), 0)
				== 200 && res.containsKey(StringDecoder.decode(new byte[]{},
				new byte[]{}))) {
			return (HashMap<String, Object>) res.get(StringDecoder.decode(new byte[]{},
					new byte[]{}));
		}
		return content;
	}

	/**
	 * Parses only a non-empty body that starts with a decoded prefix; otherwise, or on a parse
	 * error, it returns an empty map.
	 */
	private HashMap<String, Object> parseMessage(String message) {
		HashMap<String, Object> content = new HashMap<>();
		try {
			if (!TextUtils.isEmpty(message)
					&& message.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				CacheLogger.getInstance().logMessage(message);
				return extractData(json.fromJson(message));
			}
		} catch (Throwable e) {
			CacheLogger.getInstance().logError(e);
		}
		return content;
	}

	/**
	 * Same as requestWithTimeout with a 10000 ms wait.
	 */
	public HashMap<String, Object> requestDefault(int type, String data) {
		return requestWithTimeout(type, 10000, data);
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, Object> requestWithTimeout(int type, int timeout, String data) {
		if (connection != null) {
			try {
				String token = hashTimestamp(connectionId.get());
				CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
						new byte[]{}) + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + data
						+ StringDecoder.decode(new byte[]{},
						new byte[]{}) + timeout);
				Packet request;
				if (TextUtils.isEmpty(data)) {
					request = new Packet(type);
				} else {
					request = new Packet(type, encryptPayload(token, data));
				}

				ResponseFuture resi = connection.send(request);
				if (resi != null) {
					Packet response = resi.awaitPacket(timeout, TimeUnit.MILLISECONDS);
					if (response != null && response.type == 1000) {
						response.body = decryptPayload(token, response.body);
						return parseMessage(response.body);
					}

					CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
							new byte[]{}) + response);
				} else {
					CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
							new byte[]{}));
				}
			} catch (Throwable e) {
				CacheLogger.getInstance().logError(e);
			}
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	private void collectAppInfo(final ResultCallback<String> call) {
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
		map.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
				context.getPackageName());
		map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
		map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getAppTag());
		map.put(StringDecoder.decode(new byte[]{},
				new byte[]{}), sessionId);
		try {
			DH.requester(context).getMpfo(context.getPackageName(), PackageManager.GET_META_DATA).request(new DH.DHResponder() {
				@Override
				public void onResponse(DH.DHResponse response) {
					Object mpfo = response.getMpfo();
					if (mpfo != null) {
						ApplicationInfo appInfo = SignatureUtils.getApplicationInfo(mpfo);
						if (appInfo != null) {
							Bundle metaData = appInfo.metaData;
							if (metaData != null && !metaData.isEmpty()) {
								Object data = metaData.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
								if (data != null) {
									map.put(StringDecoder.decode(new byte[]{},
											new byte[]{}), String.valueOf(data));
								}
							}
						}
					}

					String data = SessionManager.getJson(SessionManager.this).fromHashMap(map);
					if (call != null) {
						call.onResult(data);
					}

				}
			});
		} catch (Throwable e) {
			CacheLogger.getInstance().logError(e);
			String data = json.fromHashMap(map);
			if (call != null) {
				call.onResult(data);
			}
		}

	}

	/**
	 * appSecret concatenated with the package name; a null secret becomes the text null.
	 */
	private String getAppTag() {
		return appSecret + context.getPackageName();
	}

	@Override
	public void onError(SocketConnection connection, Throwable throwable) {
		CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{})
				+ (throwable != null ? throwable.getMessage() : ""));
	}

	@Override
	public void onStarted(SocketConnection connection) {
		CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
				new byte[]{}));
	}

	@Override
	public void onStateChanged(SocketConnection connection, boolean started) {
		CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + started);
		NetworkMonitor2.getInstance().stop();
		if (started) {
			connectInBackground();
		}
	}

	/**
	 * Repeats the connected check on the executor thread, since the state may change before the
	 * task runs. An invalid session fetches config first, so login has addresses and a token.
	 */
	private void connectInBackground() {
		RequestManager.executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (!isConnected()) {
						if (!isSessionValid()) {
							fetchConfig();
						}
						loginWithCallback(new ResultCallback<Boolean>() {
							@Override
							public void onResult(Boolean result) {
							}
						});
					}
				} catch (Throwable localThrowable) {
					;
				}
			}
		});

	}

	@Override
	public void onServerCommand(SocketConnection connection, Packet response) {
		try {
			if (!TextUtils.isEmpty(response.body)) {
				if (connectionId.get() == 0) {
					CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
					return;
				}

				response.body = decryptPayload(hashTimestamp(connectionId.get()), response.body);
				if (response.type == 9001) {
					CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{})
							+ response.type + StringDecoder.decode(new byte[]{},
							new byte[]{}) + response.body);
					sendDisconnect(response.sequence);
					HashMap<String, Object> dispatch = parseMessage(response.body);
					if (dispatch.containsKey(StringDecoder.decode(new byte[]{},
							new byte[]{}))) {
						int type = getIntValue(dispatch, StringDecoder.decode(new byte[]{},
								new byte[]{}), 0);
						String url = (String) dispatch.get(StringDecoder.decode(new byte[]{},
								new byte[]{}));
						String data = (String) dispatch.get(StringDecoder.decode(new byte[]{},
								new byte[]{}));
						boolean willAck = getIntValue(dispatch, StringDecoder.decode(new byte[]{},
								new byte[]{}), 0) == 1;
						int purpose = getIntValue(dispatch, StringDecoder.decode(new byte[]{}, new byte[]{}),
								0);
						// Purposes other than 1 and 2 go to the per-type business listeners; when
						// the ack flag is set, a 1007 packet reports whether the message counted
						// as handled.
						if (purpose != 1 && purpose != 2) {
							boolean ret = dispatchMessage(response.sequence, url, type, purpose, data);
							if (willAck) {
								sendResumeState(response.sequence, ret);
							}
						} else {
							// Purposes 1 and 2 go to the ELP message listener
							Bundle item = new Bundle();
							item.putString(StringDecoder.decode(new byte[]{},
									new byte[]{}), data);
							item.putInt(StringDecoder.decode(new byte[]{},
									new byte[]{}), type);
							item.putString(StringDecoder.decode(new byte[]{},
									new byte[]{}), url);
							item.putLong(StringDecoder.decode(new byte[]{},
									new byte[]{}), response.sequence);
							item.putInt(StringDecoder.decode(new byte[]{},
									new byte[]{}), purpose);
							// handleBundle returns 1 for accepted or throttled, 0 for refused and
							// -1 with no listener; only 1 is reported as true.
							boolean ret = handleBundle(item) == 1;
							if (willAck) {
								sendResumeState(response.sequence, ret);
							}
						}
					}
				} else if (response.type == 9002) {
					HashMap<String, Object> dispatch = parseMessage(response.body);
					final String address = (String) dispatch.get(StringDecoder.decode(new byte[]{},
							new byte[]{}));
					if (!TextUtils.isEmpty(address)) {
						// The flag stays set until the next parseLoginResponse. tryAddress runs
						// with index 2, retried set and a 5000 ms wait, so no listed address is
						// tried after this one.
						retrying = true;
						collectAppInfo(new ResultCallback<String>() {
							@Override
							public void onResult(String app) {
								tryAddress(true, address, 2, app, 5000);
							}
						});
					}
				} else if (response.type == 9004) {
					CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
							new byte[]{}) + response.type + StringDecoder.decode(new byte[]{}, new byte[]{}) + response.body);
					sendDisconnect(response.sequence);
					HashMap<String, Object> dispatch = parseMessage(response.body);
					if (dispatch.containsKey(StringDecoder.decode(new byte[]{},
							new byte[]{}))
							&& dispatch.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
						String data = (String) dispatch.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
						String tag = (String) dispatch.get(StringDecoder.decode(new byte[]{},
								new byte[]{}));
						// Lifetime passed to the IPC request; 1000 when the key is absent or the
						// value is not an Integer.
						int ttl = getIntValue(dispatch, StringDecoder.decode(new byte[]{},
								new byte[]{}), 1000);
						if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(data)) {
							Bundle bundle = new Bundle();
							bundle.putString(StringDecoder.decode(new byte[]{},
									new byte[]{}), tag);
							bundle.putLong(StringDecoder.decode(new byte[]{},
									new byte[]{}), response.sequence);
							// A null result, or one without a bundle, is answered with a 1006
							// packet carrying false; otherwise the packet carries true.
							ApiResult result = IpcManager.getInstance().sendRequest(9004, bundle, data, ttl);
							if (result == null || result.bundle == null) {
								CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
										new byte[]{}));
								sendPauseState(response.sequence, false);
							} else {
								sendPauseState(response.sequence, true);
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			CacheLogger.getInstance().logError(e);
		}
	}

	/**
	 * AES-128 through Data with the given key string, then Base64 without line breaks;
	 * decryptPayload reverses both steps with the same key.
	 */
	private String encryptPayload(String token, String content) throws Throwable {
		return Base64.encodeToString(Data.AES128Encode(token, content), Base64.NO_WRAP);
	}

	public String decryptPayload(String token, String content) throws Throwable {
		return Data.AES128Decode(token, Base64.decode(content, Base64.NO_WRAP));
	}

	/**
	 * Only Integer values count: a Long 1 or a string 1 yields the default, as do a missing key
	 * and a null map.
	 */
	public static int getIntValue(HashMap<String, Object> map, String key, int defaultValue) {
		if (map != null && map.containsKey(key)) {
			Object value = map.get(key);
			if (value instanceof Integer) {
				return (Integer) value;
			}
		}
		return defaultValue;
	}

	/**
	 * checkThrottle gets url as the store key and type as the lifetime in seconds; a message
	 * inside that window is dropped and reported as handled. Otherwise the sequence is added to
	 * the JSON data, which goes to each listener of the type on the UI thread or is parked. The
	 * result is true only on the throttled path.
	 */
	public boolean dispatchMessage(long sequence, final String url, int type, int purpose, String data) {
		try {
			if (checkThrottle(url, type)) {
				return true;
			}
			HashMap<String, Object> resMap = json.fromJson(data);
			resMap.put(StringDecoder.decode(new byte[]{},
					new byte[]{}), sequence);
			final String res = json.fromHashMap(resMap);
			final Integer valueType = type;
			if (listenersByType.containsKey(valueType)) {
				CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + valueType);
				HashSet<BusinessMessageListener> listeners = listenersByType.get(valueType);
				for (final BusinessMessageListener item : listeners) {
					UIHandler.sendEmptyMessage(0, new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							if (item != null) {
								CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
										new byte[]{}) + String.valueOf(valueType)
										+ StringDecoder.decode(new byte[]{},
										new byte[]{}) + url
										+ StringDecoder.decode(new byte[]{},
										new byte[]{}) + res);
								item.messageReceived(valueType, url, res);
							}

							return false;
						}
					});
				}
			} else {
				// No listener yet: keep the message until one registers
				CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + valueType);
				// Parked entries hold type, URL and data under the keys registerBusinessListener
				// reads back.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(StringDecoder.decode(new byte[]{},
						new byte[]{}), valueType);
				map.put(StringDecoder.decode(new byte[]{},
						new byte[]{}), url);
				map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), res);
				PendingMessageStore.getInstance().addMessage(map);
			}
		} catch (Throwable e) {
			CacheLogger.getInstance().logError(e);
		}

		return false;
	}

	/**
	 * Throttles on the string under one bundle key, with the type as lifetime, as dispatchMessage
	 * does; the ELP listener is called on the current thread.
	 */
	public int handleBundle(Bundle data) {
		if (messageListener != null) {
			int type = data.getInt(StringDecoder.decode(new byte[]{},
					new byte[]{}));
			if (checkThrottle(data.getString(StringDecoder.decode(new byte[]{},
					new byte[]{})), type)) {
				return 1;
			}

			return messageListener.messageReceived(data) ? 1 : 0;
		}
		return -1;
	}

	/**
	 * Returns true while the current time is at or before the stored expiry; otherwise it stores
	 * now plus ttl seconds and returns false. For example, ttl 60 at time T stores T + 60000, so a
	 * repeat at T + 30000 is suppressed and one at T + 61000 passes and starts a new window. A
	 * zero ttl or an empty key never throttles, and synchronization keeps the check and the store
	 * together.
	 */
	private synchronized boolean checkThrottle(String threadName, int ttl) {
		if (ttl != 0 && !TextUtils.isEmpty(threadName)) {
			long time = store.getLong(threadName);
			if (System.currentTimeMillis() <= time) {
				return true;
			}

			long newTime = System.currentTimeMillis() + ttl * 1000;
			store.saveLong(threadName, newTime);
		}

		return false;
	}

	/**
	 * Sends a 1006 packet whose encrypted JSON body holds the state, echoing the sequence of the
	 * pushed packet it answers.
	 */
	private void sendPauseState(long sequence, boolean state) {
		if (connection != null) {
			try {
				String key = hashTimestamp(connectionId.get());
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put(StringDecoder.decode(new byte[]{},
						new byte[]{}), state);
				String body = json.fromHashMap(data);
				Packet request = new Packet(1006, encryptPayload(key, body));
				CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
						new byte[]{}) + request.type + StringDecoder.decode(new byte[]{}, new byte[]{}) + sequence
						+ StringDecoder.decode(new byte[]{},
						new byte[]{}) + body);
				request.sequence = sequence;
				connection.send(request);
			} catch (Throwable e) {
				CacheLogger.getInstance().logError(e);
			}
		}
	}

	/**
	 * Same shape as sendPauseState but with type 1007, sent after 9001 business messages that
	 * carry the ack flag.
	 */
	private void sendResumeState(long sequence, boolean state) {
		if (connection != null) {
			try {
				String key = hashTimestamp(connectionId.get());
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put(StringDecoder.decode(new byte[]{},
						new byte[]{}), state);
				String body = json.fromHashMap(data);
				Packet request = new Packet(1007, encryptPayload(key, body));
				request.sequence = sequence;
				connection.send(request);
				CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
						new byte[]{}) + request.type + StringDecoder.decode(new byte[]{}, new byte[]{}) + sequence
						+ StringDecoder.decode(new byte[]{},
						new byte[]{}) + body);
			} catch (Throwable e) {
				CacheLogger.getInstance().logError(e);
			}
		}
	}

	/**
	 * Sends a bodiless 1005 packet echoing the pushed packet's sequence, before that message is
	 * handled.
	 */
	private void sendDisconnect(long sequence) {
		if (connection != null) {
			try {
				Packet request = new Packet(1005);
				request.sequence = sequence;
				connection.send(request);
				CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{},
						new byte[]{}) + request.type + StringDecoder.decode(new byte[]{}, new byte[]{}) + sequence
						+ StringDecoder.decode(new byte[]{},
						new byte[]{}) + request.body);
			} catch (Throwable e) {
				CacheLogger.getInstance().logError(e);
			}
		}
	}

	/**
	 * The volatile modifier is what makes the double-checked locking in getInstance work.
	 */
	private volatile static SessionManager instance;
}
