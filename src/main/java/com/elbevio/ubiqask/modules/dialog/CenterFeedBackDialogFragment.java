/*
 * Shows a full-screen feedback dialog where the user picks one or more reasons from
 * EvaluateParams, may type extra text, and submits through FeedbackViewModel. Reason chips are
 * built into a wrapping flex row, and a map from reason name to selected flag drives the submit
 * button. On submit, the selected names are joined with commas and sent by one of two ViewModel
 * calls, chosen by whether a question id was given. The ViewModel's state LiveData then shows a
 * toast and closes the dialog. On success it also marks the source chat message as not helpful and
 * posts it on EventBus.
 */
package com.elbevio.ubiqask.modules.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.flexbox.FlexWrap;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessage;
import com.elbevio.ubiqask.basechat.chat.domain.evaluate.Reasons;
import com.elbevio.ubiqask.basechat.chat.event.ChatMessageEvent;
import com.elbevio.ubiqask.basechat.domain.MainDataStateEnum;
import com.elbevio.ubiqask.basechat.domain.ref.EvaluateStatus;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentFeedbackLandBinding;
import com.elbevio.ubiqask.modules.settings.feedback.FeedbackViewModel;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.evrirex.common.base.PadBaseDialogFragment;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 中间的弹框
 */
public class CenterFeedBackDialogFragment extends PadBaseDialogFragment<FragmentFeedbackLandBinding> {
    public static final String TAG = "CenterFeedBackDialogFragment";
    private EvaluateParams mEvaluateParams;
    private FeedbackViewModel viewModel;
    private String questionId;
    /**
     * Reused for every submit tap.
     */
    private StringBuilder stringBuilder;
    /**
     * Taken from the params at creation; when null or empty, no chips are added.
     */
    private List<Reasons> resonsList;
    /**
     * Keyed by reason name, so two reasons with the same name share one entry and toggle together.
     */
    private Map<String, Boolean> selectMap;

    /**
     * With no question id, submit takes the call that sends none.
     */
    public static CenterFeedBackDialogFragment newInstance(EvaluateParams params) {
        CenterFeedBackDialogFragment centerFeedBackDialogFragment = new CenterFeedBackDialogFragment();
        centerFeedBackDialogFragment.mEvaluateParams = params;
        centerFeedBackDialogFragment.resonsList = params.getReasons();
        return centerFeedBackDialogFragment;
    }

    /**
     * A non-null questionId routes submit to submitMessageFeedbackContentQuestion.
     */
    public static CenterFeedBackDialogFragment newInstance(EvaluateParams params, String questionId) {
        CenterFeedBackDialogFragment centerFeedBackDialogFragment = new CenterFeedBackDialogFragment();
        centerFeedBackDialogFragment.mEvaluateParams = params;
        centerFeedBackDialogFragment.resonsList = params.getReasons();
        centerFeedBackDialogFragment.questionId = questionId;
        return centerFeedBackDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog returns null when the fragment is not shown as a dialog, hence the check.
        if (null != getDialog()) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        // Scoped to this fragment, and created before initView because initView observes its
        // state.
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        initView();
    }

