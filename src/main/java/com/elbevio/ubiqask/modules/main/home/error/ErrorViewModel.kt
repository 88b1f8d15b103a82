/*
 * Holds the state of an error-item list screen as LiveData for the UI to observe: filter values
 * and filter options, a paged list of ErrorListItem, multi-select state, and load states. Filter
 * options come from getFilterList into filterDats or filterDatsSubject. The list comes from
 * getErrorList in three ways: requestData loads page one, requestMoreData appends page pageNum +
 * 1, and resetRequestData refetches everything loaded so far in one call. pageNum is the cursor
 * these share; it advances only after a non-empty extra page and returns to 1 through
 * resetMoreDataHeader. getSelectNumberItem must run before deleteErrorItems, because deletion
 * sends and removes exactly the ids and items it collected.
 */
package com.elbevio.ubiqask.modules.main.home.error

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.business.ErrorHttpManager
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorListType
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListBean
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListItem
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.ErrorHistoryFragment
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.PadSimpleStudyHistoryFragment
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.PadSimpleStudyHistoryViewModel
import com.elbevio.ubiqask.modules.main.home.mine.trainingRecords.SimpleTrainingRecordsViewModel
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger

class ErrorViewModel : BaseViewModel() {
    var isInit: Boolean = false
    /**
     * Number of checked items. getSelectNumberItem and setSelectNumberToAll recount it, and it is
     * reset to 0 when selection is switched off or everything is deselected.
     */
    var selectNumber: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * Set by getSelectNumberItem by comparing the checked count with the list size, and set to
     * false by setListAllSelect(false).
     */
    var isAllSelected: MutableLiveData<Boolean> = MutableLiveData()

    //error list
    internal val dataList = MutableLiveData<MutableList<ErrorListItem>>()

    /**
     * Ids and items filled by getSelectNumberItem from the items whose isSelected is true.
     * deleteErrorItems sends the ids, removes the items, and clears both lists on success.
     */
    var errorListSelectedIdList: MutableList<String> = mutableListOf()
    var errorListSelectedItemList: MutableList<ErrorListItem> = mutableListOf()
    var isSelectIng: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Set to true only when a successful delete leaves dataList empty; nothing in this class sets
     * it back to false.
     */
    var errorListIsEmpty: MutableLiveData<Boolean> = MutableLiveData(false)

    // 页面来源
    private var fromPage: String = PadSimpleStudyHistoryFragment.PAGE_TYPE_ALL
    private val mChatHttpManager: ErrorHttpManager =
        ErrorHttpManager(ContextManager.getContext())
    /**
     * Items requested per page; resetRequestData multiplies it by pageNum to refetch every loaded
     * page at once.
     */
    private val pageSize = 20
    /**
     * Highest page merged into dataList, starting at 1. requestMoreData raises it only after a
     * non-empty page, so a failed or empty load-more asks for the same page next time.
     */
    private var pageNum = 1
    var isSelectAll: MutableLiveData<Boolean> = MutableLiveData(false)
    var totalNumHistory: MutableLiveData<Int> = MutableLiveData()
    var filterDats: MutableLiveData<Data> = MutableLiveData()
    var filterDatsSubject: MutableLiveData<Data> = MutableLiveData()
    var wrongQuestionSubject: MutableLiveData<Int> = MutableLiveData(0)
    var wrongQuestionSource: MutableLiveData<Int> = MutableLiveData(0)
    var questionSource: MutableLiveData<Int> = MutableLiveData(0)
    var gradeId: MutableLiveData<Int> = MutableLiveData(0)
    var textbookName: MutableLiveData<String> = MutableLiveData("")
    var progressName: MutableLiveData<String> = MutableLiveData("")
    var chapterId: MutableLiveData<String> = MutableLiveData("")
    val defPosition = HashMap<String, Int>()
    var wrongQuestionSubjectIndex: MutableLiveData<Int> = MutableLiveData()
    var wrongQuestionSourceIndex: MutableLiveData<Int> = MutableLiveData(0)
    var questionSourceIndex: MutableLiveData<Int> = MutableLiveData(0)
    var gradeIdIndex: MutableLiveData<Int> = MutableLiveData(0)
    var textbookNameIndex: MutableLiveData<Int> = MutableLiveData(0)
    var progressNameIndex: MutableLiveData<Int> = MutableLiveData(0)
    var chapterIdIndex: MutableLiveData<Int> = MutableLiveData(0)
    var isClose: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * A SingleLiveEvent, so a value such as the false set after a delete is delivered as a one-off
     * event.
     */
    val isEdit: MutableLiveData<Boolean> = SingleLiveEvent<Boolean>()
    var recyShowItemPos: MutableLiveData<Int> = MutableLiveData()

