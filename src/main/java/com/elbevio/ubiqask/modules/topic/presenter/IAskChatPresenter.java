package com.elbevio.ubiqask.modules.topic.presenter;

import com.elbevio.ubiqask.base.Presenter;
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel;
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener;
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams;
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo;
import com.elbevio.ubiqask.modules.dialog.EvaluateParams;
import com.elbevio.ubiqask.modules.exerciseprecision.main.QuestionAnswerBean;
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo;
import com.elbevio.ubiqask.modules.topic.adapter.AskChatAdapter;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.view.IAskChatView;
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel;

import java.util.List;

/**
 * This is the presenter contract for the general chat page. Its implementations bind a view and a
 * conversation uuid, then send and receive messages.
 */
public interface IAskChatPresenter extends Presenter {
    void setView(IAskChatView view, String uuid);

    void joinConversation(String uuid);

    void newConversation();

    /**
     * This overload sends a recorded voice message, identified by its uploaded audio info.
     */
    void requestMessage(AudioOssInfo msgUUID, CharSequence message);

    /**
     * The visual text is what the chat shows, and the real text is what gets sent. The two may
     * differ.
     */
    void requestMessage(CharSequence visualMessage, CharSequence realSendMessage);

    void requestMessageWithTag(AskLabel askLabel, CharSequence message);

    void requestMessage(CharSequence visualMessage, CharSequence realSendMessage, List<AskLabel> askLabel);

    void switchTeacher();

    void startRealTopic();

    void startShare(); // 开始分享

    void requestMoreConversationHistoryRecords();

    void requestConversationHistoryRecords();

    void retryTask();

    void submitEvaluate(EvaluateParams<AskMessage> evaluateParams);

    void resetIView();

    void requestWelcomeMessage(List<String> imgUrls);

    void setPageReadyTTS(boolean isReady);

    void stopAllAudio();

    void hideStepPage(int msgCount);

    void requestReply(StepInfoParams stepInfoParams);

    void setAdapter(AskChatAdapter chatAdapter);

    void addSendMessage(AskMessage message);

    void retrySendMsg(AskMessage askMessage);

    int getLLMMsgCount();

    void requestReplyMessage(AudioOssInfo msgId, CharSequence message);

    void requestReplyMessageWithTag(AskLabel askLabel, CharSequence message);

    /**
     * This has an empty default body, so implementations may ignore it.
     */
    default void updateSimilarQuestionRecordId(QuestionAnswerBean answer) {

    }

    void searchQuestion(String questionId, String content);

    AskSimpleConvInfo getConversationInfo();

    List<String> getQuestionImages();

    String getCurConvId();

    void setSharedViewModel(AskSharedViewModel sharedViewModel);

    /**
     * The listener is built against the given shared view model.
     */
    IAskChatAdapterItemClickListener<AskMessage> createChatAdapterItemClickListener(AskSharedViewModel sharedViewModel);

    void destroyImmediately();
}
