/*
 * Answers one equity-check request on a per-code channel. i2s wraps the request's result in an
 * EquityCheckCallback and schedules a FetchTask. That task starts RemoteClient.INSTANCE.fetch with
 * the app context, but only if the callback is still set, and y2ay clears it. The callback reports
 * each fetch stage back through AccountResults.runSuccessAsync as a map whose protocolCode marks
 * the stage.
 */
package app.login;

import android.util.ArrayMap;

import app.account.AccountResults;
import app.analytics2.AppFacade;
import callback.ResultCallback;
import app.request.RemoteClient;
import messaging.myy2iaysa_2;
import sm2y28yy.si_2;
import yt82.mi_2;

import java.util.Map;

public final class EquityCheckHandler implements myy2iaysa_2.myy2iaysa_3 {

    public ResultCallback<String> callback;

    @Override public void i2s(Object arguments, myy2iaysa_2.i2s_2 result) {
        // Each i2s call replaces the previous callback, so a pending task uses the newest result.
        callback = new EquityCheckCallback(result);

        final class FetchTask extends si_2 implements sat.tg28_2 {
            FetchTask() {
                super(0);
            }

            @Override
            public Object invoke() {
                // The field is read when the task runs, not when it is made, so a y2ay call in
                // between stops the fetch.
                ResultCallback<String> callback = EquityCheckHandler.this.callback;
                if (callback != null) {
                    RemoteClient.INSTANCE.fetch(AppFacade.getContext(), callback);
                }
                return mi_2.tg28;
            }
        }
        // FetchTask is the only job given to m8.tg28_2.i2s; the other arguments are passed as they
        // stand.
        m8.tg28_2.i2s(false, false, null, null, 0, new FetchTask(), 31, null);
    }

    @Override public void y2ay(Object arguments) {
        if (callback != null) {
            callback = null;
        }
    }

    final static class EquityCheckCallback implements ResultCallback<String> {
        EquityCheckCallback(myy2iaysa_2.i2s_2 result) {
            this.result = result;
        }

        @Override public void onStart() {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            // protocolCode marks the stage: 100 on start, 101 on finish, 102 on success and 103 on
            // failure.
            map.put("protocolCode", 100);
            AccountResults.runSuccessAsync(result, map);
        }

        @Override public void onSuccess(String data) {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            // The map carries only protocolCode; the fetched data is not forwarded.
            map.put("protocolCode", 102);
            AccountResults.runSuccessAsync(result, map);
        }

        @Override public void onFailure(int errCode, String errMsg) {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            map.put("protocolCode", 103);
            map.put("errCode", errCode);
            map.put("errMsg", errMsg);
            // Failures still go through runSuccessAsync, so the caller reads the outcome from
            // protocolCode 103 together with errCode and errMsg.
            AccountResults.runSuccessAsync(result, map);
        }

        @Override public void onFinish() {
            myy2iaysa_2.i2s_2 result = this.result;
            Map<String, Object> map = new ArrayMap<>();
            map.put("protocolCode", 101);
            AccountResults.runSuccessAsync(result, map)
                    .s8iy(task -> {
                        result.tg28();
                        return mi_2.tg28;
                    });
        }

        private final myy2iaysa_2.i2s_2 result;
    }
}
