/*
 * Keeps the state shared by the parts of one ask/chat screen in MutableLiveData holders that
 * callers write into and observe. Most holders are created lazily by their getter and released by
 * destroy or onCleared, after which the getter builds a fresh, empty one. The derived queries
 * (retell, fast explain, ids, question type and language) read the conversation info first and
 * fall back to the topic parameters when it is absent or empty. The teacher type of the last
 * created conversation is stored in SharedPreferences and cached in a field, and the property
 * accessors at the end forward to the getter functions.
 */
package com.elbevio.ubiqask.modules.topic.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.basechat.chat.domain.TutorEntity
import com.elbevio.ubiqask.basechat.chat.domain.suggestion.SuggestedActionsDTO
import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.QuestionLangReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.TrainingSensorData
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.elbevio.ubiqask.modules.topic.domain.SolutionStepsDTO
import com.elbevio.ubiqask.modules.topic.domain.TopicParam
import com.evrirex.common.base.BaseApplication
import com.evrirex.lib.log.Loger

import java.util.LinkedList

/**
 * Most holders follow one pattern: a nullable private field plus a getter that creates the
 * MutableLiveData on first call and returns it. Because destroy and onCleared can set a field back
 * to null, a holder is not permanent; an observer attached before that stays on the discarded
 * instance, so code that observes again must call the getter to reach the new one.
 */
class AskSharedViewModel : ViewModel() {

    companion object {
        const val INPUT_STATUS_TEXT = 0 //默认为输入文本
        const val INPUT_STATUS_TEXT_DISABLE_INPUT = 1 //不能输入文本
        const val INPUT_STATUS_BUTTON = 2  //按住说话
        @Deprecated("使用 RemoteInputStatus")
        const val INPUT_STATUS_LOCAL_WRITTING = 2 //本地写辅导
        const val INPUT_STATUS_UNINIT = 3   //使用默认设置
        const val INPUT_STATUS_HIDDEN = 17 // 输入面板隐藏
        /**
         * Preference key in the topic_config file; setLastCreateConvTeacherType writes it and
         * getLastCreateConvTeacherType reads it back when its cache is empty.
         */
        const val SP_KEY_TEACHER_TYPE = "LOCAL_TEACHER_TYPE"

        /**
         * 默认模式
         */
        const val PMODE_DEFAULT = 0
        /**
         * 现在，这个API 没有用了.
         */
        @Deprecated("使用 RemoteInputStatus")
        const val REMOTE_INPUT_STATUS_DEFAULT = 1 //输入状态(1 默认状态 2老师说话 3老师辅导),默认1 (新增)

        /**
         *  老师辅导
         */
        const val PMODE_SAMPLE = 2

        /**
         * 现在，这个API 没有用了.
         */
        @Deprecated("使用 RemoteInputStatus")
        const val REMOTE_INPUT_STATUS_WRITTING = 3 //输入状态(1 默认状态 2老师说话 3老师辅导),默认1 (新增)

        /**
         * 讲评
         */
        const val PMODE_RETELL = 3
        /**
         *  训练
         */
        const val PMODE_TRAINING = 5
    }

    /**
     * 针对语音输入中的状态所做的特殊处理
     */
    private var mIsAudioInputting: MutableLiveData<Boolean>? = null // SPEAK_IN enter
    /**
     * Created without an initial value, so observers receive nothing and value stays null until a
     * caller posts or sets one.
     */
    fun isAudioInputting(): MutableLiveData<Boolean> {
        if (mIsAudioInputting == null) {
            mIsAudioInputting = MutableLiveData<Boolean>()
        }
        return mIsAudioInputting!!
    }

    /**
     * 直接采用题目信息开始对话时的入参，跟对话有关不一定是重新创建对话，也可能是续会话，还可能是查询报告等等
     */
    private var mTopicParamMutableLiveData: MutableLiveData<TopicParam>? = null
    fun getTopicParamMutableLiveData(): MutableLiveData<TopicParam> {
        if (mTopicParamMutableLiveData == null) {
            mTopicParamMutableLiveData = MutableLiveData()
        }
        return mTopicParamMutableLiveData!!
    }

