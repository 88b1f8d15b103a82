package com.elbevio.ubiqask.modules.topic.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbevio.ubiqask.basechat.chat.domain.AskLabel;
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType;
import com.elbevio.ubiqask.basechat.chat.domain.TutorEntity;
import com.elbevio.ubiqask.basechat.chat.domain.suggestion.SuggestedActionsDTO;
import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean;
import com.elbevio.ubiqask.modules.domain.AskPageReference;
import com.elbevio.ubiqask.modules.domain.QuestionLangReference;
import com.elbevio.ubiqask.modules.exerciseprecision.bean.TrainingSensorData;
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean;
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo;
import com.elbevio.ubiqask.modules.topic.domain.QuestionSolutionDTO;
import com.elbevio.ubiqask.modules.topic.domain.SolutionStepsDTO;
import com.elbevio.ubiqask.modules.topic.domain.TopicParam;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.log.Loger;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Shared state for the ask/topic screens; each LiveData is created lazily on first get, so
 * observers and setters always receive the same instance until it is cleared.
 */
public class AskSharedViewModel extends ViewModel {

    public static final int INPUT_STATUS_TEXT = 0; //默认为输入文本
    public static final int INPUT_STATUS_TEXT_DISABLE_INPUT = 1; //不能输入文本
    /**
     * INPUT_STATUS_BUTTON and INPUT_STATUS_LOCAL_WRITTING share the value 2, so a when-branch
     * on one also matches the other.
     */
    public static final int INPUT_STATUS_BUTTON = 2;  //按住说话
    @Deprecated
    public static final int INPUT_STATUS_LOCAL_WRITTING = 2; //本地写辅导
    /**
     * INPUT_STATUS_UNINIT uses 3, which is also the "tutoring" value that isRemoteWriting
     * checks on the remote status; the two statuses live in separate LiveData and must not be
     * mixed.
     */
    public static final int INPUT_STATUS_UNINIT = 3;   //使用默认设置
    public static final int INPUT_STATUS_HIDDEN = 17; // 输入面板隐藏
    public static final String SP_KEY_TEACHER_TYPE = "LOCAL_TEACHER_TYPE";

    /**
     * 默认模式
     */
    public static final int PMODE_DEFAULT = 0;
    /**
     * 现在，这个API 没有用了.
     */
    @Deprecated
    public static final int REMOTE_INPUT_STATUS_DEFAULT = 1; //输入状态(1 默认状态 2老师说话 3老师辅导),默认1 (新增)

    /**
     *  老师辅导
     */
    public static final int PMODE_SAMPLE = 2;

    /**
     * 现在，这个API 没有用了.
     */
    @Deprecated
    public static final int REMOTE_INPUT_STATUS_WRITTING = 3; //输入状态(1 默认状态 2老师说话 3老师辅导),默认1 (新增)

    /**
     * 讲评
     */
    public static final int PMODE_RETELL = 3;
    /**
     *  训练
     */
    public static final int PMODE_TRAINING = 5;

    /**
     * 针对语音输入中的状态所做的特殊处理
     */
    private MutableLiveData<Boolean> isAudioInputting = null; // SPEAK_IN enter
    public MutableLiveData<Boolean> isAudioInputting() {
        if (isAudioInputting == null) {
            isAudioInputting = new MutableLiveData<>();
        }
        return isAudioInputting;
    }

    /**
     * 直接采用题目信息开始对话时的入参，跟对话有关不一定是重新创建对话，也可能是续会话，还可能是查询报告等等
     */
    private MutableLiveData<TopicParam> topicParamMutableLiveData = null;
    public MutableLiveData<TopicParam> getTopicParamMutableLiveData() {
        if (topicParamMutableLiveData == null) {
            topicParamMutableLiveData = new MutableLiveData<>();
        }
        return topicParamMutableLiveData;
    }

    /**
     * 是否在显示其它页面
     */
    private MutableLiveData<Integer> mOtherInputPageShowing = null;
    public MutableLiveData<Integer> getOtherInputPageShowing() {
        if (mOtherInputPageShowing == null) {
            // Starts at 0 rather than null, so observers get an initial value and callers can read
            // value without a null check.
            mOtherInputPageShowing = new MutableLiveData<>(0);
        }
        return mOtherInputPageShowing;
    }

