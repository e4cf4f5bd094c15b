package gms.adapters;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import binder.StatusListener;

import tasks.CompletionSource;

public final class StatusCallback extends StatusListener.Stub {
    public final CompletionSource listener;
    public final LoginSdk loginSdk;

    public StatusCallback(LoginSdk loginSdk, CompletionSource listener) {
        this.loginSdk = loginSdk;
        this.listener = listener;
    }

    @Override
    public final void onStatus(Status status) throws RemoteException {
        if (this.listener.trySet(null)) {
            if (status.gm72y()) {
                VipRepository.of(loginSdk.source).succeed(null);
            } else {
                VipRepository.of(loginSdk.source).fail(StatusResults.fromStatus(status, "Indexing error, please try again."));
            }
        }
    }
}
