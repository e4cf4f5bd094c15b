/*
 * Interface whose implementations pass a notification channel to a caller-supplied sink.
 */
package notify;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

import sat.Invokable;

import kotlin.Unit;

/**
 * 通知通道配置
 */

public interface NotificationChannelConfigurer {

    /**
     * Callers must check for API 26 or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    void configure( final Invokable<? super NotificationChannel, Unit> sink);
}
