package gms.adapters;

import android.content.Context;

import client.ApiHandle;
import client.ApiSpec;

import indexing.IndexingApi;

import app.exception.StatusExceptionMapper;

public final class SimpleApiClient extends ApiHandle<ApiSpec.Options.EmptyOptions> {
    /**
     * @param context The context used to connect to the API
     */
    public SimpleApiClient(Context context) {
        super(context, IndexingApi.API, ApiSpec.Options.NONE, new StatusExceptionMapper());

    }

}
