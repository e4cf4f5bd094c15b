/*
 * Signs each outgoing OkHttp request through the base class's interceptRequest hook. It reads an
 * app key, session token and secret key from an account, either the one passed in or one looked up
 * for each request. When all three are present it adds a signature header. A request without a
 * body is signed with the app key joined to a decoded prefix; a request with a body is signed by
 * CookieUtils over the body text. Every built request also gets a header carrying
 * DeviceInfo.getUserAgent().
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;

import g2asato.AccountHelper;
import app.cookie.AccountKeys;
import app.cookie.CookieUtils;
import app.cookie.DeviceInfo;
import strings.StringDecoder;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import sellavio.CharsetDecodingTransformer;
import zalvator.AccountRecord2;

public class HeaderInterceptor extends CharsetDecodingTransformer {

    public Context context;
    /**
     * Account fixed at construction; while it is null, each request looks up the current account
     * through AccountHelper instead.
     */
    public AccountRecord2 credentials;

    public HeaderInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    public HeaderInterceptor(Context context, AccountRecord2 account) {
        this.context = context.getApplicationContext();
        this.credentials = account;
    }

    @Override
    public Request interceptRequest(Request request) {
        Request.Builder builder = request.newBuilder();
        AccountRecord2 account = credentials != null ? credentials : AccountHelper.getAccountRecord(context);

        String appKey = AccountKeys.getAppKey(account);
        String sessionToken = AccountKeys.getSessionToken(account);
        String secretKey = AccountKeys.getSecretKey(account);
        // If any of the three values is empty, no signing is tried and the request gets only the
        // user-agent header.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(sessionToken) && !TextUtils.isEmpty(secretKey)) {
            String signature = null;
            RequestBody requestBody = request.body();
            if (requestBody == null) {
                signature = StringDecoder.decode(new byte[]{}, new byte[]{}).concat(appKey);
            } else {
                try {
                    Buffer buffer = new Buffer();
                    // The body is copied into an in-memory buffer so its text can be signed; an
                    // exception here or in signing is swallowed and leaves signature null.
                    requestBody.writeTo(buffer);
                    Charset defaultCharset = Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    MediaType contentType = requestBody.contentType();
                    // A charset named by the content type wins; otherwise the decoded default
                    // charset is used.
                    Charset charset = contentType != null ? contentType.charset(defaultCharset) : defaultCharset;
                    String query = buffer.readString(charset);
                    signature = CookieUtils.computeSignature(context, sessionToken, appKey, secretKey, query, true);
                } catch (Exception ex) {
                    // Signing failed; the request is dropped below.
                }
            }

            // Covers both failed signing and an empty result: returning null means no request is
            // built.
            if (TextUtils.isEmpty(signature)) {
                return null;
            }
            builder.header(StringDecoder.decode(new byte[]{}, new byte[]{}), signature);
        }
        builder.header(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getUserAgent());
        return builder.build();
    }

    @Override
    public String decodeCharset(String charset) {
        return null;
    }

}
