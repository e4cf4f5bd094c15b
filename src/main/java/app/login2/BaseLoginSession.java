/*
 * Base login session that holds the listener, context source, request code and login type, and
 * leaves setup to subclasses. Setting a listener, directly or through resume, stores it and then
 * calls prepareSession with it, so a subclass prepares only once a listener is known. Login
 * requests, activity results and permission results do nothing here unless a subclass overrides
 * them.
 */
package app.login2;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import account.AccountSdk;

public abstract class BaseLoginSession implements LoginSession {
    public LoginListener listener;
    public ContextSource contextSource;
    public int requestCode;
    public int loginType;
    public Bundle extras;

    public BaseLoginSession(ContextSource contextSource, int requestCode) {
        this.contextSource = contextSource;
        this.requestCode = requestCode;
        // The login type is the request code itself, so the two fields always hold the same value
        // at construction.
        this.loginType = requestCode;
        // extras is created only when AccountSdk has a listener at construction time; otherwise it
        // stays null, so subclasses must check it before use.
        if (AccountSdk.getListener() != null) {
            this.extras = new Bundle();
        }
    }

    @Override
    public void setListener(LoginListener listener) {
        // The field is set before prepareSession runs, so the subclass can read it during
        // preparation.
        this.listener = listener;
        prepareSession(listener);
    }

    @Override
    public void requestLogin(String scope, LoginListener listener) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public void resume(Bundle bundle, LoginListener listener) {
        setListener(listener);
    }

    public abstract void prepareSession(LoginListener loginListener);
}
