/*
 * Defines the lifecycle of one login session and a factory that maps an integer login type to a
 * concrete session. The factory first rejects, with a LoginException, any type that
 * CookieUtils.containsCode does not accept, then picks a class by type: 3, 7, 8, 9, 11, 12, 14 and
 * 15 each get one, and every other accepted type yields null, so callers must check the result.
 * createSessionForContext wraps the Context so that type 11 keeps a plain Context while every
 * other type needs an Activity.
 */
package app.login2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.cookie.CookieUtils;
import login.LoginException;
import app.login4.AccountLoginSession;
import app.login4.CodeLoginAction;
import app.login4.OneKeyLoginAction;
import app.login4.PasswordLoginAction;
import app.login4.PasswordLoginHandler;
import app.login4.PhoneLoginHandler;
import app.login4.SharedLoginHandler;
import app.login4.TimedLoginAction;
import strings.StringDecoder;

public interface LoginSession {
    void cancel();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void requestLogin(String scope, LoginListener loginListener);

    void resume(Bundle bundle, LoginListener loginListener);

    void setListener(LoginListener loginListener);

    public static class LoginSessionFactory {
        public static LoginSession createSession(ContextSource contextSource, int loginType) throws LoginException {
            if (!CookieUtils.containsCode(loginType)) {
                // Unsupported types fail here before the switch, so a null return below means the
                // type was accepted but has no session class.
                throw new LoginException(loginType, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            switch (loginType) {
                case 3:
                    return new PasswordLoginHandler(contextSource, loginType);
                case 4:
                case 5:
                case 6:
                case 10:
                case 13:
                // The default label shares this null return, which covers accepted types 4, 5, 6,
                // 10 and 13 and any unlisted value.
                default:
                    return null;
                case 7:
                    return new PasswordLoginAction(contextSource, loginType);
                case 8:
                    return new AccountLoginSession(contextSource, loginType);
                case 9:
                    return new TimedLoginAction(contextSource, loginType);
                case 11:
                    return new SharedLoginHandler(contextSource, loginType);
                case 12:
                    return new OneKeyLoginAction(contextSource, loginType);
                case 14:
                    return new CodeLoginAction(contextSource, loginType);
                case 15:
                    return new PhoneLoginHandler(contextSource, loginType);
            }
        }

        public static LoginSession createSessionForContext(Context context, int loginType) throws LoginException {
            // Example: type 11 gets an AppContextSource over any Context; type 3 gets an
            // ActivityContextSource, whose constructor throws ClassCastException if the context is
            // not an Activity.
            return createSession(loginType == 11 ? new AppContextSource(context) : new ActivityContextSource(context), loginType);
        }
    }
}
