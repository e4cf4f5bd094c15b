package devicestatus;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * 事件接收器。
 */
public interface EventSink {
    /**
     * 提交事件。
     *
     * @param bundle 事件数据
     */
    void log(@NonNull Bundle bundle);
}
