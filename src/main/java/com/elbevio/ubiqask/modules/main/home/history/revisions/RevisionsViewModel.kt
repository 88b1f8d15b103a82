/*
 * Loads the paged correction list and the filter options, and deletes corrections, through
 * AskHttpManager, publishing the results as LiveData. requestList reads the selected subject in
 * subjectLiveData to filter the request and uses pageMode to flag items for selection. On page 1
 * it clears dataList before publishing the page. loadState and extLoadState carry the load and
 * load-more status, while deleteState carries each delete outcome as a string. The response
 * callbacks mix setValue and postValue on the same LiveData.
 */
package com.elbevio.ubiqask.modules.main.home.history.revisions

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.main.home.error.Data
import com.elbevio.ubiqask.modules.main.home.error.Value
import com.elbevio.ubiqask.modules.main.home.history.entity.CorrectionBean
import com.elbevio.ubiqask.modules.main.home.history.entity.CorrectionDataBean
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.PadSimpleStudyHistoryViewModel
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger

class RevisionsViewModel : BaseViewModel() {


    /**
     * Last totalNum from a successful list response; it keeps its old value when a response has
     * none.
     */
    private var totalNumHistory = 0
    val studyHistoryIsEmpty = MutableLiveData<Boolean>()
    val isAllSelectedStudyHistory = MutableLiveData<Boolean>()
    val dataList = MutableLiveData<MutableList<CorrectionBean>>()
    val mainData = MutableLiveData<Boolean>()

    /**
     * Filter options parsed from the filter list response in requestFilterDatsSubject.
     */
    var filterDatsSubject = MutableLiveData<Data>()
    val filterState = MutableLiveData<Boolean>(false)

    /**
     * 业务网络请求manager
     */
    private val mChatHttpManager: AskHttpManager = AskHttpManager(ContextManager.getContext())

    /**
     * 网络分页请求当前页
     */
    var pageNum = 1
        /**
         * Set only from the response's page field, falling back to 1, so it can differ from the
         * pageNumber that was requested.
         */
        private set

    /**
     * Selected subject. Its paramValue must parse as an integer, because requestList sends it as
     * the subject filter.
     */
    val subjectLiveData = MutableLiveData<Value?>()
    /**
     * One-shot delete result: "Success", the server's errorMsg, or the network failure message.
     */
    val deleteState = SingleLiveEvent<String?>()

    /**
     * Any mode other than DEFAULT makes requestList set needSelect on every loaded item.
     */
    val pageMode = MutableLiveData<PageMode?>(PageMode.DEFAULT)


    /**
     * On a success status, parses the whole response JSON into Data. A non-success status changes
     * nothing.
     */
    fun requestFilterDatsSubject(filterType: Int) {
        mChatHttpManager.getFilterList(filterType, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus()) {
                    val data = Gson().fromJson(
                            responseEntity.jsonObject.toString(),
                            Data::class.java
                    )
                    filterDatsSubject.setValue(data)

                    Log.d(BaseViewModel.TAG, "onPmSuccessparsedResultListparsedResultList: $data");
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                // A network failure here also empties dataList and sets loadState to ERROR, the
                // same as a failed list request.
                dataList.setValue(ArrayList())
                loadState.setValue(MainDataState.ERROR)
                Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmFailure")
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                loadState.setValue(MainDataState.ERROR)
                Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmError")
            }
        })
    }

    /**
     * 请求批改列表数据
     *
     * @param pageNumber 分页页码
     */
    fun requestList(pageNumber: Int) {
        // The subject filter falls back to 0 when no subject or paramValue is set; a paramValue of
        // "3" sends 3. Pages are requested 20 items at a time.
        mChatHttpManager.getCorrectionList(
                subjectLiveData.value?.paramValue?.let { Integer.parseInt(it) }
                        ?: 0, pageNumber, 20, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus()) {
                    var bean =
                            GsonUtils.fromJson(responseEntity.jsonObject.toString(), CorrectionDataBean::class.java);
                    bean?.totalNum?.let {
                        totalNumHistory = it;
                    };
                    var list = bean.list;
                    if (list != null) {
                        for (bean in list) {
                            // In DEFAULT mode needSelect is left as parsed.
                            if (pageMode.value !== PageMode.DEFAULT)
                                bean.needSelect = true;
                        }
                    }
                    // A response without a page is treated as page 1, so it clears dataList below.
                    pageNum = bean?.page ?: 1 ;
                    if (pageNum == 1) {
                        // Page 1 resets dataList to empty. An empty first page then ends with
                        // loadState EMPTY and leaves extLoadState untouched.
                        dataList.setValue(java.util.ArrayList())
                        if (list == null || list.size == 0) {
                            loadState.postValue(MainDataState.EMPTY)
                            return
                        }
                    }
                    // A nonempty page makes dataList hold only that page's items and sets mainData
                    // to true.
                    if (list != null && list.size > 0) {
                        mainData.setValue(true)
                        dataList.postValue(list!!.toMutableList())
                    }
                    loadState.postValue(MainDataState.SUCCESS)
                    // isSupportLoadMore returns true, so the final else branch is never taken.
                    if (isSupportLoadMore()) {
                        if (list != null && list.size > 0) {
                            extLoadState.postValue(MainExtDataState.MORE_SUCCESS)
                            // Compares this page's list, which is what dataList is replaced with,
                            // against totalNum rather than reading dataList right after postValue.
                            // For example, page one with 20 items and totalNum 20 gives
                            // MORE_COMPLETE.
                            if (bean?.totalNum != null) {
                                if (list.size >= bean?.totalNum!!) {
                                    extLoadState.postValue(MainExtDataState.MORE_COMPLETE)
                                }
                            }

                        } else {
                            // An empty later page falls through to here. For example, page 3 with
                            // no items posts SUCCESS and then MORE_COMPLETE.
                            extLoadState.setValue(MainExtDataState.MORE_COMPLETE)
                        }
                    } else {
                        extLoadState.setValue(MainExtDataState.MORE_SUCCESS)
                    }
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                // Clears dataList and sets ERROR whatever page was requested.
                dataList.setValue(ArrayList())
                loadState.setValue(MainDataState.ERROR)
                Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmFailure")
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                // A server error response sets ERROR but leaves dataList as it was.
                loadState.setValue(MainDataState.ERROR)
                Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmError")
            }
        })
    }

    /**
     * Deletes the corrections with the given ids. The outcome goes to deleteState, except on a
     * server error response.
     */
    fun requestDelete(ids: List<String>) {
        mChatHttpManager.deleteCorrection(ids, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus()) {
                    deleteState.postValue("Success")
                } else {
                    // A non-success status sends the server's errorMsg instead of "Success".
                    deleteState.postValue(responseEntity.errorMsg)
                }
            }

            override fun onPmFailure(error: Throwable, msg: String) {
                super.onPmFailure(error, msg)
                // A network failure on delete reports the message to delete observers.
                deleteState.postValue(msg)
                Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmFailure")
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                // A server error on delete is reported through loadState rather than deleteState,
                // so delete observers get no event in this case.
                loadState.setValue(MainDataState.ERROR)
                Loger.d(PadSimpleStudyHistoryViewModel.TAG, "requestChatList onPmError")
            }
        })
    }


    /**
     * This is the only switch for the load-more branches in requestList.
     */
    private fun isSupportLoadMore(): Boolean {
        return true
    }
}
