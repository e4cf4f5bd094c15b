/*
 * Packs the metrics of a single network call into one Bundle and hands it to
 * AppFacade.dispatchEvent under a fixed event name, keeping each value's Java type.
 */
package app.channel;

import android.os.Bundle;

import app.analytics2.AppFacade;
import strings.StringDecoder;

/** Reports the timings of one network call as an analytics event. */
public final class ActionConstants {

    /**
     * Takes nineteen arguments, each written under its own key: seven strings, including
     * statusCode, protocol as a byte, redirectCount as an int, and ten timings or timestamps as
     * longs. Callers must pass them in exactly this order, since many neighbours share a type and
     * a swapped pair still compiles.
     */
    public static void logCall(String callId, String url, byte protocol, int redirectCount, long tlsTime, long tcpTime,
                               long callTime, long processTime, String success, String failure, long connectTime,
                               long requestTime, long requestStart, long responseStart, long responseTime, long dnsTime,
                               String statusCode, String params, String source) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), callId);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        bundle.putByte(StringDecoder.decode(new byte[]{}, new byte[]{}), protocol);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), redirectCount);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), tlsTime);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), tcpTime);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), callTime);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), processTime);
        // Null strings are stored as null entries rather than skipped, unlike in the payload
        // classes' toBundle.
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), success);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), failure);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), connectTime);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), requestTime);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), requestStart);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), responseStart);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), responseTime);
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), dnsTime);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), statusCode);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), params);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), source);
        // The second argument is the same constant that EventPayload and FormPayload return from
        // getVersion.
        AppFacade.dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), 67244405, bundle);
    }
}
