/*
 * Read-only login settings: app identity, endpoints, locale, scopes, secret, bundles and a sandbox
 * flag.
 */
package app.login2;

import android.os.Bundle;

public interface LoginConfig {
    String getAppId();

    String getAuthUrl();

    String getChannelId();

    String getLocale();

    Bundle getMetadata();

    Bundle getExtras();

    String getRedirectUri();

    int[] getScopes();

    String getSecret();

    boolean isSandbox();

    /**
     * Auto-save is on unless an implementation overrides it.
     */
    default boolean isAutoSave() {
        return true;
    }

    /**
     * By default the data bundle is the same bundle that getExtras returns.
     */
    default Bundle getDataBundle() {
        return getExtras();
    }
}
