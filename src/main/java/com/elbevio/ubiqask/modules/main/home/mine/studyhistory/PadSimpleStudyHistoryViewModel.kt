/*
 * Holds the state of a paged study-history list and the requests that fill it. The values in
 * questionSource, isAddWrong and wrongQuestionSubject are sent with every conversation-list
 * request. requestData loads the first page, requestMoreData appends the next page and advances
 * pageNum, and resetRequestData reloads every page loaded so far in one request. Results go to
 * dataList, while loadState and extLoadState tell the view whether to show loading, empty or
 * error, and which footer state to use. getIsAllSelect counts the selected rows, and
 * setUpdataErrorList sends them to the error-book endpoint and reports success through
 * addErrorDataSuccess.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.main.home.error.Data
import com.elbevio.ubiqask.modules.main.home.history.entity.ErrorUpdataBean
import com.elbevio.ubiqask.modules.main.home.mine.trainingRecords.SimpleTrainingRecordsViewModel
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.studyhistory.StudyHistoryEntity
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger

/** 年级tab类型：全部 */
const val GRADE_ALL = 0

class PadSimpleStudyHistoryViewModel : BaseViewModel() {
    /**
     * Number of rows whose isSelected is true, recomputed by getIsAllSelect.
     */
    var selectNumber= MutableLiveData<Int>()
    /**
     * Set by getIsAllSelect, and cleared by requestMoreData when a page appends new rows.
     */
    var isAllSelect= MutableLiveData<Boolean>()

    /**
     * 主页面的数据
     */
    internal val dataList = MutableLiveData<MutableList<AskSimpleConvInfo>?>()

    /**
     * 信息是否有数据的监听
     */
    internal val mainData = MutableLiveData<Boolean>()
    /**
     * Starts as PAGE_TYPE_ALL; isSupportLoadMore compares against it to choose between incremental
     * paging and a single page with a footer row.
     */
    private var fromPage = PadSimpleStudyHistoryFragment.PAGE_TYPE_ALL

    /**
     * AskHttpManager
     */
    private val mChatHttpManager: AskHttpManager

    /**
     * TrainingHttpManager
     */
    private val mHttpManager: TrainingHttpManager

    /**
     * Receives the selected rows that setUpdataErrorList sends; rows are appended on each call,
     * not replaced.
     */
    var deleteDataList: MutableList<AskSimpleConvInfo> = ArrayList()

    /**
     * 添加错题本的成功的监听
     */
    var addErrorDataSuccess = MutableLiveData<Boolean>()

