/*
 * Binds to a remote identity service by explicit package and class, then reads an identifier
 * string from the binder it returns. createIntent names the target component, and parseBinder does
 * two things with the binder. First it compares the binder's interface descriptor with an expected
 * name and records the outcome as the success flag. Then it sends transaction code 1 with no
 * string arguments to read the id. Exceptions during the descriptor check are logged and counted
 * as failure, not thrown.
 */
package com.mob.commons.identity;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import strings.StringDecoder;
import com.mob.commons.CacheConfig;
import com.mob.tools.MobLog;

public class InterfaceIdentityClient extends RemoteServiceClient {

    public InterfaceIdentityClient(Context ctx) {
        super(ctx);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        String packageName = CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String className = CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // setClassName makes the intent explicit, so it reaches exactly one component instead of
        // being resolved by action.
        intent.setClassName(packageName, className);
        return intent;
    }

    @Override
    public Result parseBinder(IBinder iBinder) {
        boolean success;
        try {
            if(iBinder != null){
                byte[] encoded = new byte[]{124, -102, -21, 36, 79, -34, -40, 122, 40, -53, -69, 33, 7, -122, -40, 47,
                        46, -53, -67, 35, 3, -40, -114, 123, 17, -52, -70, 33, 3, -113, -40, 123,
                        18, -51, -72, 39, 9, -34, -40, 122, 43, -51, -72, 33, 3, -33, -37, 41,
                        40, -5, -69, 39, 3, -38, -28, 121, 40, -126, -69, 34, 3, -36, -34, 126,
                        119, -53, -121, 39, 9, -33, -40, 122, 43, -121, -72, 33, 86, -39, -40, 123,
                        43, -53, -80, 113, 5, -105, -40, 122, 46, -56, -112, 36, 5, -8, -39, 127,
                        46, -50, -70, 45, 45, -39, -18, 122, 36, -51, -69, 39, 6, -9, -37, 124};
                byte[] key = new byte[]{};
                String ifname = StringDecoder.decode(encoded, key);
                String className = CacheConfig.decode(ifname);
                // the binder only counts if it names the expected interface (a proxy from another process has no local one)
                success = className.equals(iBinder.getInterfaceDescriptor());
            } else {
                success = false;
            }
        } catch (Throwable t) {
            // Any Throwable, including a RemoteException from getInterfaceDescriptor, only marks
            // the result failed and is logged. parseBinder then carries on to fill id.
            success = false;
            MobLog.getInstance().d(t);
        }
        Result result = new Result();
        result.success = success;

        // An empty inherited packageName falls back to this app's own package, and stays empty
        // when context is null.
        if (TextUtils.isEmpty(packageName)) {
            if (context != null) {
                packageName = context.getPackageName();
            }
        }

        String accessMethod = CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String descriptor = CacheConfig.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The transaction runs whatever success holds, so success and id are set independently of
        // each other.
        result.id = transactForString(accessMethod, iBinder, descriptor, 1,new String[]{});
        return result;
    }
}
