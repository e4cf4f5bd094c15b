/*
 * Runs a throttled device-status detection, reports the outcome at a limited rate and passes one
 * abnormal verdict to StatusResultDispatcher. checkDeviceStatus records a call count and time in
 * SharedPreferences and starts DeviceStatusDetector. In the detector's callback it ORs selected
 * flags, logs events through LoggingEventSink and publishes the verdict. The dispatcher calls
 * onResult once it accepts a true verdict, which unregisters the receivers.
 */
package devicestatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

import detection.DeviceStatusDetector;

/**
 * 设备状态检查器。
 */
public final class DeviceStatusChecker implements StatusResultDispatcher.ResultListener {

    public StatusReceiver batteryReceiver;
    public StatusReceiver networkReceiver;
    public StatusReceiver screenReceiver;

    public final Context context;
    public final StatusResultDispatcher dispatcher;
    /**
     * Captured once at construction to record the creating call stack, and handed to every
     * DeviceStatusDetector started here.
     */
    public final Throwable creationTrace;

    public DeviceStatusChecker(Context context, StatusResultDispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.creationTrace = new Throwable("");
    }


    @Override
    public void onResult() {
        unregisterReceivers(context);
    }

    /**
     * Returns true only when more than 500 checks have already run, and then does no detection.
     * Otherwise it returns false, and the verdict reaches others only through the dispatcher.
     */
    public boolean checkDeviceStatus(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences((""), Context.MODE_PRIVATE);
        long lastCheckTime = prefs.getLong("key_device_status_check_last_time", 0L);
        long now = System.currentTimeMillis();
        long elapsedSinceLastCheck = now - lastCheckTime;
        // Allows one run per minute. With a last check at 1,000,000 ms and now at 1,030,000 ms the
        // gap is 30,000, so the call returns false; a zero or negative gap, as after a clock
        // change, is not throttled.
        if (elapsedSinceLastCheck > 0L && elapsedSinceLastCheck < 60_000L) return false;
        int checkCount = prefs.getInt("key_device_status_check_num", 0) + 1;
        // The count includes this call. Once it would reach 501 nothing more is saved, so later
        // unthrottled calls keep returning true.
        if (checkCount > 500) return true;
        // Count and time are saved before detection starts, so a run counts even if the callback
        // never fires.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("key_device_status_check_num", checkCount);
        editor.putLong("key_device_status_check_last_time", System.currentTimeMillis());
        editor.apply();
        new DeviceStatusDetector(creationTrace).detect(context, new DeviceStatusDetector.Callback() {
            @Override
            public void onDetected(Boolean[] args) {

                // 以下各项不参与判断
                args[2].booleanValue();
                args[5].booleanValue();
                args[6].booleanValue();
                args[7].booleanValue();
                args[8].booleanValue();
                // Non-short-circuit OR of indices 0, 1, 3, 4, 9, 10 and 11, so any one of them
                // being true marks the device abnormal.
                boolean isDeviceAbnormal = args[0] | args[1] | args[3] | args[4] | args[9] | args[10] | args[11];

                // 上报
                EventSink eventSink = new LoggingEventSink();
                boolean shouldReportExceptionStatus;
                {
                    SharedPreferences reportPrefs = prefs;
                    long lastReportTime = reportPrefs.getLong("last_log_time", 0L);
                    long reportNow = System.currentTimeMillis();
                    // No report goes out if the last one was under 3 hours ago. A last time in the
                    // future skips this window and falls through to the daily cap.
                    if (reportNow >= lastReportTime && lastReportTime + (3 * 60 * 60 * 1000L) > reportNow) {
                        shouldReportExceptionStatus = false;
                    } else {
                        int lastReportDay = reportPrefs.getInt("last_log_day", 0);
                        // The day index counts whole 86,400,000 ms days since the epoch, so days
                        // roll over at UTC midnight, with at most 2 reports per such day.
                        int currentDay = (int) (reportNow / (24 * 60 * 60 * 1000));
                        int countToday = reportPrefs.getInt("log_count", 0);
                        if (currentDay != lastReportDay) {
                            countToday = 0;
                        }
                        shouldReportExceptionStatus = countToday < 2;
                    }
                }
                if (shouldReportExceptionStatus) {
                    /* 构建并上报设备状态事件 */
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "");
                    bundle.putString("action_s", "key_device_status_spo");
                    bundle.putString("result_code_s", String.valueOf(isDeviceAbnormal));
                    eventSink.log(bundle);

                    for (int i = 0; i < 14; i++) {
                        String eventSuffix = "key_device_status_spo_" + i;
                        Bundle itemBundle = new Bundle();
                        itemBundle.putString("name_s", "");
                        itemBundle.putString("action_s", eventSuffix);
                        itemBundle.putString("result_code_s", String.valueOf(args[i]));
                        eventSink.log(itemBundle);
                    }
                    // 更新状态
                    SharedPreferences reportPrefs = prefs;
                    long nowMillis = System.currentTimeMillis();
                    int currentDay = (int) (nowMillis / (24 * 60 * 60 * 1000));
                    // Re-reads the day and count at write time; commit() writes synchronously, so
                    // the next check sees the updated limits.
                    int countToday = reportPrefs.getInt("last_log_day", 0) == currentDay
                            ? reportPrefs.getInt("log_count", 0) : 0;
                    reportPrefs.edit()
                            .putLong("last_log_time", nowMillis)
                            .putInt("last_log_day", currentDay)
                            .putInt("log_count", countToday + 1)
                            .commit();
                }
                // The verdict is published whether or not the report was rate-limited.
                dispatcher.publishResult(context, isDeviceAbnormal, DeviceStatusChecker.this);
            }
        });
        return false;
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so each non-null field must currently be registered with this context.
     */
    public void unregisterReceivers(@NonNull Context context) {
        if (networkReceiver != null) context.unregisterReceiver(networkReceiver);
        if (batteryReceiver != null) context.unregisterReceiver(batteryReceiver);
        if (screenReceiver != null) context.unregisterReceiver(screenReceiver);
    }

    /**
     * Any broadcast it receives runs checkDeviceStatus, which still applies the one-minute
     * throttle.
     */
    public final class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDeviceStatus(context);
        }
    }
}
