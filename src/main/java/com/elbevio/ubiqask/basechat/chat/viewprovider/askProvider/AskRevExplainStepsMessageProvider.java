/*
 * Renders a chat card that shows a solution as groups of numbered steps, either built all at once
 * or grown piece by piece while the answer streams in. A full bind clears the step list. It then
 * either builds every group at once, or schedules a main-looper Handler message that adds the
 * first group. Later payload binds append groups and steps, remembering the current group's step
 * container in lastStreamItemInfo; the solution-end payload fills gaps and finishes through
 * doStreamEnd. The list's view tag holds the bound message, so a streaming rebind of the same
 * message does not wipe what payloads have already added.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.utils.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.smart.kit_cropper.util.DpUtil;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus;
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus;
import com.elbevio.ubiqask.basechat.domain.ui.StepInfoParams;
import com.elbevio.ubiqask.modules.compliance.ComplianceManager;
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper;
import com.elbevio.ubiqask.modules.main.widget.MultipleSolutionsTitleView;
import com.elbevio.ubiqask.modules.main.widget.TitleItemClickListener;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.UserConfigEntity;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能：详细逐步骤渲染解法消息提供器，负责处理渲染逐步骤详细解法类型的消息。
 *      --实现了用户点击逐步骤卡片的功能,点击气泡后，会抛出消息和步骤信息到聊天页面进而发起追问流程。
 */
public class AskRevExplainStepsMessageProvider extends BaseAskAudioAndTextMessageProvider<AskMessage> {


    private static final Logger log = LoggerFactory.getLogger(AskRevExplainStepsMessageProvider.class);

    /**
     * Shared by every instance because it is static; each notify on it wakes at most one thread
     * that is waiting on this monitor, and does nothing if none is waiting.
     */
    public static final Object lock = new Object();
    /**
     * Ask buttons of steps added while streaming, kept INVISIBLE until doStreamEnd makes them
     * visible and empties the list.
     */
    private final List<View> askQuestionStepViews = new ArrayList<>();
    /**
     * Group titles added by addGroupView, disabled so a group cannot be collapsed mid-stream;
     * doStreamEnd enables them and empties the list, and the next-item payload reads its first
     * entry to reveal a pending title.
     */
    private final List<View> askQuestionStepGroupViews = new ArrayList<>();
    /**
     * Position and step container of the last group or step added from a payload; the next-item
     * payload uses it to decide whether a new step joins the existing container or a new group is
     * created. A solution-tab switch resets it.
     */
    private StreamItemInfo lastStreamItemInfo;


