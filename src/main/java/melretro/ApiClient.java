/*
 * Sends JSON requests to the backend and streams downloads to disk. callJsonApi merges default
 * device parameters with the caller's parameters and hashes the serialized body. It can sign that
 * hash through requestSigner, appends the hash to the path and executes the request through
 * NetworkClient. It then checks the HTTP status, the response's numeric code and its data field
 * before handing the data to the caller's parser, and each failure on that path becomes an
 * ApiException. downloadFile uses its own OkHttp client and only reports failures; the static
 * fields are shared process-wide and may be replaced between calls.
 */
package melretro;

import android.util.ArrayMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.analytics2.AppFacade;
import app.net.ApiException;
import app.net.NetworkClient;
import charsets.Charsets;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.util2.CloseHelper;
import app.startup.hooks.Metrics;
import app.net3.NetworkUtils;
import com.renrinia.destinycn.R;
import strings.StringDecoder;
import app.crypto.HexDigest;
import app.crypto.ProviderRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends JSON requests to the backend and downloads files.
 */
public final class ApiClient {
    /**
     * Running total, in milliseconds, of the time spent by each download whose body was fully
     * copied; downloadFile adds to it after such a copy and nothing shown resets it.
     */
    public static long totalDownloadMillis;

    /**
     * Optional hook; when it is null or returns null, callJsonApi sends the request without the
     * signature header.
     */
    public static Function1<? super String, String> requestSigner;

    /**
     * Tag passed with each Metrics.sendEvent call in callJsonApi.
     */
    public static final String logTag = StringDecoder.decode(new byte[]{},new byte[]{});

    public static final String sessionTag = StringDecoder.decode(new byte[]{},new byte[]{});

    /**
     * Supplies the device parameters nested into each request body; setting it to null sends only
     * what parameterBuilder adds.
     */
    public static Function0<? extends JSONObject> defaultParamsProvider = DefaultParamsFactory.instance;

    public static final HashMap<String, Call> clientCache = new HashMap<>();

