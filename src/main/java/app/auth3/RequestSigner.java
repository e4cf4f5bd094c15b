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
    public AccountRecord2 config;

    public RequestSigner(Context context, AccountRecord2 config) {
        this.appContext = context.getApplicationContext();
        this.config = config;
    }

    @Override
    public String decodeCharset(String value) {
        return null;
    }

    @Override
    public Request interceptRequest(Request request) {
        Request.Builder builder = request.newBuilder();


        if (config == null) {
            return null;
        }

        String private_key = config.extra;
        String ts = config.syncToken;
        String countryCode = config.locale;

        if (!TextUtils.isEmpty(private_key) && !TextUtils.isEmpty(ts) && !TextUtils.isEmpty(countryCode)) {


            RequestBody body = request.body();

            String url;
            if (body == null) {
                url = StringDecoder.decode(new byte[]{},
                        new byte[]{}) + private_key;
            } else {
                try {
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    Charset charset = Charset.forName(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    MediaType config = body.contentType();
                    if (config != null) {
                        charset = config.charset(charset);
                    }
                    url = CookieUtils.encodeSignedUrl(appContext, ts, private_key, countryCode, buffer.readString(charset), true);
                } catch (Exception ex) {
                    url = null;
                }
            }

            if (TextUtils.isEmpty(url)) {
                return null;
            }

            builder.header(StringDecoder.decode(new byte[]{},
                    new byte[]{}), url);
        }

        String userAgent = DeviceInfo.getUserAgent();
        builder.header(StringDecoder.decode(new byte[]{},
                new byte[]{}), userAgent);
        return builder.build();
    }

}
