/*
 * Streams a question's step-by-step solution as text lines of the form event:name and
 * data:payload, and exposes it to the UI. getSolutionStream cancels the previous CallBack, clears
 * solutionList and starts a new request. The inner CallBack remembers the last event name and
 * decodes data lines under the solution event into SolutionStepDTO objects, which it appends to
 * solutionList and posts one at a time. cancelStram and onCleared cancel the running callback;
 * onCleared also wakes one thread waiting on a shared lock.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.AskRevExplainStepsMessageProvider
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.newtopic.business.MultiModalHttpManager
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpStreamCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class TrainingStreamViewModel :BaseViewModel(){
    /**
     * Posted true when a request starts and false on each solution step received.
     */
    val streamLoadingState = SingleLiveEvent<Boolean>()
    /**
     * Carries EVENT_SOLUTION_START when a request starts and EVENT_SOLUTION_END when the stream
     * sends that event.
     */
    val stateMessage = SingleLiveEvent<String>()

    private val multiModalHttpManager by lazy {
        MultiModalHttpManager(ContextManager.getContext())
    }
    private var trainingViewmodel:TrainingViewModel ?=null
    private var currentQuestionId : String ?= null
    private var currentRecordId :String ?= null
    /**
     * Callback of the latest request, replaced on each new request so that the previous one can be
     * cancelled.
     */
    private var oldCallBack :CallBack? = null
    private var isCleared :Boolean=false
    fun setTrainingViewmodel(viewmodel:TrainingViewModel){
        this.trainingViewmodel = viewmodel;
    }
    //解答串流
    private val solutionItem by lazy {
        SingleLiveEvent<QuestionAnswerDTO.SolutionStepDTO>()
    }
    val _solutionItem: LiveData<QuestionAnswerDTO.SolutionStepDTO>
        get() = solutionItem
    /**
     * Collects every step of the current request and is cleared when a new request starts.
     */
    val solutionList by lazy {
        mutableListOf<QuestionAnswerDTO.SolutionStepDTO>()
    }
    fun getSolutionStream(genId:String,questionId:String){
        // A repeat call with the stored genId and questionId is ignored, so the stream is not
        // restarted; cancelStram clears the pair so that it can be requested again.
        if(currentRecordId == genId&&currentQuestionId == questionId){
            return
        }
        currentRecordId = genId
        currentQuestionId = questionId
        streamLoadingState.postValue(true)
        oldCallBack?.cancel()
        stateMessage.postValue(EVENT_SOLUTION_START)
        oldCallBack = CallBack()
        solutionList.clear()
        multiModalHttpManager.getSolutionStream(
            genId,
            questionId,
            oldCallBack
        )
    }

    fun cancelStram(){
        oldCallBack?.cancel()
        currentRecordId = null
        currentQuestionId = null
    }

    override fun onCleared() {
        super.onCleared()
        isCleared = true
        // notify requires holding the monitor, hence the synchronized block; it releases one
        // thread blocked on the provider's lock once this view model is gone.
        synchronized(AskRevExplainStepsMessageProvider.lock){
            (AskRevExplainStepsMessageProvider.lock as Object).notify()
        }
        oldCallBack?.cancel()
    }

    inner class CallBack :HttpStreamCallBack(false) {
        /**
         * Name of the most recent event line, which decides how each following data line is read
         * until the next event line; for example, event:solution followed by data:{...} decodes
         * one step.
         */
        var currentEvent: String = ""

        override fun onPmSuccess(responseEntity: ResponseEntity?) {

        }

        override fun onStreamPmSuccess(content: String?) {
            try {
                if (!TextUtils.isEmpty(content) && content!!.contains(":")) {
                    // Only the first ':' splits the line, so a JSON payload containing colons
                    // stays intact, e.g. "data:{"a":1}" gives prefix = "data".
                    val colonIndex = content.indexOf(":")
                    val prefix = content.substring(0, colonIndex)
                    if ("event" == prefix) {
                        // The text after the colon is kept as is, so event:solution sets solution,
                        // but event: solution with a space would match no EVENT_ constant.
                        currentEvent = content.substring(colonIndex + 1)
                        return
                    }
                    // Lines with any other prefix, and lines without a colon, are ignored.
                    if ("data" != prefix) {
                        return
                    }
                    when (currentEvent) {
                        EVENT_ERROR -> handlerError()
                        EVENT_SOLUTION_START -> return
                        EVENT_SOLUTION -> {
                            // Posted on every step, so the loading indicator turns off as soon as
                            // the first step arrives.
                            streamLoadingState.postValue(false)
                            val dto = GsonUtils.fromJson(
                                content.substring(colonIndex + 1),
                                QuestionAnswerDTO.SolutionStepDTO::class.java
                            )
                            solutionList.add(dto)
                            solutionItem.postValue(dto)
                        }
                        EVENT_SOLUTION_END -> {
                            stateMessage.postValue(EVENT_SOLUTION_END)
                        }
                        EVENT_FINISH -> {

                        }
                    }
                }
            }catch (e : Exception){
                e.localizedMessage?.let { Log.e(TAG, it) }
            }
        }

        override fun onPmError(responseEntity: ResponseEntity?) {
            super.onPmError(responseEntity)
            handlerError()
        }

        override fun onPmFailure(error: Throwable?, msg: String?) {
            super.onPmFailure(error, msg)
            handlerError()
        }

        private fun handlerError(){
        }
    }
    companion object{
        /**
         * Event names as they appear after event: in the stream; EVENT_SOLUTION_START and
         * EVENT_SOLUTION_END also serve as stateMessage values.
         */
        val EVENT_ERROR = "error"
        val EVENT_SOLUTION = "solution"
        val EVENT_SOLUTION_START = "solutionStart"
        val EVENT_SOLUTION_END = "solutionEnd"
        val EVENT_FINISH = "finish"
    }
}
