/*
 * Manages a binding to a remote service through a numbered state machine: 1 disconnected, 2 and 3
 * binding (3 with the local-package lookup spec), 4 connected, 5 suspended. connect() binds
 * through the supervisor, and the ServiceConnection stores a broker and posts a status message.
 * The handler reports success to the listener given to connect(); BrokerConnectionFailure answers
 * that by calling getRemoteService, whose post-init reply must match getServiceDescriptor() before
 * the state becomes 4. Each handler message carries connectionGeneration in arg1, so work from an
 * older attempt is released or dropped. State and service share stateLock, and the broker uses
 * brokerLock.
 */
package selsarix;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.BinderThread;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;
import androidx.annotation.WorkerThread;

import api.ServiceErrorHelper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses supply createServiceInterface, getClientAction and getServiceDescriptor. T is the
 * interface built from the verified binder, and it is held only while the state is 4.
 */
public abstract class ServiceClient<T extends IInterface> {
    /**
     * A shared zero-length array, sent as request.features and returned by the default
     * getApiFeatures().
     */
    public static final Feature[] EMPTY_FEATURES = new Feature[0];
    @RecentlyNonNull
    public static final String[] FALLBACK_SERVICE_NAMES = {"service_esmobile", "service_googleme"};
    public final Context appContext;
    public final ServiceErrorHelper availability;
    @Nullable
    public volatile String customServiceAction;
    /**
     * Written by recordResult together with lastFailedTime each time a failure result is reported.
     */
    public int lastErrorCode;
    public final Looper looper;
    public final int clientVersion;
    /**
     * Rebuilt on every move to state 2 or 3. It is kept after unbinding, so getRemotePackage and
     * later unbind calls read the last spec used.
     */
    public ConnectionSpec connectionSpec;
    @RecentlyNonNull
    public AtomicInteger connectionGeneration;
    /**
     * Set by scheduleError while in state 3. Once set, isConnectable() returns false and a what=4
     * error can no longer switch to state 3.
     */
    public boolean connectingAborted;
    @Nullable
    public final String clientName;
    @Nullable
    public final ConnectionCallbacks connectionCallbacks;
    @Nullable
    public final ResultCallback resultCallbacks;
    /**
     * A ClientHandler on the constructor's looper. Failure, connection and suspension callbacks
     * all run on that looper's thread.
     */
    public final Handler handler;
    @RecentlyNonNull
    public OnConnectionFailedListener connectionFailedListener;
    @Nullable
    public T service;
    @Nullable
    public ClientServiceConnection serviceConnection;
    @Nullable
    public volatile ConnectionInfo connectionInfo;
    @Nullable
    public volatile String overrideTarget;
    public final ClientSupervisor supervisor;
    /**
     * Guarded by stateLock. Values run from 1 to 5 as described at the class level.
     */
    public int state;
    @Nullable
    public ConnectionResult connectionResult;
    @Nullable
    public ServiceBroker serviceBroker;
    public final Object stateLock;
    public final Object brokerLock;
    /**
     * Guarded by its own monitor, not stateLock. disconnect() clears every holder's listener
     * before emptying the list.
     */
    public final ArrayList<ListenerHolder<?>> listeners;
    public long lastConnectedTime;
    public long lastFailedTime;
    public long lastSuspendedTime;
    public int suspendedCause;

    /**
     * Starts in state 1 with generation 0. The four Preconditions checks throw
     * NullPointerException for a missing context, looper, supervisor or availability helper.
     */
    public ServiceClient(@RecentlyNonNull Context appContext,
                          @RecentlyNonNull Looper looper,
                          @RecentlyNonNull ClientSupervisor supervisor,
                          @RecentlyNonNull ServiceErrorHelper availability,
                          int clientVersion,
                          @Nullable ConnectionCallbacks connectionCallbacks,
                          @Nullable ResultCallback resultCallbacks,
                          @Nullable String clientName) {
        this.overrideTarget = null;
        this.stateLock = new Object();
        this.brokerLock = new Object();
        this.listeners = new ArrayList<ListenerHolder<?>>();
        this.state = 1; // STATE_DISCONNECTED
        this.connectionResult = null;
        this.connectingAborted = false;
        this.connectionInfo = null;
        this.connectionGeneration = new AtomicInteger(0);
        this.appContext = Preconditions.checkNotNull(appContext, "Context must not be null");
        this.looper = Preconditions.checkNotNull(looper, "Looper must not be null");
        this.supervisor = Preconditions.checkNotNull(supervisor, "Supervisor must not be null");
        this.availability = Preconditions.checkNotNull(availability, "API availability must not be null");
        this.handler = new ClientHandler(looper);
        this.clientVersion = clientVersion;
        this.connectionCallbacks = connectionCallbacks;
        this.resultCallbacks = resultCallbacks;
        this.clientName = clientName;
    }

