/*
 * Turns batches of queued native messages into script text and hands that text to the JS engine.
 * Each callback encodes its list on the calling thread. It then posts a Runnable to the engine's
 * current activity, so that loadUrl runs on the UI thread with decoded text followed by the
 * encoded batch. Both encode methods share one lock, the bridge itself, so encoding calls on one
 * bridge run one at a time.
 */
package com.chaos.engine.js.bridge;

import com.chaos.engine.js.ChaosJsEngine;
import com.chaos.library.BridgeMode;
import com.chaos.library.NativeToEngineQueue;
import com.chaos.library.NotifyMessage;
import com.chaos.library.ResultMessage;

import java.util.LinkedList;

import strings.StringDecoder;

public class NativeMessageBridge extends BridgeMode {
    public final String scriptPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Wraps each message between two decoded strings and keeps list order, so an empty list yields
     * an empty string.
     */
    public final String encodeNotifyMessages(LinkedList<NotifyMessage> messages) {
        synchronized (this) {
            StringBuilder builder = new StringBuilder();
            for (NotifyMessage message : messages) {
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                message.encodeToJs(builder);
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return builder.toString();
        }
    }

    @Override
    public void onNativeNotifyEngineMessageAvailable(NativeToEngineQueue queue, LinkedList<NotifyMessage> messages) {
        // The cast throws ClassCastException if the queue's engine is not a ChaosJsEngine.
        ChaosJsEngine engine = (ChaosJsEngine) queue.getEngine();
        // The batch is encoded before posting, so the UI thread gets a finished string and never
        // reads the list itself.
        final String jsMessages = encodeNotifyMessages(messages);
        engine.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.loadUrl(StringDecoder.decode(new byte[]{}, new byte[]{}) + jsMessages);
            }
        });
    }

    @Override
    public void onNativeToEngineMessageAvailable(NativeToEngineQueue queue, LinkedList<ResultMessage> messages) {
        final String jsMessages = encodeResultMessages(messages);
        ChaosJsEngine engine = (ChaosJsEngine) queue.getEngine();
        engine.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.loadUrl(StringDecoder.decode(new byte[]{}, new byte[]{}) + jsMessages);
            }
        });
    }


    /**
     * Uses the same framing as encodeNotifyMessages, but each result writes itself through
     * encodeAsJsMessage.
     */
    public final String encodeResultMessages(LinkedList<ResultMessage> messages) {
        synchronized (this) {
            StringBuilder builder = new StringBuilder();
            for (ResultMessage message : messages) {
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                message.encodeAsJsMessage(builder);
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            return builder.toString();
        }
    }
}
