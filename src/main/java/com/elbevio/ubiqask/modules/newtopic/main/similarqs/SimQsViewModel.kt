/*
 * Holds a list of similar questions, publishes 1-based number labels for a selector and the
 * selected question's text, and starts a practice session for the selected question. initData must
 * run first, because it fills the list and selects index 0. After that, clickItem keeps mPosition
 * and currentQuestionBase in step. setRecordId writes onto that selected object, and toPractice
 * reads both when the session request succeeds.
 */
package com.elbevio.ubiqask.modules.newtopic.main.similarqs

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ss.bytertc.base.utils.ContextManager
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.common.TrainingHttpManager
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import org.json.JSONObject

class SimQsViewModel : BaseViewModel() {
    var data = MutableLiveData<String>()

    private var mList = MutableLiveData<ArrayList<QuestionBase>>()

    /**
     * Index of the selected question in mList. toPractice uses it to build the request and again
     * to report the question id.
     */
    var mPosition = 0

    val httpManager by lazy {
        TrainingHttpManager(ContextManager.instance().context)
    }

    var adapterList = MutableLiveData<MutableList<String>>()

    /**
     * The question text goes out through data with postValue, so this can be called from any
     * thread.
     */
    fun clickItem(position: Int) {
        mPosition = position
        data.postValue(mList.value?.get(position)?.question)
        currentQuestionBase = mList.value?.get(position)

    }

    /**
     * Holds the entry taken from mList at the selected position, so setRecordId changes that list
     * entry.
     */
    private var currentQuestionBase: QuestionBase? = null

    /**
     * Each label is its position plus one, so a list of three gives "1", "2", "3". The list is set
     * with value, not postValue, because clickItem(0) reads mList.value straight away.
     */
    fun initData(list: ArrayList<QuestionBase>) {
        val listString = mutableListOf<String>()
        for (index in list.indices) {
            listString.add((index + 1).toString())
        }
        adapterList.postValue(listString)
        mList.value = list
        clickItem(0)
    }

    fun requestData() {

    }

    fun setRecordId(recordId: String?) {
        currentQuestionBase?.recordId = recordId
    }


    /**
     * next gets the session id, the selected question's id and any record id set on it. It runs
     * only when the response status is true, the payload is a JSONObject and sessionId is
     * non-empty. In every other case nothing is called.
     */
    fun toPractice(csId: String, next: (String, questionId: String, recordId: String?) -> Unit) {
        val question = mList.value?.get(mPosition)
        httpManager.requestNewTrainingSessionBySimilar(csId, question?.questionId!!, object :
            HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus) {
                    if (responseEntity.jsonObject is JSONObject) {
                        val sessionId = (responseEntity.jsonObject as JSONObject).optString(
                            "sessionId"
                        )
                        if (!TextUtils.isEmpty(sessionId)) {
                            next(
                                sessionId,
                                mList.value?.get(mPosition)?.questionId!!,
                                currentQuestionBase?.recordId
                            )

                        }
                    }
                }
            }
        })
    }
}
