package app.login;

import android.util.ArrayMap;

import java.util.Map;

import app.account.AccountResults;
import app.analytics2.AppFacade;
import app.request.RemoteClient;
import callback.ResultCallback;
import messaging.myy2iaysa_2;
import yt82.mi_2;

/**
 * Redeems the code in the arguments ("redeemCode") off the main thread and streams "protocolCode"
 * values to result: 100 on start, 102 on success, 103 on failure with errCode and errMsg, and 101 on
 * finish, after which the stream ends.
 */
public final class EquityCodeHandler implements myy2iaysa_2.myy2iaysa_3 {
    public ResultCallback<String> callback;

    @Override
    public void i2s(Object arguments, myy2iaysa_2.i2s_2 result) {
        Object code = arguments instanceof Map ? ((Map<?, ?>) arguments).get("redeemCode") : null;
        ResultCallback<String> callback = new EquityCodeCallback(result);
        this.callback = callback;
        new Thread(() -> RemoteClient.INSTANCE.submit(AppFacade.getContext(),
                code instanceof String ? (String) code : "", callback)).start();
    }

    @Override
    public void y2ay(Object arguments) {
        callback = null;
    }

    private static final class EquityCodeCallback implements ResultCallback<String> {
        private final myy2iaysa_2.i2s_2 result;

        EquityCodeCallback(myy2iaysa_2.i2s_2 result) {
            this.result = result;
        }

        @Override
        public void onStart() {
            Map<String, Object> map = new ArrayMap<>();
            map.put("protocolCode", 100);
            AccountResults.runSuccessAsync(result, map);
        }

        @Override
        public void onSuccess(String data) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("protocolCode", 102);
            AccountResults.runSuccessAsync(result, map);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("protocolCode", 103);
            map.put("errCode", errCode);
            map.put("errMsg", errMsg);
            AccountResults.runSuccessAsync(result, map);
        }

        @Override
        public void onFinish() {
            Map<String, Object> map = new ArrayMap<>();
            map.put("protocolCode", 101);
            AccountResults.runSuccessAsync(result, map).s8iy(task -> {
                result.tg28();
                return mi_2.tg28;
            });
        }
    }
}