    /**
     * 是否在显示其它页面
     */
    private var mOtherInputPageShowing:MutableLiveData<Int> ?= null
    fun getOtherInputPageShowing(): MutableLiveData<Int> {
        if (mOtherInputPageShowing == null) {
            // Unlike most holders this one starts at 0, so value is never null after creation and
            // a new observer is handed 0 right away.
            mOtherInputPageShowing = MutableLiveData(0)
        }
        return mOtherInputPageShowing!!
    }

    private var mHasShowingPopLayer: MutableLiveData<Boolean>? = null
    fun getHasShowingPopLayer(): MutableLiveData<Boolean> {
        if (mHasShowingPopLayer == null) {
            mHasShowingPopLayer = MutableLiveData()
        }
        return mHasShowingPopLayer!!
    }


    private var mConversationInfo: MutableLiveData<AskSimpleConvInfo>? = null
    fun getConversationInfo(): MutableLiveData<AskSimpleConvInfo> {
        if (mConversationInfo == null) {
            mConversationInfo = MutableLiveData()
        }
        return mConversationInfo!!
    }

    /**
     * Has no getter here; destroy removes the owner's observers from it and clears the field if it
     * was ever set.
     */
    private var tutorInfo: MutableLiveData<TutorEntity>? = null

    /**
     * 输入框 hint Text，沟通模式具有动态效果
     **/
    private var mInputHint: MutableLiveData<String>? = null
    fun getInputHintText(): MutableLiveData<String> {
        if (mInputHint == null) {
            mInputHint = MutableLiveData()
        }
        return mInputHint!!
    }

    /**
     * 输入框知识图谱
     **/
    private var mInputKnowledgeTag: MutableLiveData<AskLabel>? = null
    fun getInputKnowledgeTag(): MutableLiveData<AskLabel> {
        if (mInputKnowledgeTag == null) {
            mInputKnowledgeTag = MutableLiveData()
        }
        return mInputKnowledgeTag!!
    }

    private var chatUuidParam: MutableLiveData<String>? = null

    fun getChatUuidParams(): MutableLiveData<String> {
        if (chatUuidParam == null) {
            chatUuidParam = MutableLiveData()
        }
        return chatUuidParam!!
    }

    /**
     * 输入框面板状态
     **/
    private var mInputPanelStatus: MutableLiveData<Int>? = null
    fun getInputPanelStatus(): MutableLiveData<Int> {
        if (mInputPanelStatus == null) {
            mInputPanelStatus = MutableLiveData()
        }
        return mInputPanelStatus!!
    }

    /**
     * 设置发送按钮是否可以点击
     **/
    private var mSendEnable: MutableLiveData<Boolean>? = null
    fun getSendEnable(): MutableLiveData<Boolean> {
        if (mSendEnable == null) {
            mSendEnable = MutableLiveData()
        }
        return mSendEnable!!
    }

    /**
     * 设置标题栏是否可以点击以及显示
     **/
    private var mTitleBarEnable: MutableLiveData<Boolean>? = null
    fun getTitleBarEnable(): MutableLiveData<Boolean> {
        if (mTitleBarEnable == null) {
            mTitleBarEnable = MutableLiveData()
        }
        return mTitleBarEnable!!
    }

    /**
     * 远程输入框面板状态
     **/
    private var mRemoteInputStatus: MutableLiveData<Int>? = null
    fun getRemoteInputStatus(): MutableLiveData<Int> {
        if (mRemoteInputStatus == null) {
            mRemoteInputStatus = MutableLiveData()
        }
        return mRemoteInputStatus!!
    }

    @Deprecated("没有语音面板了")
    private var mInputExtPanelVisible: MutableLiveData<Boolean>? = null
    @Deprecated("没有语音面板了")
    fun getInputExtPanelVisible(): MutableLiveData<Boolean> {
        if (mInputExtPanelVisible == null) {
            mInputExtPanelVisible = MutableLiveData()
        }
        return mInputExtPanelVisible!!
    }

