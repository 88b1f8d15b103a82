/*
 * Callback passing false to the HttpCallBack base class whose success handler ignores the reply.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity

internal class AskChatSubmitAfterSwitchCallBack : HttpCallBack(false) {
    override fun onPmSuccess(responseEntity: ResponseEntity?) {
    }
}
