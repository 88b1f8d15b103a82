package com.elbevio.ubiqask.modules.newtopic.main;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean;
import com.elbevio.ubiqask.modules.domain.AskPageReference;
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo;

public class NewTopicSharedViewModel extends ViewModel {
    public static final int THEME_DEFAULT = 0; // 默认主题
    public static final int THEME_LIGHT = 1; // 浅色主题

    // 多方案卡片footer
    public static final int FOOTER_PANEL_STYLE_DEFAULT = 0; // 方案
    public static final int FOOTER_PANEL_STYLE_XIAOSI = 1; // 小思待唤醒
    public static final int FOOTER_PANEL_STYLE_XIAOSI_EXPAND = 2; // 小思已唤醒
    public static final int FOOTER_PANEL_STYLE_COMPLETE = 3; // 讲题完成
    public static final int FOOTER_PANEL_STYLE_XIAOZHI = 4; // 小知老师
    public static final int FOOTER_PANEL_STYLE_FREE_INQUIRY = 5; // 开放问答
    public static final int FOOTER_PANEL_STYLE_STEP_INQUIRY = 6; // 追问和下一步
    public static final int FOOTER_PANEL_STYLE_TOPIC_RECORD = 7; // 历史记录
    public static final int INPUT_STATUS_TEXT = 0;  //输入框状态
    public static final int INPUT_STATUS_TEXT_DISABLE_INPUT = 1;  //输入框状态
    public static final int INPUT_STATUS_LOCAL_WRITTING = 2;  //输入框状态
    public static final int INPUT_STATUS_UNINIT = 3;  //输入框状态
    /**
     * 0x0011 is 17, so it never collides with the input states 0 to 3.
     */
    public static final int INPUT_STATUS_HIDDEN = 0x0011;  //输入框隐藏状态

    /**
     * Values are 1 and 3; isRemoteWriting compares only against 3.
     */
    public static final int REMOTE_INPUT_STATUS_DEFAULT = 1;
    public static final int REMOTE_INPUT_STATUS_WRITTING = 3;

    // 讲题过程状态
    public static final int EXPLAIN_IDLE = 0; // 待机
    public static final int EXPLAIN_SPEAKING = 1; // 正在讲题
    public static final int EXPLAIN_THINKING = 2; // 思考中

    private int from = AskPageReference.DEFAULT.intValue();
    private String psid = null;

    //直播流式回复是否结束
    private MutableLiveData<Boolean> streamShowEnd = new MutableLiveData<>();

    //是否通知页面需要显示切换多方案PopupNotice
    private MutableLiveData<Boolean> needShowMultiSolutionMenu = new MutableLiveData<>(false);

    // footer 面板状态
    private MutableLiveData<Integer> footerPanelStyle = new MutableLiveData<>();

    // 课堂信息
    private MutableLiveData<ClassroomInfo> classroomInfo = new MutableLiveData<>();

    // 核心功能性会话id
    private String sessionId = null;

    /**
     * Holds EXPLAIN_IDLE, EXPLAIN_SPEAKING or EXPLAIN_THINKING.
     */
    private final MutableLiveData<Integer> mExplainStatus = new MutableLiveData<>();// 0,1,2对应status状态

    private boolean hasCallLlm = false;

    private final MutableLiveData<Boolean> isCardMenuEnable = new MutableLiveData<>();

    private MutableLiveData<Bundle> xiaosiNoticeIntent = new MutableLiveData<>();
    private String shareContext = null;
    private boolean waitShareState = false;
    private String shareId = null;


    //region==================底部输入区域的状态 开始=======================
    private MutableLiveData<Boolean> isAudioInputting = null;//正在语音输入
    private MutableLiveData<String> mInputHint = null;

    private final MutableLiveData<ConversationConfigBean> configBean = new MutableLiveData<>();

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getPsid() {
        return psid;
    }

    public void setPsid(String psid) {
        this.psid = psid;
    }

    public MutableLiveData<Boolean> getStreamShowEnd() {
        return streamShowEnd;
    }

    public void setStreamShowEnd(MutableLiveData<Boolean> streamShowEnd) {
        this.streamShowEnd = streamShowEnd;
    }

    public MutableLiveData<Boolean> getNeedShowMultiSolutionMenu() {
        return needShowMultiSolutionMenu;
    }

    public void setNeedShowMultiSolutionMenu(MutableLiveData<Boolean> needShowMultiSolutionMenu) {
        this.needShowMultiSolutionMenu = needShowMultiSolutionMenu;
    }

    public MutableLiveData<Integer> getFooterPanelStyle() {
        return footerPanelStyle;
    }

    public void setFooterPanelStyle(MutableLiveData<Integer> footerPanelStyle) {
        this.footerPanelStyle = footerPanelStyle;
    }

    public MutableLiveData<ClassroomInfo> getClassroomInfo() {
        return classroomInfo;
    }

