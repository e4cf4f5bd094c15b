/*
 * Queues an event for sending on the shared executor from ExecutorHolder, unless the queue already
 * holds 1023 or more tasks. The worker task first asks BundleTransfer.shouldSend whether the id
 * and bundle may go out. It then routes the event to the registered sender's send or sendFallback
 * method, depending on the event name.
 */
package app.prefs2;

import android.os.Bundle;

import java.util.concurrent.ThreadPoolExecutor;

import app.bundles.BundleTransfer;
import app.events.ExecutorHolder;
import app.events.SenderRegistry;
import strings.StringDecoder;

public class EventSubmitter {

    public static void submit(String name, int id, int eventType, String ref, String hash, Bundle bundle, long flushIntervalMillis, boolean fallback, boolean shouldBatch, int eventSubmitType) {
        final ThreadPoolExecutor executor = ExecutorHolder.executor;
        // events are dropped while the executor queue is full
        if (executor.getQueue().size() < 1023) {
            // The bundle is captured by reference and read on the worker thread after submit
            // returns, so later changes to it by the caller may be seen.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!BundleTransfer.shouldSend(id, bundle)) {
                        return;
                    }
                    // Both names are decoded on every run. An event whose name equals either of
                    // them goes to sendFallback, and every other name goes to send.
                    String key = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String otherKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (!key.equals(name) && !otherKey.equals(name)) {
                        SenderRegistry.getSender().send(name, id, bundle, eventType, eventSubmitType, flushIntervalMillis, fallback, shouldBatch, ref, hash);
                    } else {
                        SenderRegistry.getSender().sendFallback(name, id, bundle, eventType, eventSubmitType, flushIntervalMillis, fallback, shouldBatch, ref, hash);
                    }
                }
            });
        }
    }
}
