/*
 * Completes a phone login with a verification code received on its channel. i2s checks the
 * phoneVerifyCode argument, then hands it to the login session stored in the shared
 * LoginHandler.INSTANCE. The listener on that session reports stages with loginResultProtocolCode
 * 100 to 104. Errors found here go back through AccountResults.replyError before result.tg28() is
 * called, and y2ay clears both this handler's listener and the shared session.
 */
package app.login;

import android.util.ArrayMap;

import java.util.Map;

import zalvator.AccountRecord2;
import app.account.AccountResults;
import app.login2.LoginListener;
import app.login2.LoginSession;
import app.login3.LoginError;
import messaging.myy2iaysa_2;

public final class PhoneVerifyCodeLogin implements myy2iaysa_2.myy2iaysa_3 {
   public LoginListener listener;

   @Override
   public void i2s(Object argument, myy2iaysa_2.i2s_2 result) {
      // Built before the checks so the listener exists for requestLogin below.
      listener = new PhoneVerifyCodeCallback(result);

      Object value2;
      // value2 doubles as the outcome flag of this labelled block: non-null only when requestLogin
      // was called, null when no session exists; the invalid-code branch returns from inside.
      attempt: {
         Object value = null;
         Map map;
         if (argument instanceof Map) {
            map = (Map) argument;
         } else {
            map = null;
         }

         if (map != null) {
            value2 = map.get("phoneVerifyCode");
         } else {
            value2 = null;
         }
         if (value2 instanceof String) {
            value = (String) value2;
         }
         String data = (String) value;
         // A null map, a missing key, a non-String value or an empty string all count as missing.
         // Example: {phoneVerifyCode: ""} and {phoneVerifyCode: 1234} both reply
         // LOGIN_ERROR_VERIFY_CODE_IS_NULL, with its code sent as a String.
         boolean codeMissing = (data == null || data.length() == 0) ? true : false;
         if (codeMissing) {
            LoginError error = LoginError.LOGIN_ERROR_VERIFY_CODE_IS_NULL;
            AccountResults.replyError(result, String.valueOf(error.getCode()), error.getMessage(), null)
                  .s8iy(task -> onSuccessResult(result, task));
            return;
         }

         // The session lives in the LoginHandler singleton, so whatever another request left there
         // decides whether this request can proceed.
         LoginSession session = LoginHandler.INSTANCE.getLoginService();
         if (session != null) {
            session.requestLogin(data, listener);
            // Any non-null value marks the request as sent for the check after the block.
            value2 = yt82.mi_2.tg28;
            break attempt;
         }

         value2 = null;
      }

      // No login service available
      if (value2 == null) {
         LoginError error = LoginError.LOGIN_ERROR_API_IS_NULL;
         AccountResults.replyError(result, String.valueOf(error.getCode()), error.getMessage(), null)
               .s8iy(task -> onFailureResult(result, task));
      }

   }

   @Override
   public void y2ay(Object argument) {
      if (this.listener != null) {
         this.listener = null;
      }

      // Clearing the shared session makes every later phoneLoginVerifyCode request, on any
      // channel, reply LOGIN_ERROR_API_IS_NULL until a session is set on LoginHandler.INSTANCE
      // again.
      LoginHandler.INSTANCE.setLoginService((LoginSession)null);
   }


   /**
    * Both helpers do the same: once the preceding reply task finishes, call result.tg28() and
    * return yt82.mi_2.tg28.
    */
   private static final yt82.mi_2 onFailureResult(
      myy2iaysa_2.i2s_2 result,
      tgg2tg.y2mam_2 task) {
      result.tg28();
      return yt82.mi_2.tg28;
   }

   private static final yt82.mi_2 onSuccessResult(myy2iaysa_2.i2s_2 result, tgg2tg.y2mam_2 task) {
      result.tg28();
      return yt82.mi_2.tg28;
   }


   /**
    * Maps listener events to protocol codes: 100 onPrePrepare and 102 onPreLogin with loginType,
    * 101 onPrepareFinish, 103 onAuthResult with loginAccount, 104 onLoginFailed with errCode and
    * errMsg. Only 103 and 104 are followed by result.tg28().
    */
   private final class PhoneVerifyCodeCallback implements LoginListener {
      private final myy2iaysa_2.i2s_2 result;

      @Override
      public void onAuthResult(AccountRecord2 accountResultBean) {
         ArrayMap<String, Object> map = new ArrayMap<>();
         map.put("loginResultProtocolCode", 103);
         map.put("loginAccount", AccountResults.accountResultMap(accountResultBean,
                     (Map) null,
                     1,
                     (Object) null));
         AccountResults.runSuccessAsync(this.result, map)
               .s8iy(task -> onSuccessResult(this.result, task));
      }

      @Override
      public void onLoginFailed(int errorCode, String errorMessage) {
         ArrayMap<String, Object> map = new ArrayMap<>();
         map.put("loginResultProtocolCode", 104);
         map.put("errCode", errorCode);
         map.put("errMsg", errorMessage);
         AccountResults.runSuccessAsync(this.result, map)
               .s8iy(task -> onFailureResult(this.result, task));
      }

      @Override
      public void onPreLogin(int loginType) {
         ArrayMap<String, Object> map = new ArrayMap<>();
         map.put("loginResultProtocolCode", 102);
         map.put("loginType", loginType);
         AccountResults.runSuccessAsync(this.result, map);
      }

      @Override
      public void onPrePrepare(int loginType) {
         ArrayMap<String, Object> map = new ArrayMap<>();
         map.put("loginResultProtocolCode", 100);
         map.put("loginType", loginType);
         AccountResults.runSuccessAsync(this.result, map);
      }

      @Override
      public void onPrepareFinish() {
         ArrayMap<String, Object> map = new ArrayMap<>();
         map.put("loginResultProtocolCode", 101);
         AccountResults.runSuccessAsync(this.result, map);
      }

      PhoneVerifyCodeCallback(myy2iaysa_2.i2s_2 result) {

         this.result = result;
      }
   }
}
