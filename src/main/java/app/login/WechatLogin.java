/*
 * Runs a WeChat login for a request on its own channel, using the activity given through
 * setActivity before the request arrives. With no activity it replies LOGIN_ERROR_ACTIVITY_NULL;
 * otherwise it starts gist.WeChatLogin with a listener that turns each login stage into a map
 * keyed by loginResultProtocolCode. y2ay clears both the listener and the activity, so this
 * handler cannot start another login unless setActivity is called again.
 */
package app.login;

import android.app.Activity;
import android.util.ArrayMap;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import zalvator.AccountRecord2;
import app.account.AccountResults;
import app.login2.LoginListener;
import app.login3.LoginError;
import gist.WeChatLogin;
import messaging.myy2iaysa_2;

public final class WechatLogin implements myy2iaysa_2.myy2iaysa_3 {
   public LoginListener listener;
   /**
    * Set by setActivity and cleared by y2ay; read once per request in i2s.
    */
   public final AtomicReference<Activity> activityRef = new AtomicReference<>(null);

   @Override
   public void i2s(Object argument, myy2iaysa_2.i2s_2 result) {
      Activity activity = this.activityRef.get();
      // Null when setActivity got null because the plugin had no activity, or when y2ay already
      // ran.
      if (activity == null) {
         LoginError error = LoginError.LOGIN_ERROR_ACTIVITY_NULL;

         AccountResults.replyError(result, String.valueOf(error.getCode()), error.getMessage(), null)
            .s8iy(task -> onFailureResult(result, task));
      } else {
         // A new listener per request, bound to this request's result and passed to a new
         // WeChatLogin built on the current activity.
         this.listener = new WechatLogin.WechatLoginCallback(result);
         (new WeChatLogin(activity)).startLogin(this.listener);
      }
   }

   @Override
   public void y2ay(Object argument) {
      if (this.listener != null) {
         this.listener = null;
      }

      this.activityRef.set((Activity)null);
   }

   /**
    * Shared tail of the error reply and the final login replies: once the reply task completes,
    * result.tg28() is called.
    */
   private static final yt82.mi_2 onFailureResult(myy2iaysa_2.i2s_2 result, tgg2tg.y2mam_2 task) {
      result.tg28();
      return yt82.mi_2.tg28;
   }

   private static final yt82.mi_2 onSuccessResult(myy2iaysa_2.i2s_2 result, tgg2tg.y2mam_2 task) {
      result.tg28();
      return yt82.mi_2.tg28;
   }

   public final void setActivity(Activity activity) {
      this.activityRef.set(activity);
   }


   /**
    * Protocol codes: 100 onPrePrepare and 102 onPreLogin carry loginType, 101 onPrepareFinish, 103
    * onAuthResult carries loginAccount built by accountResultMap, 104 onLoginFailed carries
    * errCode and errMsg; only 103 and 104 go on to result.tg28().
    */
   private final class WechatLoginCallback implements LoginListener {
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

      WechatLoginCallback(myy2iaysa_2.i2s_2 result) {

         this.result = result;
      }

   }
}
