/*
 * Reads an identifier from a remote service, passing it this app's package name and
 * signing-certificate digest. createIntent sets both an explicit component and an action.
 * isAvailable looks up the service package's info through DH and reports true only when a version
 * code of at least 1 arrives within 200 ms. parseBinder hands the binder to queryWithSignature,
 * which sends transaction code 1 with three arguments: the package name, the digest and the method
 * name.
 */
package com.mob.commons.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import strings.StringDecoder;
import com.mob.MobSDK;
import com.mob.commons.cache.MessageScheduler;
import com.mob.tools.SignatureUtils;
import com.mob.tools.utils.DH;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SignatureIdentityClient extends RemoteServiceClient {

    // cached hex digest of this app's first signature
    private String signatureDigest;

    public SignatureIdentityClient(Context ctx) {
        super(ctx);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        String packageName = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String className = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setComponent(new ComponentName(packageName, className));
        String action = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setAction(action);
        return intent;
    }

    @Override
    public synchronized boolean isAvailable() {
        // The latch lets this blocking method wait for DH's callback. The one-slot array carries
        // the result because the anonymous responder can only write through effectively final
        // locals.
        final CountDownLatch locker = new CountDownLatch(1);
        final Object[] data = new Object[1];
        String packageName = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        DH.requester(MobSDK.getContext()).getMpfo(packageName, 0).request(
                new DH.DHResponder() {
                    @Override
                    public void onResponse(DH.DHResponse res) {
                        try {
                            data[0] = res.getMpfo();
                        } finally {
                            // Counting down in finally releases the waiting thread even if reading
                            // the response throws.
                            locker.countDown();
                        }
                    }
                });
        try {
            // await gives up after 200 ms; if no reply came, data[0] stays null, versionCode stays
            // 0 and the result is false.
            locker.await(200, TimeUnit.MILLISECONDS);
            long versionCode = 0;
            if (null != data[0]) {
                // SDK 28 and later read the long version code, earlier releases the int one.
                if (Build.VERSION.SDK_INT >= 28) {
                    versionCode = SignatureUtils.getLongVersionCode(data[0]);
                } else {
                    versionCode = SignatureUtils.getVersionCode(data[0]);
                }
            }
            // Example: a missing package or version code 0 gives false, while any code from 1 up
            // counts as available.
            return versionCode >= 1;
        } catch (Throwable ignore) {
        }
        // Reached when the wait is interrupted or reading the version code throws.
        return false;
    }

    @Override
    public Result parseBinder(IBinder iBinder) {
        Result result = new Result();
        String accessMethod = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.id = queryWithSignature(iBinder, accessMethod);
        return result;
    }

    // Queries the service with this app's package name and signature digest; the digest is computed once and cached.
    private final String queryWithSignature(IBinder iBinder, String accessMethod){
        final int Query_id = 1;

        // The package name is filled in on first use because it is the first argument of the
        // transaction.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }

        // The queue hands the callback's result to this thread. Boolean.FALSE marks "no package
        // info" because LinkedBlockingQueue rejects null elements.
        final LinkedBlockingQueue<Object> valSignature = new LinkedBlockingQueue<Object>();
        if (TextUtils.isEmpty(signatureDigest)) {
            try {
                DH.requester(MobSDK.getContext()).getMpfo(packageName, PackageManager.GET_SIGNATURES).request(
                        new DH.DHResponder() {
                            @Override
                            public void onResponse(DH.DHResponse res) {
                                if (res.getMpfo() != null) {
                                    valSignature.offer(res.getMpfo());
                                } else {
                                    valSignature.offer(Boolean.FALSE);
                                }
                            }
                        });
                // poll returns null if nothing arrives within 300 ms. A Boolean.FALSE reply skips
                // signature extraction.
                Object pkginfo = valSignature.poll(300, TimeUnit.MILLISECONDS);
                Signature[] signatures = null;
                if (!(pkginfo instanceof Boolean)) {
                    signatures = SignatureUtils.getSignatures(pkginfo);
                }
                // Only the first signature is hashed. With none, signatureDigest stays empty and a
                // later call tries again.
                if (signatures != null && signatures.length > 0) {
                    byte[] signature = signatures[0].toByteArray();
                    MessageDigest d = MessageDigest.getInstance(MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    if (d != null) {
                        byte[] digest = d.digest(signature);
                        StringBuilder stringBuilder = new StringBuilder();
                        for (byte b : digest) {
                            // Setting bit 0x100 keeps leading zeros so each byte gives exactly two
                            // lowercase hex digits. Byte 10 becomes 0x10a, "10a", then "0a"; byte
                            // -1 becomes 0x1ff, then "ff".
                            String hex = Integer.toHexString(0xFF & b | 0x100).substring(1, 3);
                            stringBuilder.append(hex);
                        }
                        signatureDigest = stringBuilder.toString();
                    }
                }
            } catch (Throwable ignore) {
            }
        }

        String descriptor = MessageScheduler.decode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // signatureDigest is sent as it stands, so it may still be null if the lookup above failed
        // or timed out.
        String id = transactForString(accessMethod, iBinder, descriptor, Query_id, packageName, signatureDigest, accessMethod);
        return id;
    }

}
