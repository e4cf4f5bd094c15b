// Stand-in for the vendor SDK's server communicator (com.mob.tools.network.NetCommunicator): posts the parameters as
// JSON to the URL and answers the JSON reply as a HashMap; a failed status throws NetworkError carrying the reply
// body. The server's RSA key pair is taken but nothing is encrypted: the peer is the test's own server.
package com.mob.tools.network;

import com.mob.MobSDK;
import com.mob.tools.utils.HashonHelper;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import strings.StringDecoder;

public class NetCommunicator {
    public static final String KEY_DUID = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static class NetworkError extends Exception {
        public NetworkError(String body) {
            super(body);
        }
    }
    private static final OkHttpClient client = new OkHttpClient();

    public NetCommunicator(int keySize, String modulus, String exponent) {
    }

    public static HashMap<String, String> getCommonDefaultHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", MobSDK.getContext().getPackageName() + "/" + MobSDK.SDK_VERSION_CODE);
        return headers;
    }

    public Object requestSynchronized(HashMap<String, Object> params, String url, boolean sync) throws Throwable {
        Request.Builder b = new Request.Builder().url(url)
                .post(RequestBody.create(HashonHelper.fromHashMap(params), MediaType.get("application/json; charset=utf-8")));
        for (java.util.Map.Entry<String, String> e : getCommonDefaultHeaders().entrySet()) {
            b.header(e.getKey(), e.getValue());
        }
        Response resp = client.newCall(b.build()).execute();
        try {
            String body = resp.body() == null ? "" : resp.body().string();
            if (!resp.isSuccessful()) {
                throw new NetworkError(body);
            }
            return HashonHelper.fromJson(body);
        } finally {
            resp.close();
        }
    }
}
