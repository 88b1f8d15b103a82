/*
 * Holds the state behind a paged, filterable list of training records with multi-select and a
 * batch "add to error book" action. Three filter requests fetch option lists through
 * mChatHttpManager into sourceFilterData, subjectFilterData and answerFilterData. List requests go
 * through mHttpManager with the chosen filters (mSourceFilter, mAnswerSateFilter, mSubjectFilter)
 * and isAddWrong, then publish results to dataList, mainData, totalNumRecords, loadState and
 * extLoadState. pageNum links requestData, requestMoreData and resetMoreDataHeader: the first page
 * loads only while pageNum is 1, and requestMoreData appends later pages.
 */
package com.elbevio.ubiqask.modules.main.home.mine.trainingRecords

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.history.entity.ErrorUpdataBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterList
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterRequesBean
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.PadSimpleStudyHistoryFragment
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.PadSimpleStudyHistoryViewModel
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecords
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger

class PadSimpleTrainingRecordsViewModel : BaseViewModel() {
    /**
     * Selected filter values sent with every list request; null means that filter isn't applied by
     * this class.
     */
    var mSourceFilter: List<FilterBean>? = null
    var mAnswerSateFilter: List<FilterBean>? = null
    var mSubjectFilter: List<FilterBean>? = null
    /**
     * Serves the record-list requests and the error-book update, while mChatHttpManager below
     * serves only the filter-option lists.
     */
    private val mHttpManager = TrainingHttpManager(ContextManager.getContext())

    private val mChatHttpManager = AskHttpManager(ContextManager.getContext())
    /**
     * Option lists filled by the three filter requests; each stays null until its request succeeds
     * with a true status.
     */
    var sourceFilterData: FilterList? = null
    var subjectFilterData: FilterList? = null
    var answerFilterData: FilterList? = null
    internal val mainData = MutableLiveData<TrainingRecords>()
    internal val dataList = MutableLiveData<MutableList<TrainingRecord>>()
    var deleteDataList: MutableList<TrainingRecord> = arrayListOf()//刷新时删除选中数据储存
    var addErrorDataSuccess = MutableLiveData<Boolean>()
    private var lastFilterType: Int? = null
    /**
     * Rows per page for requestData and requestMoreData; resetRequestData asks for 30 pages' worth
     * (900 rows) at once.
     */
    private val pageSize = 30
    /**
     * Highest page appended so far; 1 after the first page or after resetMoreDataHeader.
     */
    private var pageNum = 1
    /**
     * Decides isSupportLoadMore; setArguments replaces it, and a null argument there gives
     * PAGE_TYPE_SIMPLE instead of this default.
     */
    private var fromPage: String = PadSimpleTrainingRecordsFragment.PAGE_TYPE_ALL
    var wrongQuestionSubjectIndex = MutableLiveData<Int>()
    var totalNumRecords = MutableLiveData<Int>()
    var selectNumber = MutableLiveData<Int>()
    var isAllSelect = MutableLiveData<Boolean>()
    /**
     * Passed through as a request parameter on every list request.
     */
    var isAddWrong = MutableLiveData<Int>()
    /**
     * Used as the filterType by requestData(showLoading), and resetRequestData does nothing beyond
     * the loading state while it has no value.
     */
    var recordsViewModel = MutableLiveData<Int>()
    var isClose = MutableLiveData<Boolean>()
    var recyShowItemPos = MutableLiveData<Int>()//记录当前滚动recyclerView位置

