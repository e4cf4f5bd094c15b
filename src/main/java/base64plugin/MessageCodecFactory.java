/*
 * Zero-argument Kotlin function object that builds a new StandardMessageCodec on each call;
 * Base64Api's lazy holder calls it once and keeps the result.
 */
package base64plugin;

import messaging.StandardMessageCodec;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MessageCodecFactory extends Lambda<StandardMessageCodec> implements Function0<StandardMessageCodec> {

    @Override
    public final StandardMessageCodec invoke() {
        return new StandardMessageCodec();
    }


    public MessageCodecFactory() {
        super(0);
    }

    public static final MessageCodecFactory INSTANCE = new MessageCodecFactory();
}