    private MutableLiveData<Boolean> hasShowingPopLayer = null;
    public MutableLiveData<Boolean> getHasShowingPopLayer() {
        if (hasShowingPopLayer == null) {
            hasShowingPopLayer = new MutableLiveData<>();
        }
        return hasShowingPopLayer;
    }


    private MutableLiveData<AskSimpleConvInfo> conversationInfo = null;
    public MutableLiveData<AskSimpleConvInfo> getConversationInfo() {
        if (conversationInfo == null) {
            conversationInfo = new MutableLiveData<>();
        }
        return conversationInfo;
    }

    private MutableLiveData<TutorEntity> tutorInfo = null;

    /**
     * 输入框 hint Text，沟通模式具有动态效果
     **/
    private MutableLiveData<String> mInputHint = null;
    public MutableLiveData<String> getInputHintText() {
        if (mInputHint == null) {
            mInputHint = new MutableLiveData<>();
        }
        return mInputHint;
    }

    /**
     * 输入框知识图谱
     **/
    private MutableLiveData<AskLabel> inputKnowledgeTag = null;
    public MutableLiveData<AskLabel> getInputKnowledgeTag() {
        if (inputKnowledgeTag == null) {
            inputKnowledgeTag = new MutableLiveData<>();
        }
        return inputKnowledgeTag;
    }

    private MutableLiveData<String> chatUuidParam = null;

    public MutableLiveData<String> getChatUuidParams() {
        if (chatUuidParam == null) {
            chatUuidParam = new MutableLiveData<>();
        }
        return chatUuidParam;
    }

    /**
     * 输入框面板状态
     **/
    private MutableLiveData<Integer> inputPanelStatus = null;
    public MutableLiveData<Integer> getInputPanelStatus() {
        if (inputPanelStatus == null) {
            inputPanelStatus = new MutableLiveData<>();
        }
        return inputPanelStatus;
    }

    /**
     * 设置发送按钮是否可以点击
     **/
    private MutableLiveData<Boolean> sendEnable = null;
    public MutableLiveData<Boolean> getSendEnable() {
        if (sendEnable == null) {
            sendEnable = new MutableLiveData<>();
        }
        return sendEnable;
    }

    /**
     * 设置标题栏是否可以点击以及显示
     **/
    private MutableLiveData<Boolean> titleBarEnable = null;
    public MutableLiveData<Boolean> getTitleBarEnable() {
        if (titleBarEnable == null) {
            titleBarEnable = new MutableLiveData<>();
        }
        return titleBarEnable;
    }

    /**
     * 远程输入框面板状态
     **/
    private MutableLiveData<Integer> remoteInputStatus = null;
    public MutableLiveData<Integer> getRemoteInputStatus() {
        if (remoteInputStatus == null) {
            remoteInputStatus = new MutableLiveData<>();
        }
        return remoteInputStatus;
    }

    @Deprecated
    private MutableLiveData<Boolean> inputExtPanelVisible = null;
    @Deprecated
    public MutableLiveData<Boolean> getInputExtPanelVisible() {
        if (inputExtPanelVisible == null) {
            inputExtPanelVisible = new MutableLiveData<>();
        }
        return inputExtPanelVisible;
    }

    /** input button是否点击过，在点击过后隐藏底部下滑按钮*/
    private MutableLiveData<Boolean> isInputStartBtnClicked = null;
    public MutableLiveData<Boolean> getIsInputStartBtnClicked() {
        if (isInputStartBtnClicked == null) {
            isInputStartBtnClicked = new MutableLiveData<>();
        }
        return isInputStartBtnClicked;
    }

    private MutableLiveData<Boolean> showStudyPrompt = null;
    public MutableLiveData<Boolean> getShowStudyPrompt() {
        if (showStudyPrompt == null) {
            showStudyPrompt = new MutableLiveData<>();
        }
        return showStudyPrompt;
    }

