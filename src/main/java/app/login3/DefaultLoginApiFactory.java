/*
 * Maps each login kind to a plugin: phone and token both get a new LoginPlugin, and account gets
 * an AccountPlugin.
 */
package app.login3;

import app.login.AccountPlugin;

import app.login.LoginPlugin;

public final class DefaultLoginApiFactory implements LoginApiFactory {
    @Override
    public LoginApi createPhoneApi() {
        // Each call returns a fresh instance.
        return new LoginPlugin();
    }

    @Override
    public LoginApi createTokenApi() {
        return new LoginPlugin();
    }

    @Override
    public LoginApi createAccountApi() {
        return new AccountPlugin();
    }
}
