/*
 * Wraps the message endpoints: the unread count, a paged notification list and a single message's
 * detail. Each call builds a new parameter set and sends it as a JSON POST, and the result goes to
 * the given callback.
 */
package com.elbevio.ubiqask.modules.main.home.common

import android.content.Context
import com.elbevio.ubiqask.modules.AskBusinessConfig
import com.evrirex.common.base.BaseHttpBusiness
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.HttpRequestParams

class MessageHttpManager(context: Context?) : BaseHttpBusiness(context) {

    /**
     * 请求消息数量
     * @param requestCallBack
     */
    fun requestMesssageNum(requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        sendJsonPost(AskBusinessConfig.MESSAGE_COUNT, params, requestCallBack)
    }

    /**
     * 消息通知
     */
    fun requestMesssageList(page: Int, pageSize: Int, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // Paging values are sent as strings, so page 3 goes out as "3". HomeWorkHttpManager sends
        // its paging values as integers.
        params.addBodyParam("page", "" + page)
        params.addBodyParam("pageSize", "" + pageSize)
        sendJsonPost(AskBusinessConfig.MESSAGE_LIST_COUNT, params, requestCallBack)
    }

    fun getMsgDetail(fbld: String, type:Int, requestCallBack: HttpCallBack?) {
        val params = HttpRequestParams()
        // The value of fbld is sent under the key fbid. type is also converted to a string, for
        // example 1 becomes "1".
        params.addBodyParam("fbid", fbld);
        params.addBodyParam("type", type.toString());
        sendJsonPost(AskBusinessConfig.MESSAGE_DETAIL, params, requestCallBack)
    }

}
