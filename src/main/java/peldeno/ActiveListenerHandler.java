package peldeno;

import core.AppCallback;
import app.core.AppFacade;
import messaging.EventChannel;
import results.ResultSender;

public final class ActiveListenerHandler implements EventChannel.StreamHandler {
    public AppCallback binding;

    @Override
    public void onListen(Object obj, final EventChannel.EventSink result) {
        this.binding = new AppCallback() {
            @Override
            public final void setCallback(boolean z) {
                notifyResult(ActiveListenerHandler.this, result, z);
            }
        };
        AppFacade.setCallback(this.binding);
    }

    @Override
    public void onCancel(Object obj) {
        if (this.binding != null) {
            this.binding = null;
        }
    }

    public static final void notifyResult(ActiveListenerHandler handler, EventChannel.EventSink result, boolean z) {
        if (handler.binding != null) {
            ResultSender.sendBoolean(result, z);
        }
    }
}
