package app.auth3;

import android.content.Context;
import android.text.TextUtils;

import app.cookie.CookieUtils;
import app.cookie.DeviceInfo;

import java.nio.charset.Charset;

import http.HttpRequest;
import http.RequestPayload;
import http.ClientConfig;

import strings.StringDecoder;

import stream.ConnectionManager;

import net.RequestInterceptor;
import zalvator.AccountRecord2;

public class RequestSigner extends RequestInterceptor {

    public Context appContext;
    public AccountRecord2 config;

    public RequestSigner(Context context, AccountRecord2 config) {
        this.appContext = context.getApplicationContext();
        this.config = config;
    }

    @Override
    public String convert(String value) {
        return null;
    }

    @Override
    public HttpRequest process(HttpRequest request) {
        HttpRequest.HttpRequestBuilder builder = request.toBuilder();


        if (config == null) {
            return null;
        }

        String private_key = config.extra;
        String ts = config.siring1;
        String countryCode = config.locale;

        if (!TextUtils.isEmpty(private_key) && !TextUtils.isEmpty(ts) && !TextUtils.isEmpty(countryCode)) {


            RequestPayload body = request.getPayload();

            String url;
            if (body == null) {
                url = StringDecoder.decode(new byte[]{},
                        new byte[]{}) + private_key;
            } else {
                try {
                    ConnectionManager buffer = new ConnectionManager();
                    body.writeTo(buffer);
                    Charset charset = Charset.forName(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    ClientConfig config = body.getContentType();
                    if (config != null) {
                        charset = config.charsetOr(charset);
                    }
                    url = CookieUtils.encodeSignedUrl(appContext, ts, private_key, countryCode, buffer.readString(charset), true);
                } catch (Exception ex) {
                    url = null;
                }
            }

            if (TextUtils.isEmpty(url)) {
                return null;
            }

            builder.setHeader(StringDecoder.decode(new byte[]{},
                    new byte[]{}), url);
        }

        String userAgent = DeviceInfo.getUserAgent();
        builder.setHeader(StringDecoder.decode(new byte[]{},
                new byte[]{}), userAgent);
        return builder.build();
    }

}
