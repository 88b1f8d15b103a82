/*
 * Holds the error mark being saved and the list of subjects, and runs two network calls that
 * report progress through the inherited loadState. initParams must set mErrorMarkLiveData before
 * saveRecord is called, because saveRecord sends nothing while that value is null. requestSubjects
 * parses the response into subjectsLiveData and ends in IDLE or ERROR. saveRecord builds one
 * upload entry for each selected location and sends them under the chosen subject id. On success
 * it sets COMPLETE and opens the success screen with the entry count.
 */
package com.elbevio.ubiqask.modules.errorcollect

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.business.ErrorHttpManager
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkBean
import com.elbevio.ubiqask.modules.errorcollect.domain.SubjectInfo
import com.elbevio.ubiqask.modules.main.home.history.entity.ErrorUpdataBean
import com.elbevio.ubiqask.modules.utils.NormalJumpUtils
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class QuestionMarkViewModel : BaseViewModel() {

    /**
     * Created on first use with the context from ContextManager rather than a caller's, and then
     * shared by both requests.
     */
    private val httpManager: ErrorHttpManager by lazy {
        ErrorHttpManager(ContextManager.getContext())
    }

    /**
     * Set only after a successful response that parses, so a failed request leaves the previous
     * list in place.
     */
    val subjectsLiveData = MutableLiveData<List<SubjectInfo>?>()

    val mErrorMarkLiveData: MutableLiveData<ErrorMarkBean?> = MutableLiveData()

    fun initParams(errorMarkBean: ErrorMarkBean) {
        mErrorMarkLiveData.value = errorMarkBean
    }

    fun requestSubjects() {
        val httpCallBack = object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // IDLE is set before the body is checked, so a false status or a parse failure
                // then replaces it with ERROR.
                loadState.value = MainDataState.IDLE
                if (responseEntity != null && responseEntity.isStatus) {
                    try {
                        val json: String = responseEntity.jsonObject.toString()
                        // The cast expects the JSON to be a list; any exception from parsing or
                        // casting goes to handleError and leaves subjectsLiveData unchanged.
                        val subjects = GsonUtils.fromJson(json,
                                object : TypeToken<List<SubjectInfo>>() {}.type) as List<SubjectInfo>

                        subjectsLiveData.value = subjects
                    } catch (e: Exception) {
                        e.printStackTrace()
                        handleError()
                    }
                } else {
                    handleError()
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                handleError()
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                handleError()
            }

            private fun handleError() {
                loadState.value = MainDataState.ERROR
            }
        }

        httpManager.getErrorMarkSubjects(httpCallBack)
    }

    fun saveRecord(context: Context, subjectInfo: SubjectInfo) {
        loadState.value = MainDataState.LOADING
        val errorBeanForUpdate = ArrayList<ErrorUpdataBean>()
        // With no mark set, no request is sent and loadState stays LOADING.
        mErrorMarkLiveData.value?.let {
            it.locations?.forEach {location ->
                if(location.isSelected) {
                    // Each selected location gets its own entry carrying the mark's two image
                    // URLs; apply adds the entry to the list, and type and location are then set
                    // on that same object.
                    val item = ErrorUpdataBean().apply {
                        cleanImage = it.cleanImgUrl
                        image = it.imgUrl
                        errorBeanForUpdate.add(this)
                    }
                    item.type = if (it.isOriginImage) 2 else 1
                    item.location = location
                }
            }
            val httpCallBack: HttpCallBack = object : HttpCallBack(true) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // IDLE is set first and replaced by COMPLETE on a true status; the success
                    // screen gets the subject id and the number of entries, for example 3 when
                    // three locations were selected.
                    loadState.value = MainDataState.IDLE
                    if (responseEntity != null && responseEntity.isStatus) {
                        loadState.value = MainDataState.COMPLETE
                        NormalJumpUtils.jumpToErrorMarkSuccess(context, subjectInfo.id, errorBeanForUpdate.size);
                    } else {
                        handleError()
                    }
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    handleError()
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                    handleError()
                }

                // Unlike in requestSubjects, a failure here returns loadState to IDLE rather than
                // ERROR.
                private fun handleError() {
                    loadState.value = MainDataState.IDLE
                }
            }
            httpManager.uploadAllErrorMarks(subjectInfo.id, errorBeanForUpdate, httpCallBack)
        }
    }

}
