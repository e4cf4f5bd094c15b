/*
 * Holds one process-wide Sender. Both send and sendFallback forward just the name, id and bundle
 * to AppFacade.dispatchEvent, so two calls with the same values have the same effect whichever
 * method is used.
 */
package app.events;

import android.os.Bundle;

import app.analytics2.AppFacade;

/** The event sender of this process: events go to the analytics listener through AppFacade. */
public final class SenderRegistry {
    /**
     * Created once when the class loads, so every getSender call returns the same instance.
     */
    private static final Sender sender = new Sender();

    private SenderRegistry() {
    }

    public static Sender getSender() {
        return sender;
    }

    public static final class Sender {
        public void send(String name, int id, Bundle bundle, int eventType, int submitType, long flushIntervalMillis,
                         boolean fallback, boolean shouldBatch, String ref, String hash) {
            AppFacade.dispatchEvent(name, id, bundle);
        }

        public void sendFallback(String name, int id, Bundle bundle, int eventType, int submitType, long flushIntervalMillis,
                                 boolean fallback, boolean shouldBatch, String ref, String hash) {
            AppFacade.dispatchEvent(name, id, bundle);
        }
    }
}