    /**
     * Posts a JSON request to {@code apiPath} and returns the parsed payload of the response.
     *
     * @param apiPath the endpoint path; a hash of the request body is appended to it
     * @param parameterBuilder fills in the request parameters
     * @param parse converts the payload of the response
     * @return the value returned by {@code parse}
     * @throws ApiException if the network is unavailable, the request fails or the response reports an error
     */
    public static final <T> T callJsonApi(String apiPath,
                                    Function1<? super JSONObject, Unit> parameterBuilder,
                                    Function1<Object, ? extends T> parse) {
        // The ApiExceptions thrown inside this block also reach the outer catch and leave
        // unchanged through rethrow, so callers see the local negative codes or the server's code
        // as thrown.
        try {
            // Network reachability check
            if (!NetworkUtils.hasActiveNetwork(AppFacade.getApplication())) {
                throw new ApiException(-992,
                        AppFacade.getApplication().getString(R.string.noNetworkMessage));
            }

            JSONObject json = new JSONObject();
            // Default parameters go in first under a single key, so parameterBuilder runs
            // afterwards and can still extend or overwrite them.
            Function0<? extends JSONObject> provider = defaultParamsProvider;
            if (provider != null) {
                JSONObject p = provider.invoke();
                if (p != null) {
                    Metrics.sendEvent(StringDecoder.decode(new byte[]{},new byte[]{}) + p,
                            logTag);
                    json.put(StringDecoder.decode(new byte[]{},new byte[]{}), p);
                }
            }
            parameterBuilder.invoke(json);

            Metrics.sendEvent(StringDecoder.decode(new byte[]{},new byte[]{}) + json,logTag);

            // The digest is taken after parameterBuilder has run, so it covers the final body; the
            // same JSON is serialized again for sending below.
            byte[] payload = json.toString().getBytes(Charsets.UTF8);
            String md5 = HexDigest.digestHex(payload);
            ArrayMap<String, String> headers = new ArrayMap<>();

            // The signer receives a fixed prefix joined with the digest, and its result becomes a
            // header only when it is non-null.
            Function1 signer = requestSigner;
            if (signer != null) {
                String sign = (String) signer.invoke(StringDecoder.decode(new byte[]{},new byte[]{}) + md5);
                if (sign != null) {
                    Metrics.sendEvent(StringDecoder.decode(new byte[]{},new byte[]{}) + sign, logTag);
                    headers.put(StringDecoder.decode(new byte[]{},new byte[]{}), sign);
                }
            }

            // The digest follows apiPath after a fixed separator, so each distinct body yields a
            // distinct URL.
            String url = apiPath + StringDecoder.decode(new byte[]{},new byte[]{}) + md5;
            Metrics.sendEvent(StringDecoder.decode(new byte[]{},new byte[]{}) + url, logTag);

            // HTTP request
            NetworkClient.Response raw;
            try {
                long startTime = System.currentTimeMillis();
                // Elapsed time is logged only when a response object comes back; a null response
                // becomes -996, and an IllegalArgumentException from the client becomes -998 with
                // its message.
                raw = NetworkClient.getInstance().executeRequest(
                        url,
                        json.toString().getBytes(Charsets.UTF8),
                        1,
                        headers
                );
                if (raw == null)
                    throw new ApiException(-996, StringDecoder.decode(new byte[]{},new byte[]{}));
                long elapsed = System.currentTimeMillis() - startTime;
                Metrics.sendEvent(StringDecoder.decode(new byte[]{},new byte[]{}) + elapsed, logTag);
            } catch (IllegalArgumentException e) {
                throw new ApiException(-998, StringDecoder.decode(new byte[]{},new byte[]{}) + e.getMessage());
            }

            Metrics.sendEvent(StringDecoder.decode(new byte[]{},new byte[]{}) + raw.statusCode, logTag);
            // Any status other than 200, including other 2xx codes, fails with -993 and carries
            // the status and error message in its text.
            if (raw.statusCode != 200) {
                throw new ApiException(-993, raw.statusCode + StringDecoder.decode(new byte[]{},new byte[]{}) + raw.errorMessage);
            }

            String bodyStr;

            try {
                // lets the UnsupportedEncodingException handler below compile
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                Metrics.sendEvent(StringDecoder.decode(new byte[]{},new byte[]{}) + (raw.data != null ? raw.data.toString() : null),logTag);
                // A missing body fails with -997; otherwise the bytes are decoded as UTF-8.
                if (raw.data == null)
                    throw new ApiException(-997, StringDecoder.decode(new byte[]{},new byte[]{}));
                bodyStr = new String(raw.data, Charsets.UTF8);
            } catch (UnsupportedEncodingException e) {
                throw new ApiException(-995, StringDecoder.decode(new byte[]{},new byte[]{}));
            }

            try {
                JSONObject resp = new JSONObject(bodyStr);
                // optInt yields 0 when the key is absent or not numeric, so a body without a code
                // counts as a failure, because only 1 means success.
                int code = resp.optInt(StringDecoder.decode(new byte[]{},new byte[]{}));
                String msg = resp.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
                Metrics.logInfo(apiPath + StringDecoder.decode(new byte[]{},new byte[]{}) + ProviderRegistry.formatTertiary(resp), null, 2, null);
                Metrics.sendEvent(StringDecoder.decode(new byte[]{},new byte[]{}) + code + StringDecoder.decode(new byte[]{},new byte[]{}) + msg + StringDecoder.decode(new byte[]{},new byte[]{}) + bodyStr + "]", logTag);
                if (code != 1) {
                    // Code 44007 also posts TRUE to ConnectivityLiveData before the ApiException
                    // carrying the server's code is thrown.
                    if(code == 44007){
                        ConnectivityLiveData.instance.postValue(Boolean.TRUE);
                    }
                    throw new ApiException(code, resp.optString(StringDecoder.decode(new byte[]{},new byte[]{})));
                }
                // opt returns null only for an absent key; an explicit JSON null comes back as
                // JSONObject.NULL and is passed on to parse.
                Object dataObj = resp.opt(StringDecoder.decode(new byte[]{},new byte[]{}));
                if (dataObj == null) {
                    throw new ApiException(-994, StringDecoder.decode(new byte[]{},new byte[]{}));
                }
                // When the data is an object, the response message is copied into it so parse can
                // read it; arrays and scalars reach parse unchanged.
                if (dataObj instanceof JSONObject)
                    ((JSONObject)dataObj).put(StringDecoder.decode(new byte[]{},new byte[]{}), msg);
                T result = parse.invoke(dataObj);
                // A null from parse is reported with the same -994 code as missing data.
                if (result == null) {
                    throw new ApiException(-994, StringDecoder.decode(new byte[]{},new byte[]{}));
                }
                return result;
            } catch (JSONException e) {
                // Malformed JSON reuses -995, the same code as a decoding failure.
                throw new ApiException(-995, StringDecoder.decode(new byte[]{},new byte[]{}));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Downloads {@code url} into {@code destination}; failures are logged, not thrown.
     */
    public static final void downloadFile(String url, Map<String, String> header, File destination) {
        // Failures during the call are caught inside, so this outer catch only sees errors from
        // building the request, such as a malformed url or a null header map, and rethrows them.
        try {
            Request.Builder requestBuilder = new Request.Builder();
            // header must not be null; an empty map adds no headers.
            if (!header.isEmpty()) {
                for (Map.Entry<String, String> entry : header.entrySet())
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }

            Request request = requestBuilder.url(url).get().build();
            // Each call builds a new client with fixed timeouts of 15 s to connect and 30 s to
            // read and write, independent of HttpClientProvider.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            Call call = clientBuilder
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(30L,TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .build()
                    .newCall(request);
            try {
                long startTime = System.currentTimeMillis();
                // execute blocks the calling thread; an IOException from it falls to the catch
                // below and is only reported.
                Response response = call.execute();
                if (response.isSuccessful()) {

                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        inputStream = response.body().byteStream();
                        response.body().contentLength();
                        // The body is copied 2048 bytes at a time, and FileOutputStream replaces
                        // any existing content of destination.
                        byte[] dataBuffer = new byte[2048];
                        int bytesRead;
                        outputStream = new FileOutputStream(destination);// creates the file if it does not exist
                        while ((bytesRead = inputStream.read(dataBuffer)) != -1)
                            outputStream.write(dataBuffer, 0, bytesRead);

                        outputStream.flush();
                        Metrics.reportCrash(StringDecoder.decode(new byte[]{},new byte[]{}) + response, StringDecoder.decode(new byte[]{},new byte[]{}));
                        long elapsed_i = System.currentTimeMillis() - startTime;
                        Metrics.reportCrash(StringDecoder.decode(new byte[]{},new byte[]{}) + elapsed_i + StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
                        // Only a fully copied download adds its time; for example, downloads of
                        // 120 ms and 80 ms raise the total by 200 ms.
                        totalDownloadMillis += elapsed_i;
                        Metrics.reportCrash(StringDecoder.decode(new byte[]{},new byte[]{}) + totalDownloadMillis + StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
                    } catch (Exception e) {
                        // a partly written file would later be taken for the whole resource
                        destination.delete();
                        Metrics.reportCrash(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
                    } finally {
                        // always close both streams
                        CloseHelper.closeQuietly(inputStream);
                        CloseHelper.closeQuietly(outputStream);
                    }
                } else {
                    // A response outside the 2xx range is closed without touching destination, and
                    // its message is reported.
                    response.close();
                    Metrics.reportCrash(StringDecoder.decode(new byte[]{},new byte[]{}) + response.message(), StringDecoder.decode(new byte[]{},new byte[]{}));
                }
            } catch (Exception e) {
                Metrics.reportCrash(StringDecoder.decode(new byte[]{},new byte[]{}) + e.getMessage(),StringDecoder.decode(new byte[]{},new byte[]{}));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the cast lets a checked
        // exception leave without a throws clause; it never returns, and callers write throw
        // rethrow(...) to end the method on every path.
        throw (T) thrown;
    }
}