    /** input button是否点击过，在点击过后隐藏底部下滑按钮*/
    private var mIsInputStartBtnClicked: MutableLiveData<Boolean>? = null
    fun getIsInputStartBtnClicked(): MutableLiveData<Boolean> {
        if (mIsInputStartBtnClicked == null) {
            mIsInputStartBtnClicked = MutableLiveData()
        }
        return mIsInputStartBtnClicked!!
    }

    private var mShowStudyPrompt: MutableLiveData<Boolean>? = null
    fun getShowStudyPrompt(): MutableLiveData<Boolean> {
        if (mShowStudyPrompt == null) {
            mShowStudyPrompt = MutableLiveData()
        }
        return mShowStudyPrompt!!
    }

    /**
     * 是否正在展示引导遮罩
     */
    private var mIsGuideShowing: MutableLiveData<Boolean>? = null
    fun isGuideShowing(): MutableLiveData<Boolean> {
        if (mIsGuideShowing == null) {
            // Starts as false instead of null, so a caller reading value before any guide is shown
            // gets false.
            mIsGuideShowing = MutableLiveData(false)
        }
        return mIsGuideShowing!!
    }

    /**
     * 输入面板建议回复
     */
    private var mInputSuggestions: MutableLiveData<List<SuggestedActionsDTO.ActionsDTO>>? = null
    fun getInputSuggestions(): MutableLiveData<List<SuggestedActionsDTO.ActionsDTO>> {
        if (mInputSuggestions == null) {
            mInputSuggestions = MutableLiveData<List<SuggestedActionsDTO.ActionsDTO>>()
        }
        return mInputSuggestions!!
    }

    private var mSolutionStepsDTOList:MutableLiveData<List<SolutionStepsDTO>>?=null
    /**
     * Lazily created like the others, but neither destroy nor onCleared releases it, so the steps
     * list stays in place across a destroy call.
     */
    fun getSolutionStepsDTOList(): MutableLiveData<List<SolutionStepsDTO>> {
        if (mSolutionStepsDTOList == null) {
            mSolutionStepsDTOList = MutableLiveData<List<SolutionStepsDTO>>()
        }
        return mSolutionStepsDTOList!!
    }

    private var mConversationStatus:MutableLiveData<Int> ?= null
    /**
     *   -1 :未请求
     *   0 :无会话
     *   1 :会话中
     *   2 :结束对话解题解析
     *   3 ：结束对话讲评
     *   4 : 主动结束会话
     *   5: 会话完成获取评价
     */
    fun getConversationStatus() : MutableLiveData<Int>{
        if (mConversationStatus == null) {
            mConversationStatus = MutableLiveData()
        }
        return mConversationStatus!!
    }

    /** 展示模式，取值见 PMODE_* */
    private var mPresentationMode : MutableLiveData<Int> ?= null
    fun getPresentationMode(): MutableLiveData<Int> {
        if (mPresentationMode == null) {
            mPresentationMode = MutableLiveData()
        }
        return mPresentationMode!!
    }

    fun isRemoteWriting(): Boolean {
        // 3：老师辅导中
        if (getRemoteInputStatus().value != null && getRemoteInputStatus().value == 3){
            return true
        }
        return false
    }

    fun isNeedRetell():Boolean{
        val info = getConversationInfo().value
        val topicParam = getTopicParamMutableLiveData().value
        // Review mode needs both conditions: the topic was opened from the history page and its
        // firstConvIsReview flag is exactly true; a null topic parameter or a null flag makes this
        // false.
        val isReviewModel = topicParam?.pageFrom == AskPageReference.HISTORY.intValue() &&
                  true == (topicParam?.firstConvIsReview)
        // Example: review == 1, presentation mode 0 and a history topic whose first conversation
        // is a review give true; once the presentation mode becomes PMODE_RETELL (3) the same data
        // gives false. Without conversation info the result is always false.
        return if(info != null){
            info.review == 1 && !isRetelling() && isReviewModel
        }else{
            false
        }
    }


