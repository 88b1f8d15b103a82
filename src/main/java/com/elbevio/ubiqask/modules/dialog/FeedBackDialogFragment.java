/*
 * Shows a dialog where the user picks one or more feedback reasons and may type extra text, then
 * sends them through FeedbackViewModel and reacts to the result. newInstance stores the
 * EvaluateParams, its reason list and an optional question id. initView builds one toggle chip per
 * reason and observes the view model's state. Submitting joins the selected reason names and picks
 * one of three view-model calls, depending on whether a question id and a callback listener are
 * set. SUCCESS and ERROR each show a toast and dismiss; on SUCCESS the evaluated message is also
 * marked as no-help and a ChatMessageEvent is posted on EventBus.
 */
package com.elbevio.ubiqask.modules.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentFeedbackBinding;
import com.elbevio.ubiqask.modules.settings.feedback.FeedbackViewModel;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.evrirex.common.base.BaseDialogFragment;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FeedBackDialogFragment extends BaseDialogFragment<FragmentFeedbackBinding> {
  public static final String TAG = "FeedBackDialogFragment";
  /**
   * Supplies the object type, ids, solution type, reasons and chat message used by submit and
   * updateChatMessage. Every newInstance needs it non-null, because getReasons is called on it
   * straight away.
   */
  private EvaluateParams mEvaluateParams;

  private boolean isNewTopicStyle = false;

  private List<Reasons> resonsList;
  private StringBuilder stringBuilder;
  private FeedbackViewModel viewModel;
  //选中的数据
  private Map<String, Boolean> selectMap;
  /**
   * Null selects the plain submit path; any non-null id selects one of the two question variants
   * in submit.
   */
  private String questionId;
  /**
   * Set through setCallBackListener and cleared in onDestroy. Besides receiving every state, its
   * presence switches submit to the header variant.
   */
  private FeedBackDialogListener mCallBackListener;

  /**
   * Leaves questionId null, so submit goes to submitMessageFeedbackContent.
   */
  public static FeedBackDialogFragment newInstance(EvaluateParams params) {
    FeedBackDialogFragment fragment = new FeedBackDialogFragment();
    fragment.mEvaluateParams = params;
    fragment.resonsList = params.getReasons();
    return fragment;
  }

  public static FeedBackDialogFragment newInstance(EvaluateParams params, String questionId) {
    FeedBackDialogFragment fragment = new FeedBackDialogFragment();
    fragment.mEvaluateParams = params;
    fragment.resonsList = params.getReasons();
    fragment.questionId = questionId;
    return fragment;
  }

  public static FeedBackDialogFragment newInstance(EvaluateParams params, String questionId, boolean isNewTopicStyle) {
    FeedBackDialogFragment fragment = new FeedBackDialogFragment();
    fragment.mEvaluateParams = params;
    fragment.resonsList = params.getReasons();
    fragment.questionId = questionId;
    fragment.isNewTopicStyle = isNewTopicStyle;
    return fragment;
  }

  @Override
  protected int getGravity() {
    // On pages the pad rules accept, the dialog is centred; otherwise the base class gravity
    // applies. requireActivity throws if the fragment is not attached.
    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
      return Gravity.CENTER;
    }
    return super.getGravity();
  }

  @Override
  protected int getWindowAnimations() {
    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
      return android.R.style.Animation_Dialog;
    }
    return super.getWindowAnimations();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Scoped to this fragment. It must exist before initView, which observes its state.
    viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
    initView();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  private void initView() {
    selectMap = new HashMap<>();
    viewBinding.icClose.setOnClickListener(view -> {
      dismissDialog();
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });
    viewBinding.tvContent.requestFocus();
    // Observed with the fragment as owner; each emitted state is handled by submitState.
    viewModel.getStateEnum().observe(this, this::submitState);
    initSelected();
  }

  private void initSelected() {
    stringBuilder = new StringBuilder();
    // Wrap lets the reason chips flow onto new lines instead of staying in one row.
    viewBinding.linearOption.setFlexWrap(FlexWrap.WRAP);

    // Submit starts disabled and is enabled only while at least one reason is selected.
    viewBinding.tvSubmit.setEnabled(false);
    if (resonsList != null && resonsList.size() > 0) {
      for (Reasons reasons : resonsList) {
        // Every reason starts unselected. Reasons that share a name share one map entry.
        selectMap.put(reasons.getName(), false);

        // Inflated with attachToRoot false so that the explicit addView below adds it exactly
        // once.
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_feedback_content, viewBinding.linearOption, false);
        TextView tvFeed = childView.findViewById(R.id.tv_content);
        tvFeed.setText(reasons.getName());
        tvFeed.setOnClickListener(view -> {
          // A missing entry counts as false, so the first tap selects. For example, tapping A
          // twice returns the map to {A=false}, and submit is disabled if nothing else is
          // selected.
          boolean select = Boolean.TRUE.equals(selectMap.get(reasons.getName()));
          selectMap.put(reasons.getName(), !select);
          tvFeed.setSelected(!select);
          viewBinding.tvSubmit.setEnabled(selectMap.containsValue(true));
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        viewBinding.linearOption.addView(childView);
      }
    }
    // The joined string is rebuilt from scratch on every accepted click.
    viewBinding.tvSubmit.setOnClickListener(new OnUnDoubleClickListener() {
      @Override
      public void onUnDoubleClick(View v) {
        stringBuilder.setLength(0);
        // Walks resonsList in order, so the result follows list order rather than tap order. With
        // reasons A, B, C and C then A tapped, the string is "A,C".
        for (int i = 0; i < resonsList.size(); i++) {
          if (Boolean.TRUE.equals(selectMap.get(resonsList.get(i).getName()))) {
            resonsList.get(i).getValue();
            stringBuilder.append(resonsList.get(i).getName()).append(",");
          }
        }
        if (stringBuilder.length() > 0) {
          // Drops the trailing comma. If nothing is selected, nothing is submitted.
          stringBuilder.setLength(stringBuilder.length() - 1);
          submit(stringBuilder.toString());
        }
      }
    });
  }

  private void submit(String value) {
    // objectType must be a decimal integer string, since Integer.parseInt throws
    // NumberFormatException otherwise. The typed text is trimmed before it is sent.
    if (questionId != null) {
      if (mCallBackListener != null){
        viewModel.submitMessageFeedbackContentQuestionHeader(getContext(), Integer.parseInt(mEvaluateParams.getObjectType()),
                mEvaluateParams.getPsId(), mEvaluateParams.getObjectId(),
                value, viewBinding.tvContent.getText().toString().trim(), questionId, mEvaluateParams.getSolutionType());
      }else {
        viewModel.submitMessageFeedbackContentQuestion(getContext(), Integer.parseInt(mEvaluateParams.getObjectType()),
                mEvaluateParams.getPsId(), mEvaluateParams.getObjectId(),
                value, viewBinding.tvContent.getText().toString().trim(), questionId, mEvaluateParams.getSolutionType());
      }
    } else {
      viewModel.submitMessageFeedbackContent(getContext(), Integer.parseInt(mEvaluateParams.getObjectType()),
              mEvaluateParams.getPsId(), mEvaluateParams.getObjectId(),
              value, viewBinding.tvContent.getText().toString().trim(), mEvaluateParams.getSolutionType());
    }
  }

  private void submitState(MainDataStateEnum state) {
    // The listener hears every state before the switch. States other than SUCCESS and ERROR reach
    // only the listener and leave the dialog open.
    if (mCallBackListener != null) {
      mCallBackListener.submitCallBack(state);
    }
    switch (state) {
      case SUCCESS:
        XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_success));
        if (mEvaluateParams.getChatMessage() instanceof AskMessage) {
          AskMessage item = (AskMessage) mEvaluateParams.getChatMessage();
          item.uiExt.evaluateStatus = EvaluateStatus.EVALUATE_STATUS_NOHELP;
        }
        // The event is posted before dismissDialog, while the fragment and its params are still in
        // place.
        updateChatMessage();
        dismissDialog();
        break;
      case ERROR:
        XesToastUtils.showToast(ResUtils.getString(R.string.text_feedback_fail));
        dismissDialog();
        break;

    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the reference so the listener is not held past the fragment's destruction.
    mCallBackListener = null;
  }

  public void setCallBackListener(FeedBackDialogListener callBackListener) {
    mCallBackListener = callBackListener;
  }

  private void updateChatMessage() {
    // AskMessage is checked before ChatMessage. An AskMessage event is built through
    // setAskMessage; any other ChatMessage uses the two-argument constructor. A message of any
    // other type gets no status change and no event.
    if (mEvaluateParams != null) {
      if (mEvaluateParams.getChatMessage() instanceof AskMessage) {
        AskMessage askMessage = (AskMessage) mEvaluateParams.getChatMessage();
        if (askMessage != null) {
          askMessage.uiExt.evaluateStatus = EvaluateStatus.EVALUATE_STATUS_NOHELP;
          ChatMessageEvent chatMessageEvent = new ChatMessageEvent();
          chatMessageEvent.setEventType(ChatMessageEvent.EVENT_EVALUATE);
          chatMessageEvent.setAskMessage(askMessage);
          EventBus
            .getDefault()
            .post(chatMessageEvent);
        }
      } else if (mEvaluateParams.getChatMessage() instanceof ChatMessage) {
        ChatMessage chatMessage = (ChatMessage) mEvaluateParams.getChatMessage();
        if (chatMessage != null) {
          chatMessage.uiExt.evaluateStatus = EvaluateStatus.EVALUATE_STATUS_NOHELP;
          EventBus
            .getDefault()
            .post(new ChatMessageEvent(chatMessage, ChatMessageEvent.EVENT_EVALUATE));
        }
      }
    }
  }
}