    public void setClassroomInfo(MutableLiveData<ClassroomInfo> classroomInfo) {
        this.classroomInfo = classroomInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public MutableLiveData<Integer> getMExplainStatus() {
        return mExplainStatus;
    }

    public boolean getHasCallLlm() {
        return hasCallLlm;
    }

    public void setHasCallLlm(boolean hasCallLlm) {
        this.hasCallLlm = hasCallLlm;
    }

    public MutableLiveData<Boolean> isCardMenuEnable() {
        return isCardMenuEnable;
    }

    public MutableLiveData<Bundle> getXiaosiNoticeIntent() {
        return xiaosiNoticeIntent;
    }

    public void setXiaosiNoticeIntent(MutableLiveData<Bundle> xiaosiNoticeIntent) {
        this.xiaosiNoticeIntent = xiaosiNoticeIntent;
    }

    public String getShareContext() {
        return shareContext;
    }

    public void setShareContext(String shareContext) {
        this.shareContext = shareContext;
    }

    public boolean getWaitShareState() {
        return waitShareState;
    }

    public void setWaitShareState(boolean waitShareState) {
        this.waitShareState = waitShareState;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public MutableLiveData<Boolean> isAudioInputting() {
        if (isAudioInputting == null) {
            isAudioInputting = new MutableLiveData<>();
        }
        return isAudioInputting;
    }

    public MutableLiveData<ConversationConfigBean> getConfigBean() {
        return configBean;
    }

    /**
     * Created on first call; each later call returns the same instance, so observers and setters
     * share it.
     */
    public MutableLiveData<String> getInputHintText() {
        if (mInputHint == null) {
            mInputHint = new MutableLiveData<>();
        }
        return mInputHint;
    }

    private MutableLiveData<Integer> inputPanelStatus = null;

    public MutableLiveData<Integer> getInputPanelStatus() {
        if (inputPanelStatus == null) {
            inputPanelStatus = new MutableLiveData<>();
        }
        return inputPanelStatus;
    }

    private MutableLiveData<Boolean> sendEnable = null;

    public MutableLiveData<Boolean> getSendEnable() {
        if (sendEnable == null) {
            sendEnable = new MutableLiveData<>();
        }
        return sendEnable;
    }

    private MutableLiveData<Integer> remoteInputStatus = null;

    public MutableLiveData<Integer> getRemoteInputStatus() {
        if (remoteInputStatus == null) {
            remoteInputStatus = new MutableLiveData<>();
        }
        return remoteInputStatus;
    }

    @Deprecated
    private MutableLiveData<Boolean> inputExtPanelVisible = null;

    @Deprecated
    public MutableLiveData<Boolean> getInputExtPanelVisible() {
        if (inputExtPanelVisible == null) {
            inputExtPanelVisible = new MutableLiveData<>();
        }
        return inputExtPanelVisible;
    }
    //endregion==================底部输入区域的状态 结束=======================

    private MutableLiveData<Boolean> showStudyPrompt = null;

    public MutableLiveData<Boolean> getShowStudyPrompt() {
        if (showStudyPrompt == null) {
            showStudyPrompt = new MutableLiveData<>();
        }
        return showStudyPrompt;
    }

    //是否正在远程书写
    public boolean isRemoteWriting() {
        // A status never set counts as not writing; only REMOTE_INPUT_STATUS_WRITTING (3) returns
        // true.
        if (getRemoteInputStatus().getValue() != null) {
            return getRemoteInputStatus().getValue() == REMOTE_INPUT_STATUS_WRITTING;
        }
        return false;
    }

    //对话结束
    public boolean isChatTerminate() {
        // Always false here, so callers never see the chat as terminated.
        return false;
    }

    // 判断自动写字状态进入黑板退出黑板
    private boolean isAutoBlackWritingLayout = true;

    public boolean isAutoBlackWritingLayout() {
        return isAutoBlackWritingLayout;
    }

    public void setAutoBlackWritingLayout(boolean autoBlackWritingLayout) {
        isAutoBlackWritingLayout = autoBlackWritingLayout;
    }

    /**
     * Drops the lazily created holders; a getter called after this creates a fresh, empty
     * LiveData. mInputHint and showStudyPrompt are kept.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        inputPanelStatus = null;
        inputExtPanelVisible = null;
        sendEnable = null;
        remoteInputStatus = null;
    }

    /**
     * Resets only holders already created, so it never creates LiveData. Send is enabled again and
     * the hint is set to an empty string.
     */
    public void clearData() {
        // UNINIT (3) marks the panel as not yet set up, apart from the text states 0 to 2.
        if (inputPanelStatus != null) inputPanelStatus.setValue(INPUT_STATUS_UNINIT);
        if (inputExtPanelVisible != null) inputExtPanelVisible.setValue(false);
        if (sendEnable != null) sendEnable.setValue(true);
        if (remoteInputStatus != null) remoteInputStatus.setValue(REMOTE_INPUT_STATUS_DEFAULT);
        if (mInputHint != null) mInputHint.setValue("");
        isAudioInputting().setValue(false);
    }
}
