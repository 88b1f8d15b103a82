/*
 * Pages through either knowledge points or questions for one class, five per page, and publishes
 * them through LiveData for a fragment. The LearningDetailViewModel held in activityViewModel
 * picks the endpoint through its type and supplies the date scope. Callers drive paging with
 * refreshData and addPageNumRequestData. Both requests share one callback. It takes the page
 * number from the server reply, replaces the list on page 1 or appends to it after that, and
 * reports the load-more state along with empty or error states.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.KnowledgeDataBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.KnowledgePointBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.LAQuestionsBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.LAQuestionsRequestBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.LaPaging
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

/**
 *
 * 刷新时用新列表重新赋值。List为空，显示空页面
 * 加载更多时非空才addall，空的话显示之前的数据，不隐藏数据和空界面
 *
 * 根据classId&subType加载知识点列表或题目列表
 */
class KnowledgePointsFragmentViewModel :BaseViewModel() {

    /**
     * Must be set before any request; while it is null the question endpoint is used and the date
     * scope falls back to 2.
     */
    var activityViewModel: LearningDetailViewModel? =null
    private val pageSize = 5
    var pageNum = 1
    var classId: String? = null
    private val mHttpManager: SchoolAccountHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }

    val _knowledgePointsList = MutableLiveData<MutableList<KnowledgePointBean>>()
    val _questionList = MutableLiveData<MutableList<LAQuestionsBean>>()
    // 0: 还有更多, 1: 请求失败, 2: 没有更多
    val _loadMoreState = SingleLiveEvent<Int>()
    /**
     * Read once, on the first request, from the first entry of the teacher's subject list;
     * requestData forces it non-null with !!.
     */
    val subjectType : Int? by lazy {
        UserBll.getInstance().myUserInfoEntity.schoolUserInfo.teacherDetail.subjectList[0].subjectType
    }


    fun refreshData(){
        pageNum = 1
        requestData()
    }

    fun addPageNumRequestData() {
        // Page-number overwrite happens in notifyLoadMore; a failed load steps pageNum back to
        // the last loaded page in the callback.
        pageNum++
        requestData()
    }

    private fun requestData() {
        loadState.value = MainDataState.LOADING
        // Falls back to 2 when there is no activity view model or it has not yet published a date
        // scope.
        val dateScope = activityViewModel?._mDateScope?.value ?: 2
        if (activityViewModel?.type == 1) {
            mHttpManager.getKnowledges(
                pageNum,
                pageSize,
                classId ?: "",
                dateScope,
                subjectType!!,
                httpCallBack
            )
        } else {
            mHttpManager.getLAQuestions(
                pageNum,
                pageSize,
                classId ?: "",
                dateScope,
                subjectType!!,
                httpCallBack
            )
        }
    }

    /**
     * Created once and shared by both endpoints. It rechecks activityViewModel.type rather than
     * remembering which request was sent, so a reply is parsed as the bean for the type current
     * when the reply arrives.
     */
    val httpCallBack: HttpCallBack by lazy {
        object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // SUCCESS is set before parsing. isEmpty below may replace it with EMPTY. A false
                // status leaves it as SUCCESS while still reporting a failed load-more.
                loadState.value = MainDataState.SUCCESS
                if (responseEntity != null && responseEntity.isStatus) {
                    if (activityViewModel?.type == 1) {
                        val resp = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            KnowledgeDataBean::class.java
                        )
                        // Runs before the page check below, so pageNum now holds the server's
                        // current page, and that page decides replace versus append.
                        notifyLoadMore(resp)
                        resp.records?.toMutableList()?.let {
                            // Page 1 replaces the whole list, so a refresh drops old items. Later
                            // pages add into the existing list object in place. Null records leave
                            // the list as it was.
                            if(pageNum == 1){
                                _knowledgePointsList.value = it
                            }else{
                                _knowledgePointsList.value?.addAll(it)
                            }
                        }
                        // Judged on the whole list, not on this page: an empty page 2 after five
                        // items on page 1 keeps size 5 and stays SUCCESS, while an empty page 1
                        // gives EMPTY.
                        isEmpty(_knowledgePointsList.value?.size ?: 0)
                    } else {
                        val resp = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            LAQuestionsRequestBean::class.java
                        )
                        notifyLoadMore(resp)
                        resp.records?.toMutableList()?.let {
                            if(pageNum == 1){
                                _questionList.value = it
                            }else{
                                _questionList.value?.addAll(it)
                            }
                        }
                        isEmpty(_questionList.value?.size ?: 0)
                    }
                } else {
                    // A reply whose status is false is treated like a failed page, but loadState
                    // is not set to ERROR on this path.
                    if (pageNum > 1) pageNum--
                    _loadMoreState.value = 1
                }
            }

            /**
             * Both error paths step pageNum back, set ERROR and signal a failed load-more,
             * whatever the page.
             */
            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                if (pageNum > 1) pageNum--
                loadState.value = MainDataState.ERROR
                _loadMoreState.value = 1
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                if (pageNum > 1) pageNum--
                loadState.value = MainDataState.ERROR
                _loadMoreState.value = 1
            }
        }
    }

    /**
     * Only ever sets EMPTY and never resets the state, so a later non-empty load relies on the
     * SUCCESS set at the start of onPmSuccess.
     */
    fun isEmpty(size: Int){
        if(size == 0) loadState.value = MainDataState.EMPTY
    }

    /**
     * Example: current 3 of pages 3 gives 2 (no more), and current 1 of pages 3 gives 0. With
     * pages 0, current 1 is already past the end and gives 2.
     */
    fun notifyLoadMore(bean: LaPaging){
        pageNum = bean.getCurrent()
        if(pageNum >= bean.getPages()){
            _loadMoreState.value = 2
        }else{
            _loadMoreState.value = 0
        }
    }

}
