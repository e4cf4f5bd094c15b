/*
 * Returns the app version code through AppInfo, and builds ids by hashing a decoded prefix joined
 * with the current time in milliseconds.
 */
package app.prefs2;

import android.content.Context;

import app.util2.AppInfo;
import strings.StringDecoder;
import app.util2.HashHelper;

public class IdGenerator {
    public static int getVersionCode(Context context) {
        return AppInfo.getVersionCode(context);
    }
    public static String generateId(Context context) {
        // The context argument is not used here; the id varies only with the millisecond clock.
        return HashHelper.stringHash(StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis());
    }
}
