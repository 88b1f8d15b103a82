package com.elbevio.ubiqask.modules.topic.view;

import com.elbevio.ubiqask.base.IView;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;

/**
 * Shared by every chat page that plays speech, so status refreshes reach each of them the same
 * way.
 */
public interface IAskTtsStatusView extends IView {
    /**
     * 刷新消息状态
     */
    void onRefreshMessageStatus(AskMessage message, String msgId, boolean fullUpdate, String payload);

    // 获取当前是否处在页面前台
    boolean isPageForeground();
}
