/*
 * Wraps the app's VIP and equity features: most methods send an analytics event tagged with logTag
 * and then pass the call to the shared EquityManager.INSTANCE or to a navigator. startVipBuy is
 * the one entry point that sends no event. loadVipOrders reads the equity names, starts one order
 * request per name on the IO dispatcher, waits for all of them, and merges the orders into a
 * single page. That page goes back through the callback on the main thread.
 */
package syoo

import android.content.Context
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import app.bundle.logDebug
import app.bundle.reportCrash
import app.bundle.sendEvent
import ogog.ResultCallback
import app.navigation.RefundNavigator
import app.navigation.VipBuyNavigator
import app.probe.PathConfig
import app.request2.OrderApi
import strings.StringDecoder
import com.brilaria.lazyprofit.bean.ReturnPageData
import com.brilaria.lazyprofit.bean.VipOrder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own, so listeners and equities are shared by every instance through
 * EquityManager.INSTANCE.
 */
class VipOrderManager {
    companion object {
        @JvmField
        val logTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    fun start(context: Context) {
        sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), logTag)
        RefundNavigator.launchRefundH5(context)
    }

    /**
     * Returns the equity observable held by EquityManager, typed as SubscriptionState.
     */
    fun getRepository() : SubscriptionState {
        sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), logTag)
        return EquityManager.INSTANCE.getEquityObservable()
    }

    /**
     * Behaves the same as removeListener below: both send an event and remove the callback from
     * EquityManager.
     */
    fun removeEquityListener(callback: ResultCallback) {
        sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), logTag)
        EquityManager.INSTANCE.removeListener(callback)
    }

    /**
     * Passes all thirteen arguments unchanged to VipBuyNavigator.launchVipBuy.
     */
    fun startVipBuy(context: Context, appName: String?, equityId: String?, equityName: String?, orderResource:Int, payClientType: String?, @DrawableRes backBitmap:Int?,
                    orderFromList:StateCodes?, callbackVipMaxWidth:Float?, @StyleRes style: Int?, extraData: HashMap<String,String>?, view: String?, orderExtra: Bundle?) {
        VipBuyNavigator.launchVipBuy(context, appName, equityId, equityName, orderResource,
            payClientType, backBitmap, orderFromList, callbackVipMaxWidth, style,
            extraData, view, orderExtra)
    }

    fun clear() {
        sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), logTag)
        // Asks EquityManager to refresh its equities.
        EquityManager.INSTANCE.refreshEquities()
    }

    fun addListener(callback: ResultCallback) {
        sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), logTag)
        EquityManager.INSTANCE.addListener(callback)
    }

    fun removeListener(callback: ResultCallback) {
        sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), logTag)
        EquityManager.INSTANCE.removeListener(callback)
    }
    /**
     * 并发查询所有权益的订单并合并结果
     * @param pageNum 未使用，请求固定使用第 1 页
     * @param pageSize 未使用，请求固定每页 99 条
     * @param callback 返回合并后的 ReturnPageData
     */
    fun loadVipOrders(
        pageNum: Int,
        pageSize: Int,
        callback: (ReturnPageData<VipOrder>?) -> Unit
    ) {
        sendEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), logTag)

        // 1. 创建合并后的 ReturnPageData
        val page = ReturnPageData<VipOrder>()

        // 2. 使用主线程的协程作用域
        val scope = MainScope()

        // 3. 异常处理器
        val handler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            // Reached only by throwables that escape the catch at the end of the coroutine.
            callback(null)
        }

        // 4. 启动协程
        scope.launch(handler) {
            try {
                // 每次调用时获取最新的基础路径
                val basePath = PathConfig.instance.statePath

                // 5. 创建 OrderApi 实例
                val orderApi = OrderApi(null, basePath)

                // 6. 获取所有权益
                val equities = EquityManager.INSTANCE.getEquityNames()

                // 7. 使用 async 并发请求
                val deferredResults = equities.map { equity ->
                    logDebug(value = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equity)
                    // Every async is started before any await, so the requests run concurrently.
                    async {
                        try {
                            val result = withContext(Dispatchers.IO) {
                                orderApi.fetchOrderPage(1, 99, equity, null) as ReturnPageData<VipOrder>?
                            }
                            result
                        } catch (e: Exception) {
                            // A failed request completes as null, so it cancels neither the other
                            // requests nor the parent, and that equity's orders are left out.
                            null
                        }
                    }
                }

                logDebug(value = StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // 8. 等待所有请求完成
                val orderResults = deferredResults.map { it.await() }
                logDebug(value = StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // 9. 合并订单数据
                val allOrders = mutableListOf<VipOrder>()
                orderResults.forEach { result ->
                    logDebug(value = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + result?.dataList?.size)
                    result?.let { allOrders.addAll(it.dataList) }
                }
                // 11. 设置合并后的数据
                page.dataList = allOrders
                // Set to true because every order was fetched in one pass. total counts the merged
                // orders and is not a sum of any server totals.
                page.isEnd = true
                page.total = allOrders.size

                // 12. 在主线程回调
                callback(page)

            } catch (e: Exception) {
                e.printStackTrace()
                // On this path the callback is not invoked and the failure goes only to
                // reportCrash.
                reportCrash(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.message, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
    }
}
