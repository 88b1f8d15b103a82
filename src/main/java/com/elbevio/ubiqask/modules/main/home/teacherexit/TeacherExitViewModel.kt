package com.elbevio.ubiqask.modules.main.home.teacherexit

import androidx.lifecycle.ViewModel
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.lib.framework.are.ContextManager

class TeacherExitViewModel : ViewModel() {
    /**
     * Tells the server the school-transfer notice has been seen, so it is not shown again.
     */
    fun updateHintFlag() {
        AskHttpManager(ContextManager.getContext()).updateTeacherTransferFlag(object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
            }
        })
    }
}
