/*
 * Home-screen widget provider. For each widget id, it builds a pending intent that opens
 * MainActivity, fetches a map through NetworkRequester in a coroutine on the main dispatcher, and
 * fills the date, suit and avoid text views from that map. An empty map or any Throwable leaves
 * the widget as it was.
 */
package defPackage

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import app.strings.NetworkRequester
import app.strings.PendingIntentFactory
import strings.StringDecoder
import com.renrinia.destinycn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TabooWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray?) {
        if (appWidgetIds != null) {
            for (i in appWidgetIds) {
                updateWidget(context, appWidgetManager, i)
            }
        }
        // super.onUpdate runs right after the coroutines are launched, not after they finish.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appId: Int) {
        val open = PendingIntentFactory.instance.createActivityPendingIntent(context, MainActivity::class.java,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()), 3, null)
        // Each call makes a new scope with no parent, so nothing cancels these requests when the
        // provider returns.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = NetworkRequester.instance.request(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                if (map.isEmpty()) {
                    return@launch
                }
                val remoteViews = RemoteViews(context.packageName, R.layout.appwidget_device_taboo)
                // A key missing from the map sets null text on that view.
                remoteViews.setTextViewText(R.id.tv_taboo_date, map[StringDecoder.decode(byteArrayOf(), byteArrayOf())])
                remoteViews.setTextViewText(R.id.tv_taboo_suit, map[StringDecoder.decode(byteArrayOf(), byteArrayOf())])
                remoteViews.setTextViewText(R.id.tv_taboo_avoid, map[StringDecoder.decode(byteArrayOf(), byteArrayOf())])
                remoteViews.setOnClickPendingIntent(R.id.ll_taboo, open)
                appWidgetManager.updateAppWidget(appId, remoteViews)
            } catch (_: Throwable) {}
        }
    }
}