    /**
     * 获取学科筛选条件
     */
    fun requestFilterDatsSubject(filterType: Int) {
        // The success path only stores the parsed filterList; a response with a false status
        // leaves subjectFilterData unchanged.
        mChatHttpManager.getFilterList(filterType, object : HttpCallBack(false) {
            override fun onPmSuccess(httpResponseParser: ResponseEntity) {
                if (httpResponseParser.isStatus) {
                    val historyList = GsonUtils.fromJson(
                        httpResponseParser.jsonObject.toString(),
                        FilterRequesBean::class.java
                    )
                    subjectFilterData = historyList.filterList
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                // A transport failure also empties the record list, while an error response below
                // only sets ERROR.
                dataList.value = ArrayList()
                loadState.value = MainDataState.ERROR
                Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmFailure")
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                loadState.value = MainDataState.ERROR
                Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmError")
            }
        })
    }


    /**
     * 获取来源筛选条件
     */
    fun requestFilterDats(filterType: Int) {
        // Same flow as the subject filter request, but the parsed list goes into sourceFilterData.
        mChatHttpManager.getFilterList(filterType, object : HttpCallBack(false) {
            override fun onPmSuccess(httpResponseParser: ResponseEntity) {
                if (httpResponseParser.isStatus) {
                    val historyList = GsonUtils.fromJson(
                        httpResponseParser.jsonObject.toString(),
                        FilterRequesBean::class.java
                    )
                    sourceFilterData = historyList.filterList
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                dataList.value = ArrayList()
                loadState.value = MainDataState.ERROR
                Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmFailure")
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                loadState.value = MainDataState.ERROR
                Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmError")
            }
        })
    }

    /**
     * 获取作答情况筛选条件
     */
    fun requestFilterDatssSituation(filterType: Int) {
        // Same flow again, storing the answer-state options in answerFilterData.
        mChatHttpManager.getFilterList(filterType, object : HttpCallBack(false) {
            override fun onPmSuccess(httpResponseParser: ResponseEntity) {
                if (httpResponseParser.isStatus) {
                    val historyList = GsonUtils.fromJson(
                        httpResponseParser.jsonObject.toString(),
                        FilterRequesBean::class.java
                    )
                    answerFilterData = historyList.filterList
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                dataList.value = ArrayList()
                loadState.value = MainDataState.ERROR
                Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmFailure")
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                loadState.value = MainDataState.ERROR
                Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmError")
            }
        })
    }


    /**
     * 第一次请求数据
     */
    fun requestData(filterType: Int?, showLoading: Boolean = true) {
        // lastFilterType only records the argument; the request itself is built from the filter
        // fields and isAddWrong.
        lastFilterType = filterType
        if (showLoading) {
            loadState.value = MainDataState.LOADING
        }
        // Once requestMoreData has advanced pageNum, this method reports SUCCESS without fetching,
        // so callers must call resetMoreDataHeader first to get a real reload.
        if (pageNum != 1) {
            loadState.value = MainDataState.SUCCESS
            return
        }
        mHttpManager.requestTrainingHistoryList(
            mSourceFilter,
            1,
            pageSize,
            isAddWrong.value,
            mAnswerSateFilter,
            mSubjectFilter,
            object : HttpCallBack(false) {
                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    loadState.value = MainDataState.ERROR
                    Loger.d(TAG, "requestChatList onPmError")
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    dataList.value = ArrayList()
                    loadState.value = MainDataState.ERROR
                    Loger.d(TAG, "requestChatList onPmFailure")
                }

                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {

                        val record = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            TrainingRecords::class.java
                        )
                        if (null != record.totalNum)
                            totalNumRecords.value = record.totalNum
                        val remoteRecordList = record.practiceList
                        // pageNum is checked again when the response arrives; if requestMoreData
                        // has advanced it in the meantime, this response is dropped.
                        if (pageNum == 1) {
                            // Observers first receive an empty list, so on an empty result the
                            // screen is cleared before loadState becomes EMPTY.
                            dataList.value = mutableListOf()
                            if (remoteRecordList.isNullOrEmpty()) {
                                Log.d(BaseViewModel.TAG, "onPmSuccess: lianxijiludelete6" + "EMPTY")
                                loadState.value = MainDataState.EMPTY
                                return
                            }
                            loadState.value = MainDataState.SUCCESS
                            if (!isSupportLoadMore()) {
                                // totalPages must be non-null here. Without load-more, a TYPE_END
                                // row is appended as a footer when more pages exist, for example
                                // with totalPages 3, and MORE_WITH is set; with totalPages 1
                                // MORE_WITHOUT is set.
                                if (record.totalPages!! > 1) {
                                    val trainingRecord = TrainingRecord()
                                    trainingRecord.itemType = TrainingRecord.TYPE_END
                                    remoteRecordList.add(trainingRecord)
                                    extLoadState.value = MainExtDataState.MORE_WITH
                                } else {
                                    extLoadState.value = MainExtDataState.MORE_WITHOUT
                                }
                            }
                            dataList.value = remoteRecordList
                            mainData.value = record

                            // Observers get the MORE_WITH or MORE_WITHOUT value first and then
                            // this one. The end row counts toward the size check: with 30 rows
                            // plus the footer (31) and totalNum 90, the state stays MORE_SUCCESS;
                            // with totalNum 31 or less it becomes MORE_COMPLETE.
                            if (!isSupportLoadMore()) {
                                if (remoteRecordList.isNotEmpty()) {
                                    extLoadState.value = MainExtDataState.MORE_SUCCESS
                                    if (dataList.value != null && record.totalNum != null && dataList.value!!.size >= record.totalNum!!) {
                                        extLoadState.value = MainExtDataState.MORE_COMPLETE
                                    }
                                } else {
                                    extLoadState.value = MainExtDataState.MORE_COMPLETE
                                }
                            } else {
                                extLoadState.value = MainExtDataState.MORE_SUCCESS
                            }
                        }
                    }
                }
            })
    }

