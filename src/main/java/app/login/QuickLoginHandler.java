/*
 * Starts a login session from the session factory for each request on its channel and relays that
 * session's listener events back as maps keyed by loginResultProtocolCode. The handler itself
 * sends nothing; every reply comes from the listener.
 */
package app.login;

import android.util.ArrayMap;

import java.util.Map;

import zalvator.AccountRecord2;
import app.account.AccountResults;
import app.login2.LoginListener;
import app.login2.LoginSession;
import app.analytics2.AppFacade;
import login.LoginException;
import messaging.myy2iaysa_2;

public final class QuickLoginHandler implements myy2iaysa_2.myy2iaysa_3 {
   public LoginListener listener;

   @Override
   public void i2s(Object argument, myy2iaysa_2.i2s_2 result) throws LoginException {
      this.listener = new QuickLoginHandler.QuickLoginCallback(result);
      // Creates the session with the application context and the argument 11; when the factory
      // returns null, no listener is attached and this call sends nothing to result. Any
      // LoginException leaves i2s uncaught, as the signature declares.
      LoginSession session = LoginSession.LoginSessionFactory.createSessionForContext(AppFacade.getContext(),
         11);
      if (session != null) {
         session.setListener(this.listener);
      }

   }

   @Override
   public void y2ay(Object argument) {
      // Only drops this handler's reference to the listener; the session is not touched.
      if (this.listener != null) {
         this.listener = null;
      }

   }


   /**
    * Same code mapping as the phone and WeChat callbacks, 100 to 104, but none of its events is
    * followed by result.tg28().
    */
   private final class QuickLoginCallback implements LoginListener {
      private final myy2iaysa_2.i2s_2 result;

      @Override
      public void onAuthResult( AccountRecord2 accountResultBean) {
         ArrayMap<String, Object> map = new ArrayMap<>();
         map.put("loginResultProtocolCode", 103);
         map.put("loginAccount", AccountResults
               .accountResultMap(accountResultBean, (Map) null, 1, (Object) null));
         AccountResults.runSuccessAsync(this.result, map);
      }

      @Override
      public void onLoginFailed(int errorCode, String errorMessage) {
         ArrayMap<String, Object> map = new ArrayMap<>();
         map.put("loginResultProtocolCode", 104);
         map.put("errCode", errorCode);
         map.put("errMsg", errorMessage);
         AccountResults.runSuccessAsync(this.result, map);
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

      QuickLoginCallback( myy2iaysa_2.i2s_2 result) {

         this.result = result;
      }

   }
}
