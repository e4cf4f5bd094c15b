/*
 * Lets the app exchange requests with other processes through ApcCore. On init the main process
 * registers a listener. refreshProcessNames probes candidate process names and keeps those that
 * answer a type 1 check with true, and forwardRequest hands a network request to the first of
 * those that returns a type 2 reply. handleRequest is the receiving side and builds replies for
 * types 1, 2 and 9004. Shared state is processNames, which the refresh callback rebuilds and
 * hasProcessNames and forwardRequest read, and authKey, which init sets and every send uses, so
 * sends made before init pass a null key.
 */
package com.mob.mcl.ipc;

import android.content.Context;
import android.os.Bundle;

import com.mob.MobSDK;
import com.mob.apc.ApcCore;
import com.mob.apc.ApiResult;
import com.mob.mcl.cache.CacheLogger;
import com.mob.mcl.session.SessionManager;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.network.StringPart;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import strings.StringDecoder;

public class IpcManager {
    /**
     * Names that passed the availability check, in probe order; null until the first refresh
     * callback runs, after which each refresh replaces it with a new set.
     */
    private Set<String> processNames;
    /**
     * Key passed to ApcCore.register and to every ApcCore.send in this class; null until init
     * runs.
     */
    private String authKey;

	public boolean hasProcessNames(){
        return processNames != null && processNames.size() > 0;
    }

    private static volatile IpcManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances; volatile makes
     * the finished instance visible to other threads.
     */
    public static IpcManager getInstance() {
        if (instance == null) {
            synchronized (IpcManager.class) {
                if (instance == null) {
                    instance = new IpcManager();
                }
            }
        }
        return instance;
    }

    /**
     * Puts value into a fresh Bundle under one string key and replaces result.bundle, discarding
     * any bundle already there; a null value leaves result untouched.
     */
    public void attachData(String value, ApiResult result) {
        if (value == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        result.bundle = bundle;
    }

    private IpcManager() {}

    public void init(Context context, ApcCore.InitCallback initCallback) {
        authKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        ApcCore.init(context);
        boolean isMainProcess = DH.SyncMtd.isInMainProcess();
        CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + isMainProcess);
        // 注册监听器，接收其他进程发送过来的消息请求
        if (isMainProcess) {
            ApcCore.register(authKey, initCallback);
        }
    }

    public void refreshProcessNames(final ResultCallback<Void> callback) {
        // With no forced refresh requested, the callback fires at once and processNames keeps its
        // previous contents, which may still be null.
        if (!SessionManager.getInstance().forceRefresh) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        final List<String> names = new ArrayList<String>();
        boolean isMainProcess = DH.SyncMtd.isInMainProcess();
        CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + isMainProcess);
        // Outside the main process the app's own package name goes first, so it is probed before
        // any name ApcCore reports; the main process leaves itself out.
        if (!isMainProcess) {
            names.add(MobSDK.getContext().getPackageName());
        }
        ApcCore.queryProcessNames(new ResultCallback<List<String>>() {
            @Override
            public void onResult(final List<String> packageNames) {
                names.addAll(packageNames);
                CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + names.toString());
                // 检测进程中可用的包名
                processNames = new LinkedHashSet<String>();
                for (final String pkgName : names) {
                    ApiResult packageRequest = new ApiResult();
                    // availability check
                    packageRequest.type = 1;
                    try {
                        CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + packageRequest.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + pkgName);
                        // Each probe blocks for up to 5000 ms, so three names can hold this
                        // callback for about 15 seconds.
                        ApiResult pkgResponse = ApcCore.send(1, pkgName, authKey, packageRequest, 5000L);
                        // A name counts only if the reply has type 1, a bundle and a true boolean;
                        // a missing boolean reads as false, and a thrown error only skips that
                        // name.
                        if (pkgResponse != null && pkgResponse.bundle != null && pkgResponse.type == 1) {
                            if (pkgResponse.bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                processNames.add(pkgName);
                            }
                        }
                    } catch (Throwable e) {
                        CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    }
                }
                CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + processNames.toString());
                // Runs only after every name has been probed, so the caller sees the finished set.
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Sends one request of the given type and bundle to targetName and returns the reply, or null
     * when ApcCore returns none or the send throws; errors are logged, not rethrown.
     */
    public ApiResult sendRequest(int type, Bundle bundle, String targetName, int timeout) {
        ApiResult sendResult = null;
        try {
            ApiResult request = new ApiResult();
            request.type = type;
            request.bundle = bundle;
            CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + type + " " + request.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + targetName);
            sendResult = ApcCore.send(1, targetName, authKey, request, timeout);
        } catch (Throwable throwable) {
            CacheLogger.getInstance().logError(throwable);
        }
        return sendResult;
    }

    /**
     * Tries each known process in set order and returns the string from the first reply that has
     * type 2 and a bundle; a null, mismatched or throwing reply moves on to the next name, and
     * null is returned when all fail or none are known. The method argument travels as the
     * bundle's tag.
     */
    public String forwardRequest(String url, String method, HashMap<String, String> headers, final StringPart input, final int retryCount, final NetworkHelper.NetworkTimeOut timeOut) throws Throwable {
        if (hasProcessNames()) {
            List<String> pNames = new ArrayList<String>();
            // Works on a copy so the loop does not iterate processNames directly while a refresh
            // may be changing it.
            pNames.addAll(processNames);
            for (String tempName : pNames) {
                ApiResult request = new ApiResult();
                // forwarded network request
                request.type = 2;
                // The bundle is rebuilt for each target, and the wait for the reply uses the read
                // timeout from timeOut.
                request.bundle = RequestData.toBundle(url, method, headers, input, retryCount, timeOut);
                try {
                    CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + request.toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + tempName);
                    ApiResult response = ApcCore.send(1, tempName, authKey, request, timeOut.readTimout);
                    if (response == null || response.type != 2 || response.bundle == null) {
                        CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
                        continue;
                    }
                    Bundle bundle = response.bundle;
                    CacheLogger.getInstance().logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    return bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } catch (Throwable throwable) {
                    CacheLogger.getInstance().logError(throwable);
                }
            }
        } else {
            CacheLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return null;
    }

    /**
     * Receiving side: type 1 replies with whether SessionManager can send now, type 2 decodes the
     * forwarded data into result.request and returns it without performing it here, 9004 returns
     * an empty result of the same type, and any other type or a null request yields null.
     */
    public ApiResult handleRequest(String pkgName, ApiResult request) {
        CacheLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + request + StringDecoder.decode(new byte[]{}, new byte[]{}) + pkgName);
        if (request != null) {
            ApiResult result = new ApiResult();
            result.type = request.type;
            switch (request.type) {
                case 1:
                    Bundle pingBundle = new Bundle();
                    pingBundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), SessionManager.getInstance().canSend());
                    result.bundle = pingBundle;
                    return result;
                case 2:
                    RequestData mRequest = RequestData.fromBundle(request.bundle);
                    result.request = mRequest;
                    return result;
                case 9004:
                    return result;
            }
        }
        return null;
    }
}
