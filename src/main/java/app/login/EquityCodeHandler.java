package app.login;

import java.util.Map;

import app.analytics2.AppFacade;
import app.request.RemoteClient;
import callback.ResultCallback;
import messaging.myy2iaysa_2;
import strings.StringDecoder;

/**
 * Redeems the code in the arguments off the main thread and streams "protocolCode"
 * values to result through EquityCheckHandler's callback: 100 on start, 102 on success, 103 on
 * failure with errCode and errMsg, and 101 on finish, after which the stream ends.
 */
public final class EquityCodeHandler implements myy2iaysa_2.myy2iaysa_3 {
    public ResultCallback<String> callback;

    @Override
    public void i2s(Object arguments, myy2iaysa_2.i2s_2 result) {
        Object code = arguments instanceof Map ? ((Map<?, ?>) arguments).get(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        ResultCallback<String> callback = new EquityCheckHandler.EquityCheckCallback(result);
        this.callback = callback;
        new Thread(() -> RemoteClient.INSTANCE.submit(AppFacade.getContext(),
                code instanceof String ? (String) code : "", callback)).start();
    }

    @Override
    public void y2ay(Object arguments) {
        callback = null;
    }
}