    /**
     * 重新请求数据
     */
    fun resetRequestData(showLoading: Boolean = true) {
        if (showLoading) {
            loadState.value = MainDataState.LOADING
        }

        // Reloads page 1 with up to 900 rows regardless of pageNum and leaves pageNum unchanged;
        // the response handling otherwise matches requestData.
        if (recordsViewModel.value != null) {

            mHttpManager.requestTrainingHistoryList(
                mSourceFilter, 1, pageSize * 30,
                isAddWrong.value,
                mAnswerSateFilter, mSubjectFilter, object : HttpCallBack(false) {
                    override fun onPmError(responseEntity: ResponseEntity) {
                        super.onPmError(responseEntity)
                        loadState.value = MainDataState.ERROR
                        Loger.d(TAG, "requestChatList onPmError")
                    }

                    override fun onPmFailure(error: Throwable, msg: String) {
                        super.onPmFailure(error, msg)
                        dataList.value = ArrayList()
                        loadState.value = MainDataState.ERROR
                        Loger.d(TAG, "requestChatList onPmFailure")
                    }

                    override fun onPmSuccess(responseEntity: ResponseEntity) {
                        if (responseEntity.isStatus) {

                            val record = GsonUtils.fromJson(
                                responseEntity.jsonObject.toString(),
                                TrainingRecords::class.java
                            )
                            if (null != record.totalNum) totalNumRecords.value =
                                record.totalNum
                            val remoteRecordList = record.practiceList
                            // Cleared before the empty check, so an empty response still leaves
                            // observers with an empty list.
                            dataList.value = mutableListOf()
                            if (remoteRecordList.isNullOrEmpty()) {
                                Log.d(BaseViewModel.TAG, "onPmSuccess: lianxijiludelete6" + "EMPTY")
                                loadState.value = MainDataState.EMPTY
                                return
                            }
                            loadState.value = MainDataState.SUCCESS
                            if (!isSupportLoadMore()) {
                                if (record.totalPages!! > 1) {
                                    val trainingRecord = TrainingRecord()
                                    trainingRecord.itemType = TrainingRecord.TYPE_END
                                    remoteRecordList.add(trainingRecord)
                                    extLoadState.value = MainExtDataState.MORE_WITH
                                } else {
                                    extLoadState.value = MainExtDataState.MORE_WITHOUT
                                }
                            }

                            dataList.value = remoteRecordList
                            mainData.value = record


                            if (!isSupportLoadMore()) {
                                if (remoteRecordList.isNotEmpty()) {
                                    extLoadState.value = MainExtDataState.MORE_SUCCESS
                                    if (dataList.value != null && record.totalNum != null && dataList.value!!.size >= record.totalNum!!) {
                                        extLoadState.value = MainExtDataState.MORE_COMPLETE
                                    }
                                } else {
                                    extLoadState.value = MainExtDataState.MORE_COMPLETE
                                }
                            } else {
                                extLoadState.value = MainExtDataState.MORE_SUCCESS
                            }
                        }
                    }
                })
        }
    }


    /**
     * 第一次请求数据
     */
    fun requestData(showLoading: Boolean = true) {
        // Delegates with recordsViewModel as the filter type; this is the overload chosen by
        // requestData() with no arguments.
        requestData(recordsViewModel.value, showLoading)
    }


    /**
     * 头部加载
     */
    fun resetMoreDataHeader() {
        // Must run before requestData for that call to refetch, because requestData returns early
        // whenever pageNum isn't 1.
        pageNum = 1
    }


