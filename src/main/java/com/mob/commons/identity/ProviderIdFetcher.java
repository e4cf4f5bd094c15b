/*
 * Reads an identifier from a content provider instead of binding a service, because getResult is
 * overridden and never reaches the base class's bind path. primaryCache keeps the id with an
 * expiry timestamp read from the provider. secondaryCache keeps a flag value that is queried
 * through the same provider with its own key. When the provider's flag column holds a value other
 * than 1000, a broadcast receiver is registered once. A matching broadcast resets the primary
 * expiry to 0, which forces the next getResult to query again.
 */
package com.mob.commons.identity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.mob.commons.ProductStateStore;
import com.mob.tools.MobLog;

import java.util.ArrayList;

import strings.StringDecoder;

public class ProviderIdFetcher extends RemoteServiceClient {
    /**
     * Assigned once inside registerInvalidationReceiver; a non-null value makes later calls skip
     * building and registering another receiver.
     */
    private BroadcastReceiver receiver;

    /**
     * Its key goes to the provider as the single selection argument. Expiry starts at 0, so
     * isValid is false until a query stores a future timestamp.
     */
    private CachedValue primaryCache =
            new CachedValue(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{},
                    new byte[]{})));
    /**
     * Only ever queried with isSecondary true, so its expiry is never set. checkCachedFlag reuses
     * its value once that value is non-null.
     */
    private CachedValue secondaryCache =
            new CachedValue(ProductStateStore.decodeText(StringDecoder.decode(new byte[]{},
                    new byte[]{})));

    public ProviderIdFetcher(Context context) {
        super(context);
    }

    public static CachedValue getPrimaryCache(ProviderIdFetcher fetcher) {
        return fetcher.primaryCache;
    }

    /**
     * Pairs a value with an absolute wall-clock expiry in milliseconds. For example, with expiry 0
     * or any past time, isValid returns false and the cached value is ignored.
     */
    public static class CachedValue {

        private String key;

        private long expiry;

        private String value;

        public CachedValue(String key) {
            this.key = key;
        }

        public static String readValue(CachedValue o) {
            return o.value;
        }

        public static String getKey(CachedValue o) {
            return o.key;
        }

        public void setExpiry(long expiry) {
            this.expiry = expiry;
        }

        public boolean isValid() {
            return this.expiry > System.currentTimeMillis();
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    // 注册广播，收到匹配的广播时让主缓存失效
    private void registerInvalidationReceiver() {
        try {
            if (receiver == null) {
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(
                        ProductStateStore.decodeText(StringDecoder.decode(new byte[]{},
                                new byte[]{})));
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (context == null || intent == null) {
                            return;
                        }
                        try {
                            boolean match;
                            // The extra defaults to 0 when it is absent. A match needs the value 2
                            // plus a string list that contains this app's package name; any other
                            // shape leaves match false.
                            int tracking = intent.getIntExtra(
                                    ProductStateStore.decodeText(StringDecoder.decode(new byte[]{},
                                            new byte[]{})),
                                    0);
                            if (tracking == 2) {
                                ArrayList<String> targets =
                                        intent.getStringArrayListExtra(ProductStateStore
                                                .decodeText(StringDecoder.decode(
                                                        new byte[]{},
                                                        new byte[]{})));
                                if (targets != null) {
                                    match = targets.contains(context.getPackageName());
                                } else {
                                    match = false;
                                }
                            } else {
                                match = false;
                            }
                            if (match) {
                                String key = intent.getStringExtra(
                                        ProductStateStore.decodeText(StringDecoder.decode(
                                                new byte[]{},
                                                new byte[]{})));
                                if (key != null && key.equals(
                                        ProductStateStore.decodeText(StringDecoder.decode(
                                                new byte[]{},
                                                new byte[]{})))) {
                                    // An expiry of 0 makes isValid false, so the next
                                    // queryProvider call for the primary cache skips the cached
                                    // value and queries the provider.
                                    getPrimaryCache(ProviderIdFetcher.this).setExpiry(0);
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }

                };
                // Below API 33 the four-argument form is used, with a sender permission and the
                // default handler. From API 33 the overload taking flags is used, with
                // RECEIVER_NOT_EXPORTED.
                if (Build.VERSION.SDK_INT < 33) {
                    context.registerReceiver(receiver, intentFilter,
                            ProductStateStore.decodeText(StringDecoder.decode(new byte[]{},
                                    new byte[]{})), null);
                } else {
                    context.registerReceiver(receiver, intentFilter,
                            ProductStateStore.decodeText(StringDecoder.decode(new byte[]{},
                                    new byte[]{})), null, Context.RECEIVER_NOT_EXPORTED);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Replaces the base getResult, so ensureResolved, fetchFallback and service binding do not run
     * through this path. It returns null when there is no context and uses the application context
     * for the query.
     */
    @Override
    public synchronized String getResult() {
        Context context = this.context;
        if (context == null) {
            return null;
        }

        String result = queryProvider(context.getApplicationContext(), primaryCache, false);
        return result;
    }

    /**
     * For the primary cache, a still-valid entry is returned without a query. Otherwise the
     * provider is queried with the cache key and a null selection, and columns are looked up by
     * name so that missing ones are skipped.
     */
    private String queryProvider(Context context, CachedValue cachedValue, boolean isSecondary) {
        if (cachedValue == null) {
            return null;
        }

        if (!isSecondary) {
            if (cachedValue.isValid()) {
                return CachedValue.readValue(cachedValue);
            }
        }
        final Uri parse = Uri.parse(
                ProductStateStore.decodeText(StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        String value = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(parse, null, null,
                    new String[]{CachedValue.getKey(cachedValue)}, null);
            if (cursor != null) {
                // On an empty cursor moveToFirst returns false, and a following getString or
                // getLong throws. The catch below then turns the outcome into null.
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(
                        ProductStateStore.decodeText(StringDecoder.decode(new byte[]{},
                                new byte[]{})));
                if (index >= 0) {
                    // The value is stored in the cache as well as returned. If the column is
                    // absent, the method returns null and the cache keeps its old value.
                    value = cursor.getString(index);
                    cachedValue.setValue(value);
                }
                if (!isSecondary) {
                    index = cursor.getColumnIndex(
                            ProductStateStore.decodeText(StringDecoder.decode(new byte[]{},
                                    new byte[]{})));
                    if (index >= 0) {
                        // The stored value is compared directly with System.currentTimeMillis, so
                        // the provider must give an absolute time in milliseconds.
                        cachedValue.setExpiry(cursor.getLong(index));
                    }
                    index = cursor.getColumnIndex(
                            ProductStateStore.decodeText(StringDecoder.decode(new byte[]{},
                                    new byte[]{})));
                    if (index >= 0) {
                        int flag = cursor.getInt(index);
                        // For a flag other than 1000, the receiver is registered and the flag is
                        // checked. checkCachedFlag(false) may answer from the secondary value
                        // already held; only when that yields false does checkCachedFlag(true)
                        // force a fresh secondary query.
                        if (flag != 1000) {
                            registerInvalidationReceiver();
                            if (!checkCachedFlag(false)) {
                                checkCachedFlag(true);
                            }
                        }
                    }
                }
            } else {
                // With no cursor, the secondary cache still gets a constant value. Later
                // checkCachedFlag(false) calls can then answer from it without querying.
                if (isSecondary) {
                    cachedValue.setValue(
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (checkCachedFlag(false)) {
                    checkCachedFlag(true);
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
            value = null;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable ignored) {
            }
        }
        return value;
    }

    /**
     * With isSecondary false and a secondary value already held, the method compares that value
     * with a constant and does no query. Otherwise it queries the provider for the secondary key,
     * and a null reply gives false.
     */
    private boolean checkCachedFlag(boolean isSecondary) {
        String flag;
        if (!isSecondary) {
            if (secondaryCache != null && secondaryCache.getValue() != null) {
                return secondaryCache.getValue().equals(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }
        flag = queryProvider(context, secondaryCache, true);
        boolean ret = flag != null && StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(flag);
        return ret;
    }
}
