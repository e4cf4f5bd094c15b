// Stands in for the Flutter embedding's EventChannel (obfuscated copy): myy2iaysa = setStreamHandler;
// myy2iaysa_3 = StreamHandler (i2s = onListen, y2ay = onCancel); i2s_2 = EventSink (tg28 = endOfStream).
package o7t2t2;

import io.flutter.plugin.common.EventChannel;

import messaging.MessageChannel;

public class myy2iaysa_2 extends EventChannel {
    private myy2iaysa_3 handler;

    public myy2iaysa_2(MessageChannel messenger, String name) {
        super(messenger, name);
    }

    public void myy2iaysa(myy2iaysa_3 handler) {
        this.handler = handler;
        listenOn(handler != null);
    }

    @Override
    protected void listen(Object arguments, Sink events) throws Exception {
        handler.i2s(arguments, events);
    }

    @Override
    protected void cancel(Object arguments) {
        handler.y2ay(arguments);
    }

    public interface myy2iaysa_3 {
        void i2s(Object arguments, i2s_2 events) throws Exception;

        void y2ay(Object arguments);
    }

    public interface i2s_2 {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void tg28();
    }
}
