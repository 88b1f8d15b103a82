/*
 * Backs the topic screen by sending requests through AskHttpManager and ErrorHttpManager and
 * turning their callbacks into LiveData updates and shared-state changes. init must run first:
 * every request goes through the nullable managers and does nothing while they are unset.
 * Conversation history is parsed into AskSimpleConvInfo, stored on the shared view model and then
 * copied into its TopicParam by the companion helper. Feedback reasons, the wrong-question status,
 * and adding or deleting wrong questions each report through their own LiveData, while click
 * tracking only sends an analytics event.
 */
package com.elbevio.ubiqask.modules.topic.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.domain.evaluate.Reasons
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.business.ErrorHttpManager
import com.elbevio.ubiqask.modules.dialog.EvaluateParams
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorStateBean
import com.elbevio.ubiqask.modules.main.home.history.entity.ErrorUpdataBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.domain.AskConvStatus
import com.elbevio.ubiqask.modules.topic.domain.TopicParam
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import org.json.JSONObject

/**
 * 话题页面的 ViewModel
 *
 */
class TopicViewModel : BaseViewModel() {

    /**
     * Both managers stay null until init. Each request uses a safe call, so calls made earlier are
     * dropped without any callback.
     */
    private var mErrorHttpManager: ErrorHttpManager? = null
    private var mChatHttpManager: AskHttpManager? = null
    /**
     * Holds the shared state. Conversation loading reads the teacher type from it and writes its
     * results into it.
     */
    internal var mSharedViewModel: AskSharedViewModel? = null

    var addErrorDataSuccess = MutableLiveData<Boolean>()   //加错题本成功
    var deleteErrorDataSuccess = MutableLiveData<Boolean>()   //从错题本删除成功
    /**
     * Receives the EvaluateParams passed to feedback, either filled with server reasons or left
     * unchanged on any failure.
     */
    internal val evaluateParamsLD = MutableLiveData<EvaluateParams<String>>()
    var errorState= MutableLiveData<ErrorStateBean>()

    /**
     * Mirrors the last status fetched by getErrorState: true only when that status equals 1. It
     * keeps its old value if no response arrives.
     */
    var addErrorState=false

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * 初始化网络请求管理类
     *
     */
    fun init(context: Context, sharedViewModel: AskSharedViewModel) {
        // Stored before the managers are built, because callbacks read it later to publish
        // results.
        mSharedViewModel = sharedViewModel
        mChatHttpManager = AskHttpManager(context)
        mErrorHttpManager = ErrorHttpManager(context)
    }

    /**
     * 请求指定会话对应的问题和回答内容
     *
     */
    fun requestConversationHistoryRecords(psId: String, teacherType: Int?) {
        // The teacher type sent with the request is the one in the shared TopicParam when one
        // exists, otherwise the argument, which may be null.
        var teacher: Int? = null
        if (mSharedViewModel?.topicParamMutableLiveData?.value != null) {
            teacher = mSharedViewModel?.topicParamMutableLiveData?.value?.teacherType
        } else {
            teacher = teacherType
        }
        mChatHttpManager?.requestConversationInfo(
            null,
            psId,
            teacher,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        val conversationInfo = GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            AskSimpleConvInfo::class.java
                        )
                        // When the caller gives a teacher type, it overrides the parsed one, so
                        // the TopicParam filled next takes it too.
                        if (teacherType != null) conversationInfo.teacherType = teacherType
                        mSharedViewModel?.conversationInfo?.value = conversationInfo
                        // Runs after conversationInfo is published, and the SUCCESS load state
                        // follows both, so observers of the load state see filled params.
                        fillTopicParamsByConvInfo(conversationInfo, mSharedViewModel)
                        loadState.postValue(MainDataState.SUCCESS)
                    } else {
                        // A response whose status is false is treated like a network failure: the
                        // load state becomes ERROR.
                        showError()
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    showError()
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    showError()
                }