    /**
     * Rows requested per page; resetRequestData multiplies it by pageNum to fetch all loaded pages
     * at once.
     */
    private val pageSize = 30
    /**
     * Last page merged into dataList, where 1 means only the first page is loaded; requestMoreData
     * raises it only after a non-empty page.
     */
    private var pageNum = 1
    /**
     * Hold parsed filter options; the two request methods below share one request and parser and
     * differ only in which of these they publish to, so two filter types can be held side by side.
     */
    var filterDats= MutableLiveData<Data>()
    var filterDatsSubject= MutableLiveData<Data>()
    fun requestFilterDats(filterType: Int) {
        mChatHttpManager.getFilterList(filterType, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus) {
                    // Parses the response's JSON object into Data with a new Gson instance; a
                    // response with status false leaves filterDats unchanged.
                    val parsedResultList = Gson().fromJson(responseEntity.jsonObject.toString(), Data::class.java)
                    // 在这里处理解析结果
                    filterDats.value=parsedResultList
                    Log.d(BaseViewModel.TAG,"onPmSuccessparsedResultListparsedResultList: $parsedResultList")
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                // A failure sets the same loadState the list uses, so a failed filter request
                // shows as a page-level ERROR.
                super.onPmFailure(error, msg)
                //网络请求失败
                loadState.setValue(MainDataState.ERROR)
                Loger.d(TAG, "requestChatList onPmFailure")
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                loadState.setValue(MainDataState.ERROR)
                Loger.d(TAG, "requestChatList onPmError")

            }
        })
    }
    fun requestFilterDatsSubject(filterType: Int){
        mChatHttpManager.getFilterList(filterType, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus) {
                    // Same parsing as requestFilterDats, but the result goes to filterDatsSubject.
                    val parsedResultList = Gson().fromJson(responseEntity.jsonObject.toString(), Data::class.java)
                    // 在这里处理解析结果
                    filterDatsSubject.value=parsedResultList
                    Log.d(BaseViewModel.TAG,"onPmSuccessparsedResultListparsedResultList: $parsedResultList")
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                //网络请求失败
                loadState.setValue(MainDataState.ERROR)
                Loger.d(TAG, "requestChatList onPmFailure")
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                loadState.setValue(MainDataState.ERROR)
                Loger.d(TAG, "requestChatList onPmError")

            }
        })
    }
    /**
     * more页面requestMoreData/refresh页面requestData
     */
    fun requestData(filterType: Int) {
        // Runs the first-page load with LOADING shown; the filters come from the LiveData fields,
        // not from the argument.
        requestData(true)
    }

    fun requestData(showLoading: Boolean = true) {
        if(showLoading) {
            loadState.setValue(MainDataState.LOADING)
        }
        // 只支持加载第一页
        if (pageNum != 1) {
            // When later pages are already loaded, no request is made and the state goes straight
            // to SUCCESS with the current list kept; call resetMoreDataHeader first to force a
            // fresh load.
            loadState.setValue(MainDataState.SUCCESS)
            return
        }
        // 请求数据，筛选条件缺失时不请求
        val source = questionSource.value ?: return
        // A null filter ends the call here without a request; the defaults (source 1, addWrong 0,
        // subject 0) keep them non-null until a caller sets one to null.
        val addWrong = isAddWrong.value ?: return
        val subject = wrongQuestionSubject.value ?: return
        // pageNum is 1 at this point, so this always requests the first 30 rows.
        mChatHttpManager.requestConversationList(source, addWrong, subject, pageNum, pageSize,
            object : HttpCallBack(false) {

                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        Loger.d(TAG, "requestChatList onPmSuccess" + responseEntity.jsonObject)
                        val history = GsonUtils.fromJson(responseEntity.jsonObject.toString(), StudyHistoryEntity::class.java)
                        // totalNum, when present, updates totalNumHistory and later bounds the
                        // completeness check.
                        if(history.totalNum !=null) totalNumHistory.setValue(history.totalNum.toInt())
                        val chatList = history.list
                        // pageNum is checked again because it can change while the request is in
                        // flight, for example when requestMoreData finishes first; in that case
                        // this response is discarded.
                        if (pageNum == 1) {
                            if (chatList == null || chatList.isEmpty()) {
                                // A null or empty list gives EMPTY, and dataList and extLoadState
                                // keep their previous values.
                                loadState.setValue(MainDataState.EMPTY)
                            } else {
                                loadState.setValue(MainDataState.SUCCESS)
                                // 不支持更多加载，对页码进行判断
                                if (!isSupportLoadMore()) {
                                    // Without incremental paging, more than one page means the
                                    // list is cut short, so a TYPE_END footer row is appended and
                                    // MORE_WITH is shown; totalPages 3 yields 30 rows plus the
                                    // footer.
                                    val nextItems = history.totalPages
                                    // 如果有底部信息
                                    if (Integer.valueOf(nextItems) > 1) {
                                        // 添加底部信息条目
                                        val info = AskSimpleConvInfo()
                                        info.itemType = StudyRecordType.TYPE_END
                                        chatList!!.add(info)
                                        //显示底部加载状态
                                        extLoadState.setValue(MainExtDataState.MORE_WITH)
                                    } else {
                                        //不显示底部加载状态
                                        extLoadState.setValue(MainExtDataState.MORE_WITHOUT)
                                    }
                                }
                                // Replaces the whole list; the footer row, if added, is part of it
                                // and counts toward its size.
                                dataList.value= chatList
                                if (chatList.size > 0) {
                                    mainData.setValue(true)
                                }
                                // Without incremental paging, completeness compares size with
                                // totalNum: 12 rows with totalNum 12 ends as MORE_COMPLETE, while
                                // 30 rows plus the footer against 75 stays MORE_SUCCESS.
                                if (!isSupportLoadMore()) {
                                    if (chatList.size > 0) {
                                        extLoadState.setValue(MainExtDataState.MORE_SUCCESS)
                                        // 对剩余数据判定
                                        if (dataList.value!= null) {
                                            if (history.totalNum != null && dataList.value!!.size >= history.totalNum!!.toInt()) {
                                                extLoadState.setValue(MainExtDataState.MORE_COMPLETE)
                                            }
                                        }
                                    } else {
                                        extLoadState.setValue(MainExtDataState.MORE_COMPLETE)
                                    }
                                } else {
                                    // With incremental paging, the first page reports MORE_SUCCESS
                                    // even if it already holds every row; the end is detected
                                    // later by requestMoreData.
                                    extLoadState.setValue(MainExtDataState.MORE_SUCCESS)
                                }

                            }
                        }
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    //网络请求失败
                    dataList.value= ArrayList()
                    // A transport failure replaces the list with an empty one, while onPmError
                    // below keeps the previous rows and only sets ERROR.
                    loadState.setValue(MainDataState.ERROR)
                    Loger.d(TAG, "requestChatList onPmFailure")
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    loadState.setValue(MainDataState.ERROR)
                    Loger.d(TAG, "requestChatList onPmError")
                }
            })

    }

    //下拉刷新请求数据
    fun resetRequestData() {
        // Pull-to-refresh: it has the same null-filter early return as requestData, but it does
        // not set LOADING and has no pageNum guard.
        val source = questionSource.value ?: return
        val addWrong = isAddWrong.value ?: return
        val subject = wrongQuestionSubject.value ?: return
        // Requests page 1 with size pageNum*pageSize so every page loaded so far comes back in one
        // response; after two successful loads of more, pageNum 3 asks for 90 rows. pageNum is
        // left as is, so the next requestMoreData still asks for page pageNum + 1.
        mChatHttpManager.requestConversationList(source, addWrong, subject, 1, pageNum*pageSize,
            object : HttpCallBack(false) {

                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        Loger.d(TAG, "requestChatList onPmSuccess" + responseEntity.jsonObject)
                        val history = GsonUtils.fromJson(responseEntity.jsonObject.toString(), StudyHistoryEntity::class.java)
                        if(history.totalNum !=null) totalNumHistory.setValue(history.totalNum.toInt())
                        val chatList = history.list
                            // Unlike requestData, there is no pageNum check on the response, so a
                            // non-empty result always replaces dataList.
                            if (chatList == null || chatList.isEmpty()) {
                                loadState.setValue(MainDataState.EMPTY)
                            } else {
                                loadState.setValue(MainDataState.SUCCESS)
                                // 不支持更多加载，对页码进行判断
                                if (!isSupportLoadMore()) {
                                    val nextItems = history.totalPages
                                    // 如果有底部信息
                                    if (Integer.valueOf(nextItems) > 1) {
                                        // 添加底部信息条目
                                        val info = AskSimpleConvInfo()
                                        info.itemType = StudyRecordType.TYPE_END
                                        chatList!!.add(info)
                                        //显示底部加载状态
                                        extLoadState.setValue(MainExtDataState.MORE_WITH)
                                    } else {
                                        //不显示底部加载状态
                                        extLoadState.setValue(MainExtDataState.MORE_WITHOUT)
                                    }
                                }
                                dataList.setValue(chatList)
                                Log.d(BaseMainFragment.TAG,"initGridAdapterinitGridAdapterindex1122")
                                if (chatList.size > 0) {
                                    mainData.setValue(true)
                                }
                                if (!isSupportLoadMore()) {
                                    if (chatList.size > 0) {
                                        extLoadState.setValue(MainExtDataState.MORE_SUCCESS)
                                        // 对剩余数据判定
                                        if (dataList.value!= null) {
                                            if (history.totalNum != null && dataList.value!!.size >= history.totalNum!!.toInt()) {
                                                extLoadState.setValue(MainExtDataState.MORE_COMPLETE)
                                            }
                                        }
                                    } else {
                                        extLoadState.setValue(MainExtDataState.MORE_COMPLETE)
                                    }
                                } else {
                                    extLoadState.setValue(MainExtDataState.MORE_SUCCESS)
                                }

                            }
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    //网络请求失败
                    dataList.value= ArrayList()
                    loadState.setValue(MainDataState.ERROR)
                    Loger.d(TAG, "requestChatList onPmFailure")
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    loadState.setValue(MainDataState.ERROR)
                    Loger.d(TAG, "requestChatList onPmError")
                }
            })
    }


    /**
     * more-仅需实现（底部列表查询）
     */
    fun requestMoreData() {
        // Same null-filter check as the other list requests; a null filter means no request and no
        // state change.
        val source = questionSource.value ?: return
        val addWrong = isAddWrong.value ?: return
        val subject = wrongQuestionSubject.value ?: return
        // Requests the page after pageNum; pageNum is advanced only in onPmSuccess, so after a
        // failure a retry asks for the same page.
        mChatHttpManager.requestConversationList(source, addWrong, subject, pageNum + 1, pageSize,
            object : HttpCallBack(false) {

                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        Loger.d(SimpleTrainingRecordsViewModel.TAG, "requestData onPmSuccess" + responseEntity.jsonObject)
                        val history = GsonUtils.fromJson(responseEntity.jsonObject.toString(), StudyHistoryEntity::class.java)
                        val chatList = history.list
                        if(history.totalNum !=null) totalNumHistory.setValue(history.totalNum.toInt())
                        if (chatList != null) {
                                // Appends in place to the current list, then sets the same
                                // instance again to notify observers; if dataList holds null, the
                                // new rows are not kept.
                                dataList.value?.addAll(chatList)
                                dataList.value?.let {
                                    dataList.setValue(it)
                                    if (chatList.size > 0) {
                                        // New rows make an earlier all-selected state out of date,
                                        // so the flag is cleared; selectNumber is not recomputed
                                        // here.
                                        isAllSelect.setValue(false)
                                    }
                                }
                        }
                        if (chatList != null && chatList.size > 0) {
                            extLoadState.setValue(MainExtDataState.MORE_SUCCESS)

                            // 对剩余数据判定
                            if (dataList.value != null) {
                                // A null size counts as 0, and reaching totalNum marks the end:
                                // with 30 rows loaded and totalNum 50, a page of 20 makes 50 and
                                // gives MORE_COMPLETE.
                                if (history.totalNum != null && dataList.value?.size?.toLong() ?: 0.toLong()>= history.totalNum!!.toInt()) {
                                    extLoadState.setValue(MainExtDataState.MORE_COMPLETE)
                                }
                            }
                            //页码自增
                            pageNum++
                        } else {
                            // A null or empty page ends paging with MORE_COMPLETE and leaves
                            // pageNum unchanged.
                            extLoadState.setValue(MainExtDataState.MORE_COMPLETE)
                        }
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    //网络请求失败
                    loadState.setValue(MainDataState.ERROR)
                    Loger.d(SimpleTrainingRecordsViewModel.TAG, "requestChatList onPmFailure")
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    loadState.setValue(MainDataState.ERROR)
                    Loger.d(SimpleTrainingRecordsViewModel.TAG, "requestChatList onPmError")
                }
            })
    }

    /**
     * more-当存在数据加载时，重置分页头数据
     */
    fun resetMoreDataHeader() {
        // requestData fetches only while pageNum is 1, so this must run before a fresh first-page
        // load once paging has advanced.
        pageNum = 1
    }

    /**
     * 判断是否支持更多加载
     *
     * @return 更多加载结果
     */
    fun isSupportLoadMore() : Boolean{
        // True selects incremental paging through requestMoreData; false selects a single page
        // with an optional TYPE_END footer, as handled in requestData and resetRequestData.
        return fromPage == PadSimpleStudyHistoryFragment.PAGE_TYPE_ALL
    }
    /**
     * Latest totalNum from any list response; it is unchanged when a response omits it.
     */
    var totalNumHistory= MutableLiveData<Int>()
    var wrongQuestionSubjectIndex= MutableLiveData<Int>()
    var questionSourceIndex= MutableLiveData<Int>()
    /**
     * Initial filter values; the list requests pass questionSource, isAddWrong and
     * wrongQuestionSubject, in that order, as their first three arguments.
     */
    var wrongQuestionSubject= MutableLiveData<Int>(0)
    var questionSource= MutableLiveData<Int>(1)
    var isAddWrong= MutableLiveData<Int>(0)
    var isClose= MutableLiveData<Boolean>()
    var recyShowItemPos= MutableLiveData<Int>()
    /**
     * 切换tab时复位：列表滚动目标位置、重新构建标记、年级tab类型
     */
    var recyclerViewTargetPosition: Int? = null
    var needRebuild= MutableLiveData<Boolean>()
    var classTabType = GRADE_ALL
    init {
        // Both managers get the context that ContextManager supplies; these vals have no
        // initializer, so this block must assign them.
        mChatHttpManager = AskHttpManager(ContextManager.getContext())
        mHttpManager = TrainingHttpManager(ContextManager.getContext())
    }
    fun getIsAllSelect(){
        // A row whose isSelected is null counts as unselected.
        var count=0
        dataList?.value?.forEach {
            if (it.isSelected == true) count++
        }
        Log.d(TAG,"getSelectNumber:getSelectNumber"+count)
        selectNumber.value=count
        // 30 of 30 selected gives true and 29 of 30 gives false; an empty list compares 0 with 0
        // and gives true, while a null list gives false.
        if(selectNumber.value== dataList.value?.size)
            isAllSelect.value=true
        else
        isAllSelect.value=false
    }

    /**
     * 设置添加错题本的参数
     */
    fun setUpdataErrorList() {
        val questionList = ArrayList<ErrorUpdataBean>()
        dataList.value?.iterator()?.forEach {
            if (it.isSelected == true) {
                // Selected rows without a questionId or psId are skipped, so they are neither sent
                // nor added to deleteDataList.
                if (it.questionId != null && it.psId != null) {
                    deleteDataList.add(it)
                    questionList.add(ErrorUpdataBean(it.questionId, it.psId, ""))
                }
            }
        }
        // The request is sent even when no row qualifies, in which case the list is empty.
        mHttpManager.updataErrorTraining(questionList, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // A response with status true sets addErrorDataSuccess to true.
                if (responseEntity.isStatus) {
                    addErrorDataSuccess.value=true
                } else {
                    // A false status, onPmError and onPmFailure all show the same retry toast and
                    // leave addErrorDataSuccess unchanged.
                    XesToastUtils.showToastLong("加错题本失败，请重试")
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                XesToastUtils.showToastLong("加错题本失败，请重试")
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                XesToastUtils.showToastLong("加错题本失败，请重试")

            }
        })
    }

    companion object {
        /**
         * The simple class name serves as the log tag.
         */
        val TAG: String =
            PadSimpleStudyHistoryViewModel::class.java.simpleName
    }
}
