/*
 * Tracks whether a question is in the wrong-question book: it adds, removes and queries single or
 * batch status, and reports results through LiveData. Add and delete requests do not set their
 * success flags on a successful response. Instead they call getErrorState with ADD or DELETE,
 * which re-queries the server and derives the flag from the question's new state. Callers set
 * mQuestionId, and optionally mPsId, recordId, mCsId and mSensorPage, before calling. Failed add
 * or delete requests post false to the matching flag and show a toast.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.business.ErrorHttpManager
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorStateBean
import com.elbevio.ubiqask.modules.main.home.history.entity.ErrorUpdataBean
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager

class WrongQuestionViewModel : ViewModel() {
    private val mErrorHttpManager = ErrorHttpManager(ContextManager.getContext())
    var errorState = MutableLiveData<ErrorStateBean>()
    var addErrorDataSuccess = MutableLiveData<Boolean>()
    var deleteErrorDataSuccess = MutableLiveData<Boolean>()
    var addErrorState = MutableLiveData<Boolean>()               // 是否在错题本中
    val questionStateMap = MutableLiveData<Map<String, Boolean>>() // 多题目查询是否在错题本内的结果
    var mQuestionId: String? = null
    var mCsId: String? = null
    var mPsId: String? = null
    var recordId: String? = null
    var mSensorPage: String? = null  //source

    /**
     * These are the expectation codes for getErrorState. GET_DATA matches neither branch there, so
     * it only refreshes addErrorState and errorState.
     */
    companion object {
        val DELETE = 0
        val ADD = 1
        val GET_DATA = 2
    }

    fun deleteErrorFromList() {
        // This guard is what makes the mQuestionId!! below non-null.
        if (mQuestionId == null) {
            XesToastUtils.showToastLong("参数错误，请退出重试")
            return
        }
        mErrorHttpManager.deleteError(mQuestionId!!, object :
            HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // Success is confirmed by re-querying the state rather than trusting this
                // response.
                getErrorState(DELETE)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                deleteErrorDataSuccess.value = false
                XesToastUtils.showToastLong("移出错题本失败，请重试")
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                deleteErrorDataSuccess.value = false
                XesToastUtils.showToastLong("移出错题本失败，请重试")
            }
        })
    }

    /**
     * Deletes by the given id through the batch endpoint, using a one-item list. Confirmation
     * still goes through getErrorState, which does nothing while mQuestionId is null, so in that
     * case deleteErrorDataSuccess is never set on success.
     */
    fun deleteErrorWrongIds(id: String) {
        mErrorHttpManager.deleteErrorItems(mutableListOf(id), object :
            HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                getErrorState(DELETE)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                deleteErrorDataSuccess.value = false
                XesToastUtils.showToastLong("移出错题本失败，请重试")
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                deleteErrorDataSuccess.value = false
                XesToastUtils.showToastLong("移出错题本失败，请重试")
            }
        })
    }

    fun setUploadErrorList() {
        if (mQuestionId == null) {
            XesToastUtils.showToastLong("参数错误，请退出重试")
            return
        }
        val questionIds = ArrayList<ErrorUpdataBean>()
        // The add-to-book tracking event is sent before the request, whatever its outcome.
        mSensorPage?.let {
            TopicSensorTrackViewModel.trackAddErrorBook(it)
        }
        // A missing psId or recordId is sent as an empty string; csId may go as null.
        questionIds.add(ErrorUpdataBean(mQuestionId!!, mPsId ?: "", recordId ?: "", mCsId))
        mErrorHttpManager.updateErrorTraining(questionIds, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                getErrorState(ADD)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                addErrorDataSuccess.value = false
                XesToastUtils.showToastLong("加错题本失败，请重试")
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                addErrorDataSuccess.value = false
                XesToastUtils.showToastLong("加错题本失败，请重试")
            }
        })
    }

    /**
     * Unlike setUploadErrorList, this works without mQuestionId because wrongId identifies the
     * entry.
     */
    fun setUploadErrorListByWrongId(source: Int, subject: Int, wrongId: String) {
        val questionIds = ArrayList<ErrorUpdataBean>()
        mSensorPage?.let {
            TopicSensorTrackViewModel.trackAddErrorBook(it)
        }
        questionIds.add(ErrorUpdataBean(mQuestionId, wrongId = wrongId))

        mErrorHttpManager.uploadWrongSource(source, subject, questionIds, object :
            HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // With no question id the state cannot be re-queried, so success comes from the
                // response status. A false status posts nothing.
                if (mQuestionId == null) {
                    if (responseEntity.isStatus) {
                        addErrorDataSuccess.postValue(true)
                    }
                } else {
                    getErrorState(ADD)
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                addErrorDataSuccess.value = false
                XesToastUtils.showToastLong("加错题本失败，请重试")
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                addErrorDataSuccess.value = false
                XesToastUtils.showToastLong("加错题本失败，请重试")
            }
        })
    }

    /**
     * Re-queries whether mQuestionId is in the book and turns the result into the flag the caller
     * expects. For example, after DELETE, status 1 gives addErrorState true and
     * deleteErrorDataSuccess false, because the question is still there. The query has no error
     * handlers, so a failed query leaves every flag unchanged.
     */
    fun getErrorState(expectation: Int) {
        if (mQuestionId != null) {
            mErrorHttpManager.getIsDeleteErrorState(mQuestionId!!, object :
                HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    val stateBean = GsonUtils.fromJson(
                        responseEntity.jsonObject.toString(),
                        ErrorStateBean::class.java
                    )
                    // Only status 1 counts as in the book; any other value counts as not in it.
                    addErrorState.value = stateBean.status == 1
                    if (expectation == DELETE) { //删除
                        // The !! holds because the value was set just above on the same thread.
                        // The flags use postValue, so observers receive them after addErrorState
                        // and errorState, which are set directly.
                        deleteErrorDataSuccess.postValue(!addErrorState.value!!) //是否在本，
                    } else if (expectation == ADD) { //添加
                        addErrorDataSuccess.postValue(addErrorState.value!!)
                    }
                    errorState.value = stateBean
                }
            })
        }
    }
    /**
     * The result is posted as a map from question id to whether that question is in the book.
     */
    fun getQuestionsState(questionIds: List<String>) {
        mErrorHttpManager.batchStatus(questionIds, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                try {
                    // 使用 TypeToken 解析 Map
                    val gson = Gson()
                    val type = object : TypeToken<Map<String, Boolean>>() {}.type
                    // The response JSON object is expected to be keyed by question id with boolean
                    // values. A parse error is only printed, and the map is not updated.
                    val map: Map<String, Boolean> = gson.fromJson(responseEntity.jsonObject.toString(), type)
                    questionStateMap.postValue(map)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
