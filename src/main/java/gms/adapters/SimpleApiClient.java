package gms.adapters;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import indexing.IndexingApi;

import app.exception.StatusExceptionMapper;

public final class SimpleApiClient extends GoogleApi<Api.ApiOptions.NoOptions> {
    /**
     * @param context The context used to connect to the API
     */
    public SimpleApiClient(Context context) {
        super(context, IndexingApi.API, Api.ApiOptions.NO_OPTIONS, new StatusExceptionMapper());

    }

}