                private fun showError() {
                    loadState.postValue(MainDataState.ERROR)
                }
            })
    }

    /**
     * Loads reasons for the evaluation dialog of the given type. Whatever the outcome,
     * evaluateParamsLD ends up holding evaluateParams once per call.
     */
    fun feedback(type: Int, evaluateParams: EvaluateParams<String>) {
        mChatHttpManager?.getFeedbackList(type, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus) {
                    try {
                        // Parsing may throw on malformed data. The catch below then falls back to
                        // the default parameters.
                        val list: List<String>? = GsonUtils.fromJson(responseEntity.jsonObject.toString(), object : TypeToken<List<String?>?>() {}.type)
                        if (list == null || list.isEmpty()) {
                            showDefault()
                        } else {
                            val newArrayList = ArrayList<Reasons>()
                            // Each reason gets its list position as its index. For example,
                            // ["a","b"] becomes Reasons("a",0) and Reasons("b",1), and null
                            // entries are kept.
                            var index = 0
                            for (reason: String? in list) {
                                newArrayList.add(Reasons(reason, index))
                                index += 1
                            }
                            evaluateParams.setReasons(newArrayList)
                            // Only types 8, 9 and 10 carry the shared psId. For other types the
                            // psId in evaluateParams is not touched here.
                            when(type){
                                8,9,10->{
                                    evaluateParams.setPsId(mSharedViewModel?.psId)
                                }
                            }
                            evaluateParams.setObjectType(type.toString())
                            evaluateParamsLD.value = evaluateParams
                        }
                    } catch (e: Exception) {
                        showDefault()
                    }
                } else {
                    showDefault()
                }
            }

            override fun onPmError(responseEntity: ResponseEntity) {
                super.onPmError(responseEntity)
                showDefault()
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                showDefault()
            }

            // Publishes the parameters as given, without reasons or object type, so the dialog can
            // still open.
            private fun showDefault() {
                evaluateParamsLD.value = evaluateParams
            }

        })
    }

    /**
     * 获取错题状态
     */
    fun getErrorState(questionId:String){
        // Only success is handled. On error or failure, errorState and addErrorState keep their
        // previous values.
        mErrorHttpManager?.getIsDeleteErrorState(questionId,object :HttpCallBack(false){
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                var bean=GsonUtils.fromJson(responseEntity.jsonObject.toString(),ErrorStateBean::class.java)
                // For example, status 1 sets addErrorState to true, and any other status sets it
                // to false.
                addErrorState= bean.status==1
                errorState.value=bean
            }
        })
    }

    /**
     * Sends a one-element list that pairs the question with the session id and an empty third
     * field.
     */
    fun setUploadErrorList(questionId: String, psid: String) {
        var data = ArrayList<ErrorUpdataBean>()
        data.add(
            ErrorUpdataBean(
                questionId,
                psid,""
            )
        )
        mErrorHttpManager?.updateErrorTraining(data, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                addErrorDataSuccess.value = true
            }

            // Error and failure both post false and show the same retry toast.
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
     * 从错题本删除指定的问题
     *
     * @param questionId
     */
    fun deleteErrorFromList(questionId: String) {
        // Follows the same pattern as adding: true on success, and false plus a toast from string
        // resources on error or failure.
        mErrorHttpManager?.deleteError(questionId, object : HttpCallBack(false) {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                deleteErrorDataSuccess.setValue(true)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                deleteErrorDataSuccess.setValue(false)
                XesToastUtils.showToastLong(ResUtils.getString(R.string.notice_remove_from_notepad_error))
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                deleteErrorDataSuccess.setValue(false)
                XesToastUtils.showToastLong(ResUtils.getString(R.string.notice_remove_from_notepad_error))
            }
        })
    }

    /**
     * 按teacherType上报加错题本的点击埋点
     *
     * @param type teacherType
     */
    fun setBuryingPoint(type: Int) {
        // The click_page property separates the XIAO_SI teacher type from every other type before
        // the click event is tracked.
        val jsonObject = JSONObject()
        if (type != TeacherType.XIAO_SI.intValue()) {
            jsonObject.put("click_page", "xzaq")
        } else {
            jsonObject.put("click_page", "xsaq")
        }
        SensorsDataUtils.trackByClick("jz_joinwq_single_click", jsonObject)
    }

    companion object {
        val TAG = TopicViewModel::class.java.simpleName

        /**
         * 根据conversationInfo填充TopicParams
         *
         */
        @JvmStatic
        fun fillTopicParamsByConvInfo(conversationInfo: AskSimpleConvInfo, mSharedViewModel: AskSharedViewModel?) {
            if (conversationInfo.type == null) return
            // This throws if the shared view model is null. Without a TopicParam the params are
            // left untouched.
            val topicParam = mSharedViewModel!!.topicParamMutableLiveData.value ?: return
            // An ended conversation forces topicType 1 regardless of its own type. For example,
            // type 3 with status END yields 1, while with another or null status it yields 3.
            if (conversationInfo.status != null && conversationInfo.status == AskConvStatus.END.intValue()) {
                topicParam.topicType = 1
            } else {
                topicParam.topicType = conversationInfo.type.toInt()
            }
            topicParam.setPsId(conversationInfo.psId)
            topicParam.setQuestionId(conversationInfo.questionId)
            topicParam.setTopicContent(conversationInfo.question)
            // firstConvIsReview is written only for XIAO_SI. For other teacher types it keeps
            // whatever value it had.
            if (conversationInfo.teacherType == TeacherType.XIAO_SI.intValue()) {
                topicParam.firstConvIsReview = (
                    conversationInfo.review == 1
                )
            }

            // The image list is replaced on every call: one entry when imgUrl is non-empty,
            // otherwise an empty list.
            val netAttachments = ArrayList<String>()
            if (!TextUtils.isEmpty(conversationInfo.imgUrl)) {
                netAttachments.add(conversationInfo.imgUrl)
            }
            topicParam.setNetImgUris(netAttachments)
            topicParam.subject = conversationInfo.subject
            topicParam.teacherType = conversationInfo.teacherType
            // Assigning the same, in-place-mutated object back through setValue still dispatches
            // it to the LiveData's observers, which is how the changes above reach them.
            mSharedViewModel.topicParamMutableLiveData?.value = topicParam
        }
    }

}
