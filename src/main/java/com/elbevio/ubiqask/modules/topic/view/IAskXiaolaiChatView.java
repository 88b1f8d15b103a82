package com.elbevio.ubiqask.modules.topic.view;

import android.view.View;
import android.widget.PopupWindow;
import com.elbevio.ubiqask.base.IView;
import com.elbevio.ubiqask.modules.dialog.EvaluateParams;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel;
import java.util.List;

public interface IAskXiaolaiChatView extends IView, IAskTtsStatusView {

    /**
     * The current text of the input box, read by the caller when it needs the typed question.
     */
    String getInputText();
    AskSharedViewModel getSharedViewModel();

    void showLoadingView();
    void hideLoadingView();
    void scrollToHeader();
    void scrollToHeaderMust();

    /**
     * 控制 上下滑动距离
     */
    void scrollSomeDistance(int distance);

    void onSetSendEnable(boolean status);

    void onPageError();

    void onClearMessages();

    /**
     * Puts text into the input box from outside the page.
     */
    void onInputText(String text);

    /**
     * Takes a read-only list, unlike the mutable list in IAskChatView.
     */
    void onRequestConversationChatListSuccess(int pageIndex, boolean hasNext, List<AskMessage> list);

    /**
     * Takes a non-null list here, unlike the nullable form in IAskChatView.
     */
    void onRevMessage(List<AskMessage> messages, boolean needScroll);
    void onRevStreamMessage(AskMessage message);
    void onNewMessages(List<AskMessage> messages);
    void onRemoteWritingStatus(boolean enable);
    void onRefreshMessage(AskMessage message, String payload);
    void onRefreshMessage(AskMessage message, boolean showTimeParams);
    void onCenterMessage(String mid, int offset);
    void onFeedBack(EvaluateParams<AskMessage> params);
    void onNewConversationSuccess(List<AskMessage> list);

    /**
     * Removes a run of messages in one call.
     */
    void onDeleteContinueMessages(List<AskMessage> messages);

    void onDeleteMessage(AskMessage messages);

    void popupWindowScroll(View contentView, PopupWindow popupWindow, int touchDownY, AskMessage message);
}
