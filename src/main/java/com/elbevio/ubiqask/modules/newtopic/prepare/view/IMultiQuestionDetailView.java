package com.elbevio.ubiqask.modules.newtopic.prepare.view;

import android.view.View;
import android.widget.PopupWindow;
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams;
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView;

public interface IMultiQuestionDetailView extends IAskTtsStatusView {

    void httpLoading();

    void httpEmpty();

    void httpError();

    void httpIdle();

    void httpsSuccess();

    void hideBottomView();

    void showBottomView();

    void setRemoteWritingStatus(boolean isWriting);

    void setSelectQuestion(int index, QuestionBoxDetailBean sessionDetail);

    void to1v1Topic(String position);

    void showQuoteTextInputView(StepInfoParams data);

    /**
     * touchDownY is a screen Y position used to scroll content next to the popup.
     */
    void popupWindowScroll(View contentView, PopupWindow popupWindow, int touchDownY, AskMessage data);
}
