package com.mob.pushsdk.scheduler;

import com.mob.MobSDK;
import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.ObjectUtils;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.Map;

import app.strings.m82git_2;

class PushStore {
    private static SharePrefrenceHelper store;

    public static synchronized void saveRecord(CachedMessage record) {
        try {
            if (ObjectUtils.isNull(record)) {
                return;
            }

            ensureStore();
            store.put(m82git_2.tg28(new byte[]{}, new byte[]{}), record.toMap());
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
        }
    }

    public static final PendingPush loadPendingPush() {
        try {
            ensureStore();
            Map values = (Map) store.get(m82git_2.tg28(new byte[]{}, new byte[]{}));
            return PendingPush.fromMap(values);
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
            return null;
        }
    }

    // Opens the preference store lazily on first use.
    private static void ensureStore() {
        if (store == null) {
            store = new SharePrefrenceHelper(MobSDK.getContext());
            store.open(m82git_2.tg28(new byte[]{}, new byte[]{}), 1);
        }

    }

    public static synchronized CachedMessage loadRecord() {
        try {
            ensureStore();
            Map values = (Map) store.get(m82git_2.tg28(new byte[]{}, new byte[]{}));
            return CachedMessage.fromMap(values);
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
            return null;
        }
    }

    public static final void savePendingPush(PendingPush record) {
        ensureStore();

        try {
            if (ObjectUtils.isNull(record)) {
                return;
            }

            store.put(m82git_2.tg28(new byte[]{}, new byte[]{}), record.toMap());
        } catch (Throwable e) {
            ErrorLogger.getInstance().logError(e);
        }

    }
}
