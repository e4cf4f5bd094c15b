/*
 * Sends a JSON POST request through NetworkClient and turns the reply into a typed result.
 * postJson builds the body from shared common parameters plus caller fields, adds a signed header
 * when an account record exists, requires HTTP 200, and passes the parsed JSON object to the
 * caller's converter. Each failure it detects becomes an ApiException with a negative code. All
 * throwables are rethrown unchanged through sneakyThrow. The static commonParamsSupplier and
 * userAgent are set at class load, but they are public and can be reassigned.
 */
package app.net;

import android.util.ArrayMap;

import g2asato.AccountHelper;

import app.request.RemoteClient;

import app.cookie.CookieUtils;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import strings.StringDecoder;

import zalvator.AccountRecord2;

import kotlin.text.Charsets;

import app.analytics2.AppFacade;

import kotlin.Unit;

public final class ApiRequest {

    /**
     * Produces the object nested into every request body; if set to null, postJson skips the
     * nesting.
     */
    public static Function0<? extends JSONObject> commonParamsSupplier;

    public static String userAgent;

    static {
        commonParamsSupplier = CommonParamsSupplier.INSTANCE;
        userAgent = RemoteClient.INSTANCE.getToken();
    }

    public static final <T> T postJson(String url, Function1<? super JSONObject, Unit> paramsBuilder,
            Function1<Object, ? extends T> fromJson) throws ApiException {
        try {
            JSONObject params = new JSONObject();
            Function0<? extends JSONObject> supplier = commonParamsSupplier;
            if (supplier != null) {
                JSONObject commonParams = supplier.invoke();
                if (commonParams != null) {
                    // The common parameters sit as one child object under a single key, written
                    // before the caller's fields, so a caller that writes the same key replaces
                    // them.
                    params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), commonParams);
                }
            }

            paramsBuilder.invoke(params);

            ArrayMap<String, String> extraHeaders = new ArrayMap<>();

            AccountRecord2 record2 = AccountHelper.getAccountRecord(AppFacade.getContext());

            if (record2 != null) {
                // The signature covers the serialized body at this moment, so params must not
                // change before it is serialized again for sending below.
                String headerValue = CookieUtils.signForAccount(AppFacade.getContext(), record2, params.toString())
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + record2.tag;
                extraHeaders.put(StringDecoder.decode(new byte[]{}, new byte[]{}), headerValue);
            }

            NetworkClient.Response response;
            try {
                NetworkClient executor = NetworkClient.getInstance();
                byte[] body = params.toString().getBytes(Charsets.UTF_8);
                response = executor.executeRequest(url, body, 1, extraHeaders);
                if (response == null) {
                    throw new ApiException(-996, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
                response = null;
            }

            // Any status other than 200 fails, including 204 or redirects, with the code as text,
            // for example "404".
            if (!(response != null && response.statusCode == 200)) {
                throw new ApiException(-993,
                        String.valueOf(response == null ? null : Integer.valueOf(response.statusCode)));
            }

            byte[] data = response.data;
            // A null body becomes the text "null", which the JSONObject constructor rejects,
            // giving -995.
            String text = String.valueOf(data == null ? null : new String(data, Charsets.UTF_8));

            try {
                T result = fromJson.invoke(new JSONObject(text));
                if (result == null) {
                    throw new ApiException(-994, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                return result;
            } catch (JSONException e) {
                throw new ApiException(-995, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable thrown) {
            // The ApiExceptions thrown above are caught here as well and pass through unchanged,
            // not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without having to declare checked exceptions
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast is erased at runtime, so it never fails; the original throwable propagates, and
        // the RuntimeException return type lets callers write throw.
        throw (E) thrown;
    }
}
