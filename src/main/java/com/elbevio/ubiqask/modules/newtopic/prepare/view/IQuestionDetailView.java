package com.elbevio.ubiqask.modules.newtopic.prepare.view;

import android.view.View;
import android.widget.PopupWindow;
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams;
import com.elbevio.ubiqask.modules.dialog.EvaluateParams;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView;
import java.util.List;

public interface IQuestionDetailView extends IAskTtsStatusView {

    void onShowMessage(AskMessage msg);
    /**
     * group, step and isLast are all nullable, so implementations must handle a solution message
     * that has no step position.
     */
    void onShowSolutionMessage(AskMessage msg, Integer group, Integer step, Boolean isLast);

    void onShowRecommendMessage(AskMessage list); //分步推荐信息
    void onRefreshMessage(AskMessage msg);
    void onEvaluateOptionClick(EvaluateParams<?> evaluateParams);
    void onShowMessageList(List<AskMessage> list);
    void setQuestionId(String id);
    void showBottomView();
    void hideBottomView();
    void setTeacherType(int type);
    void removeEmptyMsg(AskMessage msg); //移除占位消息
    void parentIdentity(boolean hasEvent);

    default void parentIdentity() {
        parentIdentity(true);
    }
    /**
     * Unlike IQuestionContentDetailView, this scroll takes no duration argument.
     */
    void scrollToBottom();
    void sendFailure(int type, AskMessage msg);
    void reportMessage(AskMessage data);
    void setRemoteWritingStatus(boolean isWriting);
    void showTeacherDialog(int teacher);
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
}
