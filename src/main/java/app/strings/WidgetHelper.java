/*
 * Drives the app's home-screen widgets of three provider classes. The update methods look up the
 * ids of placed instances for one provider and send that provider an explicit broadcast carrying
 * those ids. requestPinWidget asks the launcher to pin a new widget, passing a layout and a
 * broadcast to fire once it is pinned. updateAllWidgets runs the three update methods in turn;
 * each of them checks for a null context and catches its own Throwable, so a failure for one
 * provider does not stop the next.
 */
package app.strings;

import strings.StringDecoder;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renrinia.destinycn.R;

import app.shortcut.RequestCodes;

import defPackage.FortuneWidgetProvider;
import defPackage.TodayFortuneWidget;
import defPackage.TabooWidget;

import yt82.it2yytyty_2;
import yt82.mi_2;
import yt82.si_2;

public final class WidgetHelper {

    // ========== 常量定义 ==========

    // Pin Widget 广播 Action
    public static final String pinAction = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String updateAction = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * Holds no state; every method takes the Context it needs as a parameter.
     */
    public static final WidgetHelper instance = new WidgetHelper();

    // ==================== 公开 API ====================

    /**
     * 更新所有 Widget（运势、避忌、今日运势）
     */
    public final void updateAllWidgets(Context context) {
        if (context == null) {
            return;
        }
        updateFortuneWidgets(context);
        refreshTabooWidget(context);
        updateTodayWidgets(context);
    }

