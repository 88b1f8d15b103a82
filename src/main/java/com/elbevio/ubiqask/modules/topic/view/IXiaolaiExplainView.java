package com.elbevio.ubiqask.modules.topic.view;

import com.elbevio.ubiqask.base.IView;
import com.elbevio.ubiqask.modules.dialog.EvaluateParams;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;

public interface IXiaolaiExplainView extends IView, IAskTtsStatusView {

    void scrollToHeader();
    /**
     * scrollFromCount is an item count; offset shifts the final position.
     */
    void scrollToPostion(int scrollFromCount, int offset);
    /**
     * Adjusts the list so a message stays visible, starting from the first visible row given.
     */
    void fitMessageInVisible(int firstVisibleRow);
    void onSetMenuVisibility(boolean visible);
    void onFeedBack(EvaluateParams<AskMessage> params);
    void scrollToPostion(int scrollFromCount);
    void onGetConversationSuccess();

    void onGetConversationFailure();

    void onRefreshMessage(AskMessage message, String payload);

    void onRemoteWritingStatus(boolean enable);

    /**
     * isCommonClickEvent separates an ordinary tap from other click sources.
     */
    void onChatMsgClick(AskMessage message, boolean isCommonClickEvent);

    /**
     * askSearch picks which form of the ask panel opens.
     */
    void onShowAskPanel(boolean askSearch);

    void onRefreshMenuStatus();

    void onSwitchMenu(boolean isOpen);
}
