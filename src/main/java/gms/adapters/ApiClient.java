/*
 * Creates a Google API client bound to PrefsStore.API with no options. Callbacks are delivered on
 * the main looper, and failures are mapped through StatusExceptionMapper.
 */
package gms.adapters;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import indexing.ShareHelper;

import app.exception.StatusExceptionMapper;

public final class ApiClient extends GoogleApi<Api.ApiOptions.NoOptions> {

    public ApiClient(Context context) {
        super(context, PrefsStore.API, Api.ApiOptions.NO_OPTIONS, Looper.getMainLooper(), new StatusExceptionMapper());
        // Runs on every construction, after the superclass has set up the client.
        ShareHelper.init(context);
    }
}
