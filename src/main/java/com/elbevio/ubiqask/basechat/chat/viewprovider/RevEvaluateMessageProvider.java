/*
 * Shows the helpful or not-helpful evaluation card in the chat list. It sets a fixed question, and
 * each option builds EvaluateParams from the message and passes them to the listener. Which option
 * is shown, selected and enabled comes from the message's stored evaluation status or from the
 * conversation's vote type. Binding errors are caught and logged so one bad item does not break
 * the list.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskAudioAndTextMessageProvider;
import com.elbevio.ubiqask.basechat.domain.ref.EvaluateStatus;
import com.elbevio.ubiqask.modules.dialog.EvaluateParams;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;

/**
 * 评价消息（有帮助 / 没帮助）
 */

public class RevEvaluateMessageProvider extends BaseAskAudioAndTextMessageProvider<AskMessage> {
    /**
     * Evaluation values sent in EvaluateParams: 3 for helpful, 4 for not helpful.
     */
    public static final int OPTION_HELP = 3;
    public static final int OPTION_NOHELP = 4;
    private static final String TAG = "RevEvaluateMessageProvider";

    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_REMOTE_EVALUATE.intValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_data_remote_evaluate;
    }

    @Override
    public void convert(BaseViewHolder helper, AskMessage askMessage) {
        try {
            super.convert(helper, askMessage);
            setContentText(helper, askMessage, askMessage.content, false);
            TextView tvHelp = helper.getView(R.id.tv_help);
            TextView tvNoHelp = helper.getView(R.id.tv_nohelp);
            TextView tvContent = helper.getView(R.id.tv_content);
            // The question text is fixed and does not depend on the message content.
            tvContent.setText("本次讲解对你有帮助吗？");
            // Helpful marks itself selected, clears the other option, sends evaluation 3 with
            // object type "3" and hides not-helpful; with no listener, the view does not change.
            tvHelp.setOnClickListener(view -> {
                if (mListener != null) {
                    tvHelp.setSelected(true);
                    tvNoHelp.setSelected(false);
                    EvaluateParams evaluateParams = getEvaluateParams(askMessage);
                    evaluateParams.setEvaluation(OPTION_HELP);
                    evaluateParams.setObjectType("3");
                    mListener.onEvaluateOptionClick(evaluateParams);
                    tvNoHelp.setVisibility(View.GONE);
                }
                // Click tracking runs even when no listener is attached.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // Unlike the helpful path, this sets no object type and leaves both views as they are.
            tvNoHelp.setOnClickListener(view -> {
                if (mListener != null) {
                    EvaluateParams evaluateParams = getEvaluateParams(askMessage);
                    evaluateParams.setEvaluation(OPTION_NOHELP);
                    mListener.onEvaluateOptionClick(evaluateParams);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            AskSimpleConvInfo askSimpleConvInfo = getSharedViewModel(context).getConversationInfo().getValue();
            // With no conversation info voteType stays -1, and a null voteType becomes 0; neither
            // matches 1 or 2, so the layout then follows the message status alone.
            Integer voteType = -1;
            if (askSimpleConvInfo != null) {
                voteType = askSimpleConvInfo.voteType;
                if(voteType == null){
                    voteType = 0;
                }
            }
            //已评价为有帮助
            if(askMessage.uiExt.evaluateStatus == EvaluateStatus.EVALUATE_STATUS_HELP||voteType == 1) {
                tvHelp.setVisibility(View.VISIBLE);
                tvNoHelp.setVisibility(View.GONE);
                helper.getView(R.id.tv_help).setSelected(true);
                helper.getView(R.id.tv_help).setEnabled(false);

            } else {
                // NOHELP status or voteType 2 mirrors the branch above with only not-helpful
                // shown.
                if (askMessage.uiExt.evaluateStatus == EvaluateStatus.EVALUATE_STATUS_NOHELP||voteType == 2) {
                    helper.getView(R.id.tv_nohelp).setSelected(true);
                    helper.getView(R.id.tv_nohelp).setEnabled(false);
                    tvHelp.setVisibility(View.GONE);
                    tvNoHelp.setVisibility(View.VISIBLE);
                } else {
                    // Unrated: both options are visible, unselected and clickable, set explicitly
                    // because recycled views keep the previous item's state.
                    tvHelp.setVisibility(View.VISIBLE);
                    tvNoHelp.setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_nohelp).setSelected(false);
                    helper.getView(R.id.tv_nohelp).setEnabled(true);
                    helper.getView(R.id.tv_help).setSelected(false);
                    helper.getView(R.id.tv_help).setEnabled(true);
                }
            }

        } catch (Exception e) {
            // Any exception while binding is logged here instead of being thrown.
            logConvertException(TAG, e);
        }
    }

    @Override
    protected boolean enableTts() {
        return false;
    }
}
