package app.paging

import com.brilaria.lazyprofit.bean.ReturnPageData

/** A list that loads page by page. */
interface PageSource<T> {
    fun loadFirstPage(onSuccess: (ReturnPageData<T>) -> Unit, onError: (String) -> Unit)

    fun loadNextPage(onSuccess: (ReturnPageData<T>) -> Unit, onError: (String) -> Unit)
}
