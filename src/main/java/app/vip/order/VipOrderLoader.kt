/*
 * Loads VIP orders for paging by issuing one page request per equity name at the same time,
 * waiting for all of them, and joining their orders into one page passed to onSuccess.
 * loadFirstPage and loadNextPage both go through loadPages, which first resets or advances the
 * shared page counter. A failed request for one equity only drops that equity's orders, while any
 * other exception ends in onError with a localized load-failed text.
 */
package app.vip.order

import app.analytics2.AppFacade
import app.base.BaseLoader
import app.bundle.logDebug
import app.bundle.reportCrash
import syoo.EquityManager
import syoo.StringIds
import app.paging.PageSource
import app.probe.PathConfig
import app.request2.OrderApi
import strings.StringDecoder
import com.brilaria.lazyprofit.bean.ReturnPageData
import com.brilaria.lazyprofit.bean.VipOrder
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

open class VipOrderLoader : BaseLoader(), PageSource<VipOrder> {

    /**
     * Page number sent with every equity request: the first page sets it to 1 and each next page
     * adds one, so a first load followed by two next loads requests page 3.
     */
    private var pageCounter = 1
    /**
     * One client shared by every per-equity request; it is a var, so it can be replaced before
     * loading.
     */
    var orderApi = OrderApi(null, PathConfig.instance.statePath)

    override fun loadFirstPage(
        onSuccess: (ReturnPageData<VipOrder>) -> Unit,
        onError: (String) -> Unit
    ) {
        loadPages(false, onSuccess, onError)
    }

    // Requests the orders of every equity in parallel and merges them into a single page.
    fun loadPages(
        isNextPage: Boolean,
        onSuccess: (ReturnPageData<VipOrder>) -> Unit,
        onError: (String) -> Unit
    ) {
        launchInScope {
            try {
                if (!isNextPage) {
                    pageCounter = 1
                } else {
                    pageCounter += 1
                }
                val requestList = mutableListOf<Deferred<ReturnPageData<VipOrder>?>>()
                EquityManager.INSTANCE.getEquityNames().forEach { equity ->
                    logDebug(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + equity)
                    // async starts each request right away, so all equities load together; the
                    // inner catch turns a failure into null, so it neither cancels the other
                    // requests nor reaches the outer catch.
                    val request = async {
                        try {
                            withContext(Dispatchers.IO) {
                                orderApi.fetchOrderPage(pageCounter, 99, equity, null) as ReturnPageData<VipOrder>?
                            }
                        } catch (e: Exception) {
                            null
                        }
                    }
                    requestList.add(request)
                }
                logDebug(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // Awaiting in list order keeps the results in the order getEquityNames returned.
                val result = requestList.map { request -> request.await() }
                logDebug(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                val retData = ReturnPageData<VipOrder>()
                val dataList = mutableListOf<VipOrder>()
                // Null results are skipped: three equities returning 5, null and 2 orders give a
                // page of 7.
                result.forEach { data ->
                    logDebug(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data?.dataList?.size.toString())
                    if (data != null) {
                        dataList.addAll(data.dataList)
                    }
                }
                retData.dataList = dataList
                // The merged page is always marked as the end, and total is the count merged here.
                retData.isEnd = true
                retData.total = dataList.size
                onSuccess(retData)

            } catch (e: Exception) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()).let { tag ->
                    e.printStackTrace()
                    reportCrash("$tag$Unit\"", StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                onError(AppFacade.getApplication().getString(StringIds.loadFailed))
            }
        }
    }

    override fun loadNextPage(
        onSuccess: (ReturnPageData<VipOrder>) -> Unit,
        onError: (String) -> Unit
    ) {
        loadPages(true, onSuccess, onError)
    }

    companion object {
        @JvmField
        val TAG = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
    }
}
