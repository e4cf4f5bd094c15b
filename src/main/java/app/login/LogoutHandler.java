/*
 * Answers a logout request on its own channel by running AccountHelper.syncAccount with a callback
 * that reports each stage back through the request's result object. Every stage, failure included,
 * is sent through AccountResults.runSuccessAsync, so the receiver tells outcomes apart by
 * logoutResultProtocolCode: 100 start, 101 finish, 102 success, 103 failure with errCode and
 * errMsg.
 */
package app.login;

import android.util.ArrayMap;

import g2asato.AccountHelper;
import app.account.AccountResults;
import app.analytics2.AppFacade;
import callback.ResultCallback;
import messaging.myy2iaysa_2;

public final class LogoutHandler implements myy2iaysa_2.myy2iaysa_3 {
   public ResultCallback<String> callback;

   @Override
   public void i2s(Object argument, myy2iaysa_2.i2s_2 result) {
      // A new callback per call, bound to this call's result.
      this.callback = new LogoutHandler.LogoutCallback(result);
      AccountHelper.syncAccount(AppFacade.getContext(), this.callback);
   }

   @Override
   public void y2ay(Object argument) {
      // Clearing the field only drops this handler's reference; the callback already passed to
      // syncAccount keeps its result.
      if (this.callback != null) {
         this.callback = null;
      }

   }


   private static final class LogoutCallback implements ResultCallback<String> {
      private final myy2iaysa_2.i2s_2 result;

      @Override
      public void onStart() {
         ArrayMap<String, Object> map = new ArrayMap<>();
         map.put("logoutResultProtocolCode", 100);
         AccountResults.runSuccessAsync(this.result, map);
      }

      @Override
      public void onSuccess( String value) {
         ArrayMap<String, Object> map = new ArrayMap<>();
         map.put("logoutResultProtocolCode", 102);
         AccountResults.runSuccessAsync(this.result, map);
      }

      @Override
      public void onFailure(int errorCode, String errorMessage) {
         ArrayMap<String, Object> map = new ArrayMap<>();
         map.put("logoutResultProtocolCode", 103);
         map.put("errCode", errorCode);
         map.put("errMsg", errorMessage);
         AccountResults.runSuccessAsync(this.result, map);
      }

      @Override
      public void onFinish() {
         // Only the finish stage is followed by result.tg28(), chained with s8iy after the 101
         // message is sent.
         ArrayMap<String, Object> map = new ArrayMap<>();
         map.put("logoutResultProtocolCode", 101);
         AccountResults.runSuccessAsync(this.result, map)
               .s8iy(task -> onFinishResult(this.result, task));
      }

      private static final yt82.mi_2 onFinishResult(
         myy2iaysa_2.i2s_2 result,
         tgg2tg.y2mam_2 task) {
         result.tg28();
         return yt82.mi_2.tg28;
      }


      LogoutCallback( myy2iaysa_2.i2s_2 result) {
         this.result = result;
      }

   }
}