    fun isRetelling():Boolean{
        if (getPresentationMode().value != null && getPresentationMode().value == PMODE_RETELL){
            return true
        }
        return false
    }

    fun isFastExplain():Boolean{
        // Retelling mode wins first; otherwise only a topic opened from the training page or from
        // the retelling message counts, and a missing topic parameter gives false.
        if(isRetelling()){
            return true
        }else {
            if(getTopicParamMutableLiveData().value != null){
                if(getTopicParamMutableLiveData().value!!.pageFrom == AskPageReference.TRAINING.intValue()){
                    return true
                }else if(getTopicParamMutableLiveData().value!!.pageFrom == AskPageReference.MSG_RETELLING.intValue()){
                    return true
                }
            }
        }
        return false
    }

    /**
     * 会话是否结束
     */
    fun isChatTerminate() : Boolean{
        return false
    }

    /**
     * A plain field, not LiveData, so setting it notifies no one; neither destroy nor onCleared
     * resets it.
     */
    var forceRequestHistoryWhenSwitch: Boolean = false
    /***
     *     surface运动数据
     */
    var mTrainingSensorData = MutableLiveData<TrainingSensorData>()
    /**
     * A LinkedList behind the MutableList type; destroy empties it, while onCleared leaves it as
     * it is.
     */
    val onlyPlayOnceQueue: MutableList<String> = LinkedList<String>()


    override fun onCleared() {
        // Releases only some of the holders; the ones not listed keep their values until the
        // ViewModel itself is dropped.
        super.onCleared()
        chatUuidParam = null
        mInputPanelStatus = null
        mInputExtPanelVisible = null
        mSendEnable = null
        mRemoteInputStatus = null
        mInputSuggestions = null
    }

    fun getCsId(): String? {
        val info = getConversationInfo().value
        // TextUtils.isEmpty counts both null and "" as empty, so an empty csId yields null rather
        // than an empty string.
        if (info != null && !TextUtils.isEmpty(info.csId)) {
            return info.csId
        }
        return null
    }

    fun getPsId(): String? {
        val info = getConversationInfo().value
        if (info != null && !TextUtils.isEmpty(info.psId)) {
            // A non-empty psId in the conversation info has priority; otherwise the topic
            // parameter's psId is returned without any emptiness check, so it may be null or
            // empty.
            return info.psId
        } else if (getTopicParamMutableLiveData().value != null) {
            return getTopicParamMutableLiveData().value!!.psId
        }
        return null
    }

    var currentSolution: SolutionTypeBean ?= null

    fun getQuestionId(): String? {
        val info = getConversationInfo().value
        // Same order as getPsId: the conversation's questionId when non-empty, else the topic
        // parameter's value as it stands, else null.
        if (info != null && !TextUtils.isEmpty(info.questionId)) {
            return info.questionId
        } else {
            val topicParam = getTopicParamMutableLiveData().value
            if(topicParam != null) {
                return topicParam.questionId
            }
        }
        return null
    }

    fun getQuestionType(): Int? {
        val info = getConversationInfo().value
        // Only null is checked here, so a conversation with a question type set always overrides
        // the topic parameters.
        if (info != null && info.questionType != null) {
            return info.questionType
        } else {
            val topicParam = getTopicParamMutableLiveData().value
            if(topicParam != null) {
                // On the topic side the question variant is preferred over the question type; with
                // neither set the method falls through to null.
                if (topicParam.questionAnswer?.questionVariant != null) {
                    return topicParam.questionAnswer?.questionVariant
                } else if (topicParam.questionAnswer?.questionType != null) {
                    return topicParam.questionAnswer?.questionType
                }
            }
        }
        return null
    }

