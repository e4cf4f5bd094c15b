/*
 * Sends account-profile requests: posting changed settings, fetching the account record, fetching
 * an item record by type, and uploading a file. Each call builds one HTTP task from a URL supplied
 * by ApiHelper, a body, the header interceptor and a response parser, then runs it, and the parsed
 * result goes to the given callback. Only the application context is kept, so pending requests do
 * not hold an activity.
 */
package userprofile;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.api.ApiHelper;
import app.api.HeaderInterceptor;
import app.api.UserParser;
import callback.ResultCallback;
import sellavio.ApiException;
import sellavio.HttpTaskFactory;
import sellavio.JsonResponseParser;
import sellavio.StringResponseParser;
import strings.StringDecoder;
import zalvator.AccountRecord;

/** The signed-in account's profile at the account server: read it, change fields, unbind an item, upload a picture. */
public class ProfileService {
    public final Context context;

    public ProfileService(Context context) {
        this.context = context.getApplicationContext();
    }

    public void postSettings(Map<String, String> changes, ResultCallback<String> callback) {
        // The changes map is turned into the body as given, and the response text reaches the
        // callback unparsed.
        HttpTaskFactory.create(context).newBuilder()
                .url(ApiHelper.getIotaPath(context))
                .requestType(17)
                .body(ApiHelper.postMap(context, changes))
                .callback(callback)
                .responseParser(new StringResponseParser(context))
                .addInterceptor(new HeaderInterceptor(context))
                .build().execute();
    }

    public void fetchRecord(ResultCallback<AccountRecord> callback) {
        HttpTaskFactory.create(context).newBuilder()
                .url(ApiHelper.getKappaPath(context))
                .requestType(17)
                .body(ApiHelper.postEmpty(context))
                .callback(callback)
                .responseParser(new JsonResponseParser<AccountRecord>(context) {
                    @Override
                    public AccountRecord parse(String json) throws ApiException {
                        // Reads one nested object from the parser's payload. If that object is
                        // absent, Gson parses "{}" instead, so the callback gets an AccountRecord
                        // with default fields rather than null.
                        JSONObject data = this.payload.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return new Gson().fromJson(data != null ? data.toString() : "{}", AccountRecord.class);
                    }
                })
                .addInterceptor(new HeaderInterceptor(context))
                .build().execute();
    }

    public void fetchRecordById(int type, ResultCallback<zalvator.ItemRecord> callback) {
        // The type number goes into the request body, and UserParser turns the response into an
        // ItemRecord.
        HttpTaskFactory.create(context).newBuilder()
                .url(ApiHelper.getLambdaPath(context))
                .requestType(17)
                .body(ApiHelper.postWithTimestampOnly(context, type))
                .callback(callback)
                .responseParser(new UserParser(context))
                .addInterceptor(new HeaderInterceptor(context))
                .build().execute();
    }

    public void uploadFile(File file, String kind, ResultCallback<Map<String, String>> callback) throws Exception {
        HttpTaskFactory.create(context).newBuilder()
                .url(ApiHelper.getUploadPath(context))
                .requestType(17)
                .body(ApiHelper.uploadFile(context, kind, file))
                .callback(callback)
                .responseParser(new JsonResponseParser<Map<String, String>>(context) {
                    @Override
                    public Map<String, String> parse(String json) {
                        Map<String, String> values = new HashMap<>();
                        // Copies every key of one nested payload object into the map, with each
                        // value turned into a string by optString; a missing object gives an empty
                        // map rather than null.
                        JSONObject data = this.payload.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (data != null) {
                            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                                String key = keys.next();
                                values.put(key, data.optString(key));
                            }
                        }
                        return values;
                    }
                })
                .addInterceptor(new HeaderInterceptor(context))
                .build().execute();
    }
}
