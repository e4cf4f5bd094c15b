package com.mob.commons.identity;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import strings.StringDecoder;
import com.mob.commons.cache.MessageScheduler;
import com.mob.tools.MobLog;

/**
 * Reads the identifier through a content provider instead of a bound service.
 **/
public class ProviderIdentityClient extends RemoteServiceClient {

    public ProviderIdentityClient(Context ctx) {
        super(ctx);
    }

    @Override
    public RemoteServiceClient.Result fetchFallback() {
        Result result = new Result();
        result.success = ensureResolved();

        String accessMethod = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.id = readStringField(accessMethod, null);

        return result;
    }

    /**
     * Asks the provider whether the identifier is supported.
     * @return the provider's flag, or {@code false} if the call failed
     */
    private boolean ensureResolved() {
        String accessMethod = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final Bundle result = callProvider(accessMethod, null);

        if (isCallSuccessful(result)) {
            String key = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return result.getBoolean(key, true);
        } else {
            return false;
        }
    }

    /**
     * Checks the status code in the provider's reply.
     * @param result the reply bundle, may be null
     * @return {@code true} if the reply carries status code 0
     */
    private boolean isCallSuccessful(final Bundle result) {
        boolean success = false;
        try {
            if (result != null) {
                String key = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int code = result.getInt(key, -1);
                success = (code == 0);
            }
        } catch (Throwable e) {
            // do nothing
        }
        return success;
    }

    /**
     * Calls the provider and reads a string value from its reply.
     * @param accessMethod provider method name
     * @param key argument passed to the provider
     * @return the value, or null
     */
    private String readStringField(String accessMethod, String key) {
        String value = null;
        final Bundle reply = callProvider(accessMethod, key);
        if (isCallSuccessful(reply)) {
            String accessKey = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
            value = reply.getString(accessKey);
        } else if (reply != null) {
            String accessKey = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
            value = reply.getString(accessKey);
        }
        return value;
    }

    /**
     * Invokes a method on the content provider.
     * @param accessMethod provider method name
     * @param key argument passed to the provider
     * @return the reply bundle, or null on failure
     */
    private Bundle callProvider(String accessMethod, String key) {
        Bundle result = null;
        try {
            String packageName = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Uri uri = Uri.parse(packageName);
            int sdkVersion = Build.VERSION.SDK_INT;
            ContentProviderClient resolver = null;
            resolver = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            result = resolver.call(accessMethod, key, null);
            if (sdkVersion >= Build.VERSION_CODES.N) {
                resolver.close();
            } else {
                resolver.release();
            }
        }catch (Throwable t){
            MobLog.getInstance().d(t);
        }

        return result;
    }
}
