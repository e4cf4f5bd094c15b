/*
 * Reads the first locale of the system configuration, which ignores any locale the app set for its
 * own resources.
 */
package app.cookie;

import android.content.res.Resources;

import java.util.Locale;

public final class LocaleUtil {
    private LocaleUtil() {
    }

    public static Locale getCurrentLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }
}
