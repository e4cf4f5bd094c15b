/*
 * Rewrites an outgoing OkHttp request before it is sent, signing it when the account has
 * everything signing needs. If the account holds a non-empty app key, session token and secret key
 * (from its extra, syncToken and locale fields), a signature is computed and attached as a header.
 * The signature covers the request body, or uses the app key alone when there is no body. A
 * user-agent header is then added to every request this returns. A null return means the request
 * could not be signed, either because there is no account or because signing produced no
 * signature.
 */
package app.auth3;

import android.content.Context;
import android.text.TextUtils;

import app.cookie.CookieUtils;
import app.cookie.DeviceInfo;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import strings.StringDecoder;

import okio.Buffer;

import sellavio.CharsetDecodingTransformer;
import zalvator.AccountRecord2;

public class RequestSigner extends CharsetDecodingTransformer {

    public Context appContext;
    public AccountRecord2 account;

    public RequestSigner(Context context, AccountRecord2 account) {
        // Keeps the application context so the signer does not hold on to a shorter-lived context
        // such as an activity.
        this.appContext = context.getApplicationContext();
        this.account = account;
    }

    @Override
    public String decodeCharset(String value) {
        // Always returns null; all of this signer's work happens in interceptRequest.
        return null;
    }

    @Override
    public Request interceptRequest(Request request) {
        Request.Builder builder = request.newBuilder();


        // With no account there is nothing to sign with, so the request is dropped by returning
        // null instead of being sent.
        if (account == null) {
            return null;
        }

        String appKey = account.extra;
        String sessionToken = account.syncToken;
        String secretKey = account.locale;

        // If any one of the three values is empty, signing is skipped and the request leaves with
        // only the user-agent header added.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(sessionToken) && !TextUtils.isEmpty(secretKey)) {


            RequestBody body = request.body();

            String signature;
            if (body == null) {
                // Without a body the signature is a decoded prefix followed by the app key, and
                // computeSignature is not called.
                signature = StringDecoder.decode(new byte[]{},
                        new byte[]{}) + appKey;
            } else {
                try {
                    Buffer buffer = new Buffer();
                    // Copies the body into an in-memory buffer so its text can be read for
                    // signing.
                    body.writeTo(buffer);
                    Charset charset = Charset.forName(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        // A charset declared in the content type overrides the decoded default
                        // charset.
                        charset = contentType.charset(charset);
                    }
                    signature = CookieUtils.computeSignature(appContext, sessionToken, appKey, secretKey, buffer.readString(charset), true);
                } catch (Exception ex) {
                    // Any failure while reading the body or computing the signature leaves the
                    // signature null, and the check below turns that into a null result.
                    signature = null;
                }
            }

            if (TextUtils.isEmpty(signature)) {
                return null;
            }

            builder.header(StringDecoder.decode(new byte[]{},
                    new byte[]{}), signature);
        }

        String userAgent = DeviceInfo.getUserAgent();
        builder.header(StringDecoder.decode(new byte[]{},
                new byte[]{}), userAgent);
        return builder.build();
    }

}