    fun getQuestionLang(): String {
        val info = getConversationInfo().value
        // The conversation's language is checked only for null, so an empty string from it is
        // returned as is.
        if (info != null && info.questionLang != null) {
            return info.questionLang!!
        } else {
            val topicParam = getTopicParamMutableLiveData().value
            if(topicParam != null) {
                // The answer's language must be non-empty to win; the topic parameter's own
                // language is then taken when it is non-null, even if it is empty.
                if (topicParam.questionAnswer != null && !topicParam.questionAnswer?.questionLang.isNullOrEmpty()) {
                    return topicParam.questionAnswer?.questionLang!!
                } else if (topicParam.questionLang != null) {
                    return topicParam.questionLang!!
                }
            }
        }
        // With no usable language from either source the result falls back to ZH, so this method
        // never returns null.
        return QuestionLangReference.ZH.value()
    }

    /**
     * Each holder that exists has the owner's observers removed and is then released, so the next
     * getter call creates a new, empty holder. Observers of other owners stay on the old instance
     * and get no further updates. The owner must be non-null whenever at least one of these
     * holders exists, because of the non-null assertions.
     */
    fun destroy(owner: LifecycleOwner?) {
        mInputPanelStatus?.let {
            it.removeObservers(owner!!)
            mInputPanelStatus = null
        }
        mInputExtPanelVisible?.let {
            it.removeObservers(owner!!)
            mInputExtPanelVisible = null
        }
        mSendEnable?.let {
            it.removeObservers(owner!!)
            mSendEnable = null
        }
        mTitleBarEnable?.let {
            it.removeObservers(owner!!)
            mTitleBarEnable = null
        }
        mIsGuideShowing?.let {
            it.removeObservers(owner!!)
            mIsGuideShowing = null
        }
        mInputKnowledgeTag?.let {
            it.removeObservers(owner!!)
            mInputKnowledgeTag = null
        }
        mRemoteInputStatus?.let {
            it.removeObservers(owner!!)
            mRemoteInputStatus = null
        }
        tutorInfo?.let {
            it.removeObservers(owner!!)
            tutorInfo = null
        }
        mConversationInfo?.let {
            it.removeObservers(owner!!)
            mConversationInfo = null
        }
        mInputSuggestions?.let {
            it.removeObservers(owner!!)
            mInputSuggestions = null
        }
        // Emptied on every destroy call, even when no holder exists.
        onlyPlayOnceQueue.clear()
        mOtherInputPageShowing?.let {
            it.removeObservers(owner!!)
            mOtherInputPageShowing!!.removeObservers(owner)
        }
        mConversationStatus?.let {
            it.removeObservers(owner!!)
            mConversationStatus = null
        }
        mHasShowingPopLayer?.let {
            it.removeObservers(owner!!)
            mHasShowingPopLayer = null
        }
        chatUuidParam?.let {
            it.removeObservers(owner!!)
            chatUuidParam = null
        }

    }

    /**
     * Created eagerly and never released by destroy or onCleared.
     */
    val configBean = MutableLiveData<ConversationConfigBean>()

    fun setLastCreateConvTeacherType(teacherType: Int) {
        Loger.d("LocalSp", "setLastCreateConvTeacherType: $teacherType")
        // apply() writes to disk in the background, and the cache field is set right after, so the
        // new value is available to getLastCreateConvTeacherType at once without reading the file.
        topicSp.edit().putInt(SP_KEY_TEACHER_TYPE, teacherType).apply()
        mLastCreateConvTeacherType = teacherType
    }

    /**
     * The SharedPreferences instance is looked up from the application each time the property is
     * read; nothing is stored in a field.
     */
    private val topicSp: SharedPreferences
        get() = BaseApplication.getInstance().getSharedPreferences("topic_config", Context.MODE_PRIVATE)

    private var mLastCreateConvTeacherType:Int? = null

    fun getLastCreateConvTeacherType():Int? {
        if (mLastCreateConvTeacherType == null) {
            // Read from preferences only while the cache is null; when the key is missing the
            // default is TeacherType.XIAO_SI, so after the first call the result is never null.
            mLastCreateConvTeacherType = topicSp.getInt(SP_KEY_TEACHER_TYPE, TeacherType.XIAO_SI.intValue())
        }
        Loger.d("LocalSp", "getLastCreateConvTeacherType: $mLastCreateConvTeacherType")
        return mLastCreateConvTeacherType
    }

