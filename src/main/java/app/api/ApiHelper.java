/*
 * Builds OkHttp request bodies for a set of account calls and composes endpoint URLs from a
 * configured base URL. Most post methods add a numeric type value and their arguments under keys
 * taken from StringDecoder.decode. Many also create a 16-character random nonce, add it to the
 * form and hand it to SessionStore.getInstance().putSessionId before building. Every method then
 * passes its builder to CommonParams.fillExtraParams (fillSignedParams for the multipart upload),
 * so shared parameters land after the method's own fields. uploadFile also serializes a matching
 * form body and stores its bytes in SessionStore, keyed by the string getUploadPath returns.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

import account.AccountSdk;
import app.cookie.CommonParams;
import app.cookie.ReporterConfig;
import app.util2.HashHelper;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

import strings.StringDecoder;

/**
 * Stateless holder of static builders; the only state touched is the SessionStore singleton,
 * through putSessionId and putFlag.
 */
public class ApiHelper {

    /**
     * Sends the fixed type value 11, the caller's value and a fresh nonce; the same nonce string
     * goes into the form and into SessionStore, so the stored id matches what this body carries.
     */
    public static RequestBody postWithNonce(Context ctx, String value) {
        final String nonce = CommonParams.randomString(16);
        final FormBody.Builder params = (new FormBody.Builder())
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(11))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        // Stored before build(), so the session id is recorded even if the caller never sends the
        // returned body.
        SessionStore.getInstance().putSessionId(nonce);
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Adds the type and the current time in milliseconds, then optional fields. Example: value1
     * "", value2 "x", value3 "a", value4 null gives type, time and two fields holding "x"; the
     * a-pair is skipped because value4 is empty.
     */
    public static RequestBody postWithTimestamp(Context ctx, int type, String value1,
             String value2, String value3, String value4, String value5, String value6, boolean flag) {
        final FormBody.Builder params = (new FormBody.Builder())
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(type))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(value1)) {
            params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value1);
        }
        if (!TextUtils.isEmpty(value2)) {
            // value2 is added twice, under two keys, so both fields always carry the same value.
            params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value2);
            params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value2);
        }
        // value3 and value4 go in only as a pair; if either is null or empty, neither is sent.
        if (!TextUtils.isEmpty(value3) && !TextUtils.isEmpty(value4)) {
            params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value3);
            params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value4);
        }
        if (!TextUtils.isEmpty(value5) && !TextUtils.isEmpty(value6)) {
            params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value5);
            params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value6);
            // The extra fixed field depends on flag, but only when the value5/value6 pair is
            // present; otherwise flag has no effect.
            if (flag) {
                params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Field order is type, value2, nonce, value1, value3, then the optional fixed field; value1
     * and value3 are added without an emptiness check, unlike postWithTimestamp.
     */
    public static RequestBody postWithExtras(Context ctx, int type, String value1, String value2, String value3, boolean flag1) {
        final String nonce = CommonParams.randomString(16);
        final FormBody.Builder params = (new FormBody.Builder())
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(type))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value2)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value1);
        params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value3);
        if (flag1) {
            params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        SessionStore.getInstance().putSessionId(nonce);
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Same shape as postWithNonce without a nonce: no session id is stored, so SessionStore keeps
     * whatever id an earlier call put there.
     */
    public static RequestBody postWithOptionalFlag(Context ctx, int type, String value, boolean flag) {
        final FormBody.Builder params = (new FormBody.Builder())
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(type))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        if (flag) {
            params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Fixed type 14 plus both values, the current time, the nonce and AccountSdk.getEnvironment()
     * rendered as a string, in that order.
     */
    public static RequestBody postWithDevice(Context ctx, String value1, String value2) {
        final String nonce = CommonParams.randomString(16);
        final FormBody.Builder params = (new FormBody.Builder())
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(14))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value1)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value2)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(AccountSdk.getEnvironment()));
        SessionStore.getInstance().putSessionId(nonce);
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Same field layout as postWithDevice, but with type 15 and the null guard on value1.
     */
    public static RequestBody postWithDeviceCode(Context ctx, String value1, String value2) {
        final String nonce = CommonParams.randomString(16);
        // A null value1 becomes an empty string, so the form still gets this field, just with no
        // content; value2 gets no such handling.
        if (value1 == null) {
            value1 = "";
        }
        final FormBody.Builder params = (new FormBody.Builder())
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(15))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value1)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value2)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(AccountSdk.getEnvironment()));
        SessionStore.getInstance().putSessionId(nonce);
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Matches postWithExtras without the flag field: type, value2, nonce, then value1 and value3.
     */
    public static RequestBody postWithParams(Context ctx, int type, String value1, String value2, String value3) {
        final String nonce = CommonParams.randomString(16);
        final FormBody.Builder params = (new FormBody.Builder())
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(type))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value2)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value1);
        params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value3);
        SessionStore.getInstance().putSessionId(nonce);
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Same layout and null guard as postWithDeviceCode, with fixed type 3.
     */
    public static RequestBody postWithUserId(Context ctx, String value1, String value2) {
        final String nonce = CommonParams.randomString(16);
        if (value1 == null) {
            value1 = "";
        }
        final FormBody.Builder params = (new FormBody.Builder())
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(3))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value1)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value2)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(AccountSdk.getEnvironment()));
        SessionStore.getInstance().putSessionId(nonce);
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Type and nonce come first, then value1 and value2, each under its own key.
     */
    public static RequestBody postTwoParams(Context ctx, int type, String value1, String value2) {
        final String nonce = CommonParams.randomString(16);
        final FormBody.Builder params = (new FormBody.Builder())
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(type))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value1);
        params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), value2);
        SessionStore.getInstance().putSessionId(nonce);
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Takes the value before the type, the reverse of most methods here, and sends type, value1
     * and nonce.
     */
    public static RequestBody postWithToken(Context ctx, String value1, int type) {
        final String nonce = CommonParams.randomString(16);
        final FormBody.Builder params = (new FormBody.Builder())
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(type))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value1)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);
        SessionStore.getInstance().putSessionId(nonce);
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Copies every map entry as a form field, in the map's iteration order, then appends the
     * shared parameters. No nonce or session id is involved, so keys passed in here go out exactly
     * as given.
     */
    public static RequestBody postMap(Context ctx, Map<String, String> map) {
        final FormBody.Builder params = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.add(entry.getKey(), entry.getValue());
        }
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Note the argument order: value2 is added before the nonce and value1 after it; the fixed
     * field follows only when flag1 is true.
     */
    public static RequestBody postWithFlag(Context ctx, int type, String value1, boolean flag1, String value2) {
        final String nonce = CommonParams.randomString(16);
        final FormBody.Builder params = (new FormBody.Builder())
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(type))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value2)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value1);
        if (flag1) {
            params.add(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        SessionStore.getInstance().putSessionId(nonce);
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Sends only the type and the current time in milliseconds before the shared parameters.
     */
    public static RequestBody postWithTimestampOnly(Context ctx, int type) {
        final FormBody.Builder params = (new FormBody.Builder())
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(type))
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()));
        CommonParams.fillExtraParams(ctx, params);
        return params.build();
    }

    /**
     * Builds a multipart upload of file plus its hash and value, and separately records a form
     * encoding of the same hash and value in SessionStore.
     */
    public static RequestBody uploadFile(Context ctx, String value, File file) throws Exception {
        final MultipartBody.Builder params = new MultipartBody.Builder();
        params.setType(MultipartBody.FORM);
        // The file body is created from the File itself, so the file must still be readable when
        // the request is written.
        final RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, new byte[]{})), file);
        final String fileName = file.getName();
        final MultipartBody.Part part = MultipartBody.Part.createFormData(StringDecoder.decode(new byte[]{}, new byte[]{}), fileName, requestBody);
        final String fileHash = HashHelper.fileHash(file);
        // A null or empty hash aborts the upload with an Exception whose message embeds the file
        // path; nothing is stored in SessionStore in that case.
        if (TextUtils.isEmpty(fileHash)) {
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}) + file.getPath() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        params.addFormDataPart(StringDecoder.decode(new byte[]{}, new byte[]{}), fileHash)
                .addFormDataPart(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        // Shared parameters are added after hash and value but before the file part, so the file
        // part is always the last part of the form.
        CommonParams.fillSignedParams(ctx, params);
        params.addPart(part);
        // A second, form-encoded copy of hash and value with the extra parameters; it is never
        // sent, only serialized so its exact bytes can be stored below.
        final FormBody.Builder signedParams = new FormBody.Builder();
        signedParams.add(StringDecoder.decode(new byte[]{}, new byte[]{}), fileHash)
                .add(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        CommonParams.fillExtraParams(ctx, signedParams);
        final FormBody signedRequest = signedParams.build();
        final Buffer bodyWriter = new Buffer();
        signedRequest.writeTo(bodyWriter);
        final Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final MediaType contentType = signedRequest.contentType();
        // Uses the charset named in the body's content type when there is one, and the decoded
        // default otherwise; FormBody's content type normally carries no charset, so the default
        // applies.
        final Charset targetCharset = contentType != null ? contentType.charset(charset) : charset;
        final String uploadPath = getUploadPath(ctx);
        // Reads the whole buffer as text and re-encodes it with the same charset, yielding the
        // serialized form bytes.
        final byte[] bytes = bodyWriter.readString(targetCharset).getBytes(targetCharset);
        // Keyed by the string from getUploadPath, so a reader looking up that path finds the bytes
        // of this form encoding.
        SessionStore.getInstance().putFlag(uploadPath, bytes);
        return params.build();
    }

    /**
     * Body holding only the shared parameters; relies on fillExtraParams returning the builder so
     * build() can be chained.
     */
    public static RequestBody postEmpty(Context ctx) {
        final FormBody.Builder params = new FormBody.Builder();
        return CommonParams.fillExtraParams(ctx, params).build();
    }

    /**
     * Every path getter joins ReporterConfig's base URL with a suffix from StringDecoder.decode;
     * the config is looked up from the context on each call, not cached here.
     */
    public static final String getAlphaPath(Context ctx) {
        return ReporterConfig.fromContext(ctx).getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String getBetaPath(Context ctx) {
        return ReporterConfig.fromContext(ctx).getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String getGammaPath(Context ctx) {
        return ReporterConfig.fromContext(ctx).getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String getDeltaPath(Context ctx) {
        return ReporterConfig.fromContext(ctx).getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Also used by uploadFile as the SessionStore key, so changing its result changes where the
     * stored form bytes are filed.
     */
    public static final String getUploadPath(Context ctx) {
        return ReporterConfig.fromContext(ctx).getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String getZetaPath(Context ctx) {
        return ReporterConfig.fromContext(ctx).getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String getEtaPath(Context ctx) {
        return ReporterConfig.fromContext(ctx).getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String getThetaPath(Context ctx) {
        return ReporterConfig.fromContext(ctx).getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String getIotaPath(Context ctx) {
        return ReporterConfig.fromContext(ctx).getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String getKappaPath(Context ctx) {
        return ReporterConfig.fromContext(ctx).getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Same concatenation as the other getters; no separator is inserted, so the suffix must supply
     * any slash the base URL lacks.
     */
    public static final String getLambdaPath(Context ctx) {
        return ReporterConfig.fromContext(ctx).getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
