/*
 * Source of attribution data for a context; AppLifecycleDispatcher treats null as not yet
 * available.
 */
package app.privacy;

import android.content.Context;

public interface AttributionProvider {
    AttributionData getAttribution(Context context);
}
