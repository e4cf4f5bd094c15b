/*
 * Reads session flags and a channel-dependent state from the Metrics store, and reports that state
 * as an analytics event. Most flags default to 1 when nothing is stored, so the feature reads as
 * on until the store says otherwise.
 */
package app.probe;

import app.analytics2.AppFacade;
import app.startup.hooks.Metrics;
import strings.StringDecoder;
import ti.it2yytyty_2;

public final class SessionProbe {
    public static final SessionProbe instance = new SessionProbe(), INSTANCE = instance;

    /**
     * PathConfig.basePath uses this at class load and adds the token only when it returns 2.
     */
    public final int readState() {
        Metrics.Store reader = Metrics.METRICS;
        return reader.getInt(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                1
        );
    }

    /**
     * Returns true both when 1 is stored and when the key is absent, because 1 is the default.
     */
    public final boolean isReady() {
        Metrics.Store reader = Metrics.METRICS;
        return reader.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1) == 1;
    }

    public final boolean isEnabled() {
        Metrics.Store reader = Metrics.METRICS;
        return reader.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1) == 1;
    }

    /**
     * Never returns null: a missing manufacturer becomes an empty result.
     */
    public final String getLabel() {
        String manufacturer = AppFacade.getManufacturer();
        return manufacturer != null ? manufacturer : "";
    }

    /**
     * The stored state wins when it is present, and the channel check only sets the default used
     * when it is absent.
     */
    public final int runCheck() {
        Metrics.Store reader = Metrics.METRICS;
        String from = AppFacade.getChannelId2();
        String contains = StringDecoder.decode(new byte[]{}, new byte[]{});
        boolean hasContains = it2yytyty_2.tt(from, contains, false, 2, null);
        // The stored state defaults to 1 when the channel matches, else 0
        int fallback = hasContains ? 1 : 0;
        int state = reader.getInt(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                fallback
        );

        String suffix;
        // Values outside 0 to 2, such as 5 or -1, share the default suffix, yet the raw state is
        // still returned unchanged.
        switch (state) {
            case 0:
                suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 1:
                suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 2:
                suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            default:
                suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        String eventName = StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix;
        app.bundle.ParamUtilsKt.sendEvent(eventName, null, 2, null);

        return state;
    }
}
