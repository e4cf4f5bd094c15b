/*
 * Forwards each string that AppFacade.requestValues delivers to the Dart event sink. onListen
 * stores the sink before the request starts, and onCancel clears it, so strings that arrive after
 * cancelling are dropped.
 */
package pandora.cloud;

import app.analytics2.AppFacade;
import io.flutter.plugin.common.EventChannel;

/** Streams remote-config file updates to Dart while it listens. */
public final class FileUpdateHandler implements EventChannel.StreamHandler, AppFacade.StringCallback {
    private volatile EventChannel.EventSink sink;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        sink = events;
        AppFacade.requestValues(this);
    }

    @Override
    public void onCancel(Object arguments) {
        sink = null;
    }

    @Override
    public void onString(String value) {
        // A single read of the volatile field keeps a concurrent cancel from nulling it after the
        // check.
        EventChannel.EventSink events = sink;
        if (events != null) {
            events.success(value);
        }
    }
}
