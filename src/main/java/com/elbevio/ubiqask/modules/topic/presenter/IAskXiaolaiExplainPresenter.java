package com.elbevio.ubiqask.modules.topic.presenter;

import androidx.lifecycle.MutableLiveData;

import com.elbevio.ubiqask.base.Presenter;
import com.elbevio.ubiqask.modules.dialog.EvaluateParams;
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo;
import com.elbevio.ubiqask.modules.topic.adapter.QuestionStepXiaolaiAdapter;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.ui.domain.UIFloatMenuStatus;
import com.elbevio.ubiqask.modules.topic.view.IXiaolaiExplainView;
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel;

import java.util.List;

/**
 * This is the presenter contract for driving the step explanation: start, pause, step navigation,
 * TTS control and feedback.
 */
public interface IAskXiaolaiExplainPresenter extends Presenter {
    MutableLiveData<UIFloatMenuStatus> getUIFloatMenuStatusLiveData();

    /**
     * 会话信息
     */
    MutableLiveData<AskSimpleConvInfo> getConversationInfo();

    /**
     * 解题流程对应的问答栏列表
     */
    List<AskMessage> getStepMessageList();

    /**
     * 分享相关的步骤列表
     */
    List<AskMessage> getShareData();

    void setView(IXiaolaiExplainView view, AskSharedViewModel sharedViewModel);

    void startExplain();

    void stopExplain();

    void pauseExplain();

    /**
     * isUserDo defaults to true. Pass false when the call does not come from the user.
     */
    void doRestartHearing(boolean isUserDo);

    default void doRestartHearing() {
        doRestartHearing(true);
    }

    void doRestartExplain();

    void doPreStep();

    /**
     * isAuto and isFirst let callers tell automatic and first-step advances apart from user taps.
     */
    void doNextStep(boolean isAuto, boolean isFirst);

    void doAsk(boolean visible);

    void doControlTts(AskMessage chatMsg, boolean start);

    /**
     * type is the feedback type later written as the params' object type.
     */
    void feedbackStep(int type, EvaluateParams<AskMessage> evaluateParams);

    void setAdapter(QuestionStepXiaolaiAdapter chatAdapter);

    void startShare();

    void setPageReadyTTS(boolean isReady);

    void stopAllAudio();

    void setHasInterruptedTopic(boolean value);

    boolean hasInterruptedTopic();

    boolean isExplaining();

    IAskXiaolaiChatPresenter getChatPresenter();

    void handleConversationHistoryRecords();

    void destroyImmediately();
}
