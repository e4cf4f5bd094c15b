/*
 * Gets an identifier from a remote service over a binder. createIntent first starts the service
 * with an extra boolean flag through ensureResolved, then builds the same explicit intent without
 * that flag and returns it. parseBinder reads the id with a binder transaction, then asks
 * DH.requester for getMpfo on a decoded target and waits at most 120 ms for that answer to decide
 * success.
 */
package com.mob.commons.identity;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mob.commons.CacheConfig;
import com.mob.tools.MobLog;
import com.mob.tools.utils.DH;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import strings.StringDecoder;

public class ServiceProbe extends RemoteServiceClient {

    public ServiceProbe(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent() {
        // Starting the service is best-effort: ensureResolved catches and logs every error, so the
        // intent is still returned when the start fails.
        this.ensureResolved();
        Intent intent = new Intent();
        String packageName = CacheConfig.getValue(StringDecoder.decode(new byte[0], new byte[]{}));
        String className = CacheConfig.getValue(StringDecoder.decode(new byte[0], new byte[]{}));
        intent.setClassName(packageName, className);
        String action = CacheConfig.getValue(StringDecoder.decode(new byte[0], new byte[]{}));
        intent.setAction(action);
        String extraKey = CacheConfig.getValue(StringDecoder.decode(new byte[0], new byte[]{}));
        String callerPackage = this.packageName;
        intent.putExtra(extraKey, callerPackage);
        return intent;
    }

    @Override
    public RemoteServiceClient.Result parseBinder(IBinder binder) {
        RemoteServiceClient.Result result = new RemoteServiceClient.Result();
        // success starts true and changes only if the DH answer arrives within the wait, so a late
        // or missing answer leaves it true.
        result.success = true;
        String[] args = new String[]{};
        String descriptor = CacheConfig.getValue(StringDecoder.decode(new byte[0], new byte[]{}));
        // Sends transaction code 3 with no string arguments, using the descriptor decoded just
        // above.
        String id = this.transactForString(descriptor, binder, CacheConfig.getValue(StringDecoder.decode(new byte[0], new byte[]{})), 3, args);
        result.id = id;
        // Unbounded, so offer never blocks the responder; an answer that arrives after the poll
        // has timed out stays in the queue unread.
        final LinkedBlockingQueue queue = new LinkedBlockingQueue();
        String targetPackage = CacheConfig.getValue(StringDecoder.decode(new byte[0], new byte[]{}));
        DH.requester(this.context).getMpfo(targetPackage, 0).request(new DH.DHResponder() {
            @Override
            public void onResponse(DH.DHResponse response) {
                try {
                    // A response whose getMpfo is null is reported as false and any other as true;
                    // an exception while reading it is also reported as false.
                    if (response.getMpfo() == null) {
                        queue.offer(Boolean.valueOf(false));
                    } else {
                        queue.offer(Boolean.valueOf(true));
                    }
                } catch (Throwable e) {
                    queue.offer(Boolean.valueOf(false));
                }

            }
        });

        // Wait briefly for the package lookup; keep the current state if it does not answer in time.
        try {
            Boolean found = (Boolean) queue.poll(120L, TimeUnit.MILLISECONDS);
            if (found != null) {
                result.success = found.booleanValue();
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    private void ensureResolved() {
        try {
            Intent intent = new Intent();
            String packageName = CacheConfig.getValue(StringDecoder.decode(new byte[0], new byte[]{}));
            String className = CacheConfig.getValue(StringDecoder.decode(new byte[0], new byte[]{}));
            intent.setClassName(packageName, className);
            String action = CacheConfig.getValue(StringDecoder.decode(new byte[0], new byte[]{}));
            intent.setAction(action);
            String extraKey = CacheConfig.getValue(StringDecoder.decode(new byte[0], new byte[]{}));
            String callerPackage = this.packageName;
            intent.putExtra(extraKey, callerPackage);
            String flagKey = CacheConfig.getValue(StringDecoder.decode(new byte[0], new byte[]{}));
            // This boolean extra is the only difference from the intent that createIntent returns.
            intent.putExtra(flagKey, true);
            this.context.startService(intent);
        } catch (Throwable e) {
            MobLog.getInstance().d(e);
        }

    }
}
