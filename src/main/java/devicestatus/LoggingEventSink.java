/*
 * Forwards every event bundle to the AnalyticsFactory singleton's logEvent under one fixed numeric
 * event id.
 */
package devicestatus;

import android.os.Bundle;

import androidx.annotation.NonNull;

import analytics.AnalyticsFactory;

/**
 * 使用 AnalyticsFactory 提交事件。
 */
public final class LoggingEventSink implements EventSink {
    @Override
    public void log(@NonNull Bundle bundle) {
        AnalyticsFactory.getInstance().logEvent(67247477, bundle);
    }
}
