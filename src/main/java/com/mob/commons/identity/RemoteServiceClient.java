/*
 * Base class for fetching an identifier from another app. getResult and isAvailable lazily call
 * ensureResolved, which counts an attempt and tries fetchFallback. If that gives nothing, it binds
 * the service named by createIntent and waits on a queue for the IBinder. The IBinder goes to
 * parseBinder, and the connection is unbound afterwards. All state methods are synchronized on the
 * instance, so only one fetch runs at a time and callers block meanwhile.
 */
package com.mob.commons.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;

import com.mob.tools.MobLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import strings.StringDecoder;

public abstract class RemoteServiceClient {

    /**
     * Set once a fetch produces a Result, or after the third failed attempt. From then on,
     * getResult and isAvailable return the stored fields without fetching.
     */
    private boolean finished = false;
    /**
     * Copied from Result.success of the fetch that finished resolution. It stays false if no fetch
     * produced a Result.
     */
    private boolean available = false;
    // 拉取到的结果
    private String result = null;
    // 拉取服务尝试的次数
    private int attempts = 0;

    public Context context;
    /**
     * Read from context in the constructor, so a null context fails with a NullPointerException
     * there.
     */
    public String packageName;

    /**
     * 拉取结果
     *
     */
    public static class Result {

        public String id;

        public boolean success;

    }

    /**
     * 一个阻塞等待IBinder的ServiceConnection
     *
     */
    public class BinderWaiter implements ServiceConnection {

        /**
         * onServiceConnected puts the binder here, and the fetching thread takes it with a timed
         * poll. The queue is unbounded, so put does not block.
         */
        private final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>();

        public boolean used = false;

        private BinderWaiter() {
        }

        // 等待服务连接后返回的IBinder，只能调用一次
        public IBinder waitForBinder(long timeout) throws InterruptedException {

            // A second call throws IllegalStateException. Each bind therefore needs its own
            // BinderWaiter, which bindAndFetch creates.
            if (used) {
                throw new IllegalStateException();
            }
            used = true;
            // A timeout of 0 or less falls back to 1500 ms. With the default getTimeoutMillis of
            // 2500, poll waits up to 2.5 s and returns null if no binder arrives.
            return binders.poll(timeout <= 0 ? 1500 : timeout,
                    TimeUnit.MILLISECONDS);
        }

        public void onServiceConnected(ComponentName componentName,
                                       IBinder iBinder) {
            try {
                binders.put(iBinder);
            } catch (Throwable ignored) {
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
        }

    }

