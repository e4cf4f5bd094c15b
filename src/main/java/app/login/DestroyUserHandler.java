/*
 * Wraps result in a LogoutCallback and hands it to AccountHelper.fetchSession. Each callback event
 * becomes a map with one logoutResultProtocolCode value: 100 on start, 102 on success, 103 on
 * failure (with errCode and errMsg) and 101 on finish. Only the finish path calls result.tg28(),
 * after its reply task completes.
 */
package app.login;

import android.util.ArrayMap;

import app.account.AccountResults;
import app.analytics2.AppFacade;
import callback.ResultCallback;
import zalvator.ItemRecord;
import g2asato.AccountHelper;
import messaging.myy2iaysa_2;
import yt82.mi_2;

import java.util.Map;

/**
 * Streams the progress of deleting the account to Flutter.
 */
public final class DestroyUserHandler implements myy2iaysa_2.myy2iaysa_3 {
    /**
     * Replaced on each i2s call; an earlier callback already given to fetchSession is not
     * cancelled and keeps sending to its own result.
     */
    public ResultCallback<ItemRecord> callback;

    @Override
    public void i2s(Object arguments, myy2iaysa_2.i2s_2 result) {
        callback = new LogoutCallback(result);
        AccountHelper.fetchSession(AppFacade.getContext(), callback);
    }

    @Override
    public void y2ay(Object arguments) {
        // Clearing this only drops this handler's reference. The callback held by fetchSession
        // still holds result and can still send codes.
        if (callback != null) {
            callback = null;
        }
    }

    private final static class LogoutCallback implements ResultCallback<ItemRecord> {
        LogoutCallback(myy2iaysa_2.i2s_2 result) {
            this.result = result;
        }

        @Override
        public void onStart() {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            map.put("logoutResultProtocolCode", 100);
            AccountResults.runSuccessAsync(result, map);
        }

        @Override
        public void onSuccess(ItemRecord featureItem) {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            map.put("logoutResultProtocolCode", 102);
            AccountResults.runSuccessAsync(result, map);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            map.put("logoutResultProtocolCode", 103);
            map.put("errCode", errCode);
            map.put("errMsg", errMsg);
            AccountResults.runSuccessAsync(result, map);
        }

        @Override
        public void onFinish() {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            map.put("logoutResultProtocolCode", 101);
            // tg28 runs only after this last reply's task completes, so it cannot overtake the 101
            // message.
            AccountResults.runSuccessAsync(result, map)
                    .s8iy(task -> {
                        result.tg28();
                        return mi_2.tg28;
                    });
        }

        private final myy2iaysa_2.i2s_2 result;
    }
}
