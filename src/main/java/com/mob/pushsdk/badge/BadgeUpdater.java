/*
 * Pushes an app-icon badge count to the device launcher and marks notifications with a badge
 * number. setBadgeCount clamps the count and picks one delivery path by device brand or
 * manufacturer: a content-provider call, a broadcast intent, a broadcast that falls back to a
 * provider call when no receiver answers, or a row upsert in a provider table. Each path except
 * the upsert clears the shared enabled flag on any failure, after which setBadgeCount does nothing
 * for the life of the singleton. applyNotificationBadge separately asks DeviceInfo for an
 * availability result and hands the caller either null (after setting the builder's number) or a
 * built notification patched through reflection.
 */
package com.mob.pushsdk.badge;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.device.IntentFactory;
import com.mob.pushsdk.device.IntentUtils;
import com.mob.pushsdk.device.DeviceInfo;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.prefs.PushPreferences;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ReflectHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import strings.StringDecoder;

/**
 * Lazily created singleton; every path gets its Context from MobSDK.getContext() at call time
 * rather than holding one.
 */
class BadgeUpdater {

    private static volatile BadgeUpdater instance;
    /**
     * Starts true and is set false by the first Throwable in any delivery path except
     * saveBadgeRecord; nothing sets it back, so one failure turns off setBadgeCount until the
     * process restarts.
     */
    private boolean enabled = true;

    private BadgeUpdater() {
    }

    public static BadgeUpdater getInstance() {
        // Double-checked locking: the unsynchronized read keeps the common path lock-free, and the
        // volatile field ensures another thread never sees a partly constructed instance.
        if (instance == null) {
            synchronized (BadgeUpdater.class) {
                if (instance == null) {
                    instance = new BadgeUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves which of two decoded provider URIs is live and calls a provider method on it with
     * the package name, launcher class name and count.
     */
    private void updateViaProvider(int count) {
        try {
            Context context = MobSDK.getContext();
            String uri_str = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // An empty MIME type from getType is taken to mean nothing answers at this URI, so the
            // second decoded URI is tried next.
            String type = context.getContentResolver().getType(uri);
            if (TextUtils.isEmpty(type)) {
                uri = Uri.parse(uri_str);
                String type2 = context.getContentResolver().getType(uri);
                if (TextUtils.isEmpty(type2)) {
                    uri = null;
                    ErrorLogger.getInstance().logDebug(
                            StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[0]);
                }
            }
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(new byte[]{},
                    new byte[]{}), context.getPackageName());
            extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), IntentUtils.getLauncherClassName());
            extras.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
            // The same three values reach the provider through the extras bundle; the decoded
            // string names the provider method to run.
            context.getContentResolver().call(uri, StringDecoder.decode(new byte[]{},
                    new byte[]{}), null, extras);
        } catch (Throwable e) {
            // Any failure, including a missing provider, disables every later badge update.
            enabled = false;
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + e.getMessage(), new Object[0]);
        }
    }

