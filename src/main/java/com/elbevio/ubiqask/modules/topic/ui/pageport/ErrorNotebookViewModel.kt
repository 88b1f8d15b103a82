/*
 * Keeps the error-notebook state for one question in a single LiveData bean and updates it from
 * three network calls: add, delete and a membership check. initErrorNotebook has to run first,
 * because every success callback changes errorBookDetailLD.value only when it is non-null and
 * skips the change otherwise. Each success callback changes the same bean in place and then
 * assigns it back, so observers are notified. Add and delete also raise their own flag and show a
 * long toast on error or failure, while the check call has no error handling of its own.
 */
package com.elbevio.ubiqask.modules.topic.ui.pageport

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.business.ErrorHttpManager
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorStateBean
import com.elbevio.ubiqask.modules.main.home.history.entity.ErrorUpdataBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.ui.domain.ErrorBookDetailBean
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager

import org.json.JSONObject

class ErrorNotebookViewModel : BaseViewModel() {
    private val mHttpManager: ErrorHttpManager = ErrorHttpManager(ContextManager.getContext())

    companion object {
        val TAG: String = ErrorNotebookViewModel::class.java.simpleName
    }

    /**
     * The one bean shared by all calls, with addedCount, deleteCount and isNotebookAdded as the
     * running state.
     */
    var errorBookDetailLD = MutableLiveData<ErrorBookDetailBean>()

    /**
     * Set to true only after a successful add; nothing here sets it back to false.
     */
    var neesShowTips = MutableLiveData<Boolean>()

    /**
     * Set to true only after a successful delete; nothing here sets it back.
     */
    var isDeleteSuccess = MutableLiveData<Boolean>()

    /**
     * 初始化错题数据
     */
    fun initErrorNotebook(isNotebookAdded: Boolean) {
        // A new bean replaces any earlier state, so both counters start again from zero.
        val errorBookDetail = ErrorBookDetailBean()
        errorBookDetail.isNotebookAdded = isNotebookAdded
        errorBookDetail.addedCount = 0
        errorBookDetail.deleteCount = 0
        errorBookDetailLD.value = errorBookDetail
    }

    /**
     * 添加到错题本
     */
    fun addToErrorNotebook(questionId: String, psid: String) {
        val errorList = ArrayList<ErrorUpdataBean>()
        errorList.add(ErrorUpdataBean(questionId, psid, ""))
        mHttpManager.updateErrorTraining(errorList, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // A response that arrives without a true status changes nothing and shows no
                // toast.
                if (responseEntity.isStatus()) {
                    // If initErrorNotebook was never called, this block is skipped, but
                    // neesShowTips is still set to true. Starting from zero, two successful adds
                    // leave addedCount at 2.
                    errorBookDetailLD.value?.apply {
                        addedCount += 1
                        isNotebookAdded = true
                        // Assigning the same instance back is what notifies observers; changing
                        // its fields alone would not.
                        errorBookDetailLD.value = this
                    }
                    neesShowTips.setValue(true)
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                XesToastUtils.showToastLong(ResUtils.getString(R.string.notice_add_from_notepad_error))
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                XesToastUtils.showToastLong(ResUtils.getString(R.string.notice_add_from_notepad_error))
            }
        })
    }

    /**
     * 从错题本中删除
     */
    fun deleteErrorFromList(questionId: String) {
        mHttpManager.deleteError(questionId, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus()) {
                    errorBookDetailLD.value?.apply {
                        deleteCount += 1
                        isNotebookAdded = false
                        // Delete resets addedCount instead of subtracting from it, while
                        // deleteCount keeps growing: add, add, delete leaves addedCount 0 and
                        // deleteCount 1.
                        addedCount = 0
                        errorBookDetailLD.value = this
                    }
                    isDeleteSuccess.setValue(true)
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                XesToastUtils.showToastLong(ResUtils.getString(R.string.notice_remove_from_notepad_error))
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                XesToastUtils.showToastLong(ResUtils.getString(R.string.notice_remove_from_notepad_error))
            }
        })
    }

    /**
     * 校验是否在错题本
     */
    fun checkIsAddedNotepad(questionId: String) {
        // Only success is overridden, so errors and failures fall back to the HttpCallBack
        // defaults and show no toast.
        mHttpManager.getIsDeleteErrorState(questionId, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus()) {
                    // The response JSON is parsed into ErrorStateBean; a status of 1 marks the
                    // question as added, and any other value marks it as not added.
                    val errorStaBean = GsonUtils.fromJson(responseEntity.jsonObject.toString(), ErrorStateBean::class.java)
                    errorBookDetailLD.value?.apply {
                        isNotebookAdded = errorStaBean.status == 1
                        errorBookDetailLD.value = this
                    }
                }
            }
        })
    }

    /**
     * @param type  TeacherType
     */
    @Deprecated("页面已下架")
    fun setBuryingPoint(type: Int) {
        val properties = JSONObject()
        // Any type other than XIAO_SI gets the second click_page value.
        if (type == TeacherType.XIAO_SI.intValue()) {
            properties.put("click_page","xsaq")
        } else {
            properties.put("click_page","xzaq")
        }
        SensorsDataUtils.trackByClick("jz_joinwq_single_click", properties)
    }

}