    /**
     * 是否正在展示引导遮罩
     */
    private MutableLiveData<Boolean> isGuideShowing = null;
    public MutableLiveData<Boolean> isGuideShowing() {
        if (isGuideShowing == null) {
            // Starts at false so a read before any guide is shown is "not showing" rather than
            // null.
            isGuideShowing = new MutableLiveData<>(false);
        }
        return isGuideShowing;
    }

    /**
     * 输入面板建议回复
     */
    private MutableLiveData<List<SuggestedActionsDTO.ActionsDTO>> inputSuggestions = null;
    public MutableLiveData<List<SuggestedActionsDTO.ActionsDTO>> getInputSuggestions() {
        if (inputSuggestions == null) {
            inputSuggestions = new MutableLiveData<>();
        }
        return inputSuggestions;
    }

    private MutableLiveData<List<SolutionStepsDTO>> mSolutionStepsDTOList = null;
    public MutableLiveData<List<SolutionStepsDTO>> getSolutionStepsDTOList() {
        if (mSolutionStepsDTOList == null) {
            mSolutionStepsDTOList = new MutableLiveData<>();
        }
        return mSolutionStepsDTOList;
    }

    private MutableLiveData<Integer> mConversationStatus = null;
    /**
     *   -1 :未请求
     *   0 :无会话
     *   1 :会话中
     *   2 :结束对话解题解析
     *   3 ：结束对话讲评
     *   4 : 主动结束会话
     *   5: 会话完成获取评价
     */
    public MutableLiveData<Integer> getConversationStatus() {
        if (mConversationStatus == null) {
            mConversationStatus = new MutableLiveData<>();
        }
        return mConversationStatus;
    }

    /** 展示模式，取值见 PMODE_* */
    private MutableLiveData<Integer> mPresentationMode = null;
    public MutableLiveData<Integer> getPresentationMode() {
        if (mPresentationMode == null) {
            mPresentationMode = new MutableLiveData<>();
        }
        return mPresentationMode;
    }

    /**
     * True only when the remote input status is exactly 3; null or any other value counts as not
     * tutoring.
     */
    public boolean isRemoteWriting() {
        // 3：老师辅导中
        if (getRemoteInputStatus().getValue() != null && getRemoteInputStatus().getValue() == 3) {
            return true;
        }
        return false;
    }

    /**
     * Retell is needed only when all hold: conversation info exists with review == 1, the page
     * came from HISTORY with firstConvIsReview true, and retell mode is not already active.
     * Missing info always gives false.
     */
    public boolean isNeedRetell() {
        AskSimpleConvInfo info = getConversationInfo().getValue();
        TopicParam topicParam = getTopicParamMutableLiveData().getValue();
        boolean isReviewModel = topicParam != null && topicParam.getPageFrom() == AskPageReference.HISTORY.intValue()
                && Boolean.TRUE.equals(topicParam.getFirstConvIsReview());
        if (info != null) {
            return info.review == 1 && !isRetelling() && isReviewModel;
        } else {
            return false;
        }
    }


    public boolean isRetelling() {
        if (getPresentationMode().getValue() != null && getPresentationMode().getValue() == PMODE_RETELL) {
            return true;
        }
        return false;
    }

