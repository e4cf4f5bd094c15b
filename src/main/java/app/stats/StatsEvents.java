package app.stats;

import android.os.Bundle;

/** The bundles of the plug-in download statistics. */
public class StatsEvents {
    public static Bundle resultEvent(long id, String network, String type, String url, int result, String extra) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putString("network", network);
        bundle.putString("type", type);
        bundle.putString("url", url);
        bundle.putInt("result", result);
        bundle.putString("extra", extra);
        return bundle;
    }

    public static Bundle startEvent(long id, String network, String type, String path, int version, String name, String url) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putString("network", network);
        bundle.putString("type", type);
        bundle.putString("path", path);
        bundle.putInt("version", version);
        bundle.putString("name", name);
        bundle.putString("url", url);
        return bundle;
    }
}
