/*
 * Confirms a VIP purchase by polling the server's equity list for up to ten seconds and applying
 * the result locally. scheduleExpiry runs a ticker, and each tick calls performRefresh on an IO
 * coroutine unless a refresh is already marked in progress. performRefresh fetches equities
 * through mode, converts them with convertOrders, and compares the frequency-based and time-based
 * equities with the current one from EquityManager. It applies the result only when one of them
 * qualifies. The shared isSyncing flag gates the ticks, and the final ticker lambda grants the
 * goods locally and reports false when the full wait has elapsed.
 */
package app.crypto

import app.analytics2.AppFacade
import app.net.ApiException
import app.bundle.ParamUtilsKt
import ogog.EquityConverter
import syoo.EquityManager
import app.vip.EquityResolver
import app.probe.PathConfig
import app.request2.OrderRequestContext
import app.request2.SignedRequest
import strings.StringDecoder
import com.brilaria.lazyprofit.bean.VipGoods
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

class VipRefresher {

    companion object {
        private val LOG_TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Written by performRefresh on IO threads and read by each tick's coroutine, so the volatile
     * write makes it visible across threads.
     */
    @Volatile
    var isSyncing: Boolean = false
        private set

    private var refreshJob: Job? = null
    private val logIdCounter = AtomicInteger(1)
    private val convertOrders: EquityConverter = EquityResolver()
    /**
     * Built with PathConfig's enabled path; its getLogId() supplies both the equity list and the
     * log id used in every equity log.
     */
    private var mode: OrderRequestContext = SignedRequest(null, null, null, PathConfig.instance.enabledPath, null, null)

    /**
     * ✅ 上报权益事件
     * @param code    错误码
     * @param detail  错误详情
     */
    fun reportEvent(eventId: Long, code: String?, detail: String?) {
        // Records the elapsed time passed in as eventId with the error code and detail, then an
        // equity log entry with no log id or list, where a null code becomes an empty string.
        EventLogger.logTimestamped(StringDecoder.decode(byteArrayOf(), byteArrayOf()), eventId, StringDecoder.decode(byteArrayOf(), byteArrayOf()), code, detail, "")
        EventLogger.logEquities(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "", null, code ?: "", detail)
    }

    //刷新权益
    fun performRefresh(): Boolean {
        ParamUtilsKt.sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), LOG_TAG)
        var result = false
        var eventId: Long = 0

        // Set before the network check, so a tick that starts while this call is running skips its
        // own refresh.
        isSyncing = true

