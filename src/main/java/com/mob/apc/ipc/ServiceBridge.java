/*
 * Process-wide singleton that links outgoing calls, incoming envelopes and bundles to local
 * callbacks. call checks its arguments and passes them to a RemoteServiceConnection. deliver
 * routes an incoming CallEnvelope to the MessageListener registered for its key and wraps the
 * answer in a reply envelope. Envelopes and bundles that arrive before their handler is registered
 * are buffered and replayed by registerListener and setReceiver, so registration and arrival may
 * happen in either order. queryRemotePackages finds other packages that export a matching service.
 */
package com.mob.apc.ipc;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.apc.APCException;
import com.mob.apc.ApcCore;
import com.mob.apc.ApiResult;
import com.mob.apc.callback.ApcHost;
import com.mob.apc.callback.BundleReceiver;
import com.mob.apc.callback.MessageListener;
import com.mob.commons.authorize.DeviceAuthorizer;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ReflectHelper;
import com.mob.tools.utils.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import strings.StringDecoder;

@SuppressWarnings("unchecked")
public class ServiceBridge {
    private static ServiceBridge instance = new ServiceBridge();
    private static final String[] args = {};
    private BundleReceiver receiver;
    private Bundle pendingBundle;
    private ApcHost host;
    private HashMap<String, MessageListener> listeners;
    private RemoteServiceConnection dispatcher;
    /**
     * Monitor for the check-and-remove on pendingCalls in registerListener.
     */
    private byte[] lock;
    /**
     * Holds at most one envelope per key, so a later undelivered envelope with the same key
     * replaces the earlier one.
     */
    private HashMap<String, CallEnvelope> pendingCalls;

    private ServiceBridge() {
        listeners = new HashMap<String, MessageListener>();
        dispatcher = new RemoteServiceConnection();
        lock = new byte[0];
        pendingCalls = new HashMap<String, CallEnvelope>();
    }

    public static ServiceBridge getInstance() {
        return instance;
    }

    public void registerListener(String key, MessageListener listener) {
        ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        // The listener is stored before the pending check, so any envelope delivered after this
        // point reaches it directly.
        listeners.put(key, listener);
        synchronized (lock) {
            if (pendingCalls.containsKey(key)) {
                ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                CallEnvelope envelope = pendingCalls.remove(key);
                // The listener's return value is dropped here because deliver already returned
                // null to the remote caller for this envelope.
                listener.onMessage(envelope.packageName, envelope.result, envelope.timestamp);
            }
        }
    }

    /**
     * Checks run in order: device authorization, a non-empty package name, a non-null apiResult,
     * then bridgeStrategy, where only 1 is accepted. Each failure throws APCException before
     * anything is sent; for example, strategy 2 with otherwise valid arguments fails at the fourth
     * check.
     */
    public ApiResult call(int bridgeStrategy, String packageName, String key, ApiResult apiResult, long timestamp) throws Throwable {
        boolean clear = DeviceAuthorizer.isClear();
        ApcLog.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + clear);
        if (!clear) {
            throw new APCException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (TextUtils.isEmpty(packageName)) {
            ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw new APCException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (apiResult == null) {
            ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw new APCException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (bridgeStrategy != 1) {
            ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + bridgeStrategy + StringDecoder.decode(new byte[]{}, new byte[]{}));
            throw new APCException(StringDecoder.decode(new byte[]{}, new byte[]{}) + bridgeStrategy + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            // The result comes unchanged from the connection's invoke.
            return dispatcher.invoke(packageName, key, apiResult, timestamp);
        }
    }

    /**
     * On each path that completes, the callback gets the package list. It is empty when the device
     * isn't authorized or an exception is caught, and is filled inside the asynchronous response
     * otherwise.
     */
    public void queryRemotePackages(ResultCallback<List<String>> callback) {
        final List<String> packages = new ArrayList<String>();
        try {
            boolean clear = DeviceAuthorizer.isClear();
            ApcLog.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + clear);
            if (clear) {
                ReflectHelper.importClass(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Intent intent = (Intent) ReflectHelper.newInstance(StringDecoder.decode(new byte[]{}, new byte[]{}), args[0]);
                // queryIntentServices runs through DH's requester, so the list is built in the
                // responder rather than on return from request.
                DH.requester(MobSDK.getContext()).queryIntentServices(intent, 0).request(new DH.DHResponder() {
                    public void onResponse(DH.DHResponse response) {
                        List<ResolveInfo> resolveInfos = response.queryIntentServices();
                        if (resolveInfos != null) {
                            for (ResolveInfo info : resolveInfos) {
                                ServiceInfo serviceInfo = info.serviceInfo;
                                String packageName = serviceInfo.packageName;
                                // only exported services of other packages
                                if (serviceInfo.exported && !ApcCore.getContext().getPackageName().equals(packageName)) {
                                    // A package exporting two matching services is added twice,
                                    // since the list is not de-duplicated.
                                    packages.add(info.serviceInfo.packageName);
                                }
                            }
                        }
                        ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), packages);
                        if (callback != null) {
                            callback.onResult(packages);
                        }
                    }
                });
            } else if (callback != null) {
                callback.onResult(packages);
            }
        } catch (Throwable t) {
            ApcLog.getInstance().logError(t);
            if (callback != null) {
                callback.onResult(packages);
            }
        }
    }

    /**
     * Returns a reply envelope with the listener's result, the same key and timestamp, and the
     * local package name. Returns null when no listener is registered for the key or when the
     * listener throws.
     */
    public CallEnvelope deliver(CallEnvelope envelope) {
        try {
            MessageListener listener = listeners.get(envelope.key);
            ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), envelope, listener);
            if (listener != null) {
                ApiResult result = listener.onMessage(envelope.packageName, envelope.result, envelope.timestamp);
                ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
                return new CallEnvelope(result, envelope.key, envelope.timestamp);
            } else {
                ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Kept so registerListener can replay it once a listener for this key appears.
                pendingCalls.put(envelope.key, envelope);
            }
        } catch (Throwable t) {
            ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), t.getMessage());
            ApcLog.getInstance().logError(t);
        }
        return null;
    }

    /**
     * A bundle buffered by dispatchBundle is handed over once as a copy and then cleared, so a
     * second setReceiver does not replay it.
     */
    public void setReceiver(BundleReceiver receiver) {
        ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.receiver = receiver;
        if (pendingBundle != null) {
            ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            Bundle bundle = new Bundle(pendingBundle);
            this.receiver.onReceive(bundle);
            this.pendingBundle = null;
        } else {
            ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public void setHost(ApcHost host) {
        ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.host = host;
    }

    public void dispatchBundle(Bundle bundle) {
        if (receiver != null) {
            ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            receiver.onReceive(bundle);
        } else {
            ApcLog.getInstance().logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Only the latest bundle is buffered, and a copy is kept so later changes to the
            // caller's bundle don't alter it.
            pendingBundle = new Bundle(bundle);
        }
    }

    public ApcHost getHost() {
        return host;
    }

}
