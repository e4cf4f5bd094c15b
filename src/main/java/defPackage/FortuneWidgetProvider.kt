/*
 * Redraws home-screen widget instances when the system sends an update or an options change for
 * them. For each widget id, updateWidget builds two PendingIntents that open MainActivity. It then
 * starts a main-dispatcher coroutine that asks NetworkRequester for a map of values, and it pushes
 * new RemoteViews only when that map holds a non-blank image path. The remaining lifecycle
 * overrides only pass through to AppWidgetProvider.
 */
package defPackage

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import app.strings.NetworkRequester
import app.strings.PendingIntentFactory
import strings.StringDecoder
import com.renrinia.destinycn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FortuneWidgetProvider : AppWidgetProvider() {

    /**
     * A change of options, such as a resize, redraws only this one id before the superclass
     * handles the change.
     */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        updateWidget(context,appWidgetManager,appWidgetId)
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // The action is compared, but no branch acts on it.
        if (intent?.action == StringDecoder.decode(byteArrayOf(), byteArrayOf())){
        }
    }

    /**
     * When the ids array is null, nothing is redrawn. Otherwise each id gets its own coroutine and
     * its own network request, so three widgets cause three requests.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray?) {
        if (appWidgetIds != null){
            for (i in appWidgetIds){
                updateWidget(context,appWidgetManager,i)
            }
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * A null context returns before any work is done. A null appWidgetManager still runs the
     * request, but the final update is skipped by the safe call.
     */
    fun updateWidget(context: Context?,appWidgetManager: AppWidgetManager?,appId: Int){
        if (context == null)
            return
        // Both click intents are built before the coroutine starts and are captured by it. The two
        // calls differ in their decoded string argument and in the number 3 versus 4.
        val fortuneInfo = PendingIntentFactory.instance.createActivityPendingIntent(context, MainActivity::class.java,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),3, null)
        val selectGood = PendingIntentFactory.instance.createActivityPendingIntent(context, MainActivity::class.java,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),4, null)
        // A new scope is created on every call and is not tied to any lifecycle, and its block
        // runs on the main thread.
        CoroutineScope(Dispatchers.Main).launch{
            // Any Throwable from the request, the lookups or the bitmap decoding is caught and
            // dropped, which leaves the widget as it was.
            try {
                Log.i(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val map = NetworkRequester.instance.request(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // An empty result ends the coroutine early, so the views already shown stay in
                // place.
                if (map.isEmpty()){
                    return@launch
                }
                val imgPath = map[StringDecoder.decode(byteArrayOf(), byteArrayOf())]
                val fortuneDate = map[StringDecoder.decode(byteArrayOf(), byteArrayOf())]
                // If the image path is null or blank, the widget is not updated at all.
                // fortuneDate may be null and is passed to the text view unchanged.
                if (!imgPath.isNullOrBlank()){
                    val remoteViews = RemoteViews(context.packageName, R.layout.appwidget_device_fortune)
                    remoteViews.setTextViewText(R.id.tvFortuneTime,fortuneDate)
                    // BitmapFactory.decodeFile returns null when the file cannot be read or
                    // decoded.
                    remoteViews.setImageViewBitmap(R.id.iv_fortune,BitmapFactory.decodeFile(imgPath))
                    remoteViews.setOnClickPendingIntent(R.id.tv_dashboard_fortune_info, fortuneInfo)
                    remoteViews.setOnClickPendingIntent(R.id.tv_dashboard_select_good, selectGood)
                    // updateAppWidget replaces the entire view set for this id with these four
                    // settings.
                    appWidgetManager?.updateAppWidget(appId, remoteViews)
                }
            }catch (_: Throwable){}
        }
    }

    /**
     * This override and the three that follow only call the superclass.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }
}
