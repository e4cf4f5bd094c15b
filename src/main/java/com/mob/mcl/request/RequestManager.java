/*
 * Sends HTTP GET and POST requests by one of three routes: over a session channel run by
 * SessionManager, forwarded to another process through IpcManager, or directly through
 * NetworkHelper. It also drives login and reconnection on a stepped retry schedule. A request
 * first checks an exact-match URL set that skips the channel. Otherwise, when the session can
 * send, it makes sure a connection exists and sends a type 1004 request, falling back to the
 * forward-then-direct path. The shared requesting flag keeps tryLogin and syncDeviceInfo from
 * running login at the same time, and the single-thread executor runs retry tasks that the UI
 * handler posts after a delay. init must run first, and ResponseHandler replays requests that
 * arrive from other processes, with httpOnly set.
 */
package com.mob.mcl.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.mcl.BusinessMessageListener;
import com.mob.mcl.MobMCL;
import com.mob.mcl.ResponseFactory;
import com.mob.mcl.cache.CacheLogger;
import com.mob.mcl.cache.PreferenceStore;
import com.mob.mcl.ipc.IpcManager;
import com.mob.mcl.ipc.RequestData;
import com.mob.mcl.session.NetworkMonitor2;
import com.mob.mcl.session.SessionManager;
import com.mob.mgs.OnIdChangeListener;
import com.mob.tools.network.HttpResponseCallback;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.network.StringPart;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.Data;
import com.mob.tools.utils.HashonHelper;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import strings.StringDecoder;

public class RequestManager {

    /**
     * Single worker thread, so retry tasks and background logins run one at a time in submission
     * order. It is public so other code can queue onto the same thread.
     */
    public final static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Login guard. getAndSet(true) lets only one caller into tryLogin or syncDeviceInfo at a time;
     * a caller that finds it already set gives up at once instead of waiting.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * One shared helper for every direct HTTP call made by this class.
     */
    private static NetworkHelper networkHelper = new NetworkHelper();
    /**
     * URLs here are matched by exact string equality in httpGet and httpPost; a match sends the
     * request directly and skips the session channel and IPC. The copy-on-write set allows
     * iteration while other threads add or remove entries.
     */
    private static CopyOnWriteArraySet<String> urlWhiteList = new CopyOnWriteArraySet<String>();
    /**
     * Returns the live flag object itself, so a caller reading or setting it affects the same
     * guard used here.
     */
    public static AtomicBoolean getRequesting() {
        return requesting;
    }

    /**
     * Null or empty URLs are ignored, so the set never holds them.
     */
    public static void addToWhiteList(String url) {
        if(!TextUtils.isEmpty(url)) {
            urlWhiteList.add(url);
        }
    }

    /**
     * Null or empty URLs are ignored; removing an absent URL changes nothing.
     */
    public static void removeFromWhiteList(String url) {
        if(!TextUtils.isEmpty(url)) {
            urlWhiteList.remove(url);
        }
    }

    /**
     * This and the next two public methods only delegate to the private retry implementations
     * below.
     */
    public static Runnable getRetryTask(final int retryCount) {
      return   buildRetryTask(retryCount);
    }

    public static void postRetryDelayed(int count, int delay){
        scheduleRetryDelayed( count,  delay);
    }

    public static void triggerRetry(final int count) {
      checkAndRetry(count);
    }