    /**
     * 刷新避忌 Widget
     */
    public final void refreshTabooWidget(Context context) {
        if (context == null) {
            return;
        }
        try {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, TabooWidget.class);
            // Ids belong to widget instances already bound to TabooWidget; with none, no broadcast
            // is sent.
            int[] widgetIds = widgetManager.getAppWidgetIds(componentName);

            boolean hasNoWidgets = widgetIds == null || widgetIds.length == 0;
            if (!hasNoWidgets) {
                // The intent names TabooWidget as its component, so only that provider receives
                // it, with the whole id array in one extra.
                Intent intent = new Intent(context, TabooWidget.class);
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), widgetIds);
                context.sendBroadcast(intent);
            }
            // Reached whether or not a broadcast went out; the catch below covers Throwable, so
            // Errors from the widget manager land there too.
            mi_2 unit = mi_2.tg28;
            si_2.tg28(unit);
        } catch (Throwable e) {
            si_2.tg28_2 companion = si_2.y2ay;
            si_2.tg28(it2yytyty_2.tg28(e));
        }
    }

    /**
     * 请求在桌面添加 Widget (PIN)
     */
    @SuppressLint({"RemoteViewLayout"})
    public final void requestPinWidget(Context context, int widgetType) {
        if (context == null) {
            return;
        }
        // Pinning widgets needs API 26 (Android O); older systems get the low-version toast and
        // nothing else.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Toast.makeText(context, context.getString(R.string.app_widget_add_fail_low_version_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // A launcher that cannot pin widgets gets the same low-version toast as an old system.
        if (!widgetManager.isRequestPinAppWidgetSupported()) {
            Toast.makeText(context, context.getString(R.string.app_widget_add_fail_low_version_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle extras = new Bundle();
        PendingIntent successCallback;
        // Each of the three types uses its own provider, layout and PendingIntent request code:
        // type 1 uses 4, type 2 uses 5, type 3 uses 6. Any other value falls through all branches
        // and returns with no request and no toast.
        if (widgetType == 1) {
            Intent intent = new Intent(context, FortuneWidgetProvider.class);
            intent.setAction(pinAction);
            // The type travels in the callback intent under a decoded key, so the broadcast fired
            // on success carries which type was requested.
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), widgetType);
            ComponentName componentName = new ComponentName(context, FortuneWidgetProvider.class);
            // The system sends this broadcast when the widget is pinned; the PendingIntent flags
            // come from RequestCodes.getPendingFlags.
            successCallback = PendingIntent.getBroadcast(context, 4, intent, RequestCodes.getPendingFlags());
            // A RemoteViews of this widget's layout goes into the pin request's extras under a
            // decoded key.
            extras.putParcelable(StringDecoder.decode(new byte[]{}, new byte[]{}), new RemoteViews(context.getPackageName(), R.layout.appwidget_device_fortune));
            // False means the request could not be sent to the system; true only means it was
            // sent, not that the user pinned the widget.
            if (!widgetManager.requestPinAppWidget(componentName, extras, successCallback)) {
                Toast.makeText(context, context.getString(R.string.app_widget_add_fail_toast), Toast.LENGTH_SHORT).show();
            }
        } else if (widgetType == 2) {
            Intent intent = new Intent(context, TodayFortuneWidget.class);
            intent.setAction(pinAction);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), widgetType);
            ComponentName componentName = new ComponentName(context, TodayFortuneWidget.class);
            successCallback = PendingIntent.getBroadcast(context, 5, intent, RequestCodes.getPendingFlags());
            extras.putParcelable(StringDecoder.decode(new byte[]{}, new byte[]{}), new RemoteViews(context.getPackageName(), R.layout.appwidget_device_today_fortune));
            if (!widgetManager.requestPinAppWidget(componentName, extras, successCallback)) {
                Toast.makeText(context, context.getString(R.string.app_widget_add_fail_toast), Toast.LENGTH_SHORT).show();
            }
        } else if (widgetType == 3) {
            Intent intent = new Intent(context, TabooWidget.class);
            intent.setAction(pinAction);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), widgetType);
            ComponentName componentName = new ComponentName(context, TabooWidget.class);
            successCallback = PendingIntent.getBroadcast(context, 6, intent, RequestCodes.getPendingFlags());
            extras.putParcelable(StringDecoder.decode(new byte[]{}, new byte[]{}), new RemoteViews(context.getPackageName(), R.layout.appwidget_device_taboo));
            if (!widgetManager.requestPinAppWidget(componentName, extras, successCallback)) {
                Toast.makeText(context, context.getString(R.string.app_widget_add_fail_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新运势 Widget
     */
    public final void updateFortuneWidgets(Context context) {
        if (context == null) {
            return;
        }
        try {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, FortuneWidgetProvider.class);
            // Same flow as refreshTabooWidget, aimed at FortuneWidgetProvider: ids are read, a
            // broadcast goes out only when at least one exists, and failures of any kind are
            // caught.
            int[] widgetIds = widgetManager.getAppWidgetIds(componentName);

            boolean hasNoWidgets = widgetIds == null || widgetIds.length == 0;
            if (!hasNoWidgets) {
                Intent intent = new Intent(context, FortuneWidgetProvider.class);
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), widgetIds);
                context.sendBroadcast(intent);
            }
            mi_2 unit = mi_2.tg28;
            si_2.tg28(unit);
        } catch (Throwable e) {
            si_2.tg28_2 companion = si_2.y2ay;
            si_2.tg28(it2yytyty_2.tg28(e));
        }
    }

    /**
     * 更新今日运势 Widget
     */
    public final void updateTodayWidgets(Context context) {
        if (context == null) {
            return;
        }
        try {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, TodayFortuneWidget.class);
            // Same pattern for TodayFortuneWidget; with no placed instance the broadcast is
            // skipped, but the closing si_2.tg28 call still runs.
            int[] widgetIds = widgetManager.getAppWidgetIds(componentName);

            boolean hasNoWidgets = widgetIds == null || widgetIds.length == 0;
            if (!hasNoWidgets) {
                Intent intent = new Intent(context, TodayFortuneWidget.class);
                intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), widgetIds);
                context.sendBroadcast(intent);
            }
            mi_2 unit = mi_2.tg28;
            si_2.tg28(unit);
        } catch (Throwable e) {
            si_2.tg28_2 companion = si_2.y2ay;
            si_2.tg28(it2yytyty_2.tg28(e));
        }
    }
}
