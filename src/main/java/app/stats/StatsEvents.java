/*
 * Packs the fields of one plug-in download statistic into a new Bundle on each call. startEvent
 * carries id, network, type, path, version, name and url. resultEvent carries id, network, type,
 * url, result and an extra string. Each key is read through StringDecoder again on every call. The
 * long and int fields use their typed putters and the rest go in as strings.
 */
package app.stats;

import android.os.Bundle;

import strings.StringDecoder;

/** The bundles of the plug-in download statistics. */
public class StatsEvents {
    public static Bundle resultEvent(long id, String network, String type, String url, int result, String extra) {
        Bundle bundle = new Bundle();
        // A null String argument is stored as an entry whose value is null; it is not left out.
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), network);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
        return bundle;
    }

    public static Bundle startEvent(long id, String network, String type, String path, int version, String name, String url) {
        Bundle bundle = new Bundle();
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), id);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), network);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), path);
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), version);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        return bundle;
    }
}
