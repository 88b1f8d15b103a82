/*
 * Loads training history from TrainingHttpManager and publishes it through dataList and mainData
 * plus the inherited loadState and extLoadState. requestData fetches page 1 for a filter and
 * remembers that filter, and requestMoreData fetches the next page with the remembered filter and
 * appends it to the list already held. Results depend on fromPage at callback time: on the "all"
 * page rows are paged with load more, and on the other page only the first page is shown, followed
 * by a TYPE_END footer when more pages exist.
 */
package com.elbevio.ubiqask.modules.main.home.mine.trainingRecords

import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecords
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger

class SimpleTrainingRecordsViewModel : BaseViewModel() {

    internal val mainData = MutableLiveData<TrainingRecords>()
    internal val dataList = MutableLiveData<MutableList<TrainingRecord>>()

    private val mHttpManager = TrainingHttpManager(ContextManager.getContext())
    private val pageSize = 10
    /**
     * Last page appended by load more: requests ask for pageNum + 1, and the count advances only
     * when that page is non-empty. resetMoreDataHeader is the only place it returns to 1.
     */
    private var pageNum: Int = 1
    private var fromPage = SimpleTrainingRecordsFragment.PAGE_TYPE_SIMPLE
    private var lastFilterType = TrainingRecord.ANSWER_DEFAULT

    /**
     * Always asks for page 1 with pageSize 10. The filter is stored for requestMoreData and the
     * no-argument overload, a null or empty practiceList sets EMPTY, and a response with isStatus
     * false leaves every state unchanged.
     */
    fun requestData(filterType: Int, showLoading: Boolean = true) {
       lastFilterType = filterType
        if (showLoading) loadState.value = MainDataState.LOADING
        mHttpManager.requestTrainingHistoryList(1, pageSize, filterType, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus) {
                            var record = GsonUtils.fromJson<TrainingRecords>(responseEntity.jsonObject.toString(), TrainingRecords::class.java)

                    if (record.practiceList != null && record.practiceList!!.isNotEmpty()) {
                        loadState.value = MainDataState.SUCCESS
                        // On the non-paging page, totalPages 3 adds one TYPE_END row after the 10
                        // records and posts MORE_WITH, while totalPages 1 posts MORE_WITHOUT. A
                        // null totalPages throws here.
                        if (!isSupportLoadMore()) {
                            if (record.totalPages!! >1) {
                                // Footer item shown when more pages are available
                                val loadMore = TrainingRecord().apply { itemType = TrainingRecord.TYPE_END }
                                record.practiceList?.add(loadMore)
                                extLoadState.value = MainExtDataState.MORE_WITH
                            } else {
                                extLoadState.value = MainExtDataState.MORE_WITHOUT
                            }
                        }
                        dataList.value = record.practiceList
                        mainData.value = record

                        // On the paging page no footer row is added, so the size check compares
                        // only real records: with totalNum 8 and 8 rows returned it posts
                        // MORE_COMPLETE at once, and with totalNum 25 it stays at MORE_SUCCESS.
                        if (isSupportLoadMore()) {
                            if (record.practiceList?.size ?: 0 > 0) {
                                extLoadState.value = MainExtDataState.MORE_SUCCESS
                                // On the paging page there is no footer row, so only real items
                                // count toward totalNum.
                                if ((dataList.value != null) && (record.totalNum != null) && (dataList.value!!.size >= record.totalNum!!)) {
                                    extLoadState.value = MainExtDataState.MORE_COMPLETE
                                }
                            } else {
                                extLoadState.value = MainExtDataState.MORE_COMPLETE
                            }
                        }

                    } else {
                        loadState.value = MainDataState.EMPTY
                    }
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                loadState.value = MainDataState.ERROR
                Loger.d(TAG, "requestChatList onPmFailure")
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                loadState.value = MainDataState.ERROR
                Loger.d(TAG, "requestChatList onPmError")
            }
        })
    }

    /**
     * Repeats the last request with the filter stored by the other overload, which is
     * ANSWER_DEFAULT before any filtered call.
     */
    fun requestData(showLoading: Boolean = true) {
        requestData(lastFilterType, showLoading)
    }

    fun resetMoreDataHeader() {
        pageNum = 1
    }

    fun requestMoreData() {
        Loger.d(TAG, "requestMoreData: $pageNum")
        // The page requested is pageNum + 1 with the stored filter, so a filter change only takes
        // effect for load more after requestData has run with it.
        mHttpManager.requestTrainingHistoryList(pageNum + 1, pageSize, lastFilterType, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus) {
                    Loger.d(TAG, "requestData onPmSuccess" + responseEntity.jsonObject)

                    val record = GsonUtils.fromJson<TrainingRecords>(responseEntity.jsonObject.toString(), TrainingRecords::class.java)

                    record.practiceList?.let {
                        // New records are added to the same list object dataList already holds,
                        // and reassigning it makes observers fire. mainData is replaced by the
                        // newest page's response, not merged with earlier pages.
                        dataList.value?.addAll(it)
                        dataList.value?.let { data ->
                            dataList.value = data
                        }
                        mainData.value = record
                    }

                    if (record.practiceList != null && record.practiceList!!.size > 0) {
                        extLoadState.value = MainExtDataState.MORE_SUCCESS
                        // For example, two pages of 10 rows against totalNum 20 gives size 20 >=
                        // 20, so the result is MORE_COMPLETE.
                        if ((dataList.value != null) && (record.totalNum != null) && (dataList.value!!.size >= record.totalNum!!)) {
                            extLoadState.value = MainExtDataState.MORE_COMPLETE
                        }
                        pageNum++
                    } else {
                        // An empty or null page ends paging without advancing pageNum.
                        extLoadState.value = MainExtDataState.MORE_COMPLETE
                    }

                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                // Load-more failures set the main loadState to ERROR; extLoadState is not changed.
                loadState.value = MainDataState.ERROR
                Loger.d(TAG, "requestChatList onPmFailure")
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                loadState.value = MainDataState.ERROR
                Loger.d(TAG, "requestChatList onPmError")
            }
        })
    }

    private fun markLoadEndStatus(record: TrainingRecords) {

    }

    fun setArguments(from: String?) {
        // A null argument falls back to the simple page, which turns off load more.
        fromPage = from ?: SimpleTrainingRecordsFragment.PAGE_TYPE_SIMPLE
    }

    /**
     * True only for PAGE_TYPE_ALL. This decides between the footer branch and the paging branch in
     * requestData.
     */
    fun isSupportLoadMore() = fromPage == SimpleTrainingRecordsFragment.PAGE_TYPE_ALL

    companion object {
        val TAG = "SimpleStudyHistoryViewModel"
    }
}