    // Kotlin callers read these holders in property form; Java callers keep the functions above.
    @get:JvmName("isAudioInputtingProperty") val isAudioInputting get() = isAudioInputting()
    /**
     * Each function named getX would have the same JVM signature as the getter of a property x, so
     * JvmName gives each getter a distinct name to avoid the clash. These properties only forward,
     * so they share the lazy creation and release rules of the functions.
     */
    @get:JvmName("topicParamMutableLiveDataProperty") val topicParamMutableLiveData get() = getTopicParamMutableLiveData()
    @get:JvmName("otherInputPageShowingProperty") val otherInputPageShowing get() = getOtherInputPageShowing()
    @get:JvmName("hasShowingPopLayerProperty") val hasShowingPopLayer get() = getHasShowingPopLayer()
    @get:JvmName("conversationInfoProperty") val conversationInfo get() = getConversationInfo()
    @get:JvmName("inputHintTextProperty") val inputHintText get() = getInputHintText()
    @get:JvmName("inputKnowledgeTagProperty") val inputKnowledgeTag get() = getInputKnowledgeTag()
    @get:JvmName("chatUuidParamsProperty") val chatUuidParams get() = getChatUuidParams()
    @get:JvmName("inputPanelStatusProperty") val inputPanelStatus get() = getInputPanelStatus()
    @get:JvmName("sendEnableProperty") val sendEnable get() = getSendEnable()
    @get:JvmName("titleBarEnableProperty") val titleBarEnable get() = getTitleBarEnable()
    @get:JvmName("remoteInputStatusProperty") val remoteInputStatus get() = getRemoteInputStatus()
    @get:JvmName("inputExtPanelVisibleProperty") val inputExtPanelVisible get() = getInputExtPanelVisible()
    @get:JvmName("isInputStartBtnClickedProperty") val isInputStartBtnClicked get() = getIsInputStartBtnClicked()
    @get:JvmName("showStudyPromptProperty") val showStudyPrompt get() = getShowStudyPrompt()
    @get:JvmName("isGuideShowingProperty") val isGuideShowing get() = isGuideShowing()
    @get:JvmName("inputSuggestionsProperty") val inputSuggestions get() = getInputSuggestions()
    @get:JvmName("solutionStepsDTOListProperty") val solutionStepsDTOList get() = getSolutionStepsDTOList()
    @get:JvmName("conversationStatusProperty") val conversationStatus get() = getConversationStatus()
    @get:JvmName("presentationModeProperty") val presentationMode get() = getPresentationMode()
    @get:JvmName("isRemoteWritingProperty") val isRemoteWriting get() = isRemoteWriting()
    @get:JvmName("isNeedRetellProperty") val isNeedRetell get() = isNeedRetell()
    @get:JvmName("isRetellingProperty") val isRetelling get() = isRetelling()
    @get:JvmName("isFastExplainProperty") val isFastExplain get() = isFastExplain()
    @get:JvmName("isChatTerminateProperty") val isChatTerminate get() = isChatTerminate()
    @get:JvmName("csIdProperty") val csId get() = getCsId()
    @get:JvmName("psIdProperty") val psId get() = getPsId()
    @get:JvmName("questionIdProperty") val questionId get() = getQuestionId()
    @get:JvmName("questionTypeProperty") val questionType get() = getQuestionType()
    @get:JvmName("questionLangProperty") val questionLang get() = getQuestionLang()
    /**
     * The getter reads through the preference cache. The setter persists the value and requires it
     * to be non-null, since the assertion throws on null.
     */
    var lastCreateConvTeacherType: Int?
        @JvmName("lastCreateConvTeacherTypeProperty") get() = getLastCreateConvTeacherType()
        @JvmName("setLastCreateConvTeacherTypeProperty") set(value) = setLastCreateConvTeacherType(value!!)
}
