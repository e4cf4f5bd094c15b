// Stand-in for the vendor SDK's response adapters (com.mob.mcl.ResponseFactory): a server answer that came over the
// connection seen as an HttpConnection, and a callback that puts a response body into an inter-app reply.
package com.mob.mcl;

import com.mob.apc.ApiResult;
import com.mob.mcl.ipc.IpcManager;
import com.mob.mcl.request.ServerConfig;
import com.mob.tools.network.HttpConnection;
import com.mob.tools.network.HttpResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class ResponseFactory {
    public static HttpConnection createResponse(final ServerConfig config) {
        return new HttpConnection() {
            public int getResponseCode() throws IOException {
                return config.getStatusCode();
            }

            public InputStream getInputStream() throws IOException {
                return config.openStream();
            }

            public InputStream getErrorStream() throws IOException {
                return config.openStreamCopy();
            }

            public Map<String, List<String>> getHeaderFields() throws IOException {
                return config.getHeaders();
            }
        };
    }

    public static HttpResponseCallback createCallback(final String url, final ApiResult result) {
        return new HttpResponseCallback() {
            public void onResponse(HttpConnection conn) throws Throwable {
                if (conn == null) {
                    return;
                }
                InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                IpcManager.getInstance().attachData(out.toString("UTF-8"), result);
            }
        };
    }
}
