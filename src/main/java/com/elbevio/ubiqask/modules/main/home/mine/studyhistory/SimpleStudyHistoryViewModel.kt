/*
 * Loads the user's conversation history one page at a time and exposes it through LiveData.
 * requestData sets loadState to LOADING and calls the HTTP manager. On a successful first page it
 * parses the JSON into StudyHistoryEntity and sets loadState to SUCCESS or EMPTY. It then sets
 * extLoadState to say whether more pages exist and posts the list to dataList. Failures and errors
 * only set loadState to ERROR.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.studyhistory.StudyHistoryEntity
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger

/**
 * 历史咨询列表的viewmodel
 */
class SimpleStudyHistoryViewModel : BaseViewModel() {

    companion object {
        val TAG: String = SimpleStudyHistoryViewModel::class.java.simpleName
    }

    /**
     * Gets a value only when the first page comes back non-empty; EMPTY and ERROR results leave
     * its previous value in place.
     */
    internal val dataList: MutableLiveData<List<AskSimpleConvInfo>> = MutableLiveData()

    private val mChatHttpManager = AskHttpManager(ContextManager.getContext())
    private val pageSize = 10
    /**
     * Only the pageNum == 1 branch of the callback publishes data or states.
     */
    private var pageNum = 1

    /**
     * filterType is not passed on; this overload always runs the default request with the loading
     * state shown.
     */
    fun requestData(filterType: Int) {
        requestData()
    }

    /**
     * Passing false skips the LOADING state, so a quiet refresh does not show a loading view.
     */
    fun requestData(showLoading:Boolean=true) {
        if (showLoading) {
            loadState.value = MainDataState.LOADING
        }

        mChatHttpManager.requestConversationList(
            1,
            pageNum,
            pageSize,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    // When the status is false, loadState is set to ERROR and dataList is left as is.
                    if (responseEntity.isStatus) {
                        Loger.d(
                            TAG,
                            "requestChatList onPmSuccess" + responseEntity.getJsonObject()
                        )
                        val studyHistoryEntity =
                            GsonUtils.fromJson(
                                responseEntity.getJsonObject().toString(),
                                StudyHistoryEntity::class.java
                            )

                        val list: MutableList<AskSimpleConvInfo>? = studyHistoryEntity.list
                        if (pageNum == 1) {
                            // isNullOrEmpty also smart-casts list to non-null, which the add below
                            // relies on.
                            if (list.isNullOrEmpty()) { //空页
                                loadState.setValue(MainDataState.EMPTY)
                                return
                            }


                            loadState.setValue(MainDataState.SUCCESS)
                            //处理展示更多
                            val totalPages: Int = studyHistoryEntity.totalPages
                            // Example: totalPages 3 with 10 items posts 11 items, the last an end
                            // card that the adapter binds with its end layout; totalPages 1 posts
                            // the 10 items with no end card.
                            if (totalPages <= 1) { //不展示底部更多
                                extLoadState.setValue(MainExtDataState.MORE_WITHOUT)
                            } else { //添加一个底部“更多”卡片
                                val moreCard = AskSimpleConvInfo()
                                moreCard.itemType = StudyRecordType.TYPE_END
                                list.add(moreCard)
                                extLoadState.setValue(MainExtDataState.MORE_WITH)
                            }

                            dataList.setValue(list)

                        }
                    } else {
                        loadState.setValue(MainDataState.ERROR)
                        Loger.d(TAG, "requestChatList onPmSuccess status false")
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    // Both failure paths call the base handler first, then report ERROR without
                    // touching dataList.
                    super.onPmFailure(error, msg)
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

}