    /**
     * 加载更多
     */
    fun requestMoreData() {
        Loger.d(TAG, "requestMoreData: $pageNum")
        // Always requests the page after pageNum; pageNum advances only once that page returns
        // rows, so a failed or empty load retries the same page next time.
        mHttpManager.requestTrainingHistoryList(
            mSourceFilter,
            pageNum + 1,
            pageSize,
            isAddWrong.value,
            mAnswerSateFilter,
            mSubjectFilter,
            object : HttpCallBack(false) {
                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    loadState.value = MainDataState.ERROR
                    Loger.d(TAG, "requestChatList onPmError")
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    // Unlike the first-page requests, a failure here keeps the rows already
                    // loaded.
                    super.onPmFailure(error, msg)
                    loadState.value = MainDataState.ERROR
                    Loger.d(TAG, "requestChatList onPmFailure")
                }

                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        Loger.d(TAG, "requestData onPmSuccess" + responseEntity.jsonObject)
                        val record = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            TrainingRecords::class.java
                        )
                        if (null != record.totalNum) totalNumRecords.value =
                            record.totalNum
                        val data = record.practiceList
                        if (data != null) {
                            // Rows are appended in place, so the value is set to itself afterwards
                            // to notify observers; if dataList has no value the rows are dropped.
                            dataList.value?.addAll(data)
                            if (dataList.value != null) {
                                dataList.value = dataList.value
                                if (data.size > 0) {
                                    // Any appended rows clear the all-selected flag, since they
                                    // aren't part of the current selection count.
                                    isAllSelect.value = false
                                }
                            }
                            mainData.value = record
                        }
                        if (data != null && data.size > 0) {
                            extLoadState.value = MainExtDataState.MORE_SUCCESS

                            // Example: with 60 rows loaded and totalNum 55, loading is marked
                            // complete. An empty or missing page also ends with MORE_COMPLETE.
                            if (dataList.value != null && record.totalNum != null && dataList.value!!.size >= record.totalNum!!) {
                                extLoadState.value = MainExtDataState.MORE_COMPLETE
                            }
                            pageNum += 1
                        } else {
                            extLoadState.value = MainExtDataState.MORE_COMPLETE
                        }
                    }
                }
            })
    }


    /**
     * 设置参数
     */
    public fun setArguments(from: String?) {
        // Must be called before the first load, since isSupportLoadMore reads fromPage when
        // responses are handled.
        fromPage = from ?: PadSimpleTrainingRecordsFragment.PAGE_TYPE_SIMPLE
    }

    fun isSupportLoadMore(): Boolean {
        // True only when fromPage equals PadSimpleStudyHistoryFragment.PAGE_TYPE_ALL. That enables
        // the load-more path and skips the footer row.
        return when (fromPage) {
            PadSimpleStudyHistoryFragment.PAGE_TYPE_ALL -> {
                true
            }
            else -> {
                false
            }
        }
    }

    private fun markLoadEndStatus(record: TrainingRecords) {
    }


    //统计选中的题的数量并更新全选状态
    fun getIsAllSelect() {
        // Counts rows whose isSelected is exactly true; null counts as unselected.
        var list = 0
        dataList.value?.forEach() {
            if (it.isSelected == true) {
                list++
            }
        }
        Log.d(PadSimpleStudyHistoryViewModel.TAG, "getSelectNumber:getSelectNumber${list}")
        selectNumber.value = list
        // An empty list gives 0 == 0, so it counts as all selected; with no list at all, 0 is
        // compared with null and the result is false.
        if (selectNumber.value == dataList.value?.size) {
            isAllSelect.value = true
        } else {
            isAllSelect.value = false
        }
    }

    //要继续加错的id集合
    fun setUpdataErrorList() {
        val list: ArrayList<ErrorUpdataBean> = ArrayList()
        // Only selected rows with both questionId and recordId are sent. They are added to
        // deleteDataList before the request is made and stay there whatever the outcome, across
        // repeated calls.
        dataList.value?.forEach() {
            if (it.isSelected == true) {
                if (it.questionId != null && it.recordId != null) {
                    deleteDataList.add(it)
                    // The middle argument is always an empty string here.
                    list.add(ErrorUpdataBean(it.questionId!!, "", it.recordId!!))
                }
            }
        }
        // The request is sent even when nothing is selected. Both failure paths show the same long
        // toast and leave addErrorDataSuccess untouched.
        mHttpManager.updataErrorTraining(list, object : HttpCallBack(false) {
            override fun onPmError(response: ResponseEntity?) {
                super.onPmError(response)
                XesToastUtils.showToastLong("加错题本失败，请重试")
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                XesToastUtils.showToastLong("加错题本失败，请重试")
            }

            override fun onPmSuccess(response: ResponseEntity) {
                // Set to true on any success callback, without checking the response status.
                addErrorDataSuccess.value = true
            }

        })
    }

    companion object {
        /**
         * Log lines from this class are tagged with PadSimpleStudyHistoryViewModel's simple name,
         * the same tag the filter callbacks use directly.
         */
        val TAG: String = PadSimpleStudyHistoryViewModel::class.java.simpleName
    }
}
