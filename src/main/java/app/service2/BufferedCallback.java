/*
 * Forwards success, error and end-of-stream events to a delegate that may be attached later. Each
 * event is added to the pending list and then flushed, and flushing does nothing until a delegate
 * exists. For example, success("a") followed by an error with no delegate leaves two pending
 * events; setDelegate then sends success("a") and the error in that order and clears the list.
 */
package app.service2;

import java.util.ArrayList;

import o7t2t2.myy2iaysa_2.i2s_2;

// Queues events until a delegate is set, then forwards them in order.
public class BufferedCallback implements i2s_2 {
    /**
     * Becomes true after the end event, and from then on enqueue drops every new event.
     */
    public boolean finished = false;
    public final ArrayList<Object> pending = new ArrayList<>();
    public i2s_2 delegate;

    public static class ErrorEvent {
        public String code;
        public Object data;
        public String message;

        public ErrorEvent(String code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    public static class DoneEvent {
        public DoneEvent() {
        }
    }

    public void setDelegate(i2s_2 handler) {
        this.delegate = handler;
        flush();
    }

    @Override
    public void success(Object result) {
        enqueue(result);
        flush();
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        enqueue(new ErrorEvent(errorCode, errorMessage, errorDetails));
        flush();
    }

    @Override
    public void tg28() {
        enqueue(new DoneEvent());
        flush();
        // The flag is set after enqueueing, so the DoneEvent itself is still kept and reaches a
        // delegate attached later.
        this.finished = true;
    }

    public final void enqueue(Object event) {
        if (!this.finished) {
            this.pending.add(event);
        }
    }

    public final void flush() {
        if (this.delegate != null) {
            for (Object event : this.pending) {
                // A success result that is itself a DoneEvent or ErrorEvent instance is dispatched
                // as that event type.
                if (event instanceof DoneEvent) {
                    this.delegate.tg28();
                } else if (event instanceof ErrorEvent) {
                    ErrorEvent errorEvent = (ErrorEvent) event;
                    this.delegate.error(errorEvent.code, errorEvent.message, errorEvent.data);
                } else {
                    this.delegate.success(event);
                }
            }
            // The list is cleared only after a delegate has received every event, so nothing is
            // lost while no delegate is set.
            this.pending.clear();
        }
    }
}