    /**
     * Requests with the current filter values; does nothing while a numeric filter is unset.
     */
    fun requestData() {
        // textbookName, progressName and chapterId are passed as they are, null included, so only
        // the four Int filters decide whether the request happens.
        wrongQuestionSource.value?.let {
            questionSource.value?.let { source ->
                gradeId.value?.let { grade ->
                    wrongQuestionSubject.value?.let { subject ->
                        requestData(
                            it,
                            source,
                            grade,
                            textbookName.value,
                            progressName.value,
                            chapterId.value,
                            subject,
                        )
                    }
                }
            }
        }
    }

    /**
     * Reloads with the current filter values; does nothing while a numeric filter is unset.
     */
    fun resetRequestData() {
        // Goes through the reset overload, which asks for page 1 with pageNum * pageSize items and
        // so keeps the current depth of the list.
        wrongQuestionSource.value?.let {
            questionSource.value?.let { source ->
                gradeId.value?.let { grade ->
                    wrongQuestionSubject.value?.let { subject ->
                        resetRequestData(
                            it,
                            source,
                            grade,
                            textbookName.value,
                            progressName.value,
                            chapterId.value,
                            subject,
                        )
                    }
                }
            }
        }
    }

    /**
     * Loads the options for one filter type into filterDats. If the response carries a false
     * status, no LiveData changes.
     */
    fun requestFilterDats(
        filterType: Int
    ) {
        mChatHttpManager.getFilterList(
            filterType,
            object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        // The whole response object is parsed into Data with a fresh Gson
                        // instance; the result replaces filterDats as one value.
                        val resultList = Gson().fromJson(
                            responseEntity.jsonObject.toString(),
                            Data::class.java
                        )
                        filterDats.value = resultList
                        Log.d(BaseViewModel.TAG, "onPmSuccessparsedResultListparsedResultList: $resultList")
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    // A transport failure of the filter request also empties the error list and
                    // shows the ERROR state, not just the filter.
                    dataList.value = mutableListOf()
                    loadState.value = MainDataState.ERROR
                    Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmFailure")
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    loadState.value = MainDataState.ERROR
                    Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmError")
                }
            }
        )
    }

    /**
     * Same request as requestFilterDats, but the result goes to filterDatsSubject, so the subject
     * options and another filter's options can be held at the same time.
     */
    fun requestFilterDatsSubject(
        filterType: Int
    ) {
        mChatHttpManager.getFilterList(
            filterType,
            object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        val resultList = Gson().fromJson(
                            responseEntity.jsonObject.toString(),
                            Data::class.java
                        )
                        filterDatsSubject.value = resultList
                        Log.d(BaseViewModel.TAG, "onPmSuccessparsedResultListparsedResultList: $resultList")
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    // Same failure handling as requestFilterDats: the error list is replaced with
                    // an empty one and the page shows ERROR.
                    dataList.value = mutableListOf()
                    loadState.value = MainDataState.ERROR
                    Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmFailure")
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    loadState.value = MainDataState.ERROR
                    Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmError")
                }
            }
        )
    }

    /**
     * Loads the first page. With showLoading false, LOADING is skipped and the current state stays
     * visible until the callback sets a new one.
     */
    fun requestData(
        wrongQuestionSource: Int,
        questionSource: Int,
        gradeId: Int,
        textbookName: String?,
        progressName: String?,
        chapterId: String?,
        subject: Int,
        showLoading: Boolean = true
    ) {
        if (showLoading) {
            loadState.value = MainDataState.LOADING
        }
        // 有数据就不请求接口
        if (pageNum == 1) {
            // Asks for page 1 only while pageNum is 1. After requestMoreData has advanced pageNum,
            // the merged list is kept and the else branch only reports SUCCESS.
            mChatHttpManager.getErrorList(
                wrongQuestionSource,
                questionSource,
                gradeId,
                textbookName,
                progressName,
                chapterId,
                subject,
                pageNum,
                pageSize,
                object : HttpCallBack(false) {
                    override fun onPmSuccess(responseEntity: ResponseEntity) {
                        if (responseEntity.isStatus()) {
                            Loger.d(
                                PadSimpleStudyHistoryViewModel.TAG,
                                "requestChatList onPmSuccess" + responseEntity.jsonObject
                            )
                            val error =
                                GsonUtils.fromJson(
                                    responseEntity.jsonObject.toString(),
                                    ErrorListBean::class.java
                                )
                            // totalNumHistory is updated before the list is checked, so the count
                            // reaches observers even when the page turns out empty.
                            totalNumHistory.value = error.totalNum
                            val errorList: MutableList<ErrorListItem> = error.list ?: mutableListOf()
                            // Checked again inside the callback: if a load-more advanced pageNum
                            // while this request was in flight, the page-one response is dropped.
                            if (pageNum == 1) {
                                if (errorList.isNotEmpty()) {
                                    loadState.value = MainDataState.SUCCESS
                                    // Without load-more, a TYPE_END footer item is appended when
                                    // more pages exist. For example, totalPages 3 with 20 items
                                    // gives 21 entries and MORE_WITH; a single page gives
                                    // MORE_WITHOUT and no footer.
                                    if (!isSupportLoadMore()) {
                                        if (error.totalPages > 1) {
                                            val itemEnd = ErrorListItem()
                                            itemEnd.itemType = ErrorListType.TYPE_END
                                            errorList.add(itemEnd)
                                            extLoadState.value = MainExtDataState.MORE_WITH
                                        } else {
                                            extLoadState.value = MainExtDataState.MORE_WITHOUT
                                        }
                                    }
                                    dataList.value = errorList
                                    // 上拉加载更多
                                    if (isSupportLoadMore()) {
                                        if (errorList.size > 0) {
                                            extLoadState.value = MainExtDataState.MORE_SUCCESS
                                            if (dataList.value != null && error?.totalNum != null) {
                                                if (dataList.value!!.size >= error?.totalNum!!)
                                                    extLoadState.value =
                                                        MainExtDataState.MORE_COMPLETE
                                            }
                                        } else {
                                            extLoadState.value = MainExtDataState.MORE_COMPLETE
                                        }
                                    }
                                } else {
                                    // The old list is cleared in place rather than reassigned; the
                                    // EMPTY state is what tells the UI there is nothing to show.
                                    dataList.value?.clear()
                                    loadState.value = MainDataState.EMPTY
                                }
                            }
                        }
                    }

                    override fun onPmFailure(error: Throwable, msg: String) {
                        super.onPmFailure(error, msg)
                        // A transport failure swaps in a new empty list, whereas onPmError below
                        // leaves the current list untouched and only sets ERROR.
                        dataList.value = mutableListOf()
                        loadState.value = MainDataState.ERROR
                        Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmFailure")
                    }

                    override fun onPmError(responseEntity: ResponseEntity) {
                        super.onPmError(responseEntity)
                        loadState.value = MainDataState.ERROR
                        Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmError")
                    }
                }
            )
        } else {
            // No request is made in this branch; the list built by earlier pages stays as it is.
            loadState.value = MainDataState.SUCCESS
        }
    }

    /**
     * Fetches page pageNum + 1 and appends it. pageNum itself changes only in the success
     * callback, so two calls made before the first answers ask for the same page.
     */
    fun requestMoreData(
        wrongQuestionSource: Int,
        questionSource: Int,
        gradeId: Int,
        textbookName: String?,
        progressName: String?,
        chapterId: String?,
        subject: Int,
    ) {
        mChatHttpManager.getErrorList(
            wrongQuestionSource,
            questionSource,
            gradeId,
            textbookName,
            progressName,
            chapterId,
            subject,
            pageNum + 1,
            pageSize,
            object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        Loger.d(
                            SimpleTrainingRecordsViewModel.TAG,
                            "getErrorListgetErrorListgetErrorListonPmSuccess" + responseEntity.jsonObject
                        )
                        val errorListBean = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            ErrorListBean::class.java
                        )
                        // A null list is treated like an empty page: nothing is appended and the
                        // state becomes MORE_COMPLETE.
                        val list: MutableList<ErrorListItem>? = errorListBean.list
                        totalNumHistory.value = errorListBean.totalNum
                        list?.let {
                            // addAll mutates the existing list, and reassigning the same instance
                            // is what makes observers see the appended items. If dataList has no
                            // value yet, nothing is added.
                            dataList.value?.addAll(it)
                            dataList.value?.let { value ->
                                dataList.value = value
                            }
                        }
                        if (list != null && list.size > 0) {
                            extLoadState.value = MainExtDataState.MORE_SUCCESS
                            // Marks the end once the merged size reaches totalNum. For example,
                            // with totalNum 45 and pageSize 20, pages 1, 2 and 3 give 20, 40 and
                            // 45 items, and the third page sets MORE_COMPLETE.
                            if (dataList.value != null && (errorListBean?.totalNum != null) && ((dataList.value?.size
                                    ?: 0) >= (errorListBean?.totalNum ?: 0))
                            ) extLoadState.value =
                                MainExtDataState.MORE_COMPLETE
                            pageNum++
                        } else {
                            extLoadState.value = MainExtDataState.MORE_COMPLETE
                        }
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    // Unlike a first-page failure, the loaded items are kept; only loadState
                    // changes, and extLoadState keeps its previous value.
                    loadState.value = MainDataState.ERROR
                    Loger.d(SimpleTrainingRecordsViewModel.TAG, "requestChatList onPmFailure")
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    loadState.value = MainDataState.ERROR
                    Loger.d(SimpleTrainingRecordsViewModel.TAG, "requestChatList onPmError")
                }
            }
        )
    }

    /**
     * Resets the page cursor so the next requestData fetches page 1 again and resetRequestData
     * asks for a single page's worth of items.
     */
    fun resetMoreDataHeader() {
        pageNum = 1
    }

    fun isSupportLoadMore(): Boolean {
        // Load-more applies only when fromPage equals ErrorHistoryFragment.PAGE_TYPE_ALL;
        // otherwise first-page loads use the TYPE_END footer and the MORE_WITH or MORE_WITHOUT
        // states.
        return fromPage == ErrorHistoryFragment.PAGE_TYPE_ALL
    }

    /**
     * Sends errorListSelectedIdList as it stands, so getSelectNumberItem must have run after the
     * last selection change. contexts is used only for the result toasts.
     */
    fun deleteErrorItems(contexts: Context) {
        mChatHttpManager.deleteErrorItems(
            errorListSelectedIdList,
            object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        // The removed items are those collected in errorListSelectedItemList.
                        // Reassigning the same list afterwards notifies observers of the in-place
                        // removal.
                        dataList.value?.removeAll(errorListSelectedItemList)
                        dataList.value = dataList.value
                        errorListSelectedIdList.clear()
                        errorListSelectedItemList.clear()
                        XesToastUtils.showToastLong(contexts, "错题已成功移出错题本")
                        // Leaves edit mode only on success; a failure keeps the selection lists
                        // and edit mode so the user can try again.
                        isEdit.value = false
                        if (dataList.value?.isEmpty() == true) {
                            errorListIsEmpty.value = true
                        }
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    XesToastUtils.showToastLong(contexts, "错题移出失败，请重试")
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    XesToastUtils.showToastLong(contexts, "错题移出失败，请重试")
                }
            }
        )
    }

    /**
     * Shows or hides the selection controls on every item. Switching off also unchecks each item
     * and zeroes selectNumber, but leaves isAllSelected and the collected id and item lists as
     * they are. The items change in place and dataList is not reassigned.
     */
    fun setListCanSelect(select: Boolean) {
        dataList.value?.let { list ->
            list.forEach {
                it.needSelect = select
                if (!select) {
                    it.isSelected = select
                }
            }
            if (!select) {
                selectNumber.value = 0
            }
        }
    }

    /**
     * Checks or unchecks every item. Selecting sets selectNumber to the full list size;
     * deselecting zeroes the count and clears isAllSelected. The errorListSelected lists are not
     * rebuilt here.
     */
    fun setListAllSelect(select: Boolean) {
        dataList.value?.let { list ->
            list.forEach {
                it.isSelected = select
            }
            if (select) {
                setSelectNumberToAll()
            } else {
                selectNumber?.let {
                    it.value = 0
                }
                isAllSelected?.let {
                    isAllSelected.value = false
                }
            }
            // postValue hands the same list back through the main thread, so observers see the
            // change after this method returns, not immediately.
            dataList.postValue(list)
        }
    }

    /**
     * Rebuilds both selection lists from scratch on each call, so the ids and items always match
     * the current isSelected flags.
     */
    fun getSelectNumberItem() {
        errorListSelectedIdList.clear()
        errorListSelectedItemList.clear()
        var number = 0;
        dataList?.let { itList ->
            itList.value?.let {
                it.forEach {
                    if (it.isSelected) {
                        number++
                        errorListSelectedIdList.add(it.wrongId)
                        errorListSelectedItemList.add(it)
                    }
                }
            }
        }
        selectNumber.value = number
        // With 3 of 3 items checked, isAllSelected becomes true. An empty list counts as all
        // selected because 0 equals size 0, while a null list compares 0 with null and gives
        // false.
        if (selectNumber.value == dataList.value?.size) {
            isAllSelected.value = true
        } else {
            isAllSelected.value = false
        }
    }

    /**
     * Counts every element of dataList, footer items included, and gives 0 when the list is null.
     */
    fun setSelectNumberToAll() {
        var number = 0
        dataList?.value?.forEach {
            number++
        }
        Log.d(PadSimpleStudyHistoryViewModel.TAG, "getSelectNumber:getSelectNumber$number")
        selectNumber.value = number
    }

    /**
     * Reloads from page 1 with a page size of pageNum * pageSize, so pageNum 3 gives one request
     * for 60 items. pageNum stays at 3, so the next load-more asks for page 4 of 20, which
     * continues at item 61.
     */
    fun resetRequestData(
        wrongQuestionSource: Int,
        questionSource: Int,
        gradeId: Int,
        textbookName: String?,
        progressName: String?,
        chapterId: String?,
        subject: Int,
        showLoading: Boolean = true
    ) {
        mChatHttpManager.getErrorList(
            wrongQuestionSource,
            questionSource,
            gradeId,
            textbookName,
            progressName,
            chapterId,
            subject,
            1,
            pageNum * pageSize,
            object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus()) {
                        Loger.d(
                            PadSimpleStudyHistoryViewModel.TAG,
                            "requestChatList onPmSuccess" + responseEntity.jsonObject
                        )
                        val error =
                            GsonUtils.fromJson(
                                responseEntity.jsonObject.toString(),
                                ErrorListBean::class.java
                            )
                        totalNumHistory.value = error.totalNum
                        val errorList: MutableList<ErrorListItem> = error.list ?: mutableListOf()
                        // Apart from the missing pageNum check, the handling matches requestData's
                        // first-page branch, including the footer and load-more states.
                        if (errorList.isNotEmpty()) {
                            loadState.value = MainDataState.SUCCESS
                            if (!isSupportLoadMore()) {
                                if (error.totalPages > 1) {
                                    val itemEnd = ErrorListItem()
                                    itemEnd.itemType = ErrorListType.TYPE_END
                                    errorList.add(itemEnd)
                                    extLoadState.value = MainExtDataState.MORE_WITH
                                } else {
                                    extLoadState.value = MainExtDataState.MORE_WITHOUT
                                }
                            }
                            dataList.value = errorList
                            // 上拉加载更多
                            if (isSupportLoadMore()) {
                                if (errorList.size > 0) {
                                    extLoadState.value = MainExtDataState.MORE_SUCCESS
                                    if (dataList.value != null && error?.totalNum != null) {
                                        if (dataList.value!!.size >= error?.totalNum!!)
                                            extLoadState.value =
                                                MainExtDataState.MORE_COMPLETE
                                    }
                                } else {
                                    extLoadState.value = MainExtDataState.MORE_COMPLETE
                                }
                            }
                        } else {
                            // An empty reload sets EMPTY but keeps the old items in dataList,
                            // unlike requestData, which clears the list first.
                            loadState.value = MainDataState.EMPTY
                        }
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    // A transport failure replaces the list with an empty one, and the page shows
                    // ERROR.
                    dataList.value = mutableListOf()
                    loadState.value = MainDataState.ERROR
                    Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmFailure")
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    loadState.value = MainDataState.ERROR
                    Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmError")
                }
            }
        )
    }

}
