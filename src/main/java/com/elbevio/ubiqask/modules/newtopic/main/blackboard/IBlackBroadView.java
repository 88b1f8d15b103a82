package com.elbevio.ubiqask.modules.newtopic.main.blackboard;

import android.view.View;

import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IBlackBroadView {
    /*
      加载解题流程
   */
    void loadActionUrl(String url);

    /**
     *板书展开回调
     */
    void setExpandListener(Function0<Unit> expandListener);

    /**
     * 按步骤和讲解序号定位板书
     */
    void setBlackBoard(int stepIndex, int speakIndex, boolean withAnimation);

    /**
     * 设置板书样式
     */
    void setBlackBoardStyle(int style);

    /**
     *清除上下文板书
     */
    void clearContextView();

    /**
     * 定位到板书
     */
    void setBlackBoardByStepIndex(int stepIndex);

    /**
     * withStream and isComplete tell the summary knowledge section whether to stream its content
     * and whether it is finished.
     */
    void updateSummarizeKnowledgeData(boolean withStream, boolean isComplete);

    void setSummaryStateListener(SummaryStateListener listener);


    void setSwitchSolutionListener(Function0<Unit> switchSolutionListener);


    View getSolutionCardView();

    boolean isSolutionCardVisible();

    void setSolutionCardVisible(boolean visible);

    /**
     * Receives the room data the view model posts through mClassRoomInfo.
     */
    void setClassroomInfo(ClassroomInfo classroomInfoLiveData);

    void scrollToBottom();

    int getQuestionMarkHeight();

    /**
     * 定位到文字或者板书
     */
    void replay();

}
