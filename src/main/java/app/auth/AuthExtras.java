/*
 * Options type that GuestClientFactory casts its options argument to; its static createEmptyBundle
 * supplies the bundle that factory passes to SignInClient.
 */
package app.auth;

import android.os.Bundle;

import androidx.annotation.Nullable;

public final class AuthExtras implements api.Api.Options {

    @Override
    public final boolean equals(@Nullable Object obj) {
        throw new NoSuchMethodError();
    }

    @Override
    public final int hashCode() {
        throw new NoSuchMethodError();
    }

    public static Bundle createEmptyBundle() {
        throw new NoSuchMethodError();
    }
}
