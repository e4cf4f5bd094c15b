/*
 * Receives a Status over the binder and completes a pending task at most once. Only the call that
 * first sets the TaskCompletionSource result goes on to report success or failure to the
 * VipRepository for the login source. Failures are turned into IndexingExceptions, with a default
 * message when the status carries none.
 */
package gms.adapters;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusCallback extends IStatusCallback.Stub {
    public final TaskCompletionSource listener;
    public final LoginSdk loginSdk;

    public StatusCallback(LoginSdk loginSdk, TaskCompletionSource listener) {
        this.loginSdk = loginSdk;
        this.listener = listener;
    }

    @Override
    public final void onResult(Status status) throws RemoteException {
        // trySetResult returns false when the task is already complete, so a repeated or late
        // callback reports nothing.
        if (this.listener.trySetResult(null)) {
            if (status.isSuccess()) {
                VipRepository.of(loginSdk.source).succeed(null);
            } else {
                VipRepository.of(loginSdk.source).fail(StatusResults.fromStatus(status, "Indexing error, please try again."));
            }
        }
    }
}