    //重试网络连接
    private static void checkAndRetry(final int count) {
        // Counts 0 to 5 make an attempt. When each attempt fails, init's count 0 runs at once,
        // then counts 1 to 5 follow after 10, 30, 60, 180 and 300 seconds. Count 5 matches no
        // branch below, so the chain stops after six attempts. httpGet and httpPost pass 5 to get
        // a single attempt with no follow-up.
        if(count < 6) {
            boolean inMain = DH.SyncMtd.isInMainProcess();
            CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + inMain);
            // Outside the main process, known process names mean another process exists, and this
            // process then leaves rescheduling alone.
            final boolean hasActiveOtherProcess = !inMain && IpcManager.getInstance().hasProcessNames();
            tryLogin(5000, new com.mob.tools.utils.b<Boolean>() {
                @Override
                public void a(final Boolean result) {
                    // Reschedules only when login failed, no other process is known and the
                    // session does not report that login is required. A false caused by another
                    // attempt holding the requesting flag also counts as a failure here.
                    if(!hasActiveOtherProcess && !result && !(SessionManager.getInstance().isLoginRequired())) {
                        //当前进程主动重试
                        if(count == 0) {
                            postRetryDelayed(count + 1, 10);
                        } else if(count == 1) {
                            postRetryDelayed(count + 1, 30);
                        } else if(count == 2) {
                            postRetryDelayed(count + 1, 60);
                        } else if(count == 3) {
                            postRetryDelayed(count + 1, 180);
                        } else  if(count == 4){
                            postRetryDelayed(count + 1, 300);
                        }
                    }
                }
            });
        }
    }

    /**
     * Delay is given in seconds and converted to milliseconds, so 180 becomes 180000. The handler
     * callback only hands the task to the executor, which keeps login and network work off the
     * handler's thread.
     */
    private static void scheduleRetryDelayed(final int count, int delay){

        UIHandler.sendEmptyMessageDelayed(0, delay * 1000, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                RequestManager.executor.execute(RequestManager.getRetryTask(count));
                return false;
            }
        });
    }

    /**
     * Once a connection exists, a pending retry does nothing, which ends the chain. Otherwise it
     * re-enters checkAndRetry with the same count. Throwables are logged so the shared executor
     * thread keeps working.
     */
    private static Runnable buildRetryTask(final int retryCount) {

        return  new Runnable() {
            @Override
            public void run() {
                try {
                    if(SessionManager.getInstance().isConnected() ) {
                        return;
                    }
                    triggerRetry(retryCount);
                } catch (Throwable throwable) {
                    CacheLogger.getInstance().logError(throwable);
                }
            }
        };
    }

    /**
     *  尝试登录，成功时回调 true，否则回调 false
     * */
    private static void tryLogin(int timeout, final com.mob.tools.utils.b<Boolean> callback) {
        // Another attempt is in progress, so this call reports false at once without touching the
        // session.
        if (requesting.getAndSet(true)) {
            if (callback != null) {
                callback.a(false);
            }
            return;
        }
        try {
            boolean inMain = DH.SyncMtd.isInMainProcess();
            CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + inMain);

            // Only the main process fetches config and logs in. Without a usable config it clears
            // the flag and reports false.
            if (inMain) {
                //主动请求一次
                SessionManager.getInstance().fetchConfig();

                if(!SessionManager.getInstance().configured) {
                    requesting.set(false);
                    if (callback != null) {
                        callback.a(false);
                    }
                    return;
                }

                // With a valid session, login runs asynchronously with the given timeout in
                // milliseconds. The return after this call skips ensureLogin below, so the
                // callback is reached only from the login result.
                if (SessionManager.getInstance().isSessionValid()) {
                    SessionManager.getInstance().loginWithTimeout(timeout, new com.mob.tools.utils.b<Boolean>() {
                        @Override
                        public void a(Boolean result) {
                            if(result == true) {
                                // The returned instance is discarded; only the call matters here.
                                NetworkMonitor2.getInstance();
                                // When push is disabled, success is reported only after process
                                // names are known, through checkLoginState.
                                if(!SessionManager.getInstance().pushEnabled) {
                                    checkLoginState(new com.mob.tools.utils.b<Void>() {
                                        @Override
                                        public void a(Void v) {
                                            requesting.set(false);
                                            if (callback != null) {
                                                callback.a(true);
                                            }
                                        }
                                    });
                                } else{
                                    requesting.set(false);
                                    if (callback != null) {
                                        callback.a(true);
                                    }
                                }

                            } else {
                                // A failed login still refreshes the process names before
                                // reporting false.
                                CacheLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                checkLoginState(new com.mob.tools.utils.b<Void>() {
                                    @Override
                                    public void a(Void v) {
                                        requesting.set(false);
                                        if (callback != null) {
                                            callback.a(false);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    return;
                } else {
                    CacheLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            // Reached outside the main process or with an invalid session. No login is attempted,
            // so after the process names are ensured the result is false.
            ensureLogin(new com.mob.tools.utils.b<Void>() {
                @Override
                public void a(Void v) {
                    requesting.set(false);
                    if (callback != null) {
                        callback.a(false);
                    }
                }
            });

        } catch (Throwable throwable) {
            // Any exception reports false. The finally block below clears the flag on every path
            // out of this method.
            CacheLogger.getInstance().logError(throwable);
            if (callback != null) {
                callback.a(false);
            }
        }
        finally {
            requesting.set(false);
        }
    }

    /**
     * Public entry point for ensureLogin. It takes the raw callback type.
     */
    public static void checkLoginState(com.mob.tools.utils.b callback) {
        ensureLogin(callback);
    }

    /**
     * 确保已获取进程名后回调
     */
    private static void ensureLogin(final com.mob.tools.utils.b<Void> callback) {
        // Unknown names are refreshed asynchronously, and the callback runs afterwards with null.
        // Known names call back at once, on the caller's thread.
        if (!IpcManager.getInstance().hasProcessNames()) {
            IpcManager.getInstance().refreshProcessNames(new com.mob.tools.utils.b<Void>() {
                @Override
                public void a(Void result) {
                    if (callback != null) {
                        callback.a(null);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.a(null);
            }
        }
    }


    /**
     * A null context falls back to MobSDK.getContext(); otherwise the application context is kept
     * rather than the one passed in. Session setup runs before IPC setup, and the retry chain
     * starts last.
     */
    public static void init(Context context, String appKey, String appSecret) {

        CacheLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));

        Context cxt;
        if (context == null) {
            cxt = MobSDK.getContext();
        } else {
            cxt = context.getApplicationContext();
        }

        SessionManager.getInstance().init(cxt, appKey, appSecret);
        IpcManager.getInstance().init(cxt, new ResponseHandler());
        PreferenceStore.setBoolean(false);

        // Starts the retry chain at count 0 with no delay. The first attempt still goes through
        // the handler and executor, so it runs after init returns.
        scheduleRetryDelayed(0,0);

    }

    /**
     * ensureSessionId runs before sessionTime is read.
     */
    public static long getTimeOffset() {
        SessionManager.getInstance().ensureSessionId();
        return SessionManager.getInstance().sessionTime;
    }

    /**
     * Returns the response body as a string, or null when httpOnly is set and the session channel
     * could not answer. networkTimeOut must be non-null whenever the channel is used, because its
     * read timeout is passed on.
     */
    public static String httpGet(boolean httpOnly , String url, HashMap<String, Object> params, HashMap<String, String> headers, NetworkHelper.NetworkTimeOut networkTimeOut) throws Throwable {

        // 白名单url绕过MCL， 直接请求
        if(!httpOnly && urlWhiteList != null) {
            for(String whiteUrl : urlWhiteList) {
                if(url.equals(whiteUrl)) {
                    String response = networkHelper.httpGetNew(url, params, headers, networkTimeOut);
                    CacheLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return response;
                }
            }
        }

        // Params are folded into the URL, joined with a decoded separator, and then set to null so
        // later direct calls do not add them again. For example, {a:1, b:null} becomes a=1&b=, in
        // HashMap iteration order. An empty map leaves the URL unchanged.
        if (params != null) {
            String p = buildQuery(params);
            if (p.length() > 0) {
                url = url + StringDecoder.decode(new byte[]{}, new byte[]{}) + p;
            }
            params = null;
        }

        //MCL可用
        if(SessionManager.getInstance().canSend()) {
            //未连接
            if(!SessionManager.getInstance().isConnected()) {
                // Starts a connection attempt; the check that follows decides whether the channel
                // can be used now.
                syncDeviceInfo();
            }
            //连接上
            if (SessionManager.getInstance().isConnected()) {
                // Sends a type 1004 request carrying the method, URL and headers, waiting at most
                // the read timeout. A null map means no usable reply.
                HashMap<String, Object> map = SessionManager.getInstance().requestWithTimeout(1004, networkTimeOut.readTimout, buildPostBody(StringDecoder.decode(new byte[]{}, new byte[]{}), url, headers, null));
                if (map != null) {
                    CacheLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return HashonHelper.fromHashMap(map);
                } else {
                    //兜底逻辑
                    if (!httpOnly) {
                        String response = networkHelper.httpGetNew(url, params, headers, networkTimeOut);
                        CacheLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return response;
                    }
                }
            }
        }
        if(httpOnly) {
            return null;
        }

        if (!IpcManager.getInstance().hasProcessNames()) {
            // Count 5 makes checkAndRetry try login once and schedule nothing after it.
            scheduleRetryDelayed(5, 0);
        }
        // Tries forwarding through another process first, then a direct GET.
        return doHttpGet(url,  headers, networkTimeOut);
    }

    /**
     * Mirrors httpGet, but the result goes to the callback. Each path either calls
     * callback.onResponse itself or hands the callback to rawPost. The callback must be non-null.
     */
    public static void httpPost(boolean httpOnly, final String url, HashMap<String, String> headers, StringPart part, final int retryCount, final HttpResponseCallback callback, NetworkHelper.NetworkTimeOut networkTimeOut) throws Throwable {
        if(!httpOnly && urlWhiteList != null) {
            for(String whiteUrl : urlWhiteList) {
                if(url.equals(whiteUrl)) {
                    networkHelper.rawPost(url, headers, part, retryCount, callback, networkTimeOut);
                    return;
                }
            }
        }

        if(SessionManager.getInstance().canSend()) {
            if(!SessionManager.getInstance().isConnected()) {
                syncDeviceInfo();
            }
            if (SessionManager.getInstance().isConnected()) {
                HashMap<String, Object> map = SessionManager.getInstance().requestWithTimeout(1004, networkTimeOut.readTimout, buildPostBody(StringDecoder.decode(new byte[]{}, new byte[]{}), url, headers, part));
                if (map != null) {
                    // The channel's reply map is wrapped in a ServerConfig and turned into a
                    // response object for the callback.
                    callback.onResponse(ResponseFactory.createResponse(new ServerConfig(map)));
                    return;
                } else {
                    if (!httpOnly) {
                        networkHelper.rawPost(url, headers, part, retryCount, callback, networkTimeOut);
                        return;
                    }
                }
            }
        }
        if(httpOnly) {
            // httpOnly callers get a null response when the channel could not answer.
            callback.onResponse(null);
        } else {
            if (!IpcManager.getInstance().hasProcessNames()) {
                scheduleRetryDelayed(5, 0);
            }
            doHttpPost(url, headers, part, retryCount, callback, networkTimeOut);
        }
    }

    /**
     * Serialises with HashonHelper a map of the method, URL, headers and body. Headers are copied
     * into a new map, empty when null, so the caller's map is never changed. The body key is added
     * only when a part is given, which is why GET passes null.
     */
    private static String buildPostBody(String method,
                                        String url, HashMap<String, String> headers,
                                        StringPart part) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), method);
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        HashMap<String, String> reqHeaders = new HashMap<String, String>();
        if(headers != null) {
            reqHeaders.putAll(headers);
        }
        map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), reqHeaders);
        if (part != null) {
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), part.toString());
        }
        return HashonHelper.fromHashMap(map);
    }

    /**
     * Starts a connection without reporting a result, guarded by the same flag as tryLogin.
     * Outside the main process it does nothing but clear the flag, and with no config it stops
     * early.
     */
    private static void syncDeviceInfo() {
        try {
            if (requesting.getAndSet(true)) {
                return;
            }
            boolean inMain = DH.SyncMtd.isInMainProcess();
            CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + inMain);
            if (inMain) {
                if (!SessionManager.getInstance().configured) {
                    requesting.set(false);
                    return;
                }
                if (SessionManager.getInstance().isSessionValid()) {
                    // Valid session: asynchronous login with a 3000 ms timeout.
                    SessionManager.getInstance().loginWithTimeout(3000, new com.mob.tools.utils.b<Boolean>() {
                        @Override
                        public void a(Boolean result) {
                            if(result) {
                                NetworkMonitor2.getInstance();
                                requesting.set(false);
                            } else {
                                CacheLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                    });
                } else {
                    // Invalid session: work moves to the executor. There it skips if already
                    // connected, fetches config while the session is still invalid, then logs in.
                    // Exceptions inside this task are swallowed.
                    RequestManager.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(SessionManager.getInstance().isConnected() ) {
                                    return;
                                }

                                if(!SessionManager.getInstance().isSessionValid()) {
                                    SessionManager.getInstance().fetchConfig();
                                }

                                SessionManager.getInstance().loginWithCallback(new com.mob.tools.utils.b<Boolean>() {
                                    @Override
                                    public void a(Boolean result) {
                                        // With push disabled, process names are refreshed after
                                        // login whatever its result; the empty callback ignores
                                        // completion.
                                        if(!SessionManager.getInstance().pushEnabled) {
                                            checkLoginState(new com.mob.tools.utils.b<Void>() {
                                                @Override
                                                public void a(Void v) {
                                                }
                                            });
                                        }
                                    }
                                });


                            } catch (Throwable throwable) {
                            }
                        }
                    });
                }
            }
        } catch (Throwable throwable) {
             CacheLogger.getInstance().logError(throwable);
        } finally {
            requesting.set(false);
        }
    }

    /**
     * Forwards the GET through IpcManager with no body and a retry count of 0. Only a null or
     * empty reply falls back to a direct GET. That GET passes no params because they are already
     * in the URL.
     */
    private static String doHttpGet(final String url,  HashMap<String, String> headers, final NetworkHelper.NetworkTimeOut networkTimeOut) throws Throwable {
        String response = IpcManager.getInstance().forwardRequest(StringDecoder.decode(new byte[]{}, new byte[]{}), url,  headers, null, 0, networkTimeOut);
        if(!TextUtils.isEmpty(response)) {
            CacheLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return response;
        }
        response = networkHelper.httpGetNew(url, null, headers, networkTimeOut);
        CacheLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return response;
    }

    /**
     * Forwards the POST through IpcManager. A non-empty reply is parsed from JSON into a
     * ServerConfig with the extra flag set to true; an empty reply falls back to a direct raw POST
     * that carries the caller's retry count.
     */
    private static void doHttpPost(final String url,  HashMap<String, String> headers, StringPart part, final int retryCount, final HttpResponseCallback callback, final NetworkHelper.NetworkTimeOut networkTimeOut) throws Throwable {
        String response = IpcManager.getInstance().forwardRequest(StringDecoder.decode(new byte[]{}, new byte[]{}), url,  headers, part, retryCount, networkTimeOut);
        if (!TextUtils.isEmpty(response)) {
            callback.onResponse(ResponseFactory.createResponse(new ServerConfig(HashonHelper.fromJson(response), true)));
        } else {
            networkHelper.rawPost(url, headers, part, retryCount, callback, networkTimeOut);
        }
    }

    /**
     * URL-encodes each key and value with a decoded charset name and joins the pairs with &. Null
     * values become empty strings, and an empty map yields an empty string.
     */
    private static String buildQuery(HashMap<String, Object> params) throws Throwable {
        StringBuilder buf = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            String key = Data.urlEncode(e.getKey(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            String value = "";
            if (e.getValue() != null) {
                value = Data.urlEncode(String.valueOf(e.getValue()), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            if (buf.length() > 0) {
                buf.append('&');
            }
            buf.append(key).append('=').append(value);
        }
        return buf.toString();
    }

    /**
     * ensureSessionId runs before sessionId is read.
     */
    public static String getSessionId() {
        SessionManager.getInstance().ensureSessionId();
        return SessionManager.getInstance().sessionId;
    }

    /**
     * The listener is registered before ensureSessionId runs.
     */
    public static void addIdChangeListener(OnIdChangeListener listener) {
        SessionManager.getInstance().setIdChangeListener(listener);
        SessionManager.getInstance().ensureSessionId();
    }

    /**
     * Stores the new uid and expiry first. When the resulting session is valid, it connects,
     * logging in first if not connected, and passes the connect result to the callback. An invalid
     * session or any exception passes false.
     */
    public static void updateUserInfo(String uid, long exp, final com.mob.tools.utils.b<Boolean> callback) {
        SessionManager.getInstance().updateSession(uid, exp);
        try {
            if(SessionManager.getInstance().isSessionValid()) {
                if(!SessionManager.getInstance().isConnected()) { //只要没连接上就执行
                    // The login result is ignored: connectAndCallback runs whether tryLogin
                    // succeeded or not, and decides the reported value.
                    tryLogin(3000, new com.mob.tools.utils.b<Boolean>() {
                        @Override
                        public void a(Boolean param) {
                            SessionManager.getInstance().connectAndCallback(new com.mob.tools.utils.b<Boolean>() {
                                @Override
                                public void a(Boolean param) {
                                    if(callback != null) {
                                        callback.a(param);
                                    }
                                }
                            });
                        }
                    });

                }else {
                    SessionManager.getInstance().connectAndCallback(new com.mob.tools.utils.b<Boolean>() {
                        @Override
                        public void a(Boolean param) {
                            if(callback != null) {
                                callback.a(param);
                            }
                        }
                    });

                }
            } else {
                if(callback != null) {
                    callback.a(false);
                }
            }
        } catch (Throwable throwable) {
            CacheLogger.getInstance().logError(throwable);
            if(callback != null) {
                callback.a(false);
            }
        }

    }

    public static void setMessageListener(com.mob.mcl.MobMCL.ELPMessageListener listener) {
        SessionManager.getInstance().setMessageListener(listener);
    }

    public static void addBusinessListener(int code, BusinessMessageListener listener) {
        SessionManager.getInstance().registerBusinessListener(code, listener);
    }

    /**
     * Serves messages from other processes. IpcManager.handleRequest turns each message into a
     * result. A result carrying RequestData is replayed as an httpOnly POST or GET, with its tag
     * used as the target URL and its timeouts copied over. Type 9004 results carry an encrypted
     * message payload instead.
     */
    public static class ResponseHandler implements com.mob.apc.ApcCore.InitCallback {

        @Override
        public com.mob.apc.ApiResult onMessage(String s, com.mob.apc.ApiResult request, long l) {
            com.mob.apc.ApiResult apiResult = IpcManager.getInstance().handleRequest(s, request);
            if (apiResult != null) {
                try {
                    if (apiResult.request != null && apiResult.request instanceof RequestData) {
                        RequestData requestData = (RequestData) apiResult.request;
                        NetworkHelper.NetworkTimeOut networkTimeOut = new NetworkHelper.NetworkTimeOut();
                        networkTimeOut.readTimout = requestData.readTimeout;
                        networkTimeOut.connectionTimeout = requestData.connectionTimeout;

                        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(requestData.url)) {
                            // The request is cleared from the result before the POST is made; the
                            // callback built from the tag and apiResult receives the response.
                            apiResult.request = null;
                            httpPost(true, requestData.tag, RequestData.parseMap(requestData.headers), new StringPart().append(requestData.body), requestData.retryCount, ResponseFactory.createCallback(requestData.tag, apiResult), networkTimeOut);
                        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(requestData.url)) {
                            // The GET reply, which may be null, is attached to the same result
                            // that is returned below.
                            String rsp = httpGet(true, requestData.tag, null, RequestData.parseMap(requestData.headers), networkTimeOut);
                            IpcManager.getInstance().attachData(rsp, apiResult);
                        }
                    } else {
                        // For type 9004, the body is decrypted with the session tag and read as
                        // JSON. An empty body leaves apiResult.bundle unchanged.
                        if (apiResult.type == 9004) {
                            String body = request.bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            long time = request.bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (!TextUtils.isEmpty(body)) {
                                try {
                                    //解码
                                    body = SessionManager.getInstance().decryptPayload(SessionManager.getInstance().getSessionTag(),body);
                                    HashMap<String, Object> map = HashonHelper.fromJson(body);
                                    String uid = (String) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    int proto = SessionManager.getIntValue(map, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                                    boolean status = SessionManager.getIntValue(map, StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                                    int channel = SessionManager.getIntValue(map, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                                    String message = (String) map.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    // Channels 1 and 2 go through handleBundle, whose return value
                                    // replaces the channel in the reply. Every other channel is
                                    // dispatched with dispatchMessage, and the reply holds 1 or 0
                                    // for its result.
                                    if (channel == 1 || channel == 2) {
                                        Bundle extras = new Bundle();
                                        extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
                                        extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), uid);
                                        extras.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), request.bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                        extras.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), proto);
                                        extras.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
                                        channel = SessionManager.getInstance().handleBundle(extras);
                                        Bundle response = new Bundle();
                                        response.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
                                        response.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
                                        apiResult.bundle = response;
                                    } else {
                                        boolean res = SessionManager.getInstance().dispatchMessage(time, uid, proto,
                                                channel, message);
                                        Bundle response = new Bundle();
                                        response.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
                                        response.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), res ? 1 : 0);
                                        apiResult.bundle = response;
                                    }
                                } catch (Throwable t) {
                                    // A decrypt or parse failure is logged, and the result is
                                    // still returned without a reply bundle.
                                    CacheLogger.getInstance().logError(t);
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                    CacheLogger.getInstance().logError(t);
                }
            }
            // Returns whatever handleRequest produced, filled in where possible; null stays null.
            return apiResult;
        }

        /**
         * Private, so only RequestManager creates instances, as init does.
         */
        private ResponseHandler() {}
    }

}
