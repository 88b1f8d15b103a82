/*
 * Fetches the share-dialog settings for a session and publishes them as a ShareConfig through
 * shareConfigInfoLivedata for the UI to observe. getConfigInfo sends the teacher type, the session
 * id and a code for the current classroom theme. A successful response is parsed from its JSON
 * object. Errors and failures only reach the base callback handling, so the LiveData keeps
 * whatever value it had before.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elbevio.ubiqask.modules.newtopic.business.MultiModalHttpManager
import com.elbevio.ubiqask.modules.utils.ClassroomThemeManager
import com.elbevio.ubiqask.modules.utils.Theme
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class TopicShareDialogViewModel : ViewModel() {

    /**
     * Created lazily, so the HTTP manager is only built on the first getConfigInfo call.
     */
    private val mMultiModalHttpManager by lazy { MultiModalHttpManager(ContextManager.getContext()) }

    val shareConfigInfoLivedata = MutableLiveData<ShareConfig>()

    /**
     * Every field is nullable because the response JSON may leave any of them out.
     */
    data class ShareConfig(
        val miniprogramType: Int?,
        val path: String?,
        val shareText: String?,
        val userName: String?,
        val shareId: String?
    )

    fun getConfigInfo(teacherType: Int, sessionId: String) {
        // The theme argument is 1 when the current theme is Theme.DEFAULT and 2 for any other
        // theme.
        mMultiModalHttpManager.getShareDialogInfo(
            teacherType,
            sessionId,
            if (ClassroomThemeManager.currentTheme() == Theme.DEFAULT) 1 else 2,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // A null response publishes nothing. Assigning .value has to happen on the
                    // main thread, so this relies on the callback arriving there.
                    responseEntity?.apply {
                        val data = GsonUtils.fromJson(
                            jsonObject.toString(),
                            ShareConfig::class.java
                        )
                        shareConfigInfoLivedata.value = data
                    }
                }

                // These overrides only delegate to the base class, so no value is published and no
                // toast is shown on error.
                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                }
            })
    }


}
