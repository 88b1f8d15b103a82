/*
 * Asks the server for a message summary and compares its latest message time with the one stored
 * locally, then posts the count to either messageCount or messageCountRed. Observers of the page
 * should watch both LiveData fields, because each parsed response updates exactly one of them.
 */
package com.elbevio.ubiqask.modules.main.home.mine

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.common.MessageHttpManager
import com.elbevio.ubiqask.modules.main.home.mine.bean.MessageNumBean
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sharedata.ShareDataManager
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class AskHomeMineViewModel : BaseViewModel() {
    internal val messageCount = MutableLiveData<Int>()
    internal val messageCountRed = MutableLiveData<Int>()
    private val mHttpManager = MessageHttpManager(ContextManager.getContext())
    //缓存数据
    val LAST_SHOW_TIME = "LAST_SHOW_TIME_PERSON"
    fun createSessionAndJump() {
        mHttpManager.requestMesssageNum(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity : ResponseEntity) {

                try {
                    val messageNumBean =
                        GsonUtils.fromJson<MessageNumBean>(responseEntity.jsonObject.toString(), MessageNumBean::class.java)
                    // Example: with 100 stored and a latestMsgTime of 150, the count goes to
                    // messageCount and 150 is stored. A repeat response with 150 then goes to
                    // messageCountRed. When nothing has been stored yet, the read returns 0.
                    val lastTime =
                        ShareDataManager.getInstance().getLong(LAST_SHOW_TIME, 0, 2)
                    //不等于已读时间则显示消息数量，否则显示红点
                    if (lastTime != messageNumBean.latestMsgTime
                        && lastTime < messageNumBean.latestMsgTime
                    ) {
                        ShareDataManager.getInstance().put(LAST_SHOW_TIME, messageNumBean.latestMsgTime, 2)
                        messageCount.value=messageNumBean.count
                    } else {
                        ShareDataManager.getInstance()
                            .put(LAST_SHOW_TIME, messageNumBean.latestMsgTime, 2)
                        messageCountRed.value=messageNumBean.count
                    }
                } catch (e : Exception) {
                    // Parse or storage errors are only printed, so neither LiveData changes.
                    e.printStackTrace()
                }
            }
        })
    }
}