    /**
     * Fast explain covers retell mode plus entry from the TRAINING or MSG_RETELLING pages; with no
     * topic param and no retell mode it is false.
     */
    public boolean isFastExplain() {
        if (isRetelling()) {
            return true;
        } else {
            if (getTopicParamMutableLiveData().getValue() != null) {
                if (getTopicParamMutableLiveData().getValue().getPageFrom() == AskPageReference.TRAINING.intValue()) {
                    return true;
                } else if (getTopicParamMutableLiveData().getValue().getPageFrom() == AskPageReference.MSG_RETELLING.intValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 会话是否结束
     */
    public boolean isChatTerminate() {
        return false;
    }

    private boolean forceRequestHistoryWhenSwitch = false;

    public boolean getForceRequestHistoryWhenSwitch() {
        return forceRequestHistoryWhenSwitch;
    }

    public void setForceRequestHistoryWhenSwitch(boolean forceRequestHistoryWhenSwitch) {
        this.forceRequestHistoryWhenSwitch = forceRequestHistoryWhenSwitch;
    }

    /***
     *     surface运动数据
     */
    private MutableLiveData<TrainingSensorData> mTrainingSensorData = new MutableLiveData<>();

    public MutableLiveData<TrainingSensorData> getMTrainingSensorData() {
        return mTrainingSensorData;
    }

    public void setMTrainingSensorData(MutableLiveData<TrainingSensorData> mTrainingSensorData) {
        this.mTrainingSensorData = mTrainingSensorData;
    }

    /**
     * Cleared in destroy; onCleared leaves it as is.
     */
    private final List<String> onlyPlayOnceQueue = new LinkedList<>();

    public List<String> getOnlyPlayOnceQueue() {
        return onlyPlayOnceQueue;
    }


    /**
     * Only drops references here, without removing observers; fields not listed (for example
     * conversationInfo, titleBarEnable) keep their LiveData until destroy runs.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        chatUuidParam = null;
        inputPanelStatus = null;
        inputExtPanelVisible = null;
        sendEnable = null;
        remoteInputStatus = null;
        inputSuggestions = null;
    }

    /**
     * An empty csId is treated the same as a missing one and yields null.
     */
    public String getCsId() {
        AskSimpleConvInfo info = getConversationInfo().getValue();
        if (info != null && !TextUtils.isEmpty(info.csId)) {
            return info.csId;
        }
        return null;
    }

    /**
     * Prefers a non-empty psId from conversation info, then falls back to the topic param's psId,
     * which may itself be null or empty.
     */
    public String getPsId() {
        AskSimpleConvInfo info = getConversationInfo().getValue();
        if (info != null && !TextUtils.isEmpty(info.psId)) {
            return info.psId;
        } else if (getTopicParamMutableLiveData().getValue() != null) {
            return getTopicParamMutableLiveData().getValue().getPsId();
        }
        return null;
    }

    private SolutionTypeBean currentSolution = null;

    public SolutionTypeBean getCurrentSolution() {
        return currentSolution;
    }

    public void setCurrentSolution(SolutionTypeBean currentSolution) {
        this.currentSolution = currentSolution;
    }

    /**
     * Same fallback order as getPsId: conversation info first, then the topic param.
     */
    public String getQuestionId() {
        AskSimpleConvInfo info = getConversationInfo().getValue();
        if (info != null && !TextUtils.isEmpty(info.questionId)) {
            return info.questionId;
        } else {
            TopicParam topicParam = getTopicParamMutableLiveData().getValue();
            if (topicParam != null) {
                return topicParam.getQuestionId();
            }
        }
        return null;
    }

    /**
     * Fallback order: conversation info type, then the question variant, then the question type
     * from the topic param's answer; the variant wins over the type when both are set.
     */
    public Integer getQuestionType() {
        AskSimpleConvInfo info = getConversationInfo().getValue();
        if (info != null && info.questionType != null) {
            return info.questionType;
        } else {
            TopicParam topicParam = getTopicParamMutableLiveData().getValue();
            if (topicParam != null) {
                QuestionSolutionDTO answer = topicParam.getQuestionAnswer();
                if (answer != null && answer.questionVariant != null) {
                    return answer.questionVariant;
                } else if (answer != null && answer.questionType != null) {
                    return answer.questionType;
                }
            }
        }
        return null;
    }

    /**
     * Never returns null: after the conversation info, the answer's language (only when non-empty)
     * and the topic param's language, it falls back to ZH. An empty questionLang in conversation
     * info is still returned as is.
     */
    public String getQuestionLang() {
        AskSimpleConvInfo info = getConversationInfo().getValue();
        if (info != null && info.questionLang != null) {
            return info.questionLang;
        } else {
            TopicParam topicParam = getTopicParamMutableLiveData().getValue();
            if (topicParam != null) {
                if (topicParam.getQuestionAnswer() != null && !TextUtils.isEmpty(topicParam.getQuestionAnswer().questionLang)) {
                    return topicParam.getQuestionAnswer().questionLang;
                } else if (topicParam.getQuestionLang() != null) {
                    return topicParam.getQuestionLang();
                }
            }
        }
        return QuestionLangReference.ZH.value();
    }

    /**
     * owner is forced non-null inside each branch, so passing null throws as soon as any of these
     * LiveData exists; with none created, null passes through.
     */
    public void destroy(LifecycleOwner owner) {
        if (inputPanelStatus != null) {
            inputPanelStatus.removeObservers(Objects.requireNonNull(owner));
            inputPanelStatus = null;
        }
        if (inputExtPanelVisible != null) {
            inputExtPanelVisible.removeObservers(Objects.requireNonNull(owner));
            inputExtPanelVisible = null;
        }
        if (sendEnable != null) {
            sendEnable.removeObservers(Objects.requireNonNull(owner));
            sendEnable = null;
        }
        if (titleBarEnable != null) {
            titleBarEnable.removeObservers(Objects.requireNonNull(owner));
            titleBarEnable = null;
        }
        if (isGuideShowing != null) {
            isGuideShowing.removeObservers(Objects.requireNonNull(owner));
            isGuideShowing = null;
        }
        if (inputKnowledgeTag != null) {
            inputKnowledgeTag.removeObservers(Objects.requireNonNull(owner));
            inputKnowledgeTag = null;
        }
        if (remoteInputStatus != null) {
            remoteInputStatus.removeObservers(Objects.requireNonNull(owner));
            remoteInputStatus = null;
        }
        if (tutorInfo != null) {
            tutorInfo.removeObservers(Objects.requireNonNull(owner));
            tutorInfo = null;
        }
        if (conversationInfo != null) {
            conversationInfo.removeObservers(Objects.requireNonNull(owner));
            conversationInfo = null;
        }
        if (inputSuggestions != null) {
            inputSuggestions.removeObservers(Objects.requireNonNull(owner));
            inputSuggestions = null;
        }
        onlyPlayOnceQueue.clear();
        // Unlike the others, this LiveData is kept rather than nulled, so its current value
        // survives and later gets return the same instance.
        if (mOtherInputPageShowing != null) {
            mOtherInputPageShowing.removeObservers(Objects.requireNonNull(owner));
            mOtherInputPageShowing.removeObservers(owner);
        }
        if (mConversationStatus != null) {
            mConversationStatus.removeObservers(Objects.requireNonNull(owner));
            mConversationStatus = null;
        }
        if (hasShowingPopLayer != null) {
            hasShowingPopLayer.removeObservers(Objects.requireNonNull(owner));
            hasShowingPopLayer = null;
        }
        if (chatUuidParam != null) {
            chatUuidParam.removeObservers(Objects.requireNonNull(owner));
            chatUuidParam = null;
        }

    }

    private final MutableLiveData<ConversationConfigBean> configBean = new MutableLiveData<>();

    public MutableLiveData<ConversationConfigBean> getConfigBean() {
        return configBean;
    }

    /**
     * Writes to SharedPreferences asynchronously with apply() and updates the in-memory copy at
     * once, so the next get returns the new type without reading disk.
     */
    public void setLastCreateConvTeacherType(int teacherType) {
        Loger.d("LocalSp", "setLastCreateConvTeacherType: " + teacherType);
        getTopicSp().edit().putInt(SP_KEY_TEACHER_TYPE, teacherType).apply();
        lastCreateConvTeacherType = teacherType;
    }

    /**
     * Looked up on every access from the application context; the getter holds no cached
     * preferences object.
     */
    private SharedPreferences getTopicSp() {
        return BaseApplication.getInstance().getSharedPreferences("topic_config", Context.MODE_PRIVATE);
    }

    private Integer lastCreateConvTeacherType = null;

    /**
     * Reads disk only on first call; with no stored value the default is XIAO_SI. Never actually
     * returns null despite the nullable type.
     */
    public Integer getLastCreateConvTeacherType() {
        if (lastCreateConvTeacherType == null) {
            lastCreateConvTeacherType = getTopicSp().getInt(SP_KEY_TEACHER_TYPE, TeacherType.XIAO_SI.intValue());
        }
        Loger.d("LocalSp", "getLastCreateConvTeacherType: " + lastCreateConvTeacherType);
        return lastCreateConvTeacherType;
    }

}
