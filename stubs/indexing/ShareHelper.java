// Stands in for Firebase App Indexing's start-up of its settings (not served): there is nothing to set up.
package indexing;

import android.content.Context;

public final class ShareHelper {
    private ShareHelper() {
    }

    public static void init(Context context) {
    }
}
