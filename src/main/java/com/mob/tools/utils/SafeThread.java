/*
 * Base thread whose final run calls doWork and logs any Throwable instead of letting it escape the
 * thread, so subclasses put their work in doWork. The given name gets a decoded prefix only when
 * that prefix is non-empty; otherwise the thread keeps its default name.
 */
package com.mob.tools.utils;

import android.text.TextUtils;

import com.mob.tools.MobLog;

import strings.StringDecoder;

public abstract class SafeThread extends Thread {

    public SafeThread(String name) {
        if (!TextUtils.isEmpty(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            setName(StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
        }
    }

    public final void run() {
        try {
            doWork();
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
    }

    public abstract void doWork();
}
