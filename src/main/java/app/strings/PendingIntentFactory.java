package app.strings;

import strings.StringDecoder;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class PendingIntentFactory {
    // ==================== 常量定义 ====================
    public static final String launchAction = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String extraKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String sceneKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String sourceKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String typeKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String pageKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String flagKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String titleKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final PendingIntentFactory instance = new PendingIntentFactory();

    /**
     * 创建 PendingIntent
     * @param context 上下文
     * @param targetClass 目标 Activity 类
     * @param extraValue Extra 参数值
     * @param requestCode 请求码
     * @param data URI 数据
     * @return PendingIntent 实例
     */
    public final <T extends Activity> PendingIntent createActivityPendingIntent(
            Context context,
            Class<T> targetClass,
            String extraValue,
            int requestCode,
            Uri data
    ) {
        Intent intent = new Intent(context, targetClass);
        intent.setData(data);
        intent.setAction(launchAction);
        intent.putExtra(extraKey, extraValue);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * 按掩码填充默认值后创建 PendingIntent：掩码含 8 时请求码取 3，含 16 时 URI 取 null
     * @param pendingIntentFactory 工厂实例
     * @param context 上下文
     * @param targetClass 目标 Activity 类
     * @param extraValue Extra 参数值
     * @param requestCode 请求码
     * @param data URI 数据
     * @param defaultsMask 默认值掩码
     * @param marker 未使用
     * @return PendingIntent 实例
     */
    public static PendingIntent createPendingIntentWithDefaults(PendingIntentFactory pendingIntentFactory, Context context, Class targetClass, String extraValue, int requestCode, Uri data, int defaultsMask, Object marker) {
        if ((defaultsMask & 8) != 0) {
            requestCode = 3;
        }
        if ((defaultsMask & 16) != 0) {
            data = null;
        }
        return pendingIntentFactory.createActivityPendingIntent(context, targetClass, extraValue, requestCode, data);
    }

}
