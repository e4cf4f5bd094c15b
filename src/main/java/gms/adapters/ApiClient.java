package gms.adapters;

import android.content.Context;
import android.os.Looper;

import client.ApiHandle;
import client.ApiSpec;

import indexing.ShareHelper;

import app.exception.StatusExceptionMapper;

public final class ApiClient extends ApiHandle<ApiSpec.Options.EmptyOptions> {

    public ApiClient(Context context) {
        super(context, PrefsStore.API, ApiSpec.Options.NONE, Looper.getMainLooper(), new StatusExceptionMapper());
        ShareHelper.init(context);
    }
}
