package com.elbevio.ubiqask.modules.topic.view;

import android.view.View;
import android.widget.PopupWindow;

import com.elbevio.ubiqask.base.IView;
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams;
import com.elbevio.ubiqask.modules.dialog.EvaluateParams;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.presenter.Feedback;
import com.elbevio.ubiqask.modules.topic.presenter.SearchQuestionRow;
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel;

import java.util.List;

/**
 * 类简介：具备服务端搜题数据的页面
 */
public interface IAskChatView extends IView, IAskTtsStatusView {

    /**
     * The shared view model this page reads and writes; implementers must supply it for the whole
     * page lifetime.
     */
    AskSharedViewModel getSharedViewModel();

    void scrollToHeader();

    void scrollToHeaderMust();

    void showLoadingView();

    void hideLoadingView();

    /**
     * Receives a mutable list, so the page may add to or reorder it in place.
     */
    void onNewMessages(List<AskMessage> messages);

    void onSetSendEnable(boolean status);

    void onPageError();

    void onFeedBack(EvaluateParams<AskMessage> evaluateParams);

    /**
     * The overload that also carries the question id this feedback belongs to.
     */
    void onFeedBack(EvaluateParams<AskMessage> evaluateParams, String questionid);

    void onJoinConversationSuccess();

    void onJoinConversationFailure();

    void onMakeEmptyMessages();

    void onNewConversationSuccess(List<AskMessage> msgList);

    void onNewConversationFailure();

    void onLoadWelcome(List<AskMessage> msgList);

    /**
     * Reports which page failed, so the caller can retry that same page index.
     */
    void onRequestConversationChatListFailure(int pageIndex);

    /**
     * hasNext tells the page whether another page of history can still be requested.
     */
    void onRequestConversationChatListSuccess(int pageIndex, boolean hasNext, List<AskMessage> list);

    void onRequestMessageFailure(int errorType);

    void onRequestMessageSuccess(List<AskMessage> list);

    /**
     * A null list is allowed here, so implementers must handle it.
     */
    void onRevMessage(List<AskMessage> messages);

    /**
     * needScroll lets the caller decide whether the list should move to the new messages.
     */
    void onRevMessage(List<AskMessage> messages, boolean needScroll);

    /**
     * One streaming message delivered in parts; it may be null.
     */
    void onRevStreamMessage(AskMessage message);

    void onRemoteWritingStatus(boolean enable);

    void onRefreshMessage(AskMessage message, String payload);

    void onRefreshMessage(AskMessage message, boolean showTimeParams);

    /**
     * Centers the message with this mid, shifted by offset pixels.
     */
    void onCenterMessage(String mid, int offset);

    void onIdentifyIDCard(AskMessage message);

    void onShowBottomPlaceHolder(int height);

    /**
     * touchDownY is the touch start used to place the popup relative to the message.
     */
    void popupWindowScroll(View contentView, PopupWindow popupWindow, int touchDownY, AskMessage message);

    void onShowStepPage(AskMessage message, StepInfoParams otherParams);

    void onDeleteContinueMessages(List<AskMessage> messages);

    void onDeleteMessage(AskMessage messages);

    /**
     * 控制 上下滑动距离
     */
    void scrollSomeDistance(int distance);

    void onRefreshMessageByPayload(AskMessage message, String payload);

    void onHelpfulness();

    /**
     * 搜题结果；未处理的页面忽略
     */
    default void onSearchQuestionResult(List<SearchQuestionRow> rows) {
    }

    /**
     * 推荐提问（type 2：极速讲解/样题页，带上顶部消息）；未处理的页面忽略
     */
    default void onRemoteRecommendQuestion(int type, List<AskMessage> topMessages) {
    }

    /**
     * 刷新输入键盘的展示与单行/多行状态；未处理的页面忽略
     */
    default void onRefreshKeyboard(boolean show, boolean singleLine) {
    }

    /**
     * 选择反馈原因；默认直接打开反馈
     */
    default void onChooseFeedback(List<Feedback> feedbacks, EvaluateParams<AskMessage> evaluateParams) {
        onFeedBack(evaluateParams);
    }
}
