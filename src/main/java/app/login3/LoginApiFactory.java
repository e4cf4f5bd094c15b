/*
 * Factory contract with one creator method for each login kind.
 */
package app.login3;

public interface LoginApiFactory {
    LoginApi createAccountApi();

    LoginApi createPhoneApi();

    LoginApi createTokenApi();
}
