/*
 * Keeps an active state as a static int and remembers dates by key in PushPreferences. isActive is
 * true only while the stored state equals 1, its starting value. recordDate saves the current date
 * string under a key, and isExpired hands the string stored for that key to DateUtils.isExpired.
 */
package com.mob.pushsdk.service.launcher;

import com.mob.pushsdk.log.ErrorLogger;
import com.mob.pushsdk.device.DateUtils;
import com.mob.pushsdk.prefs.PushPreferences;

import strings.StringDecoder;

public class PushStateStore implements PushState {
    /**
     * Static, so every instance shares one value; it starts at 1, so isActive returns true until
     * setState stores a different number.
     */
    private static int state = 1;

    @Override
    public synchronized void setState(int status) {
        state = status;
    }

    @Override
    public boolean isExpired(String key) {
        ErrorLogger.getInstance().logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, new Object[0]);
        // A key that has never been recorded passes whatever PushPreferences returns for it
        // straight to DateUtils.
        String dateStr = PushPreferences.getStoredString(key);
        return DateUtils.isExpired(dateStr);
    }

    @Override
    public void recordDate(String key) {
        String dateStr = DateUtils.getCurrentDate();
        PushPreferences.saveString(key, dateStr);
    }

    @Override
    public synchronized boolean isActive() {
        return state == 1;
    }
}
