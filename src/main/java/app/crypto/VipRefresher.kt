package app.crypto

import app.analytics2.AppFacade
import melretro.ApiException
import app.bundle.ParamUtilsKt
import ogog.EquityConverter
import syoo.EquityManager
import app.mapping.EquityConverterImpl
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

    @Volatile
    var isSyncing: Boolean = false
        private set

    private var refreshJob: Job? = null
    private val logIdCounter = AtomicInteger(1)
    private val convertOrders: EquityConverter = EquityConverterImpl()
    private var mode: OrderRequestContext = SignedRequest(path = PathConfig.enabledPath)

    /**
     * ✅ 上报权益事件
     * @param code    错误码
     * @param detail  错误详情
     */
    fun reportEvent(eventId: Long, code: String?, detail: String?) {
        EventLogger.eventRefresh(StringDecoder.decode(byteArrayOf(), byteArrayOf()), eventId, StringDecoder.decode(byteArrayOf(), byteArrayOf()), code = code, detail = detail)
        EventLogger.equityPull(StringDecoder.decode(byteArrayOf(), byteArrayOf()), code = code, detail = detail)
    }

    //刷新权益
    fun performRefresh(): Boolean {
        ParamUtilsKt.sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), LOG_TAG)
        var result = false
        var eventId: Long = 0

        isSyncing = true

        if (!NetworkChecker.isNetworkAvailable(AppFacade.getApplication())){
            isSyncing = false
            ParamUtilsKt.sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), LOG_TAG)
            return false
        }
        try {
            eventId = System.currentTimeMillis()
            val equity1Elapsed = mode.equities()
            val equity1 = equity1Elapsed?.equityList
            val equityLogId = equity1Elapsed?.logId ?: ""
            val eventCost = System.currentTimeMillis() - eventId
            EventLogger.eventRefresh(StringDecoder.decode(byteArrayOf(), byteArrayOf()), eventCost, StringDecoder.decode(byteArrayOf(), byteArrayOf()), logId = equityLogId)

            if (equity1 == null || equity1.isEmpty()) {
                result = false
            } else {
                val equityResult = convertOrders.convert(equity1)
                val equityManager = EquityManager
                val currentEquity = equityManager.getEquityObservable()

                when (val freqEquity = equityResult.frequencyBasedEquity) {
                    null -> {
                        result = false
                    }
                    else -> {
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

                when (val timeEquity = equityResult.timeBasedEquity) {
                    null -> {
                        // no-op
                    }
                    else -> {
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

                if (result) {
                    equityManager.applySyncResult(equityResult, true)
                }
            }
            EventLogger.equityPull(StringDecoder.decode(byteArrayOf(), byteArrayOf()), logId = equityLogId, equityList = equity1)
        } catch (e: ApiException) {
            isSyncing = false
            reportEvent(System.currentTimeMillis() - eventId, e.code.toString(), e.detail)
            ParamUtilsKt.reportCrash("${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${e.code}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${e.detail}", LOG_TAG)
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
        val waitSeconds = 10000L / 1000
        var remainingSeconds = 0

        refreshJob = FlowHelper.launchTicker(
            totalSeconds = waitSeconds.toInt(),
            scope = MainScope(),
            onTickAction = { remaining ->
                MainScope().launch(Dispatchers.IO) {
                    remainingSeconds = waitSeconds.toInt() - remaining + 1
                    ParamUtilsKt.logInfo(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + remainingSeconds + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isSyncing + ".", tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    if (!isSyncing && performRefresh()){
                        ParamUtilsKt.sendEvent(msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + remainingSeconds + StringDecoder.decode(byteArrayOf(), byteArrayOf()), tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        withContext(Dispatchers.Main){
                            callback(true)
                            refreshJob?.cancel()
                        }
                    }
                }
            },
            callback = {
                ParamUtilsKt.sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            },
            onFinishAction= {
                if (remainingSeconds >= waitSeconds.toInt()){
                    ParamUtilsKt.logWarn(msg = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + remainingSeconds + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + waitSeconds + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    ParamUtilsKt.reportCrash(input = "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${goodsId?.let { ProviderRegistry.formatGoods(it) }}", tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        EquityManager.grantEquity(goodsId)
                        callback(false)
                } else{
                    ParamUtilsKt.sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                refreshJob?.cancel()
            }
        )
    }
}