    /**
     * 消息的类型
     */
    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_REMOTE_STEPS.intValue();
    }

    /**
     * layout id。用于和layout进行绑定
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_data_ask_remote_steps;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder helper) {
        super.onViewAttachedToWindow(helper);
        Loger.d(TAG, "onViewAttachedToWindow: " + AskRevExplainStepsMessageProvider.this.hashCode());

    }

    /**
     * When the card leaves the window, the empty-content state is reset only if the provider
     * supports empty content. Then one waiter on the shared lock is released, so nothing stays
     * blocked on a card that is no longer shown.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder helper) {
        super.onViewDetachedFromWindow(helper);
        Loger.d(TAG,"onViewDetachedFromWindow: " + AskRevExplainStepsMessageProvider.this.hashCode());
        if (this.isSupportEmptyContent()) {
            this.showEmptyContentCard(helper, null);
            this.isFullInited = false;
        }

        // The notify must be inside a block synchronized on the same object, otherwise Java throws
        // IllegalMonitorStateException.
        synchronized(lock) {
            lock.notify();
        }
    }

    /**
     * True from the start of a streaming render until doStreamEnd; addGroupView reads it to hide
     * the first group's title while several groups are still arriving.
     */
    private boolean isStreaming = false;

    /**
     * Full bind without payloads: prepares the message and hands off to doConvert. The only choice
     * made here is whether the card is currently receiving a stream. Any exception is logged
     * instead of propagating into the RecyclerView bind.
     */
    @Override
    public void convert(BaseViewHolder helper, AskMessage item) {
        try {
            // The first group is forced open on every full bind, so addGroupView shows its steps
            // even if the user collapsed it before.
            if (item.solution != null && !item.solution.isEmpty()) {
                item.solution.get(0).isExpand = true;
            }

            // Empty cards only take the early return when isSupportEmptyContent returns true;
            // isFullInited is cleared so the card counts as not fully built.
            if (this.isSupportEmptyContent() && isCardEmpty(item)) {
                showEmptyContentCard(helper, item);
                isFullInited = false;
                return;
            }

            super.convert(helper, item);

            hideEmptyContentCard(helper, item);
            helper.setVisible(R.id.item_view, true);

            // Streaming mode is chosen only when the stream status is RECEIVERING; every other
            // status renders the whole solution at once.
            boolean isShowStream = isNeedShowStream(item);

            doConvert(helper, item, isShowStream);

            // Logging only; an empty or null solution makes the size lookup throw, and the catch
            // logs the flag alone.
            try {
                Loger.d(TAG, "convert 3  " + isShowStream + " " + item.solution.get(0).solution.size());
            } catch (Exception e) {
                Loger.d(TAG, "convert 4   " + isShowStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Loger.d(TAG, e);
        }
    }

    private boolean isNeedShowStream(AskMessage item) {
        return item.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_RECEIVERING;
    }

    private static final String TAG = "AskRevExplainStepsMessageProvider";


    /**
     * Decides what to draw: a login prompt for tourists, a streaming start, or a full synchronous
     * build. Streaming hides the parent-mode bar and either schedules the first group or shows the
     * waiting spinner. The full build adds every group and step, then runs doStreamEnd right away
     * without animation.
     */
    private void doConvert(BaseViewHolder helper, AskMessage item, boolean isShowStream) {
        try {
            //游客登录判断
            if (AppBll.getInstance().isTouristLogin() && item.getPsId() != null) {
                helper.setVisible(R.id.ll_no_login, true);
                helper.getView(R.id.tv_login).setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        LoginEnter.openLoginByTourist(context, false, "\u6e38\u5ba2\u767b\u5f55\u4e0d\u9000\u51fa");
                    }
                });
                return;
            } else {
                helper.setGone(R.id.ll_no_login, true);
            }
            // 渲染基础内容
            final LinearLayout linearLayout = helper.getView(R.id.ll_list);
            // The tag equals the item only after showSteps bound this message and
            // refreshSwitchSolution has not cleared it since. In that case a streaming rebind
            // returns early, so steps appended by payloads are not erased.
            if (item == linearLayout.getTag() && isShowStream) {
                return;
            }
            linearLayout.removeAllViews();

            // 流式渲染
            createHandler(item);

            // createHandler must run before doStreamStart, which sends to mHandler. showSteps must
            // run before any group is added, because it sets the tag that guards later rebinds and
            // creates the inflater that addGroupView and addItemView use.
            showSteps(helper, item);

            if (isShowStream) {
                // Tells observers of the shared view model that streaming output is not finished;
                // doStreamEnd later posts true.
                getNewSharedViewModel(context).getStreamShowEnd().setValue(false);

                // With a complete solution, streaming starts only if there is at least one group.
                // With an empty list nothing is scheduled, and isStreaming stays as it was.
                if (item.isSolutionComplete) {
                    if (item.solution != null && !item.solution.isEmpty()) {
                        isStreaming = true;
                        doStreamBeforeStart(helper, item);
                        doStreamStart(helper, item, true);
                    }
                } else {
                    isStreaming = true;
                    doStreamBeforeStart(helper, item);
                    if (item.solution != null && !item.solution.isEmpty() && item.solution.get(0).solution != null && !item.solution.get(0).solution.isEmpty()) {
                        doStreamStart(helper, item, true);
                    } else {
                        // No steps yet in the first group: the status becomes SEND_REV_ING, so
                        // refreshSwitchSolution below shows the spinner. The next new-part or
                        // next-item payload then switches back and adds the first content.
                        item.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_SEND_REV_ING;
                    }

                    refreshSwitchSolution(helper, item);
                }
            } else {
                // Runs before the steps are built so the spinner is hidden and the list is visible
                // when the groups are added.
                refreshSwitchSolution(helper, item);
                // 非流式：直接加载全部内容
                doStreamStart(helper, item, false);

                // Passing false skips the data-changed callback, and the stream status is set to
                // DONE only if it already was DONE.
                doStreamEnd(helper, item, false);

                linearLayout.requestLayout();
                linearLayout.invalidate();
            }
        } catch (Exception e) {
            Loger.d(TAG, "doConvert: error ");
            e.printStackTrace();
        }
    }

    /**
     * Hides the parent-mode bar while steps stream in; doStreamEnd calls showParentMode to decide
     * whether it comes back.
     */
    private void doStreamBeforeStart(BaseViewHolder helper, AskMessage item) {
        helper.setGone(R.id.cl_parent, true);
    }

    /**
     * isStreamAnim 是否是流式渲染
     */
    private void doStreamStart(BaseViewHolder helper, AskMessage item, boolean isStreamAnim) {

        // In streaming mode one MSG_GROUP message is scheduled. In the other mode every group is
        // added synchronously with all of its steps.
        final LinearLayout linearLayout = helper.getView(R.id.ll_list);

        mGroupCount = 0;

        // Messages still queued from an earlier start on this handler are dropped, so only the
        // newest start is delivered.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        List<QuestionAnswerDTO> questionAnswerDTOList = item.solution;


        mGroupCount = item.solution.size();

        // 流式展示时延迟100ms加载内容
        if (isStreamAnim) {
            Message message = Message.obtain();
            message.what = MSG_GROUP;
            // The message carries the card's groups with groupCount 0, as the new-part payload does:
            // when the solution is complete the handler goes straight to doStreamEnd; otherwise it
            // adds group 0 into the cleared list.
            StreamItemInfo streamItemInfo = new StreamItemInfo(helper, linearLayout, item, questionAnswerDTOList, 0, 0, isStreamAnim);
            Loger.d(TAG, "doStreamStart: stream start 112");

            // stepIndex holds the step value of the last step in the first group, not a list
            // index. Example: steps numbered 1, 2 and 3 give stepIndex 3, so addGroupView adds
            // every step with step up to 3.
            streamItemInfo.stepIndex = 0;
            if (!item.solution.isEmpty() && item.solution.get(0).solution != null && !item.solution.get(0).solution.isEmpty()) {
                int stepIndex = item.solution.get(0).solution.size() - 1;
                streamItemInfo.stepIndex = item.solution.get(0).solution.get(stepIndex).step;
            }

            message.obj = streamItemInfo;


            if (mHandler != null) {
                // The 100 ms delay lets the cleared list and hidden parent bar settle before the
                // first group appears.
                mHandler.sendMessageDelayed(message, 100);
            }
        } else {
            // isMulti is true when there is more than one group, so titles show then. Only groups
            // after the first get a divider; for three groups, indexes 1 and 2 do.
            for (int i = 0; i < mGroupCount; i++) {
                addGroupView(linearLayout, item, item.solution, i, mGroupCount != 1, i != 0, null);
            }
        }
    }

    /**
     * What codes for mHandler: MSG_GROUP adds a group view, MSG_STEP adds one step into a group's
     * container.
     */
    final int MSG_GROUP = 1;
    final int MSG_STEP = 2;

    /**
     * mGroupCount is the number of groups last seen by doStreamStart or the new-part payload;
     * mStepCount is reset to 0 whenever a group is added.
     */
    int mGroupCount = 0;
    int mStepCount = 0;

    /**
     * Builds a fresh Handler on the main looper for each full bind. Its MSG_GROUP and MSG_STEP
     * messages carry a StreamItemInfo whose fields decide which group or step is added. Messages
     * queued on an older handler for a different message are left in that handler's queue.
     */
    private void createHandler(AskMessage item) {
        // Only a rebind of the same card drops what its previous bind still has queued.
        if (mHandler != null && mHandlerItem == item) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandlerItem = item;
        // Bound to the main looper, so views are only touched on the UI thread whichever thread
        // sends the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {

                    if (msg.what == MSG_GROUP) {
                        StreamItemInfo streamItemInfo = (StreamItemInfo) msg.obj;
                        int groupIndex = streamItemInfo.groupIndex;
                        // Both senders use groupIndex 0 and groupCount 0, so 0 >= 0 holds. The
                        // stream therefore ends without adding groups when the solution is
                        // complete, and adds group 0 when it is not.
                        if (groupIndex >= streamItemInfo.groupCount && streamItemInfo.askMessage.isSolutionComplete) {
                            // 结束动画
                            doStreamEnd(streamItemInfo.helper, streamItemInfo.askMessage, true);
                            return;
                        }
                        // With groupCount 0 the multi flag (groupCount != 1) is true and the
                        // divider flag (groupIndex != 0) is false for group 0.
                        addGroupView(streamItemInfo.linearLayout, streamItemInfo.askMessage, streamItemInfo.questionAnswerDTOList, groupIndex, streamItemInfo.groupCount != 1, groupIndex != 0, streamItemInfo);
                    } else if (msg.what == MSG_STEP) {

                        StreamItemInfo streamItemInfo = (StreamItemInfo) msg.obj;
                        int groupIndex = streamItemInfo.groupIndex;
                        int stepIndex = streamItemInfo.stepIndex;
                        // stepIndex here is a list position in the group's steps; the step view
                        // goes into the container stored in groupLayout, and nothing is added when
                        // that container is null.
                        if (streamItemInfo.questionAnswerDTOList.get(groupIndex).solution != null) {
                            Loger.d(TAG, "handleMessage step: groupIndex=" + groupIndex + ", stepIndex=" + stepIndex + " " + streamItemInfo.questionAnswerDTOList.get(groupIndex).solution.size());
                            QuestionAnswerDTO.SolutionStepDTO solutionStepDTO = streamItemInfo.questionAnswerDTOList.get(groupIndex).solution.get(stepIndex);
                            addItemView(streamItemInfo.groupLayout, streamItemInfo.askMessage, streamItemInfo.questionAnswerDTOList.get(groupIndex), solutionStepDTO, streamItemInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Fills gaps in groups before currentGroupIndex, so missed payloads do not leave holes. A
     * missing child view gets its group added with all steps. An existing group gets steps from
     * its current child count up to currentStepIndex, capped by the group's size. Example: two
     * steps shown, currentStepIndex 4, five steps in data, so list positions 2 and 3 are added.
     */
    private void addLeaveItem(BaseViewHolder helper, AskMessage item, int currentGroupIndex, int currentStepIndex) {
        Loger.d(TAG, "addLeaveItem: groupIndex=" + currentGroupIndex + ", stepIndex=" + currentStepIndex);
        LinearLayout linearViewGroup = helper.getView(R.id.ll_list);
        for (int i = 0; i < currentGroupIndex; i++) {
            ViewGroup itemGroupView = (ViewGroup) linearViewGroup.getChildAt(i);
            // Child positions in the list are assumed to match group indexes, which holds because
            // groups are only ever appended in order.
            if (itemGroupView == null) {
                Loger.d(TAG, "addLeaveItem: addGroup=" + currentGroupIndex + ", stepIndex=" + currentStepIndex);
                addGroupView(linearViewGroup, item, item.solution, i, item.solution.size() != 1, i != 0, null);
            } else {
                LinearLayout stepItemLayout = itemGroupView.findViewById(R.id.linearLayout);
                int itemStepCount = stepItemLayout.getChildCount();
                if (itemStepCount < currentStepIndex) {
                    QuestionAnswerDTO solutionGroupDTO = item.solution.get(i);
                    // Throws if the group has no step list; the payload caller catches it, logs it
                    // and rethrows only in debug builds.
                    int groupStepCount = Objects.requireNonNull(solutionGroupDTO.solution).size();
                    for (int j = itemStepCount; j < currentStepIndex && j < groupStepCount; j++) {
                        Loger.d(TAG, "addLeaveItem: real do & add step item groupIndex=" + currentGroupIndex + ", stepIndex=" + currentStepIndex + ", j=" + j);
                        addItemView(stepItemLayout, item, solutionGroupDTO, solutionGroupDTO.solution.get(j), null);
                    }
                }
            }
        }
    }

    /**
     * When true, AskTVClickListener ignores taps; setXiaoLaiEnable(false) sets it.
     */
    private boolean isClicking = false;
    /**
     * Created lazily in showSteps and reused for every group and step view.
     */
    private LayoutInflater inflater = null;

    /**
     * Carries one streaming position between the payload handler, the Handler messages and
     * addGroupView: which message and views to write into, which group and step to add, and how
     * many groups there are. addGroupView fills groupLayout with the new group's step container so
     * later steps can be appended to it.
     */
    static class StreamItemInfo {
        BaseViewHolder helper;
        ViewGroup linearLayout;
        ViewGroup groupLayout = null;
        AskMessage askMessage;
        List<QuestionAnswerDTO> questionAnswerDTOList;
        int groupIndex = 0;
        int stepIndex = 0;
        int groupCount;
        boolean isStreamShow;

        public StreamItemInfo(BaseViewHolder helper, ViewGroup linearLayout, AskMessage askMessage, List<QuestionAnswerDTO> questionAnswerDTOList, int groupIndex, int groupCount, boolean isStreamShow) {
            this.helper = helper;
            this.linearLayout = linearLayout;
            this.askMessage = askMessage;
            this.questionAnswerDTOList = questionAnswerDTOList;
            this.groupIndex = groupIndex;
            this.groupCount = groupCount;
            this.isStreamShow = isStreamShow;
        }
    }

    /**
     * mHandlerItem remembers which message the current handler was created for, so createHandler
     * clears queued work only on a rebind of that same message.
     */
    private Handler mHandler = null;
    private AskMessage mHandlerItem = null;

    /**
     * 流式结束后的一些收尾工作
     */
    private void doStreamEnd(BaseViewHolder helper, AskMessage item, boolean isStreamAnim) {
        // Finishes a render. It restores the parent bar, reveals the ask buttons and enables the
        // group titles collected while streaming, and marks the card fully built. With animation,
        // or if the status was already DONE, it also reports data changed or stream end to
        // observers. Multiple-solution tabs are set up last.
        isStreaming = false;
        showParentMode(helper, item);

        // The data-changed callback is sent only for animated streams.
        if (isStreamAnim && mListener != null) {
            mListener.onItemChildClickListener("action_data_changed", item);
        }

        for (View v : askQuestionStepViews) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
        askQuestionStepViews.clear();

        for (View v : askQuestionStepGroupViews) {
            if (v != null) {
                v.setEnabled(true);
            }
        }
        askQuestionStepGroupViews.clear();

        isFullInited = true;

        // The view-model update is posted to the main handler rather than set inline, so observers
        // run after this bind returns.
        if (isStreamAnim || item.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_DONE) {
            item.uiExt.streamContentStatus = StreamContentStatus.STREAM_STATUS_DONE;
            AppMainHandler.post(() -> {
                getNewSharedViewModel(context).getStreamShowEnd().setValue(true);
            });
        }

        showMultipleSolutions(helper, item);
    }


    /**
     * The parent-mode bar shows only when a user config exists, its identity is not 2 and the
     * message has a psId. Its tap is forwarded to the listener as "action_parent_mode".
     */
    private void showParentMode(BaseViewHolder helper, AskMessage item) {
        if (UserBll.getInstance().getMyUserInfoEntity().getUserConfig() != null
                && UserBll.getInstance().getMyUserInfoEntity().getUserConfig().getIdentity() != 2
                && item.getPsId() != null) {
            helper.setVisible(R.id.cl_parent, true);
            helper.findView(R.id.tv_identify).setOnClickListener(v -> {

                if (mListener != null) {
                    mListener.onItemChildClickListener("action_parent_mode", item);

                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            helper.setGone(R.id.cl_parent, true);
        }
    }

    /**
     * Only the flag changes; the view holder is not used.
     */
    private void setXiaoLaiEnable(BaseViewHolder helper, boolean enable) {
        isClicking = !enable;
    }

    /**
     * Partial bind: each payload updates the card in place instead of rebuilding it.
     * StepInfoParams payloads mark an ask button selected. String payloads drive the stream:
     * switching solutions, starting a new part, adding the next step, and ending the solution. A
     * return in the solution-end branch stops all later payloads in the same list.
     */
    @Override
    public void convert(BaseViewHolder helper, AskMessage item, List<?> payloads) {
        super.convert(helper, item, payloads);

        for (Object newPayload : payloads) {
            // The view tag is the random UUID that AskTVClickListener set on the tapped ask
            // button, so only that button changes; it is selected while msgNum is above 0.
            if (newPayload instanceof StepInfoParams) {
                StepInfoParams stepInfo = (StepInfoParams) newPayload;
                if (stepInfo.getViewTag() != null) {
                    View withViewTag = helper.getView(R.id.item_view).findViewWithTag(stepInfo.getViewTag());
                    if (withViewTag != null) {
                        withViewTag.setSelected(stepInfo.getMsgNum() > 0);
                    }
                }
            }
            if (newPayload instanceof String) {
                String payload = (String) newPayload;
                if (TextUtils.equals(payload, "PAYLOAD_IDENTIFY")) {
                    showParentMode(helper, item);
                } else if (TextUtils.equals(payload, PAYLOAD_SWITCH_SOLUTION)) {
                    helper.setVisible(R.id.cl_parent, false);
                    refreshSwitchSolution(helper, item);
                    if (item.uiExt.messageStatus != MessageStatus.MESSAGE_STATUS_SEND_REV_ING) {
                        doConvert(helper, item, false);
                    }
                } else if (TextUtils.equals(payload, PAYLOAD_HAS_SOLUTION)) {
                } else if (TextUtils.equals(payload, PAYLOAD_NEW_PART_SOLUTION)) {
                    // 新的解法开始
                    if (item.solution != null && !item.solution.isEmpty()) {
                        item.solution.get(item.solution.size() - 1).isExpand = true;
                    }
                    // Only a card still waiting for content gets its spinner dropped and group 0
                    // scheduled at once. Its StreamItemInfo has groupCount 0, so a complete
                    // solution ends the stream and an incomplete one adds group 0 with only its
                    // first step, since stepIndex is 0.
                    if (item.uiExt.messageStatus == MessageStatus.MESSAGE_STATUS_SEND_REV_ING) {
                        item.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_DEFAULT;
                        refreshSwitchSolution(helper, item);
                        final LinearLayout linearLayout = helper.getView(R.id.ll_list);
                        StreamItemInfo streamItemInfo = new StreamItemInfo(helper, linearLayout, item, item.solution, 0, 0, true);
                        Message message = Message.obtain();
                        message.what = MSG_GROUP;
                        message.obj = streamItemInfo;
                        if (mHandler != null) {
                            mHandler.sendMessage(message);
                        }
                    } else {
                        // Otherwise only the group count is refreshed; the steps themselves arrive
                        // through next-item payloads.
                        mGroupCount = item.solution.size();
                    }
                } else if (TextUtils.equals(payload, PAYLOAD_END_PART_SOLUTION)) {
                    // 解法结束
                } else if (payload.contains(PAYLOAD_NEXT_SOLUTION_ITEM)) {
                    try {
                        Loger.i(TAG, "convert: payload=" + payload + " --> " + this.isStreaming + " " + (item.uiExt.messageStatus == MessageStatus.MESSAGE_STATUS_SEND_REV_ING));
                        // The payload is the prefix followed by group and step list positions.
                        // Example: "payload_next_solution_item_1_3" splits into "" and "1_3",
                        // giving group 1 and step 3. A missing part or non-number throws and is
                        // handled by the catch below.
                        String indexSub = payload.split(PAYLOAD_NEXT_SOLUTION_ITEM)[1];
                        int currentGroupIndex = Integer.parseInt(indexSub.split("_")[0]);
                        int currentStepIndex = Integer.parseInt(indexSub.split("_")[1]);
                        if (item.solution != null && !item.solution.isEmpty()) {
                            item.solution.get(currentGroupIndex).isExpand = true;
                        }
                        // The first step to arrive after waiting: the spinner is replaced and
                        // group 0 is added directly with groupCount 1, so it gets no title or
                        // divider. Only its first step is added because stepIndex is 0.
                        if (item.uiExt.messageStatus == MessageStatus.MESSAGE_STATUS_SEND_REV_ING) {
                            item.uiExt.messageStatus = MessageStatus.MESSAGE_STATUS_DEFAULT;
                            refreshSwitchSolution(helper, item);
                            final LinearLayout linearLayout = helper.getView(R.id.ll_list);
                            StreamItemInfo streamItemInfo = new StreamItemInfo(helper, linearLayout, item, item.solution, 0, 1, true);
                            addGroupView(linearLayout, streamItemInfo.askMessage, streamItemInfo.questionAnswerDTOList, streamItemInfo.groupIndex, streamItemInfo.groupCount != 1, streamItemInfo.groupIndex != 0, streamItemInfo);

                            this.lastStreamItemInfo = streamItemInfo;
                        } else {
                            final LinearLayout linearLayout = helper.getView(R.id.ll_list);
                            StreamItemInfo streamItemInfo = new StreamItemInfo(helper, linearLayout, item, item.solution, currentGroupIndex, item.solution.size(), true);
                            streamItemInfo.stepIndex = currentStepIndex;
                            // A higher group index than last time starts a new group view. The
                            // first title still disabled from streaming is made visible first,
                            // since addGroupView hides group 0's title while several groups
                            // stream.
                            if (this.lastStreamItemInfo != null && currentGroupIndex > this.lastStreamItemInfo.groupIndex && !this.askQuestionStepGroupViews.isEmpty()) {
                                this.askQuestionStepGroupViews.get(0).setVisibility(View.VISIBLE);
                                addGroupView(linearLayout, streamItemInfo.askMessage, streamItemInfo.questionAnswerDTOList, streamItemInfo.groupIndex, streamItemInfo.groupCount != 1, streamItemInfo.groupIndex != 0, streamItemInfo);
                            } else {
                                // Same group as before: the step goes into the remembered
                                // container, after addLeaveItem fills earlier groups up to this
                                // step's value minus 1. Example: step value 4 fills earlier groups
                                // up to list position 3.
                                if (this.lastStreamItemInfo != null) {
                                    streamItemInfo.groupLayout = this.lastStreamItemInfo.groupLayout;
                                }
                                if (streamItemInfo.questionAnswerDTOList.get(streamItemInfo.groupIndex).solution != null) {
                                    QuestionAnswerDTO.SolutionStepDTO solutionStepDTO = streamItemInfo.questionAnswerDTOList.get(streamItemInfo.groupIndex).solution.get(streamItemInfo.stepIndex);
                                    addLeaveItem(helper, item, streamItemInfo.groupIndex, solutionStepDTO.step - 1);
                                    addItemView(streamItemInfo.groupLayout, streamItemInfo.askMessage, streamItemInfo.questionAnswerDTOList.get(streamItemInfo.groupIndex), solutionStepDTO, streamItemInfo);
                                }
                            }
                            this.lastStreamItemInfo = streamItemInfo;
                        }
                        // Releases one thread waiting on the shared lock once this step has been
                        // handled.
                        synchronized (lock) {
                            lock.notify();
                        }
                    } catch (Exception e) {
                        Loger.e(TAG, "convert: " + e.getMessage());
                        e.printStackTrace();
                        // Release builds swallow the failure after logging; debug builds rethrow
                        // it so it surfaces at once.
                        if (AppConfig.DEBUG) {
                            throw e;
                        }
                    }
                } else if (TextUtils.equals(payload, PAYLOAD_SOLUTION_END)) {

                    // With no groups, or with an empty first group, the
                    // spinner is replaced by the unsupported view and nothing more is done.
                    if (item.solution == null || item.solution.isEmpty() || item.solution.get(0).solution.isEmpty()) {
                        helper.findView(R.id.ll_progress).setVisibility(View.GONE);
                        helper.findView(R.id.ll_unSupport).setVisibility(View.VISIBLE);
                        // Returning here also skips any payloads after this one in the list.
                        return;
                    }

                    // When the last streamed group is the first one, its step container loses its
                    // top margin.
                    if (this.lastStreamItemInfo != null && this.lastStreamItemInfo.groupIndex == 0) {
                        LinearLayout linearLayout = (LinearLayout) this.lastStreamItemInfo.groupLayout;
                        if (linearLayout != null) {
                            LinearLayout.LayoutParams itemParam = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                            itemParam.topMargin = 0;
                            linearLayout.setLayoutParams(itemParam);
                        }
                    }

                    showMultipleSolutions(helper, item);

                    // The last step of the last group sets the fill range. addLeaveItem covers
                    // child positions below that group's questionIndex, up to that step's value.
                    QuestionAnswerDTO questionAnswerDTO = item.solution.get(item.solution.size() - 1);
                    QuestionAnswerDTO.SolutionStepDTO solutionStepDTO = questionAnswerDTO.solution.get(questionAnswerDTO.solution.size() - 1);
                    addLeaveItem(helper, item, questionAnswerDTO.questionIndex, solutionStepDTO.step);
                    // The stream finishes only when that final step is flagged last (isLast()
                    // equals 1); otherwise the card stays in streaming state.
                    if (solutionStepDTO.isLast() == 1) {
                        doStreamEnd(helper, item, true);
                    }

                    synchronized (lock) {
                        lock.notify();
                    }
                }
            }
        }
    }

    /**
     * Runs only with two or more solution types. It fills the tab title view, reports the selected
     * position, and on a tab tap replaces item.solution with that type's groups, then rebuilds the
     * list without streaming.
     */
    private void showMultipleSolutions(BaseViewHolder helper, AskMessage item) {
        if (Objects.isNull(item.getSolutionTypeList()) || item.getSolutionTypeList().size() <= 1) {
            return;
        }
        MultipleSolutionsTitleView titleView = helper.findView(R.id.multipleTitleView);
        List<String> titleList = new ArrayList<>();
        // When several types are flagged selected, the last one wins; with none, position 0 is
        // used.
        int position = 0;
        for (int i = 0; i < item.getSolutionTypeList().size(); i++) {
            SolutionTypeBean solutionTypeBean = item.getSolutionTypeList().get(i);
            titleList.add(solutionTypeBean.getName());
            if (solutionTypeBean.isSelected()) {
                position = i;
            }
        }
        // The false flag marks this report as coming from setup, while the tap handler below
        // reports with true.
        mListener.onItemChildClickListener("action_question_multiple_solutions", item, position, false);
        titleView.addData(titleList, position);
        titleView.setClickListener(new TitleItemClickListener() {
            @Override
            public void onItemClick(int position, String title) {
                mListener.onItemChildClickListener("action_question_multiple_solutions", item, position, true);
                SolutionTypeBean solutionTypeBean = item.getSolutionTypeList().get(position);
                for (int i = 0; i < item.getSolutionTypeList().size(); i++) {
                    SolutionTypeBean typeBean = item.getSolutionTypeList().get(i);
                    typeBean.setSelected(i == position);
                }
                // Reset because the groups built for the new tab replace every earlier container.
                lastStreamItemInfo = null;
                final LinearLayout linearLayout = helper.getView(R.id.ll_list);
                linearLayout.removeAllViews();
                // A type without solutions leaves the list empty, and item.solution keeps its
                // previous groups.
                if (Objects.isNull(solutionTypeBean) || Objects.isNull(solutionTypeBean.getSolutions())) {
                    return;
                }
                item.solution = solutionTypeBean.getSolutions();
                solutionTypeBean.getSolutions().forEach(dto -> {
                    StreamItemInfo streamItemInfo = new StreamItemInfo(helper, linearLayout, item, item.solution, dto.questionIndex, item.solution.size(), true);
                    // The group tag and the divider use questionIndex, so the group with
                    // questionIndex 1 has no divider. Steps are added through addItemView2, so ask
                    // buttons are visible at once.
                    streamItemInfo.groupLayout = addGroupView2(dto.questionIndex, solutionTypeBean.getSolutions().size() != 1, dto.questionIndex != 1, dto, linearLayout);
                    dto.solution.forEach(stepDTO -> addItemView2(streamItemInfo.groupLayout, item, dto, stepDTO));
                    lastStreamItemInfo = streamItemInfo;
                });
            }
        });
        helper.setVisible(R.id.llMultipleTitle, true);
    }

    /**
     * While waiting, the spinner shows and the list is INVISIBLE, so it keeps its space. Otherwise
     * the spinner stops and the list shows. Clearing the tag lets the next full bind rebuild the
     * list even during a stream.
     */
    private void refreshSwitchSolution(BaseViewHolder helper, AskMessage item) {
        final LinearLayout linearLayout = helper.getView(R.id.ll_list);
        if (item.uiExt.messageStatus == MessageStatus.MESSAGE_STATUS_SEND_REV_ING) {
            helper.setVisible(R.id.ll_progress, true);
            startRotationAnimation(helper);
            linearLayout.setVisibility(View.INVISIBLE);
        } else {
            stopRotationAnimation(helper);
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setTag(null);
            helper.setGone(R.id.ll_progress, true);
        }
    }

    /**
     * Binds the list to the message through its tag and creates the inflater on first use. When
     * the tag already equals the message, nothing is done.
     */
    private void showSteps(BaseViewHolder helper, AskMessage item) {
        final LinearLayout linearLayout = helper.getView(R.id.ll_list);
        if (item == linearLayout.getTag()) {
            return;
        }

        linearLayout.removeAllViews();
        linearLayout.setTag(item);

        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
    }

    /**
     * Example: group with questionIndex 2 and step 5 gives "childItem_2_5".
     */
    private String createStepTag(int index, int step) {
        return "childItem_" + index + "_" + step;
    }

    /**
     * Payload strings understood by the partial convert. The next-item prefix is matched with
     * contains and followed by "group_step" positions.
     */
    public static final String PAYLOAD_SWITCH_SOLUTION = "payload_switch_solution";
    public static final String PAYLOAD_HAS_SOLUTION = "payload_has_solution";
    public static final String PAYLOAD_NEW_PART_SOLUTION = "payload_new_part_solution";
    public static final String PAYLOAD_END_PART_SOLUTION = "payload_end_part_solution";
    public static final String PAYLOAD_NEXT_SOLUTION_ITEM = "payload_next_solution_item_";
    public static final String PAYLOAD_SOLUTION_END = "payload_solution_end";
    public static final String PAYLOAD_MULTIPLE_SOLUTIONS = "payload_multiple_solutions";

    /**
     * Computed once per instance. Example: a 1080 px wide screen at density 3.0 gives 1080 - 420 =
     * 660 px.
     */
    protected final int MAX_STEP_WIDTH = XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(BaseApplication.getContext(), 140);
    final protected int MAX_LAND_CARD_WIDTH = DpUtil.dp2px(400);

    /**
     * Set true by doStreamEnd; set false when an empty card is shown or the view detaches.
     */
    private boolean isFullInited = false;

    /**
     * 气泡设置最大宽度，用于控制chatLayout长文本的换行，超过此宽度换行
     *
     * @return 最大宽度
     */
    @Override
    public int getMaxWidth() {
        // Landscape cards use the fixed 400 dp width; portrait uses screen width minus 140 dp.
        if (isLand()) {
            return MAX_LAND_CARD_WIDTH;
        } else {
            return MAX_STEP_WIDTH;
        }
    }

    /**
     * Decides whether a step is left out. Only when the identity is not 2 and the message has a
     * psId is anything hidden. On two specific app channels, a pending compliance dialog hides
     * every step. Otherwise only the step flagged as last is hidden.
     */
    private boolean isHideItem(AskMessage item, QuestionAnswerDTO.SolutionStepDTO solutionStepDTO) {
        UserConfigEntity userConfig = UserBll.getInstance().getMyUserInfoEntity().getUserConfig();
        boolean isHideItem = false;
        int currentMode = 0;
        //1学生模式2家长模式
        if (userConfig != null && UserBll.getInstance().getMyUserInfoEntity().getUserConfig().getIdentity() != 2
                && item.getPsId() != null) {
            currentMode = 1;
        }
        if (currentMode != 0) {
            // The channel name is lower-cased first, so the comparison ignores case.
            if ((AppBll.getAppChannel().toLowerCase().equals("huawei") || AppBll.getAppChannel().toLowerCase().equals("test"))
                    && ComplianceManager.getInstance().needShowComplianceDialog()) {
                isHideItem = true;
            } else {
                isHideItem = solutionStepDTO.isLast() == 1;
            }
        }
        return isHideItem;
    }

    /**
     * @param groupLayout       item的父容器
     * @param item              回答卡片
     * @param questionAnswerDTO 所属解法组
     * @param stepDTO           单个解法步骤
     * @param streamInfo        是否是流式刷新
     */
    private void addItemView(ViewGroup groupLayout, AskMessage item, QuestionAnswerDTO questionAnswerDTO, QuestionAnswerDTO.SolutionStepDTO stepDTO, StreamItemInfo streamInfo) {
        // Adds one step row unless isHideItem drops it; a null container adds nothing. Rows added
        // during streaming get an INVISIBLE ask button and are queued for doStreamEnd to reveal.
        // Rows added otherwise show the button at once.
        if (groupLayout == null) {
            return;
        }
        try {
            if (!isHideItem(item, stepDTO)) {
                View childItemView = inflater.inflate(R.layout.childitem_one_step, null);
                // A generated unique id lets AskTVClickListener report the row through
                // setRootViewId.
                childItemView.setId(View.generateViewId());
                childItemView.setTag(createStepTag(questionAnswerDTO.questionIndex, stepDTO.step));
                XesRichTextView tvContent = childItemView.findViewById(R.id.tv_content);
                TextView tvSeq = childItemView.findViewById(R.id.tv_seq);
                View tvAsk = childItemView.findViewById(R.id.tv_ask);
                try {
                    tvContent.setMaxContentWidth(this.getMaxWidth());
                    tvContent.setFitWidthUpper(1f);
                    // A non-null streamInfo means the row belongs to an ongoing stream.
                    if (streamInfo != null) {
                        tvAsk.setVisibility(View.INVISIBLE);
                        askQuestionStepViews.add(tvAsk);
                        XesRichTextViewHelper.setLatexText(tvContent, stepDTO.detail, false, this.getMaxWidth());
                    } else {
                        tvAsk.setVisibility(View.VISIBLE);
                        XesRichTextViewHelper.setLatexText(tvContent, stepDTO.detail, false, this.getMaxWidth());
                    }

                    // When allPowerfulObj is set, the ask button is gone for this message,
                    // whichever mode added the row.
                    if (item.allPowerfulObj != null) {
                        tvAsk.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    Loger.i(TAG, "setLatexText error: " + e.getMessage());
                }

                tvSeq.setText(stepDTO.step + "");
                // A step that already has follow-up messages starts with its ask button selected.
                tvAsk.setSelected(stepDTO.msgNum > 0);
                tvAsk.setOnClickListener(new AskTVClickListener(item, questionAnswerDTO, stepDTO, childItemView));

                groupLayout.addView(childItemView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one group: a title with the group's questionIndex, an optional divider, and a
     * collapsible step container. With streamInfo, groupLayout is set to the container and only
     * streamed steps are added; without it, every step is added. Exceptions are printed and the
     * group may be left partly built.
     */
    private void addGroupView(
            ViewGroup groupLayout,
            AskMessage item,
            List<QuestionAnswerDTO> questionAnswerDTOS,
            int currentIndex,
            boolean isMulti,
            boolean showDivider,
            StreamItemInfo streamInfo
    ) {
        try {
            QuestionAnswerDTO questionAnswerDTO = questionAnswerDTOS.get(currentIndex);
            View childItemView = inflater.inflate(R.layout.childitem_one_group, null);
            LinearLayout stepItemsAdder = childItemView.findViewById(R.id.linearLayout);
            childItemView.setTag("group_" + currentIndex);
            final TextView textView = childItemView.findViewById(R.id.tv_name);
            // The title shows questionIndex, not the list position passed as currentIndex.
            textView.setText(textView.getResources().getString(R.string.title_question_which_group, questionAnswerDTO.questionIndex + ""));
            if (isMulti) {
                // 多种解法驱动
                if (isStreaming && currentIndex == 0 && questionAnswerDTOS.size() > 1) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                }

            } else {
                textView.setVisibility(View.GONE);
            }

            if (questionAnswerDTO.isExpand) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            }

            View lineView = childItemView.findViewById(R.id.view_divider);
            if (showDivider) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }

            // Disabled until doStreamEnd enables every title in askQuestionStepGroupViews, so
            // tapping does nothing mid-stream.
            textView.setEnabled(false);

            askQuestionStepGroupViews.add(textView);
            // A tap toggles the step container and saves the state in isExpand, so a later rebuild
            // keeps the group open or closed.
            textView.setOnClickListener(v -> {

                if (stepItemsAdder.getVisibility() == View.VISIBLE) {
                    questionAnswerDTO.isExpand = false;
                    stepItemsAdder.setVisibility(View.GONE);
                } else {
                    questionAnswerDTO.isExpand = true;
                    stepItemsAdder.setVisibility(View.VISIBLE);
                }

                if (questionAnswerDTO.isExpand) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // The first group, which has no divider, gets 4 dp bottom padding on its title
            // instead.
            if (!showDivider) {
                textView.setPadding(0, 0, 0, DpUtil.dp2px(4));
            }

            if (questionAnswerDTO.isExpand) {
                stepItemsAdder.setVisibility(View.VISIBLE);
            } else {
                stepItemsAdder.setVisibility(View.GONE);
            }

            groupLayout.addView(childItemView);

            mStepCount = 0;

            if (streamInfo != null) {
                streamInfo.groupLayout = stepItemsAdder;
                int stepIndex = 0;
                // stepIndex 0 adds only the first step. Any other value adds every step whose step
                // value is at most stepIndex. Example: stepIndex 3 adds steps 1, 2 and 3 and
                // leaves step 4 for a later payload.
                if (streamInfo.stepIndex == stepIndex) {
                    QuestionAnswerDTO.SolutionStepDTO solutionStepDTO = questionAnswerDTO.solution.get(stepIndex);
                    addItemView(stepItemsAdder, streamInfo.askMessage, questionAnswerDTO, solutionStepDTO, streamInfo);
                } else {
                    for (QuestionAnswerDTO.SolutionStepDTO solutionStepDTO : questionAnswerDTO.solution) {
                        if (solutionStepDTO.step <= streamInfo.stepIndex) {
                            addItemView(stepItemsAdder, streamInfo.askMessage, questionAnswerDTO, solutionStepDTO, streamInfo);
                        }
                    }
                }
            } else {
                // Without streaming, a group with a null step list is added with an empty
                // container.
                if (questionAnswerDTO.solution != null) {
                    for (QuestionAnswerDTO.SolutionStepDTO solutionStepDTO : questionAnswerDTO.solution) {
                        addItemView(stepItemsAdder, item, questionAnswerDTO, solutionStepDTO, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used on a tab switch. The title shows whenever there are several groups and stays enabled,
     * because it is not added to askQuestionStepGroupViews. Returns the group's step container.
     */
    private ViewGroup addGroupView2(
            int currentIndex,
            boolean isMulti,
            boolean showDivider,
            QuestionAnswerDTO questionAnswerDTO,
            ViewGroup groupLayout
    ) {
        // The returned container is where the caller appends the group's steps through
        // addItemView2.
        View childItemView = inflater.inflate(R.layout.childitem_one_group, null);
        LinearLayout stepItemsAdder = childItemView.findViewById(R.id.linearLayout);
        childItemView.setTag("group_" + currentIndex);
        final TextView textView = childItemView.findViewById(R.id.tv_name);
        textView.setText(textView.getResources().getString(R.string.title_question_which_group, questionAnswerDTO.questionIndex + ""));
        if (isMulti) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        if (questionAnswerDTO.isExpand) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }

        View lineView = childItemView.findViewById(R.id.view_divider);
        if (showDivider) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }

        textView.setOnClickListener(v -> {

            if (stepItemsAdder.getVisibility() == View.VISIBLE) {
                questionAnswerDTO.isExpand = false;
                stepItemsAdder.setVisibility(View.GONE);
            } else {
                questionAnswerDTO.isExpand = true;
                stepItemsAdder.setVisibility(View.VISIBLE);
            }

            if (questionAnswerDTO.isExpand) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        if (!showDivider) {
            textView.setPadding(0, 0, 0, DpUtil.dp2px(4));
        }

        if (questionAnswerDTO.isExpand) {
            stepItemsAdder.setVisibility(View.VISIBLE);
        } else {
            stepItemsAdder.setVisibility(View.GONE);
        }
        groupLayout.addView(childItemView);
        return stepItemsAdder;
    }


    /**
     * Builds a step row for a solution tab: same checks, tag and click handling as addItemView.
     * The ask button is visible right away and is not queued for doStreamEnd.
     */
    private void addItemView2(ViewGroup groupLayout, AskMessage item, QuestionAnswerDTO questionAnswerDTO, QuestionAnswerDTO.SolutionStepDTO stepDTO) {
        if (groupLayout == null) {
            return;
        }
        try {
            if (!isHideItem(item, stepDTO)) {
                View childItemView = inflater.inflate(R.layout.childitem_one_step, null);
                childItemView.setId(View.generateViewId());
                childItemView.setTag(createStepTag(questionAnswerDTO.questionIndex, stepDTO.step));
                XesRichTextView tvContent = childItemView.findViewById(R.id.tv_content);
                TextView tvSeq = childItemView.findViewById(R.id.tv_seq);
                View tvAsk = childItemView.findViewById(R.id.tv_ask);
                try {
                    tvContent.setMaxContentWidth(this.getMaxWidth());
                    tvContent.setFitWidthUpper(1f);
                    tvAsk.setVisibility(View.VISIBLE);
                    XesRichTextViewHelper.setLatexText(tvContent, stepDTO.detail, false, this.getMaxWidth());
                    if (item.allPowerfulObj != null) {
                        tvAsk.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    Loger.i(TAG, "setLatexText error: " + e.getMessage());
                }
                tvAsk.setSelected(stepDTO.msgNum > 0);
                tvAsk.setOnClickListener(new AskTVClickListener(item, questionAnswerDTO, stepDTO, childItemView));
                tvSeq.setText(stepDTO.step + "");
                groupLayout.addView(childItemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 功能：用于绑定点击监听用户
     * 作用：当点击ask按钮，抛出信息用于触发追问
     */
    class AskTVClickListener extends OnUnDoubleClickListener {

        /**
         * Captured per row so a tap reports the exact message, group, step and row view it was
         * built for.
         */
        private AskMessage askMessage;
        private QuestionAnswerDTO answerDTO;
        private QuestionAnswerDTO.SolutionStepDTO stepDTO;
        private View rootView;

        public AskTVClickListener(AskMessage askMessage, QuestionAnswerDTO answerDTO, QuestionAnswerDTO.SolutionStepDTO stepDTO, View rootView) {
            this.askMessage = askMessage;
            this.answerDTO = answerDTO;
            this.rootView = rootView;
            this.stepDTO = stepDTO;
        }

        /**
         * Ignored while isClicking is set. A tap tags the button with a new random UUID and
         * reports the button's screen position, size and step to the listener as
         * "action_question_step_one". It then sends an analytics event with the question and step
         * indexes.
         */
        @Override
        public void onUnDoubleClick(View v) {
            if (isClicking) {
                return;
            }

            // The tv_ask view must be an ImageView; any other type throws ClassCastException here.
            ImageView tvAsk = (ImageView) v;
            // A fresh UUID on every tap lets a later StepInfoParams payload find exactly this
            // button with findViewWithTag.
            tvAsk.setTag(UUID.randomUUID().toString());
            int[] location = new int[2];
            // Screen coordinates go into StepInfoParams, so the receiver gets the button's
            // on-screen position as well as its width and height.
            v.getLocationOnScreen(location);
            StepInfoParams step = new StepInfoParams(
                    answerDTO.questionIndex,
                    stepDTO.step,
                    stepDTO.msgNum,
                    location[0],
                    location[1],
                    v.getWidth(),
                    v.getHeight());
            step.setStepDetail(stepDTO.detail);

            step.setViewTag((String) tvAsk.getTag());

            step.setRootViewId(rootView.getId());
            mListener.onItemChildClickListener("action_question_step_one", askMessage, step.getStepIndex(), step);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("question_index", answerDTO.questionIndex);
                jsonObject.put("step_index", stepDTO.step);
                // A JSONException on put stops the event and is logged without affecting the
                // listener call above.
                SensorsDataUtils.trackByClick("jz_aq_xiaozhi_ask", jsonObject);
            } catch (JSONException e) {
                Loger.d(TAG, e);
            }
        }
    }

    /**
     * Returning false disables the empty-card branches in convert and onViewDetachedFromWindow for
     * this provider.
     */
    @Override
    public boolean isSupportEmptyContent() {
        return false;
    }

    /**
     * A null or empty content counts as empty.
     */
    @Override
    protected boolean isCardEmpty(AskMessage item) {
        return TextUtils.isEmpty(item.content);
    }

    @Override
    protected void showEmptyContentCard(BaseViewHolder helper, AskMessage item) {
        helper.setGone(R.id.item_view, true);
    }

    protected void hideEmptyContentCard(BaseViewHolder helper, AskMessage item) {
        helper.setVisible(R.id.item_view, true);
    }

    /**
     * Shows the spinner and rotates it about its center from 0 to 360 degrees once per second with
     * a linear interpolator. A repeat count of -1 makes it loop until stopRotationAnimation clears
     * it.
     */
    public void startRotationAnimation(BaseViewHolder helper) {
        ProgressBar progressBar = helper.findView(R.id.progressBar);
        if (progressBar != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);
            rotateAnimation.setDuration(1000);//设置动画持续周期
            rotateAnimation.setRepeatCount(-1);//设置重复次数
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation(rotateAnimation);
        }
    }

    /**
     * Only the animation is cleared; refreshSwitchSolution hides the progress container
     * separately.
     */
    public void stopRotationAnimation(BaseViewHolder helper) {
        ProgressBar progressBar = helper.findView(R.id.progressBar);
        progressBar.clearAnimation();
    }

    @Override
    protected boolean enableTts() {
        return false;
    }

}
