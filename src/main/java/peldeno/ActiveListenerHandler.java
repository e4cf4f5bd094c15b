/*
 * Streams AppFacade's boolean callback to a Flutter event sink. onListen registers a callback that
 * forwards each value through notifyResult, and onCancel clears the field that notifyResult
 * checks.
 */
package peldeno;

import core.AppCallback;
import app.core.AppFacade;
import messaging.EventChannel;
import results.ResultSender;

public final class ActiveListenerHandler implements EventChannel.StreamHandler {
    public AppCallback callback;

    @Override
    public void onListen(Object obj, final EventChannel.EventSink result) {
        this.callback = new AppCallback() {
            @Override
            public final void setCallback(boolean z) {
                notifyResult(ActiveListenerHandler.this, result, z);
            }
        };
        AppFacade.setCallback(this.callback);
    }

    @Override
    public void onCancel(Object obj) {
        if (this.callback != null) {
            this.callback = null;
        }
    }

    /**
     * Sends only while the handler has some callback set. It does not check that the firing
     * callback is the current one, and after onCancel every value is dropped.
     */
    public static final void notifyResult(ActiveListenerHandler handler, EventChannel.EventSink result, boolean z) {
        if (handler.callback != null) {
            ResultSender.sendBoolean(result, z);
        }
    }
}
