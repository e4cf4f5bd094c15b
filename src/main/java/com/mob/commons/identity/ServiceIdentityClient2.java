/*
 * RemoteServiceClient subclass that supplies the intent to bind with, the way to read the binder,
 * and a timeout of 3000 ms. parseBinder makes two transactions on the bound binder: one fills the
 * string id, and the other gives an int status that sets success.
 */
package com.mob.commons.identity;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import strings.StringDecoder;
import com.mob.commons.CacheConfig;

public class ServiceIdentityClient2 extends RemoteServiceClient {

    public ServiceIdentityClient2(Context ctx) {
        super(ctx);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        String packageName = CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String className = CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));

        intent.setClassName(packageName, className);
        return intent;
    }

    @Override
    public Result parseBinder(IBinder iBinder) {
        String func = CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));

        Result result = new Result();
        // Both transactions use the same func value but different transaction codes.
        result.id = transactForString(CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), iBinder, func, 1);
        int checkrs = transactForInt(CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{})), iBinder, func, 3);
        // Any non-zero int marks the result successful; zero leaves success false.
        result.success = checkrs != 0;
        return result;
    }

    @Override
    public long getTimeoutMillis() {
        // 3 * 1000 ms is 3 seconds.
        return 3 * 1000;
    }

}
