/*
 * Sends two kinds of JSON POST request through ApiRequest.postJson and reports each outcome to a
 * ResultCallback on the main thread. fetch formats a URL with the account's sync token and judges
 * the ResourceLocator from ResponseParser. submit validates content against baseUrl, then posts it
 * with SessionParamsFiller and judges the TaggedValue from TaggedValueParser. All state is static:
 * a shared lazily created Handler, the URL strings and the result codes. Each callback path ends
 * with onFinish after onSuccess or onFailure.
 */
package app.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import g2asato.AccountHelper;

import callback.ResultCallback;

import connection.ConnectionManager;

import app.cookie.ReporterConfig;

import java.util.Arrays;

import app.data2.ResourceLocator;
import app.data2.TaggedValue;

import app.net.ApiRequest;
import app.net.ApiException;

import runtime.Checks;
import runtime.ResultHolder;

import strings.StringDecoder;

public final class RemoteClient {
    public static final RemoteClient INSTANCE = new RemoteClient();
    public static final String tokenKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String urlFormat = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Created on the first fetch or submit and reused afterwards. Posting through it runs every
     * callback on the main looper, whatever thread called.
     */
    public static Handler handler;
    public static String token = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String baseUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Both fetch and submit compare the response code with this value.
     */
    public static int successCode = 1;
    public static int emptyInputCode = 10000;
    public static int invalidUrlCode = 10006;
    public static int statusCode = 601;
    public static int exceptionCode = -1;
    public static int requestErrorCode = 25001;

    public final String getToken() {
        return token;
    }

    public final void fetch(Context context, ResultCallback<String> callback) {
        try {
            Checks.checkNotNull(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The result is used as a format string. String.format drops the sync token if the
            // string has no specifier, and throws MissingFormatArgumentException if it needs a
            // second argument; the catch below rethrows that exception.
            String url = this.buildUrl(context);
            Object[] args = new Object[]{AccountHelper.getAccountRecord(context).syncToken};
            String requestUrl = String.format(url, Arrays.copyOf(args, args.length));
            Checks.checkValue(requestUrl, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The holder is final, so the posted lambda can capture it while its value field
            // receives the parsed response.
            final ResultHolder resHolder = new ResultHolder<>();
            resHolder.value = ApiRequest.postJson(requestUrl, DefaultParamsFiller.INSTANCE, ResponseParser.INSTANCE);
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            // Success needs both the locator's kind and its key's index to equal successCode, i.e.
            // 1 and 1. Any other pair reports the kind and suffix through notifyLocatorFailure.
            if (((ResourceLocator) resHolder.value).getKind() == successCode && ((ResourceLocator) resHolder.value).getKey().getIndex() == successCode) {
                if (handler != null) {
                    handler.post(() -> {
                        notifyEmptySuccess(callback);
                    });
                }
            } else if (handler != null) {
                handler.post(() -> {
                    notifyLocatorFailure(callback, resHolder);
                });
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves fetch without a callback and is rethrown
            // unchanged. The return type only lets the line read as a throw.
            throw sneakyThrow(throwable);
        }
    }

    public final void submit(Context context, String content, ResultCallback<String> callback) {
        Checks.checkNotNull(content, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Checks.checkNotNull(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // Checks run in order. Empty content gives emptyInputCode (10000), and content that a
        // ConnectionManager built from baseUrl does not match gives invalidUrlCode (10006). Only
        // after both pass is a request sent.
        if (TextUtils.isEmpty(content)) {
            if (handler != null) {
                handler.post(() -> {
                    notifyEmptyInput(callback);
                });
            }

        } else if (!(new ConnectionManager(baseUrl)).matches(content)) {
            if (handler != null) {
                handler.post(() -> {
                    notifyInvalidUrl(callback);
                });
            }

        } else {
            try {
                final ResultHolder rspObj = new ResultHolder<>();
                // A new SessionParamsFiller carries this content into the request. The URL comes
                // from readSetting, not buildUrl.
                rspObj.value = ApiRequest.postJson(readSetting(context), new SessionParamsFiller(content), TaggedValueParser.INSTANCE);
                // Success needs a code equal to successCode and a value that Checks.checkEquals
                // finds equal to true. Otherwise the response's code and description go to
                // onFailure.
                if (((TaggedValue) rspObj.value).getCode() == successCode && Checks.checkEquals(((TaggedValue) rspObj.value).getValue(), true)) {
                    if (handler != null) {
                        handler.post(() -> {
                            notifySuccess(callback);
                        });
                    }

                } else if (handler != null) {
                    handler.post(() -> {
                        notifyApiFailure(callback, rspObj);
                    });
                }
            } catch (ApiException exception) {
                exception.printStackTrace();
                if (handler != null) {
                    handler.post(() -> {
                        notifyException(callback);
                    });
                }

            }
        }
    }

    /**
     * Passes ReporterConfig's base URL and tokenKey to Checks.valueOr. submit posts to the result.
     */
    public final String readSetting(Context context) {
        String serverUrl = ReporterConfig.fromContext(context).getBaseUrl();
        return Checks.valueOr(serverUrl, tokenKey);
    }

    /**
     * Same lookup as readSetting, but with urlFormat as the second argument. fetch treats the
     * result as a format string.
     */
    public final String buildUrl(Context context) {
        String serverUrl = ReporterConfig.fromContext(context).getBaseUrl();
        return Checks.valueOr(serverUrl, urlFormat);
    }

    /**
     * The holder's value must be the ResourceLocator from fetch. Its kind becomes the failure code
     * and its suffix the message.
     */
    public static final void notifyLocatorFailure(ResultCallback callback, ResultHolder resHolder) {
        Checks.checkNotNull(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Checks.checkNotNull(resHolder, StringDecoder.decode(new byte[]{}, new byte[]{}));
        callback.onFailure(((ResourceLocator) resHolder.value).getKind(), ((ResourceLocator) resHolder.value).getSuffix());
        callback.onFinish();
    }

    public static final void notifyApiFailure(ResultCallback callback, ResultHolder rspObj) {
        Checks.checkNotNull(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Checks.checkNotNull(rspObj, StringDecoder.decode(new byte[]{}, new byte[]{}));
        callback.onFailure(((TaggedValue) rspObj.value).getCode(), ((TaggedValue) rspObj.value).description);
        callback.onFinish();
    }

    public static final void notifyEmptyInput(ResultCallback callback) {
        Checks.checkNotNull(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
        callback.onFailure(emptyInputCode, StringDecoder.decode(new byte[]{}, new byte[]{}));
        callback.onFinish();
    }

    /**
     * Both success notifiers pass an empty string to onSuccess, so no response data reaches the
     * callback.
     */
    public static final void notifySuccess(ResultCallback callback) {
        Checks.checkNotNull(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
        callback.onSuccess("");
        callback.onFinish();
    }

    public static final void notifyInvalidUrl(ResultCallback callback) {
        Checks.checkNotNull(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
        callback.onFailure(invalidUrlCode, StringDecoder.decode(new byte[]{}, new byte[]{}));
        callback.onFinish();
    }

    public static final void notifyException(ResultCallback callback) {
        Checks.checkNotNull(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
        callback.onFailure(exceptionCode, StringDecoder.decode(new byte[]{}, new byte[]{}));
        callback.onFinish();
    }

    public static final void notifyEmptySuccess(ResultCallback callback) {
        Checks.checkNotNull(callback, StringDecoder.decode(new byte[]{}, new byte[]{}));
        callback.onSuccess("");
        callback.onFinish();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
