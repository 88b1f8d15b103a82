package com.elbevio.ubiqask.modules.newtopic.prepare.view;

import android.view.View;
import android.widget.PopupWindow;
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams;
import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo;
import com.elbevio.ubiqask.modules.dialog.EvaluateParams;
import com.elbevio.ubiqask.modules.newtopic.domain.SessionDetail;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView;
import java.util.List;

public interface IQuestionContentDetailView extends IAskTtsStatusView {

    void onShowMessage(AskMessage msg);
    void onShowRecommendMessage(AskMessage list);
    /**
     * payLoad defaults to null, so callers may refresh a message without passing a payload.
     */
    void onRefreshMessage(AskMessage msg, String payLoad);

    default void onRefreshMessage(AskMessage msg) {
        onRefreshMessage(msg, null);
    }
    void onEvaluateOptionClick(EvaluateParams<?> evaluateParams);
    void onShowMessageList(List<AskMessage> list);
    /**
     * With no argument the bottom offset is reset to 0.
     */
    void setFooterOffset(int bottomOffset);

    default void setFooterOffset() {
        setFooterOffset(0);
    }
    void setQuestionId(String id);
    void setTeacherType(int type);
    void removeEmptyMsg(AskMessage msg); //移除占位消息
    void setRemoteWritingStatus(boolean isWriting);
    /**
     * hasEvent defaults to true when the caller omits it.
     */
    void parentIdentity(boolean hasEvent);

    default void parentIdentity() {
        parentIdentity(true);
    }
    void onFocusChanged(boolean isfocus);
    void sendFailure(int type, AskMessage msg);

    void reportMessage(AskMessage data);
    void showTeacherDialog(int teacher);

    //切换到1v1
    void to1v1Topic(String position, int type);

    default void to1v1Topic(String position) {
        to1v1Topic(position, 0);
    }
    //显示引用对话框
    void showQuoteTextInputView(StepInfoParams data);
    //对话框空闲
    void httpIdle();
    //对话框请求数据中
    void httpLoading();
    //对话框请求空数据
    void httpEmpty();
    //对话框拉取数据失败
    void httpError();
    //对话框数据拉取成功，Dialog Header显示
    void httpsSuccess();
    //问题发起失败
    void questionError();
    //底层滑动弹出窗口
    void popupWindowScroll(View contentView, PopupWindow popupWindow, int touchDownY, AskMessage data);
    //滚动到底部
    void scrollToBottom(long duration);

    default void scrollToBottom() {
        scrollToBottom(50);
    }
    //发送消息
    void sendMessage(String stringData, AudioOssInfo audioData);
    //强制滚动到底部
    void scrollToBottomMust(long duration);

    default void scrollToBottomMust() {
        scrollToBottomMust(50);
    }
    //状态改变
    void onContentStatusChange(int status, SessionDetail sessionDetail);

    int STATUS_DATA = 1;
    int STATUS_LOADING = 2;
}
