/*
 * Builds one HTTP task per submission. The URL comes from ApiHelper.getThetaPath and the body from
 * ApiHelper.postWithTimestamp with the seven given fields. UserParser parses the reply and
 * HeaderInterceptor adds headers. The parsed ItemRecord or the failure reaches the callback.
 */
package records;

import android.content.Context;

import app.api.ApiHelper;
import app.api.HeaderInterceptor;
import app.api.UserParser;
import callback.ResultCallback;
import sellavio.HttpTaskFactory;
import zalvator.ItemRecord;

/** Sends a record of the signed-in account (such as a third-party sign-in code to bind) to the account server. */
public class RecordStore {
    public final Context context;

    public RecordStore(Context context) {
        // Keeping only the application context means a caller's Activity is not held.
        this.context = context.getApplicationContext();
    }

    public void submitRecordSimple(int type, String value1, String value2, String value3, String value4,
            String value5, String value6, ResultCallback<ItemRecord> callback) {
        HttpTaskFactory.create(context).newBuilder()
                .url(ApiHelper.getThetaPath(context))
                .requestType(17)
                .body(ApiHelper.postWithTimestamp(context, type, value1, value2, value3, value4, value5, value6, false))
                .callback(callback)
                .responseParser(new UserParser(context))
                .addInterceptor(new HeaderInterceptor(context))
                .build().execute();
    }
}
