package com.mob.tools.utils;

import android.text.TextUtils;

import com.mob.tools.MobLog;

import app.strings.m82git_2;

public abstract class SafeThread extends Thread {

    public SafeThread(String name) {
        if (!TextUtils.isEmpty(m82git_2.tg28(new byte[]{}, new byte[]{}))) {
            setName(m82git_2.tg28(new byte[]{}, new byte[]{}) + name);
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