        // With no network, the flag is cleared and false is returned without a request or the
        // final result event.
        if (!NetUtils.instance.isNetworkAvailable(AppFacade.getApplication())){
            isSyncing = false
            ParamUtilsKt.sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), LOG_TAG)
            return false
        }
        try {
            // The start time is kept in eventId so the cost log and both catch blocks can report
            // elapsed milliseconds.
            eventId = System.currentTimeMillis()
            val equity1Elapsed = mode.getLogId()
            val equity1 = equity1Elapsed?.equityList
            val equityLogId = equity1Elapsed?.logId ?: ""
            val eventCost = System.currentTimeMillis() - eventId
            EventLogger.logTimestamped(StringDecoder.decode(byteArrayOf(), byteArrayOf()), eventCost, StringDecoder.decode(byteArrayOf(), byteArrayOf()), "", "", equityLogId)

            // A null or empty list gives false but still reaches the equity log below.
            if (equity1 == null || equity1.isEmpty()) {
                result = false
            } else {
                val equityResult = convertOrders.convert(equity1)
                val equityManager = EquityManager.INSTANCE
                val currentEquity = equityManager.getEquityObservable()

                when (val freqEquity = equityResult.frequencyBasedEquity) {
                    null -> {
                        result = false
                    }
                    else -> {
                        // For the same equity, the fetched count must not have dropped: with a
                        // current count of 3, a fetched 3 passes and a fetched 2 fails. A
                        // different equity passes with any positive count.
                        if (currentEquity.equityName == freqEquity.equityName) {
                            result = freqEquity.times >= currentEquity.times
                            if (result) {
                                isSyncing = false
                            }
                        } else {
                            if (freqEquity.times <= 0) {
                                result = false
                            } else {
                                result = true
                                isSyncing = false
                            }
                        }
                    }
                }

                // This check can only turn result to true, so a valid time equity overrides a
                // failed frequency check.
                when (val timeEquity = equityResult.timeBasedEquity) {
                    null -> {
                        // no-op
                    }
                    else -> {
                        // With the same name, an equal end time passes. Otherwise the fetched end
                        // time must still be in the future.
                        val timeValid = if (currentEquity.equityName == timeEquity.equityName) {
                            timeEquity.endTime >= currentEquity.endTime
                        } else {
                            timeEquity.endTime > System.currentTimeMillis()
                        }
                        if (timeValid) {
                            isSyncing = false
                            result = true
                        }
                    }
                }

                // The whole converted result is applied only when at least one check passed.
                if (result) {
                    equityManager.applySyncResult(equityResult, true)
                }
            }
            EventLogger.logEquities(StringDecoder.decode(byteArrayOf(), byteArrayOf()), equityLogId, equity1, "", "")
        } catch (e: ApiException) {
            isSyncing = false
            reportEvent(System.currentTimeMillis() - eventId, e.code.toString(), e.message)
            ParamUtilsKt.reportCrash("${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${e.code}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${e.message}", LOG_TAG)
        } catch (e: Exception) {
            e.printStackTrace()
            isSyncing = false
            val exceptionMsg = e.message
            reportEvent(System.currentTimeMillis() - eventId, StringDecoder.decode(byteArrayOf(), byteArrayOf()), exceptionMsg)
            ParamUtilsKt.reportCrash("${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${exceptionMsg}", LOG_TAG)
        }
        ParamUtilsKt.sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + result, LOG_TAG)
        return result
    }

    fun scheduleExpiry(goodsId: VipGoods?, callback: (Boolean) -> Unit) {
        // 10000 ms divided by 1000 gives 10, the ticker length and the threshold for the local
        // fallback.
        val waitSeconds = 10000L / 1000
        var remainingSeconds = 0

        refreshJob = FlowHelper.launchTicker(
            waitSeconds.toInt(),
            MainScope(),
            { remaining ->
                MainScope().launch(Dispatchers.IO) {
                    // Turns the remaining value into an elapsed count: remaining 10 gives 1, and
                    // remaining 1 gives 10.
                    remainingSeconds = waitSeconds.toInt() - remaining + 1
                    ParamUtilsKt.logInfo(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + remainingSeconds + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isSyncing + ".", tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    // The short-circuit skips the network call while an earlier refresh still has
                    // isSyncing set.
                    if (!isSyncing && performRefresh()){
                        ParamUtilsKt.sendEvent(msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + remainingSeconds + StringDecoder.decode(byteArrayOf(), byteArrayOf()), tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        // The callback runs on the main thread, and the ticker is cancelled so no
                        // further ticks start.
                        withContext(Dispatchers.Main){
                            callback(true)
                            refreshJob?.cancel()
                        }
                    }
                }
            },
            {
                ParamUtilsKt.sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            },
            {
                // remainingSeconds reaches 10 only after the last tick has run. The goods are then
                // granted locally and the callback gets false. A smaller count takes the else
                // branch, which only sends an event.
                if (remainingSeconds >= waitSeconds.toInt()){
                    ParamUtilsKt.logWarn(msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + remainingSeconds + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + waitSeconds + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    ParamUtilsKt.reportCrash(input = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${goodsId?.let { ProviderRegistry.formatTertiary(it) }}", tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        EquityManager.INSTANCE.grantEquity(goodsId)
                        callback(false)
                } else{
                    ParamUtilsKt.sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                refreshJob?.cancel()
            }
        )
    }
}