    public RemoteServiceClient(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    /**
     * Does not set finished, so a later getResult that has not resolved yet runs a fetch and may
     * overwrite this value.
     */
    public synchronized void setResult(String result) {
        this.result = result;
    }

    public synchronized String getResult() {
        ensureResolved();
        return result;
    }

    public synchronized boolean isAvailable() {
        ensureResolved();
        return available;
    }

    /**
     * Failed fetches before the third leave finished false, so the next getResult or isAvailable
     * retries. For example: fail, fail, fail sets attempts to 3 and finished to true, while any
     * success stops at once.
     */
    private synchronized void ensureResolved() {
        if (finished) {
            return;
        }

        Intent intent = createIntent();
        boolean fetched = fetchFromIntent(intent);
        if (!fetched) {
            if (attempts >= 3) {
                finished = true;
            }
        } else {
            finished = true;
        }
    }

    /**
     * 尝试通过Intent拉取。
     *
     * @return true 拉取成功，false 拉取失败
     */
    private synchronized boolean fetchFromIntent(final Intent intent) {
        boolean success = false;
        // The count goes up before the try, so attempts that throw also count toward the limit of
        // 3.
        attempts++;
        long start = SystemClock.elapsedRealtime();
        try {
            // 先尝试自身拉取，如果自身拉取不了，再绑定远程服务
            Result res = null;
            res = fetchFallback();
            if (res == null) {
                res = bindAndFetch(context, intent);
            }
            // Any non-null Result counts as fetched, even with success false. In that case
            // finished becomes true, available stays false and later calls do not retry.
            if (res != null) {
                available = res.success;
                result = res.id;
                success = true;
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        long end = SystemClock.elapsedRealtime();
        // Logs the elapsed milliseconds from a monotonic clock, whether the attempt succeeded or
        // not.
        MobLog.getInstance()
                .d(StringDecoder.decode(new byte[]{},
                        new byte[]{}) + (end - start));
        return success;
    }

    /**
     * 单独一个transact的调用，写入字符串参数并读取字符串结果。IBinder并无接口描述，参数和返回值的类型全靠调用双方自己约定
     */
    public String transactForString(String methodName, IBinder from,
                                    String descriptor, int code, String... deliver) {
        // Writes the interface token and then each argument in order, then reads the reply's
        // exception header and one string. Any Throwable is logged and gives null. Both parcels
        // are recycled in every case.
        Parcel send = null, receive = null;
        String result = null;
        try {
            send = Parcel.obtain();
            receive = Parcel.obtain();
            send.writeInterfaceToken(descriptor);
            if (deliver != null && deliver.length > 0) {
                for (String s : deliver) {
                    send.writeString(s);
                }
            }
            from.transact(code, send, receive, 0);
            receive.readException();
            result = receive.readString();
        } catch (Throwable t) {
            MobLog.getInstance()
                    .d(StringDecoder.decode(new byte[]{},
                            new byte[]{}) + methodName
                            + StringDecoder.decode(new byte[]{},
                            new byte[]{})
                            + t.getMessage());
        } finally {
            try {
                if (receive != null) {
                    receive.recycle();
                }
                if (send != null) {
                    send.recycle();
                }
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    public int transactForInt(String methodName, IBinder from,
                              String descriptor, int code) {
        Parcel send = null, receive = null;
        int result = 0;
        // Only RemoteException is caught and gives 0. Runtime exceptions raised by readException
        // propagate to the caller after the parcels are recycled.
        try {
            send = Parcel.obtain();
            receive = Parcel.obtain();
            send.writeInterfaceToken(descriptor);
            from.transact(code, send, receive, 0);
            receive.readException();
            result = receive.readInt();
        } catch (RemoteException re) {
            MobLog.getInstance()
                    .d(StringDecoder.decode(new byte[]{},
                            new byte[]{}) + methodName
                            + StringDecoder.decode(new byte[]{},
                            new byte[]{}));
        } finally {
            try {
                if (receive != null) {
                    receive.recycle();
                }
                if (send != null) {
                    send.recycle();
                }
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    /**
     * 待子类实现，目的是通过指定的服务获取，绑定远程服务
     */
    public Intent createIntent() {
        // The base returns null. bindAndFetch calls bindService before it checks the intent for
        // null, so subclasses that bind need to supply one.
        return null;
    }

    /**
     * @param iBinder 来自Service的IBinder
     */
    public Result parseBinder(IBinder iBinder) {
        // A null return makes fetchFromIntent treat the attempt as failed.
        return null;
    }

    /**
     * 绑定远程服务前先尝试直接获取结果，默认不支持
     */
    public Result fetchFallback() {
        return null;
    }

    /**
     * 服务绑定超时的时间
     */
    public long getTimeoutMillis() {
        return 2500;
    }

    /**
     * 绑定远程服务，并拉取结果
     */
    private Result bindAndFetch(Context context, Intent intent)
            throws Throwable {
        Result res = null;
        // Binder connection callbacks arrive on the main thread. Blocking that thread in
        // waitForBinder would keep the binder from ever arriving before the timeout, so the call
        // is refused there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new Throwable(
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
        }
        BinderWaiter waiter = new BinderWaiter();
        boolean bind = false;
        try {
            // From API 34 the flag bit 512 is added to BIND_AUTO_CREATE; earlier versions pass
            // BIND_AUTO_CREATE alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                bind = context.bindService(intent, waiter,
                        Context.BIND_AUTO_CREATE | 512);
            } else {
                bind = context.bindService(intent, waiter, Context.BIND_AUTO_CREATE);
            }
            if (intent == null || !bind) {
                throw new Throwable(StringDecoder.decode(new byte[]{},
                        new byte[]{})
                        + (intent == null ? StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}) : intent
                        .getComponent()) +
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
            }
            // A null binder means the timeout passed without a connection, and it is reported by
            // throwing.
            IBinder iBinder = waiter.waitForBinder(getTimeoutMillis());
            if (iBinder == null) {
                throw new Throwable(
                        StringDecoder.decode(new byte[]{},
                                new byte[]{})
                                + intent.getComponent() +
                                StringDecoder.decode(new byte[]{},
                                        new byte[]{}));
            }
            res = parseBinder(iBinder);
        } finally {
            try {
                // Runs in every case, including a failed bind or a timeout, so the connection is
                // released. Errors from unbinding are only logged.
                context.unbindService(waiter);
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        }
        return res;
    }
}