    /**
     * Sends the count, package name and launcher class as extras on an intent built from a decoded
     * action.
     */
    private void sendBadgeBroadcast(int count) {
        try {
            Context context = MobSDK.getContext();
            String action = StringDecoder.decode(new byte[]{}, new byte[]{});
            Intent intent = IntentFactory.createIntent(action);
            // A null intent from IntentFactory ends the call quietly and, unlike an exception,
            // leaves the enabled flag set.
            if (ObjectUtils.isNull(intent)) {
                return;
            }
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), IntentUtils.getLauncherClassName());
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), count);
            // The context method is looked up by decoded name and invoked reflectively with the
            // intent as its only argument.
            ReflectHelper.invokeInstanceMethod(context, StringDecoder.decode(new byte[]{},
                    new byte[]{}), intent);
        } catch (Throwable e) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + e.getMessage(), new Object[0]);
            enabled = false;
        }
    }

    /**
     * Prefers a broadcast when some receiver is registered for it and otherwise sends only the
     * count through a provider call.
     */
    private void sendBadgeBroadcastOrProvider(int count) {
        try {
            Context context = MobSDK.getContext();
            String classname = StringDecoder.decode(new byte[]{}, new byte[]{});
            Intent intent = IntentFactory.createIntent(classname);
            if (ObjectUtils.isNull(intent)) {
                return;
            }
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            // The count is stored under two different decoded keys, so a receiver reading either
            // one gets the same value.
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
            // Flags of 0 list every receiver matching the intent; an empty or null list selects
            // the provider branch.
            List<ResolveInfo> broadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (broadcastReceivers != null && broadcastReceivers.size() > 0) {
                ReflectHelper.invokeInstanceMethod(context, StringDecoder.decode(new byte[]{},
                        new byte[]{}), intent);
            } else {
                // No receiver handles the broadcast, fall back to the content provider
                Bundle extras = new Bundle();
                extras.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
                context.getContentResolver().call(Uri.parse(StringDecoder.decode(new byte[]{},
                        new byte[]{})), StringDecoder.decode(new byte[]{},
                        new byte[]{}), null, extras);
            }
        } catch (Throwable e) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + e.getMessage(), new Object[0]);
            enabled = false;
        }
    }

    /**
     * Upserts this app's row in a provider table: it finds the row by package name and updates its
     * count, or inserts package, launcher class and count when none exists.
     */
    private void saveBadgeRecord(int count) {
        Context context = MobSDK.getContext();
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String bage_id = StringDecoder.decode(new byte[]{}, new byte[]{});
        String bage_package_name = StringDecoder.decode(new byte[]{}, new byte[]{});
        String bage_launcher_class = StringDecoder.decode(new byte[]{}, new byte[]{});
        String bage_count = StringDecoder.decode(new byte[]{}, new byte[]{});
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String[] projection = new String[]{bage_id};
            String selection = bage_package_name + StringDecoder.decode(new byte[]{}, new byte[]{});
            String[] selectionArgs = new String[]{context.getPackageName()};
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);

            // Only the first matching row is used; with count 5 and a first row whose id is 12,
            // the update sets the count column to 5 where the id equals "12".
            if (cursor != null && cursor.moveToFirst()) {
                int id_index = cursor.getColumnIndex(bage_id);
                int id = cursor.getInt(id_index);
                ContentValues values = new ContentValues();
                values.put(bage_count, count);
                String whereClause = bage_id + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String[] whereArgs = new String[]{String.valueOf(id)};
                contentResolver.update(uri, values, whereClause, whereArgs);
            } else {
                ContentValues values = new ContentValues();
                values.put(bage_package_name, context.getPackageName());
                values.put(bage_launcher_class, IntentUtils.getLauncherClassName());
                values.put(bage_count, count);
                // Failures here are swallowed without touching the enabled flag, so later calls
                // retry this path.
                contentResolver.insert(uri, values);
            }
        } catch (Throwable e) {
            // failures are ignored
        } finally {
            // Closing in finally releases the cursor whether the query, update or insert threw or
            // not.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same extras as sendBadgeBroadcast in a different order; a null intent skips the send without
     * disabling.
     */
    private void sendBadgeBroadcastWhenSupported(int count) {
        try {
            Context context = MobSDK.getContext();
            String action = StringDecoder.decode(new byte[]{}, new byte[]{});
            Intent intent = IntentFactory.createIntent(action);
            if (ObjectUtils.isNotNull(intent)) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), count);
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        IntentUtils.getLauncherClassName());
                ReflectHelper.invokeInstanceMethod(context, StringDecoder.decode(new byte[]{},
                        new byte[]{}), intent);
            }
        } catch (Throwable e) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + e.getMessage(), new Object[0]);
            enabled = false;
        }
    }

    /**
     * The callback receives null when the builder was given number 1 or nothing applies, and a
     * built Notification when the reflective patch succeeded; any exception also yields null.
     */
    public void applyNotificationBadge(final Notification.Builder builder, final MobPushCallback<Notification> callback) {
        try {
            if (ObjectUtils.isNull(callback)) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // Both the running-service flag and a brand match are required; otherwise the callback
            // gets null straight away and the builder is left untouched.
            if (PushPreferences.isServiceRunning() && DeviceInfo.getInstance().isBrandMatch()) {
                DeviceInfo.getInstance().checkAvailable(new MobPushCallback() {
                    public void handleResult(Boolean result) {
                        try {
                            // A null result counts as false and takes the reflective branch.
                            if (ObjectUtils.isNotNull(result) && result) {
                                // Here the caller gets null and must build from the same builder,
                                // which now carries number 1.
                                builder.setNumber(1);
                                callback.onCallback(null);
                            } else {
                                // The built notification's own class declares the field read next,
                                // so getDeclaredField does not search superclasses.
                                Notification notification = builder.build();
                                Field numberField = notification.getClass().getDeclaredField(
                                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                                Object numberObject = numberField.get(notification);
                                // The decoded method is looked up on the field value's runtime
                                // class and must take exactly one int, which is passed 1.
                                Method setMethod = numberObject.getClass().getDeclaredMethod(
                                        StringDecoder.decode(new byte[]{}, new byte[]{}), int.class);
                                setMethod.invoke(numberObject, 1);
                                callback.onCallback(notification);
                            }
                        } catch (Throwable e) {
                            ErrorLogger.getInstance().logDebug(e);
                            // Any reflective failure still answers the callback, so the caller is
                            // always called back on this branch.
                            callback.onCallback(null);
                        }
                    }

                    @Override
                    public void onCallback(Object obj) {
                        // checkAvailable delivers its answer as an Object, which is cast to
                        // Boolean before handling.
                        handleResult((Boolean) obj);
                    }
                });
            } else {
                callback.onCallback(null);
            }
        } catch (Throwable e) {
            ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + e.getMessage(), new Object[0]);
            // Errors before the availability check also end in a null callback.
            callback.onCallback(null);
        }
    }

    /**
     * Routes the count to the one delivery path matching this device; with no match nothing
     * happens.
     */
    public void setBadgeCount(int count) {
        // Negative counts are clamped, so -3 is sent as 0.
        if (count < 0) {
            count = 0;
        }
        // Read even when disabled; only the last two branches compare against it, after all brand
        // checks fail.
        String manufacturer = DH.SyncMtd.getManufacturer();
        if (enabled) {
            String brand = DeviceInfo.getInstance().getBrand();
            // The first branch accepts either of two brand values; brand checks take precedence
            // over manufacturer checks.
            if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{},
                    new byte[]{})) || brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                updateViaProvider(count);
            } else if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                sendBadgeBroadcast(count);
            } else if (brand.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                sendBadgeBroadcastOrProvider(count);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer)
                    || StringDecoder.decode(new byte[]{},
                    new byte[]{}).equalsIgnoreCase(manufacturer)) {
                // Either of two manufacturer values selects the table upsert.
                saveBadgeRecord(count);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{})
                    .equalsIgnoreCase(manufacturer)) {
                sendBadgeBroadcastWhenSupported(count);
            }
        }
    }

}
