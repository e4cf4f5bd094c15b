/*
 * Passes each map of values from AppFacade.lookupWithCallback to the Dart event sink and ignores
 * the key. Listening stores the sink and starts the lookup. Cancelling clears the sink, so results
 * that arrive later are dropped.
 */
package pandora.cloud;

import java.util.Map;

import app.analytics2.AppFacade;
import io.flutter.plugin.common.EventChannel;

/** Streams remote-config attribute updates to Dart while it listens. */
public final class DownloadConfig implements EventChannel.StreamHandler, AppFacade.ResultCallback {
    private volatile EventChannel.EventSink sink;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        sink = events;
        AppFacade.lookupWithCallback(this);
    }

    @Override
    public void onCancel(Object arguments) {
        sink = null;
    }

    @Override
    public void onResult(String key, Map<String, String> values) {
        // The volatile field is read once, so an onCancel between the null check and the send
        // cannot cause a null dereference.
        EventChannel.EventSink events = sink;
        if (events != null) {
            events.success(values);
        }
    }
}
