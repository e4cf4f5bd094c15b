/*
 * Exposes the download_storage_denied string resource id to code that needs it.
 */
package app.support;

import com.renrinia.destinycn.R;

public final class StringIds {
    public static final int downloadStorageDenied = R.string.download_storage_denied;
}