    /**
     * Compared against 17895000 in setState. A dynamic ConnectionSpec below that value throws
     * IllegalStateException.
     */
    public int getMinApkVersion() {
        return ServiceErrorHelper.clientVersion;
    }

    /**
     * Posts what=7 tagged with the given generation. The handler acts on it only if that
     * generation is still current and the client is still connecting.
     */
    public final void sendStatusMessage(int statusCode, @Nullable Bundle extras, int generation) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(7, generation, -1,
                new StatusResultCallback(statusCode, null)));
    }

    /**
     * True only when connecting is not aborted, both the descriptor and getLocalPackageName() are
     * non-empty, and the descriptor loads as a class. With the default null local package name it
     * is always false, so only subclasses that override it can retry in state 3.
     */
    private final boolean isConnectable() {
        if (this.connectingAborted) {
            return false;
        }
        if (TextUtils.isEmpty(getServiceDescriptor())) {
            return false;
        }
        if (TextUtils.isEmpty(getLocalPackageName())) {
            return false;
        }
        try {
            // Class.forName treats the descriptor as a fully qualified class name. A
            // ClassNotFoundException means false.
            Class.forName(getServiceDescriptor());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Moves to newState and does that state's binding work while holding stateLock. State 4 runs
     * onConnected, states 2 and 3 bind afresh, and state 1 unbinds. Other values such as 5 only
     * store the state and a null service.
     */
    public final void setState(int newState, @Nullable T newService) {
        boolean z = false;
        if (newState == 4) {
            z = true;
        }
        // A service must be supplied for state 4 and for no other state. Otherwise checkState
        // throws IllegalStateException.
        Preconditions.checkState((newService != null) == z);
        // The binding work and onConnected run inside this lock. compareAndSetState re-enters it,
        // because Java monitors are reentrant.
        synchronized (this.stateLock) {
            this.state = newState;
            this.service = newService;
            if (newState != 1) {
                if (newState != 2 && newState != 3) {
                    if (newState == 4) {
                        T connected = Preconditions.checkNotNull(newService);
                        onConnected(connected);
                    }
                } else {
                    // A connection left over from an earlier bind is unbound first, so the
                    // supervisor never holds two bindings for this client.
                    ClientServiceConnection connection = this.serviceConnection;
                    if (connection != null && this.connectionSpec != null) {
                        String action = this.connectionSpec.getAction();
                        String packageName = this.connectionSpec.getPackageName();

                        StringBuilder sb = new StringBuilder();
                        sb.append("Calling connect() while still connected, missing disconnect() for ");
                        sb.append(action);
                        sb.append(" on ");
                        sb.append(packageName);
                        String msg = sb.toString();

                        Log.e("GmsClient", msg);
                        this.supervisor.unbind(Preconditions.checkNotNull(this.connectionSpec.getAction()),
                                this.connectionSpec.getPackageName(),
                                this.connectionSpec.getLookupFlags(),
                                connection,
                                resolveClientName(),
                                this.connectionSpec.isDynamic());
                        // Bumping the generation makes any callbacks still queued for the old
                        // connection stale before the new connection captures the value.
                        this.connectionGeneration.incrementAndGet();
                    }
                    // The new connection captures the current generation, and every message it
                    // posts carries that value.
                    this.serviceConnection = new ClientServiceConnection(this.connectionGeneration.get());

                    // this.state already equals newState here, so this tests for a state-3 bind.
                    // It uses the app's package and the local package name; otherwise the default
                    // package and client action are used.
                    if (this.state == 3 && getLocalPackageName() != null) {
                        this.connectionSpec = new ConnectionSpec(getContext().getPackageName(),
                                getLocalPackageName(), true, ClientSupervisor.getInstance(), false);
                    } else {
                        this.connectionSpec = new ConnectionSpec(getDefaultPackage(),
                                getClientAction(), false, ClientSupervisor.getInstance(),
                                usesPlatformService());
                    }

                    // A dynamic spec needs getMinApkVersion() of at least 17895000. Below that the
                    // bind is refused with IllegalStateException while the state is already 2 or
                    // 3.
                    if (this.connectionSpec.isDynamic() && getMinApkVersion() < 17895000) {
                        String action = connectionSpec.getAction();
                        StringBuilder sb = new StringBuilder();
                        sb.append("Internal Error, the minimum apk version of this BaseGmsClient is too low to support dynamic lookup. Start service action: ");
                        sb.append(action);
                        throw new IllegalStateException(sb.toString());
                    }

                    // When bind returns false, status 16 is posted. StatusResultCallback then
                    // resets to state 1 and either retries through scheduleError or reports
                    // ConnectionResult(16).
                    if (!this.supervisor.bind(new ClientSupervisor.ServiceIdentity(Preconditions.checkNotNull(this.connectionSpec.getAction()),
                            this.connectionSpec.getPackageName(),
                            this.connectionSpec.getLookupFlags(),
                            this.connectionSpec.isDynamic()),
                            this.serviceConnection,
                            resolveClientName())) {
                        String action = this.connectionSpec.getAction();
                        String packageName = this.connectionSpec.getPackageName();

                        StringBuilder sb = new StringBuilder();
                        sb.append("unable to connect to service: ");
                        sb.append(action);
                        sb.append(" on ");
                        sb.append(packageName);
                        String msg = sb.toString();

                        Log.e("GmsClient", msg);
                        sendStatusMessage(16, null, this.connectionGeneration.get());
                    }
                }
            } else {
                // Going to state 1 unbinds with the last spec and drops the connection. Messages
                // it already posted are still filtered by generation.
                ClientServiceConnection connection = this.serviceConnection;
                if (connection != null) {
                    this.supervisor.unbind(
                            Preconditions.checkNotNull(connectionSpec.getAction()),
                            connectionSpec.getPackageName(),
                            connectionSpec.getLookupFlags(),
                            connection,
                            resolveClientName(),
                            connectionSpec.isDynamic());
                    this.serviceConnection = null;
                }
            }
        }
    }

    /**
     * Sends a GetServiceRequest to the broker. The reply arrives on a binder thread through
     * PostInitCallbacks, which re-posts it to the handler as what=1 with the generation captured
     * here.
     */
    @WorkerThread
    public void getRemoteService(@Nullable IAccountAccessor listener, @RecentlyNonNull Set<Scope> scopes) {
        Bundle bundle = buildRequestBundle();
        GetServiceRequest request = new GetServiceRequest(this.clientVersion, this.customServiceAction);
        request.packageName = this.appContext.getPackageName();
        request.extras = bundle;

        if (scopes != null) {
            // Sized exactly to the set, so toArray fills and returns that same array.
            request.scopes = (Scope[]) scopes.toArray(new Scope[scopes.size()]);
        }

        if (requiresAccount()) {
            Account account = getAccount();
            // When an account is required but getAccount() is null, a placeholder account is sent.
            // The caller's binder is attached only in this branch.
            request.account = account == null ? new Account("<<default account>>", "com.google") : account;
            if (listener != null) {
                request.callerBinder = listener.asBinder();
            }
        } else if (usesAccountAccessor()) {
            request.account = getAccount();
        }

        request.features = EMPTY_FEATURES;
        request.apiFeatures = getApiFeatures();

        if (isTracking()) {
            request.tracking = true;
        }

        try {
            // The broker is read and used under brokerLock, so disconnect() or
            // onServiceDisconnected cannot null it in the middle of the call.
            synchronized (brokerLock) {
                if (serviceBroker != null) {
                    serviceBroker.getService(new PostInitCallbacks(this, connectionGeneration.get()), request);
                } else {
                    Log.w("GmsClient", "mServiceBroker is null, client disconnected");
                }
            }
        } catch (DeadObjectException e2) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e2);
            postSuspendedError(3);
        } catch (SecurityException e3) {
            throw e3;
        } catch (RemoteException | RuntimeException e4) {
            Log.w("GmsClient", "IGmsServiceBroker.getService failed", e4);
            // Other failures become post-init status 8 with no binder. ServiceCheckTask then
            // resets to state 1 and reports ConnectionResult(8) to the result callbacks.
            sendPostInitResult(8, null, null, connectionGeneration.get());
        }
    }

    public void disconnect() {
        // Incremented first, so every message already queued is released or dropped by the handler
        // instead of acting on this client.
        this.connectionGeneration.incrementAndGet();
        synchronized (this.listeners) {
            int size = this.listeners.size();

            for (int i = 0; i < size; i++) {
                Object item = this.listeners.get(i);
                ((ListenerHolder) item).clearListener();
            }

            this.listeners.clear();
        }

        synchronized (this.brokerLock) {
            this.serviceBroker = null;
        }

        // Unbinds and drops serviceConnection. Unlike rebinding, it does not bump the generation
        // again.
        setState(1, null);
    }

    /**
     * Stores the listener before binding, because the handler may deliver success or failure to it
     * as soon as the bind posts a message.
     */
    public void connect(@RecentlyNonNull OnConnectionFailedListener listener) {
        this.connectionFailedListener = Preconditions.checkNotNull(listener,
                "Connection progress callbacks cannot be null.");
        setState(2, null);
    }

    @CallSuper
    public void recordSuspended(int cause) {
        this.suspendedCause = cause;
        this.lastSuspendedTime = System.currentTimeMillis();
    }

    @CallSuper
    public void onConnected(@RecentlyNonNull T service) {
        this.lastConnectedTime = System.currentTimeMillis();
    }

    /**
     * Null until post-init delivers ConnectionInfo, and whenever that info has no accessor.
     */
    @RecentlyNullable
    public AccountAccessor getAccessor() {
        ConnectionInfo info = this.connectionInfo;
        return info == null ? null : info.accessor;
    }

    public boolean isConnected() {
        boolean z;
        synchronized (this.stateLock) {
            z = this.state == 4;
        }
        return z;
    }

    /**
     * States 2 and 3 both count as connecting. The handler drops most results that arrive outside
     * these states.
     */
    public boolean isConnecting() {
        boolean z;
        synchronized (this.stateLock) {
            int state = this.state;
            z = state == 2 || state == 3;
        }
        return z;
    }

    /**
     * Posts what=6 with the cause in arg2. The handler notifies onConnectionSuspended, passes
     * through state 5 and ends in state 1.
     */
    public void postSuspendedError(int cause) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(6, this.connectionGeneration.get(), cause));
    }

    @RecentlyNullable
    public final Feature[] getAvailableFeatures() {
        ConnectionInfo info = this.connectionInfo;
        return info == null ? null : info.features;
    }

    @CallSuper
    public void recordResult(@RecentlyNonNull ConnectionResult result) {
        this.lastErrorCode = result.getErrorCode();
        this.lastFailedTime = System.currentTimeMillis();
    }

    public final void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    @RecentlyNonNull
    public final T getServiceChecked() throws DeadObjectException {
        T srv;
        synchronized (this.stateLock) {
            if (this.state == 5) {
                throw new DeadObjectException();
            }
            checkConnected();
            srv = Preconditions.checkNotNull(this.service, "Client is connected but service is null");
        }
        return srv;
    }

    /**
     * When isTracking() is true, info is dereferenced and must be non-null. Its accessor's
     * account, or null when there is no accessor, goes to ConnectionTracker.
     */
    public final void setConnectionInfo(ConnectionInfo info) {
        this.connectionInfo = info;
        if (isTracking()) {
            AccountAccessor accessor = info.accessor;
            ConnectionTracker.getInstance().track(accessor == null ? null : accessor.getAccount());
        }
    }

    /**
     * Posts what=1 with a ServiceCheckTask. The handler dispatches it only while the generation is
     * current and the client is connecting.
     */
    public void sendPostInitResult(int statusCode, @Nullable IBinder service, @Nullable Bundle extras, int generation) {
        Handler handler = this.handler;
        Message message = handler.obtainMessage(1, generation, -1, new ServiceCheckTask(statusCode, service, extras));
        handler.sendMessage(message);
    }

    /**
     * Compare against current state to see if we are still in the expected state. If so, transition
     * to the new state.
     *
     * @param expectedState The state we expect to currently be in.
     * @param newState      The new state to go into.
     * @param newService    The new binder interface to store if the state update is successful.
     * @return Whether the state update was successful.
     */
    public final boolean compareAndSetState(
            int expectedState, int newState, @Nullable T newService) {
        // Holding the lock across the check and setState makes the pair atomic. For example, when
        // two results race to move 2 to 4, only the first sees state 2.
        synchronized (this.stateLock) {
            if (this.state != expectedState) {
                return false;
            }
            setState(newState, newService);
            return true;
        }
    }

    /**
     * Stores the target and disconnects. Nothing here reconnects.
     */
    public void reconnectTo(@RecentlyNonNull String action) {
        this.overrideTarget = action;
        disconnect();
    }

    /**
     * While in state 3 it posts what=5 and sets connectingAborted, which reports a final failure.
     * Otherwise it posts what=4, and the handler may switch to state 3. arg2 is always 16.
     */
    public final void scheduleError(int errorCode) {
        int action = 4;
        if (isDynamicLookup()) {
            action = 5;
            this.connectingAborted = true;
        }
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(action, this.connectionGeneration.get(), 16));
    }

    @RecentlyNonNull
    public String getRemotePackage() {
        if (isConnected() && this.connectionSpec != null) {
            return this.connectionSpec.getPackageName();
        }
        throw new RuntimeException("Failed to connect when checking package");
    }

    public final boolean isDynamicLookup() {
        boolean z;
        synchronized (this.stateLock) {
            z = this.state == 3;
        }
        return z;
    }

    // Static accessors used by the inner callback classes.

    public static boolean checkClassAvailable(ServiceClient client) {
        // Used by StatusResultCallback and the handler to decide whether a failed bind may be
        // retried in state 3.
        return client.isConnectable();
    }

    public static boolean isConnectingAborted(ServiceClient client) {
        return client.connectingAborted;
    }

    public static ArrayList getListeners(ServiceClient client) {
        return client.listeners;
    }

    public static void moveToState(ServiceClient client, int newState, IInterface newService) {
        client.setState(newState, null);
    }

    public static Object getBrokerLock(ServiceClient client) {
        return client.brokerLock;
    }

    public static ServiceBroker setServiceBroker(ServiceClient client, ServiceBroker broker) {
        client.serviceBroker = broker;
        return broker;
    }

    public static ConnectionResult getConnectionResult(ServiceClient client) {
        return client.connectionResult;
    }

    public static ConnectionResult setConnectionResult(ServiceClient client, ConnectionResult result) {
        client.connectionResult = result;
        return result;
    }

    public static ResultCallback getResultCallbacks(ServiceClient client) {
        return client.resultCallbacks;
    }

    public static void applyConnectionInfo(ServiceClient client, ConnectionInfo info) {
        client.setConnectionInfo(info);
    }

    public static void postErrorState(ServiceClient client, int errorCode) {
        client.scheduleError(16);
    }

    public static ConnectionCallbacks getConnectionCallbacks(ServiceClient client) {
        return client.connectionCallbacks;
    }

    /**
     * Same atomic check-and-move as compareAndSetState.
     */
    public static boolean trySetState(ServiceClient client, int expectedState, int newState, IInterface newService) {
        return client.compareAndSetState(expectedState, newState, newService);
    }

    public void setCustomServiceAction(@RecentlyNonNull String action) {
        this.customServiceAction = action;
    }

    @RecentlyNonNull
    public Feature[] getApiFeatures() {
        return EMPTY_FEATURES;
    }

    @RecentlyNullable
    public abstract T createServiceInterface(@RecentlyNonNull IBinder binder);

    @RecentlyNullable
    public String getLocalPackageName() {
        return null;
    }

    @NonNull
    public abstract String getClientAction();

    @NonNull
    public abstract String getServiceDescriptor();

    @RecentlyNullable
    public Account getAccount() {
        return null;
    }

    @RecentlyNonNull
    public Set<Scope> getScopes() {
        return Collections.emptySet();
    }

    @RecentlyNonNull
    public final Context getContext() {
        return this.appContext;
    }

    /**
     * Falls back to the context's class name when no client name was given. The same name is
     * passed to both bind and unbind.
     */
    public final String resolveClientName() {
        String str = this.clientName;
        return str == null ? this.appContext.getClass().getName() : str;
    }

    /**
     * When true, a failed bind is retried in state 3 instead of being reported. It also lets
     * what=4 messages through the handler when the client is no longer connecting.
     */
    public boolean shouldRetryOnError() {
        return false;
    }

    public boolean usesPlatformService() {
        return false;
    }

    @RecentlyNullable
    public Bundle getExtraBundle() {
        return null;
    }

    @RecentlyNonNull
    public Bundle buildRequestBundle() {
        return new Bundle();
    }

    @RecentlyNonNull
    public String getDefaultPackage() {
        return "com.google.android.gms";
    }

    public boolean usesAccountAccessor() {
        return false;
    }

    public boolean requiresAccount() {
        return false;
    }

    public boolean isTracking() {
        return false;
    }

    @RecentlyNullable
    public String getConnectionTarget() {
        return this.overrideTarget;
    }

    public boolean isResultValid() {
        return true;
    }

    public void notifyRelease(@RecentlyNonNull ReleaseCallback callback) {
        callback.release();
    }

    /**
     * Bound to one generation. Its callbacks post messages tagged with that generation, so a
     * connection replaced by a newer bind cannot affect current state.
     */
    public final class ClientServiceConnection implements ServiceConnection {
        public final int generation;

        public ClientServiceConnection(int generation) {
            this.generation = generation;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            // A null binder is handled as error 16 through scheduleError, with no broker stored.
            if (binder == null) {
                postErrorState(ServiceClient.this, 16);
                return;
            }
            synchronized (getBrokerLock(ServiceClient.this)) {
                // In the same process the binder returns the broker object itself. Otherwise a
                // proxy wraps the binder.
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");

                if (localInterface != null && localInterface instanceof ServiceBroker) {
                    ServiceBroker broker = (ServiceBroker) localInterface;
                    serviceBroker = broker;
                } else {
                    serviceBroker = new ServiceBrokerProxy(binder);
                }
            }
            // Status 0 continues the connect. StatusResultCallback reports RESULT_SUCCESS to the
            // connect listener.
            sendStatusMessage(0, null, this.generation);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            synchronized (getBrokerLock(ServiceClient.this)) {
                serviceBroker = null;
            }
            Handler handler = ServiceClient.this.handler;
            handler.sendMessage(handler.obtainMessage(6, this.generation, 1));
        }
    }

    /**
     * Wraps one pending callback. Each holder is meant to be dispatched at most once, either
     * through dispatch() or through onFailure() plus unregister().
     */
    public abstract class ListenerHolder<TListener> {
        @Nullable
        public TListener listener;
        public boolean consumed;

        public ListenerHolder(TListener listener) {
            this.listener = listener;
            this.consumed = false;
        }

        /**
         * Clears the listener before removing the holder, both under their own monitors. A holder
         * that is not in the list is just skipped by remove.
         */
        public final void unregister() {
            clearListener();
            Object o = getListeners(ServiceClient.this);
            synchronized (o) {
                getListeners(ServiceClient.this).remove(this);
            }
        }

        /**
         * Reads the listener under the holder's monitor but calls it outside that lock. A second
         * dispatch only logs a warning and still runs.
         */
        public final void dispatch() {
            TListener listener;
            synchronized (this) {
                listener = this.listener;
                if (this.consumed) {
                    String valueOf = String.valueOf(this);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Callback proxy ");
                    sb.append(valueOf);

                    sb.append(" being reused. This is not safe.");

                    String msg = sb.toString();
                    Log.w("GmsClient", msg);
                }
            }
            if (listener != null) {
                // On a RuntimeException, onFailure runs and the exception propagates. The holder
                // is then neither marked consumed nor unregistered.
                try {
                    notifyListener(listener);
                } catch (RuntimeException e) {
                    onFailure();
                    throw e;
                }
            } else {
                onFailure();
            }
            synchronized (this) {
                this.consumed = true;
            }
            unregister();
        }

        /**
         * Clearing makes a later dispatch call onFailure().
         */
        public final void clearListener() {
            synchronized (this) {
                listener = null;
            }
        }

        public abstract void onFailure();

        public abstract void notifyListener(TListener listener);
    }

    /**
     * Carries a status code from a binder thread to the handler. A non-zero code or a failed
     * checkResult() resets to state 1 before the result is reported.
     */
    public abstract class StatusCallback extends ListenerHolder {
        public final int statusCode;
        @Nullable
        public final Bundle extras;

        @BinderThread
        public StatusCallback(int statusCode, @Nullable Bundle bundle) {
            // Boolean.TRUE is a non-null marker, so dispatch reaches notifyListener until
            // clearListener nulls it.
            super(Boolean.TRUE);
            this.statusCode = statusCode;
            this.extras = bundle;
        }

        @Override
        public final void notifyListener(Object o) {
            Boolean bool = (Boolean) o;
            PendingIntent pendingIntent = null;
            if (bool == null) {
                setState(1, null);
            } else if (this.statusCode == 0) {
                if (!checkResult()) {
                    setState(1, null);
                    onStatusResult(new ConnectionResult(8, null));
                }
            } else {
                // Any non-zero status is reported with the PendingIntent stored under
                // "pendingIntent" in extras, when extras are present.
                setState(1, null);
                Bundle bundle = this.extras;
                if (bundle != null) {
                    pendingIntent = (PendingIntent) bundle.getParcelable("pendingIntent");
                }

                onStatusResult(new ConnectionResult(this.statusCode, pendingIntent));
            }
        }

        @Override
        public final void onFailure() {
        }

        public abstract void onStatusResult(ConnectionResult result);

        public abstract boolean checkResult();
    }

    /**
     * The what=7 callback posted when the supervisor binding succeeds or fails.
     */
    public final class StatusResultCallback extends StatusCallback {
        @BinderThread
        public StatusResultCallback(int statusCode, @Nullable Bundle extras) {
            super(statusCode, null);
        }

        @Override
        public final void onStatusResult(ConnectionResult result) {
            // For example, a bind failing with 16 while shouldRetryOnError() and isConnectable()
            // are true posts what=4. The handler then rebinds in state 3 instead of reporting.
            if (shouldRetryOnError() && checkClassAvailable(ServiceClient.this)) {
                postErrorState(ServiceClient.this, 16);
            } else {
                connectionFailedListener.onConnectionFailed(result);
                recordResult(result);
            }
        }

        @Override
        public final boolean checkResult() {
            // Bind success is reported as RESULT_SUCCESS to the connect listener. The result is
            // always true, so no error follows.
            connectionFailedListener.onConnectionFailed(ConnectionResult.RESULT_SUCCESS);
            return true;
        }
    }

    /**
     * A listener that turns bind success into a getRemoteService request with getScopes().
     * Failures go to resultCallbacks when present.
     */
    public class BrokerConnectionFailure implements OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(@RecentlyNonNull ConnectionResult result) {
            if (result.isSuccess()) {
                ServiceClient<T> serviceClient = ServiceClient.this;
                serviceClient.getRemoteService(null, serviceClient.getScopes());
            } else if (getResultCallbacks(ServiceClient.this) != null) {
                getResultCallbacks(ServiceClient.this).onResult(result);
            }
        }
    }

    /**
     * Checks the binder returned by post-init and, when it matches, completes the move to state 4.
     */
    public final class ServiceCheckTask extends StatusCallback {
        @Nullable
        public final IBinder binder;

        @BinderThread
        public ServiceCheckTask(int statusCode, @Nullable IBinder binder, @Nullable Bundle extras) {
            super(statusCode, extras);
            this.binder = binder;
        }

        @Override
        public final void onStatusResult(ConnectionResult result) {
            ResultCallback callbacks = getResultCallbacks(ServiceClient.this);
            if (callbacks != null) {
                getResultCallbacks(ServiceClient.this).onResult(result);
            }
            recordResult(result);
        }

        @Override
        public final boolean checkResult() {
            String interfaceDescriptor;
            try {
                IBinder iBinder = Preconditions.checkNotNull(this.binder);
                interfaceDescriptor = iBinder.getInterfaceDescriptor();
            } catch (RemoteException e) {
                Log.w("GmsClient", "service probably died");
                return false;
            }
            // The binder must report exactly getServiceDescriptor(). A mismatch or a
            // RemoteException returns false, and the failure is reported as ConnectionResult(8).
            if (!getServiceDescriptor().equals(interfaceDescriptor)) {
                String str = getServiceDescriptor();
                StringBuilder sb = new StringBuilder();
                sb.append("service descriptor mismatch: ");
                sb.append(str);
                sb.append(" vs. ");
                sb.append(interfaceDescriptor);
                String msg = sb.toString();
                Log.e("GmsClient", msg);
                return false;
            }
            T iface = createServiceInterface(this.binder);
            // Only a client still in state 2 or 3 may become connected. If disconnect already
            // moved it to state 1, both checks fail and it resets with error 8.
            if (iface != null && (compareAndSetState(2, 4, iface) || compareAndSetState(3, 4, iface))) {

                // Reset the stored connection result
                connectionResult = null;
                Bundle bundle = getExtraBundle();

                ConnectionCallbacks callbacks = connectionCallbacks;
                if (callbacks != null) {
                    ConnectionCallbacks callbacks2 = connectionCallbacks;
                    callbacks2.onConnected(bundle);
                }
                return true;
            }
            return false;
        }
    }

    public interface ReleaseCallback {
        void release();
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@RecentlyNonNull ConnectionResult result);
    }

    public interface ConnectionCallbacks {
        void onConnected(@Nullable Bundle extras);

        void onConnectionSuspended(int cause);
    }

    /**
     * Static, so it holds the client only through the client field. That field is cleared after
     * the first reply to enforce a single reply.
     */
    public static final class PostInitCallbacks extends ResponseCallbacks.ResponseCallbackStub {
        @Nullable
        public ServiceClient client;
        public final int generation;

        public PostInitCallbacks(@NonNull ServiceClient client, int generation) {
            this.client = client;
            this.generation = generation;
        }

        @Override
        @BinderThread
        public final void onPostInitComplete(int statusCode, @NonNull IBinder binder, @Nullable Bundle extras) {
            ServiceClient serviceClient = (ServiceClient) Preconditions.checkNotNull(this.client,
                    "onPostInitComplete can be called only once per call to getRemoteService");
            serviceClient.sendPostInitResult(statusCode, binder, extras, this.generation);
            // Clearing makes a second reply fail the checkNotNull above with NullPointerException.
            this.client = null;
        }

        @Override
        @BinderThread
        public final void onPostInitCompleteWithConnectionInfo(int statusCode, @NonNull IBinder binder, @NonNull ConnectionInfo info) {
            ServiceClient serviceClient = (ServiceClient) Preconditions.checkNotNull(this.client, 
                    "onPostInitCompleteWithConnectionInfo can be called only once per call to" +
                    "getRemoteService");
            Preconditions.checkNotNull(info);
            serviceClient.setConnectionInfo(info);
            // The connection info is stored before forwarding, so the accessor and features are
            // available when the post-init result is handled. The info's binder field is passed as
            // extras.
            onPostInitComplete(statusCode, binder, info.binder);
        }

        @Override
        @BinderThread
        public final void onAccountValidationComplete(int statusCode, @Nullable Bundle bundle) {
            // Ignored apart from logging through Log.wtf.
            String msg = "received deprecated onAccountValidationComplete callback, ignoring";
            Log.wtf("GmsClient", msg, new Exception());
        }
    }

    public interface ResultCallback {
        void onResult(@RecentlyNonNull ConnectionResult result);
    }

    /**
     * Runs every connection event on the client's looper. It filters by generation and connecting
     * state, then updates state or dispatches the holder carried in message.obj.
     */
    public final class ClientHandler extends Handler {
        public ClientHandler(Looper looper) {
            super(looper);
        }

        /**
         * Callback messages carry a ListenerHolder, which must be failed and unregistered even
         * when it is not dispatched.
         */
        public void releaseListener(Message message) {
            ListenerHolder holder = (ListenerHolder) message.obj;
            holder.onFailure();
            holder.unregister();
        }

        @Override
        public final void handleMessage(Message message) {
            // Stale messages from an older generation never touch state. Only callback messages
            // need their holder released.
            if (connectionGeneration.get() != message.arg1) {
                if (isCallbackMessage(message)) {
                    releaseListener(message);
                    return;
                }
                return;
            }
            // Results that arrive after connecting has ended are released or dropped, not acted
            // on. what=4 is kept when shouldRetryOnError() is true.
            if ((message.what == 1 || message.what == 7 || ((message.what == 4 && !shouldRetryOnError()) || message.what == 5)) && !isConnecting()) {
                if (isCallbackMessage(message)) {
                    releaseListener(message);
                }
                return;
            }
            int i = message.what;
            if (i == 4) {
                // For example, error 16 becomes connectionResult. If a state-3 retry is possible,
                // the client rebinds there; otherwise ConnectionResult(16) is reported.
                connectionResult = new ConnectionResult(message.arg2);
                if (checkClassAvailable(ServiceClient.this) && !connectingAborted) {
                    setState(3, null);
                    return;
                }

                // connectionResult was just assigned, so this reports ConnectionResult(arg2).
                ConnectionResult result = connectionResult != null ? connectionResult : new ConnectionResult(8);

                connectionFailedListener.onConnectionFailed(result);

                recordResult(result);
            } else if (i == 5) {
                // The final failure reuses the error stored by an earlier what=4, or reports code
                // 8 if none was stored.
                ConnectionResult result = connectionResult != null ? connectionResult : new ConnectionResult(8);
                connectionFailedListener.onConnectionFailed(result);
                recordResult(result);
            } else if (i == 3) {
                // arg2 is the error code. A PendingIntent in obj is attached for resolution.
                Object obj = message.obj;
                PendingIntent pendingIntent = obj instanceof PendingIntent ? (PendingIntent) obj : null;
                ConnectionResult connectionResult3 = new ConnectionResult(message.arg2, pendingIntent);
                connectionFailedListener.onConnectionFailed(connectionResult3);
                recordResult(connectionResult3);
            } else if (i == 6) {
                // State 5 makes getServiceChecked throw DeadObjectException while callbacks run.
                // The final move from 5 to 1 then unbinds.
                setState(5, null);
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnectionSuspended(message.arg2);
                }
                recordSuspended(message.arg2);
                compareAndSetState(5, 1, null);
            } else if (i == 2 && !isConnected()) {
                releaseListener(message);
            } else if (isCallbackMessage(message)) {
                ListenerHolder dispatcher = (ListenerHolder) message.obj;
                dispatcher.dispatch();
            } else {
                i = message.what;
                StringBuilder sb = new StringBuilder();
                sb.append("Don't know how to handle message: ");
                sb.append(i);
                String msg = sb.toString();
                Exception e = new Exception();
                Log.wtf("GmsClient", msg, e);
            }
        }

        /**
         * Messages 1, 2 and 7 carry a ListenerHolder in obj. Other messages carry only integers or
         * a PendingIntent.
         */
        public static boolean isCallbackMessage(Message message) {
            int i = message.what;
            return i == 2 || i == 1 || i == 7;
        }
    }

}