    private void initView() {
        selectMap = new HashMap<>();
        viewBinding.icClose.setOnClickListener(v -> {
            dismissDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        viewBinding.tvContent.requestFocus();
        viewBinding.tvContent.setOnClickListener(v -> {
            viewBinding.tvContent.setCursorVisible(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Observed with this fragment as owner; only SUCCESS and ERROR act, and both close the
        // dialog.
        viewModel.getStateEnum().observe(this, this::submitState);
        // Runs after selectMap is created, since every chip seeds and toggles it.
        initSelected();
    }

    private void initSelected() {
        stringBuilder = new StringBuilder();
        viewBinding.linearOption.setFlexWrap(FlexWrap.WRAP);
        // Starts disabled and is enabled only while at least one reason is selected.
        viewBinding.tvSubmit.setEnabled(false);
        if (resonsList != null && !resonsList.isEmpty()) {
            for (Reasons reasons : resonsList) {
                selectMap.put(reasons.getName(), false);
                // Inflated against the flex row without attaching, then added at the end of each
                // loop pass.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_feedback_content2, viewBinding.linearOption, false);
                TextView tvReason = view.findViewById(R.id.tv_content);
                tvReason.setText(reasons.getName());
                tvReason.setOnClickListener(v -> {
                    // A missing entry counts as not selected. Example: the first tap reads false,
                    // stores true, selects the view and sets the highlight colour; a second tap
                    // reverses all three.
                    boolean select = Boolean.TRUE.equals(selectMap.get(reasons.getName()));
                    selectMap.put(reasons.getName(), !select);
                    tvReason.setSelected(!select);
                    if (!select) {
                        tvReason.setTextColor(getContext().getResources().getColor(R.color.UBIQ_COLOR_615DFF));
                    } else {
                        tvReason.setTextColor(getContext().getResources().getColor(R.color.COLOR_THEME_MAIN));
                    }
                    // containsValue scans the whole map, so submit stays enabled while any chip is
                    // on.
                    viewBinding.tvSubmit.setEnabled(selectMap.containsValue(true));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                viewBinding.linearOption.addView(view);
            }
        }
        viewBinding.tvSubmit.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                stringBuilder.setLength(0);
                // Names are collected in list order, not in the order they were tapped.
                for (int i = 0; i < resonsList.size(); i++) {
                    if (Boolean.TRUE.equals(selectMap.get(resonsList.get(i).getName()))) {
                        resonsList.get(i).getValue();
                        // The builder is reset on each tap, so a second tap starts from empty
                        // text.
                        stringBuilder.append(resonsList.get(i).getName()).append(",");
                    }
                }
                // Example: with reasons A, B and C where A and C are on, the builder holds "A,C,"
                // and drops the trailing comma to send "A,C". With nothing selected, nothing is
                // sent.
                if (stringBuilder.length() > 0) {
                    stringBuilder.setLength(stringBuilder.length() - 1);
                    submit(stringBuilder.toString());
                }
            }
        });
    }

    /**
     * The object type is parsed with Integer.parseInt, so it must hold a decimal integer or a
     * NumberFormatException is thrown. The typed text is trimmed before sending.
     */
    private void submit(String srvResaonName) {
        if (questionId != null) {
            viewModel.submitMessageFeedbackContentQuestion(getContext(), Integer.parseInt(mEvaluateParams.getObjectType()),
                    mEvaluateParams.getPsId(), mEvaluateParams.getObjectId(),
                    srvResaonName, viewBinding.tvContent.getText().toString().trim(), questionId, mEvaluateParams.getSolutionType());
        } else {
            viewModel.submitMessageFeedbackContent(getContext(), Integer.parseInt(mEvaluateParams.getObjectType()),
                    mEvaluateParams.getPsId(), mEvaluateParams.getObjectId(),
                    srvResaonName, viewBinding.tvContent.getText().toString().trim(), mEvaluateParams.getSolutionType());
        }

    }

    private void submitState(MainDataStateEnum state) {
        // state must be non-null, since switching on a null enum throws.
        switch (state) {
            case SUCCESS:
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_success));
                // The chat message is updated and its event posted before the dialog closes.
                updateChatMessage();
                dismissDialog();
                break;
            case ERROR:
                XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail));
                dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 修改反馈结果
     */
    private void updateChatMessage() {
        // Both branches set the evaluate status to not helpful and post an EVENT_EVALUATE event.
        // An AskMessage is set on the event; any other message goes in through the constructor.
        if (mEvaluateParams != null) {
            if (mEvaluateParams.getChatMessage() instanceof AskMessage) {
                AskMessage message = (AskMessage) mEvaluateParams.getChatMessage();
                if (message != null) {
                    message.uiExt.evaluateStatus = EvaluateStatus.EVALUATE_STATUS_NOHELP;

                    ChatMessageEvent event = new ChatMessageEvent();
                    event.setEventType(ChatMessageEvent.EVENT_EVALUATE);
                    event.setAskMessage(message);
                    EventBus.getDefault().post(event);
                }
            } else {
                // A null chatMessage fails instanceof and lands here. The cast lets null through
                // and the check below skips it. Any other non-AskMessage must be a ChatMessage, or
                // the cast throws.
                ChatMessage message = (ChatMessage) mEvaluateParams.getChatMessage();
                if (message != null) {
                    message.uiExt.evaluateStatus = EvaluateStatus.EVALUATE_STATUS_NOHELP;
                    ChatMessageEvent event = new ChatMessageEvent(message, ChatMessageEvent.EVENT_EVALUATE);
                    EventBus.getDefault().post(event);
                }
            }
        }
    }
}
