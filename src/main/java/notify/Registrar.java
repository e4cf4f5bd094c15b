package notify;

import java.util.concurrent.locks.Lock;

import sat.Invokable;

import sm2y28yy.Checks;

import strings.StringDecoder;

import kotlin.Unit;

import services.ServiceKey;

import oa7yyytyy.StringCodec;

import ti.NumberParser;

public final class Registrar {

    /**
     * Creates a {@link PrefsStore}, lets the given block configure it and registers it
     * under {@link DebugLog} while holding the key's lock.
     */
    public static final void register(final ServiceKey serviceKey, final Invokable<? super DebugLog, Unit> logProvider) {
        Checks.checkParameterNotNull(serviceKey, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Checks.checkParameterNotNull(logProvider, StringDecoder.decode(new byte[]{}, new byte[]{}));
        PrefsStore store = new PrefsStore();
        logProvider.invoke(store);
        Lock lock = serviceKey.getLock();
        lock.lock();
        try {
            ServiceKey.INSTANCE.getServices().put(DebugLog.class, store);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reads a stored value and parses it as an int; throws if it is not a number.
     */
    public static final int getVersionCode() {
        String value = StringCodec.lookup(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Checks.checkValueNotNull(value, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Integer code = NumberParser.toIntOrNull(value);
        if (code == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}).toString());
        }
        return code;
    }

    /**
     * Reads a stored value and parses it as an int; throws if it is not a number.
     */
    public static final int getBuildNumber() {
        String value = StringCodec.lookup(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Checks.checkValueNotNull(value, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Integer code = NumberParser.toIntOrNull(value);
        if (code == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}).toString());
        }
        return code;
    }
}
