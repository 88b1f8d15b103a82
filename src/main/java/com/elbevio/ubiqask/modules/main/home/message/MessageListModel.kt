/*
 * Keeps the notification list and the detail of one message for the view. requestData always
 * fetches page 1 and replaces the list. requestMoreData asks for the page after pageNum and
 * appends it to the same list. pageNum moves only on a non-empty, successful response, so a page
 * that fails is asked for again on the next call. Paging results go to extLoadState and first-page
 * results to loadState.
 */
package com.elbevio.ubiqask.modules.main.home.message

import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.main.home.common.MessageHttpManager
import com.elbevio.ubiqask.modules.main.home.message.bean.Message
import com.elbevio.ubiqask.modules.main.home.message.bean.MessageDetailBean
import com.elbevio.ubiqask.modules.main.home.message.bean.MessageListItemBean
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

/**
 * 消息通知：分页的消息列表和单条消息详情
 */
class MessageListModel : BaseViewModel() {

    internal val dataList = MutableLiveData<MutableList<Message>>()
    val messageInfo = MutableLiveData<MessageDetailBean>()

    private val mHttpManager = MessageHttpManager(ContextManager.getContext())
    private val pageSize = 20
    /**
     * The last page loaded; requestMoreData asks for pageNum + 1.
     */
    private var pageNum = 1

    /**
     * Loads the first page again.
     */
    fun requestData(showLoading: Boolean = true) {
        if (showLoading) loadState.value = MainDataState.LOADING
        mHttpManager.requestMesssageList(1, pageSize, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (!responseEntity.isStatus) {
                    loadState.value = MainDataState.ERROR
                    return
                }
                val page = GsonUtils.fromJson(responseEntity.jsonObject.toString(), MessageListItemBean::class.java)
                val list = page?.messageList?.toMutableList()
                // A null page or an empty first page clears the list and reports EMPTY instead of
                // SUCCESS.
                if (list.isNullOrEmpty()) {
                    dataList.value = mutableListOf()
                    loadState.value = MainDataState.EMPTY
                    return
                }
                // pageNum goes back to 1 only here, after a successful non-empty first page, so
                // later paging continues from page 2.
                pageNum = 1
                loadState.value = MainDataState.SUCCESS
                dataList.value = list
                // A single page means nothing more to load: totalPages 1 gives MORE_COMPLETE,
                // while 3 gives MORE_WITH.
                extLoadState.value =
                    if (page.totalPages > 1) MainExtDataState.MORE_WITH else MainExtDataState.MORE_COMPLETE
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                loadState.value = MainDataState.ERROR
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                loadState.value = MainDataState.ERROR
            }
        })
    }

    /**
     * Sets pageNum back to 1 without fetching; the next requestMoreData then asks for page 2.
     */
    fun resetMoreDataHeader() {
        pageNum = 1
    }

    fun isSupportLoadMore(): Boolean = true

    /**
     * Appends the next page; MORE_COMPLETE once every message is loaded.
     */
    fun requestMoreData() {
        mHttpManager.requestMesssageList(pageNum + 1, pageSize, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (!responseEntity.isStatus) {
                    extLoadState.value = MainExtDataState.MORE_ERROR
                    return
                }
                val page = GsonUtils.fromJson(responseEntity.jsonObject.toString(), MessageListItemBean::class.java)
                val more = page?.messageList
                // A non-empty page is needed to advance; an empty one ends paging without changing
                // pageNum.
                if (more.isNullOrEmpty()) {
                    extLoadState.value = MainExtDataState.MORE_COMPLETE
                    return
                }
                // Example with totalNum 45 and totalPages 3: the first load holds 20. The next
                // call loads page 2 and reaches 40 (MORE_SUCCESS). The one after loads page 3 and
                // reaches 45 (MORE_COMPLETE).
                pageNum++
                val all = dataList.value ?: mutableListOf()
                // The list already in dataList is extended in place, then set again so its
                // observers are told it changed.
                all.addAll(more)
                dataList.value = all
                extLoadState.value =
                    if (pageNum >= page.totalPages || all.size >= page.totalNum) MainExtDataState.MORE_COMPLETE
                    else MainExtDataState.MORE_SUCCESS
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                extLoadState.value = MainExtDataState.MORE_ERROR
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                extLoadState.value = MainExtDataState.MORE_ERROR
            }
        })
    }

    fun getMsgDetail(fbid: String, type: Int) {
        mHttpManager.getMsgDetail(fbid, type, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // A response with a false status leaves messageInfo as it was.
                if (responseEntity.isStatus) {
                    messageInfo.value = GsonUtils.fromJson(responseEntity.jsonObject.toString(), MessageDetailBean::class.java)
                }
            }
        })
    }
}
