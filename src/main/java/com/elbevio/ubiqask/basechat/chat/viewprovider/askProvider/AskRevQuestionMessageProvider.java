/*
 * Binds a received question card. The question is shown in a rich text view that renders LaTeX. In
 * feedback-only toolbar status the card adds feedback, re-identify, numbered question tags and a
 * start button. Start checks tourist login and a compliance dialog, then forwards an action to
 * mListener. The input box's start button reaches the same handler through a LiveData on the
 * shared view model. Tag taps write the chosen index and content back into the AskMessage, so
 * later binds and listeners see the selection. Sample pages hide feedback, tags and re-identify.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.flexiblerichtextview.LaTeXtView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType;
import com.elbevio.ubiqask.basechat.domain.ref.MsgToolbarStatus;
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils;
import com.elbevio.ubiqask.modules.compliance.ComplianceManager;
import com.elbevio.ubiqask.modules.domain.AskPageReference;
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.domain.QuestionSolutionDTO;
import com.elbevio.ubiqask.modules.widget.decoration.LinearItemDecoration;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

import java.util.ArrayList;
import java.util.List;

import org.scilab.forge.jlatexmath.core.AjLatexMath;

/*
 * 题目消息
 * */
public class AskRevQuestionMessageProvider extends BaseAskAudioAndTextMessageProvider<AskMessage> {
    private static final String TAG = AskRevQuestionMessageProvider.class.getSimpleName();
    /**
     * Router path opened when the user confirms the compliance dialog.
     */
    private final String PATH_MODE_SWITCH = "/live/modeswitch/xesmodule";

    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_REMOTE_QUESTION.intValue();
    }

    @Override
    public int getLayoutId() {
        // Pad-capable pages get a pad layout, and showTags applies a separate tag rule for them.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            return R.layout.item_data_ask_remote_question_pad;
        } else {
            return R.layout.item_data_ask_remote_question;
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (isSupportEmptyContent()) {
            showEmptyContentCard(holder, null);
        }
    }

    private void refreshReidentificationUI(BaseViewHolder holder, final AskMessage data, boolean isPageSupportRe) {
        // Shows the button only when the page allows it and either the first recognised question
        // is flagged as generated, or there are no recognised questions and uiExt asks for it.
        // Example: an empty list with isNeedShowReidentification true shows it; with
        // isPageSupportRe false it is always hidden.
        if (((data.questionAnswerDTOList != null &&
                !data.questionAnswerDTOList.isEmpty() && data.questionAnswerDTOList.get(0).isGenerated())
                && isPageSupportRe)
                || (((data.questionAnswerDTOList == null || data.questionAnswerDTOList.isEmpty())
                && data.uiExt.isNeedShowReidentification) && isPageSupportRe)) {
            holder.setVisible(R.id.tv_reidentification, true);
            // A new listener is set on each bind, so the click reports this bind's data.
            holder.findView(R.id.tv_reidentification).setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // The click action and its tracking event both run only when a listener is
                    // set.
                    if (mListener != null) {
                        mListener.onItemChildClickListener("action_reidentification", data);
                        /*数据埋点*/
                        SensorsDataUtils.trackByClick("jz_aq_question_anew", null);
                    }
                }
            });
        } else {
            holder.setGone(R.id.tv_reidentification, true);
        }
    }

    /**
     * 输入框上的开始按钮被点击时，执行底栏按钮的点击逻辑
     */
    private void setInputNewStartListener(OnUnDoubleClickListener bootListener, AskMessage data) {
        // All observers this activity holds are removed first, so repeated binds leave one
        // observer holding the latest boot listener. The cast requires the context to be a
        // FragmentActivity.
        getSharedViewModel(context).getIsInputStartBtnClicked().removeObservers((FragmentActivity) context);
        getSharedViewModel(context).getIsInputStartBtnClicked().observe((FragmentActivity) context, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean clicked) {
                if (clicked) {
                    // The boot listener is called with a null view; its body never reads the view.
                    if (mListener != null && bootListener != null) {
                        bootListener.onUnDoubleClick(null);
                    }
                    // Resetting to false consumes the click: the next true triggers again, and a
                    // re-delivered value does not repeat the action.
                    getSharedViewModel(context).getIsInputStartBtnClicked().setValue(false);
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, AskMessage data) {
        try {
            if (isSupportEmptyContent() && isCardEmpty(data)) {
                showEmptyContentCard(holder, data);
                return;
            }

            super.convert(holder, data);

            hideEmptyContentCard(holder, data);
            boolean tempQ = false;
            // tempQ marks a sample page. It is true only when the shared topic param exists and
            // its pageFrom equals AskPageReference.SAMPLE.
            if (getSharedViewModel(context).getTopicParamMutableLiveData() != null &&
                    getSharedViewModel(context).getTopicParamMutableLiveData().getValue() != null &&
                    getSharedViewModel(context).getTopicParamMutableLiveData().getValue().getPageFrom() == AskPageReference.SAMPLE.intValue()) {
                tempQ = true;
            }

            holder.setVisible(R.id.item_view, true);
            // Empty content falls back to the first recognised question's text, and this write
            // stays on the message.
            if (TextUtils.isEmpty(data.content) && (data.questionAnswerDTOList != null
                    && !data.questionAnswerDTOList.isEmpty())) {
                data.content = data.questionAnswerDTOList.get(0).question;
            }
            setContentText(holder, data, data.content, true);

            TextView feedbackView = holder.getView(R.id.tv_feedback);
            View bottomTextView = holder.getViewOrNull(R.id.cl_bottom);
            View bootLL = holder.getViewOrNull(R.id.ll_boot);
            // Captures this bind's data and bootLL. It is used by the boot button and by the input
            // box start observer.
            final OnUnDoubleClickListener onUnDoubleClickListener = new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // Tourists are sent to login first. Sample conversations never reach this
                    // branch because requestLogin returns false for them.
                    if (requestLogin(data)) {
                        LoginEnter.openLoginByTourist(getContext(),false, "游客登录账号并继续浏览");
                    } else {
                        /*合规判断，需要时弹窗提示*/
                        boolean needShowComplianceDialog = false;
                        try {
                            // The dialog is needed only when the user's identity is 1 and
                            // ComplianceManager says it should show; a null Boolean counts as
                            // false. Any exception in this chain leaves it false and is logged.
                            needShowComplianceDialog =
                                    UserBll.getInstance().getMyUserInfoEntity().getUserConfig().getIdentity()
                                            == 1;
                            needShowComplianceDialog &= Boolean.TRUE.equals(ComplianceManager.getInstance().needShowComplianceDialog());
                        } catch (Exception e) {
                            logConvertException(TAG, e);
                        }

                        if (needShowComplianceDialog) {
                            ComplianceManager.getInstance().showComplianceConfirmDialog(getContext(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button opens the mode-switch module; every
                                    // button press is tracked.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        EvriRexRouter.startModule(context, PATH_MODE_SWITCH);
                                    }
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                        } else if (mListener != null) {
                            if (bootLL != null) {
                                // Disabled to block repeat taps; the next feedback-only bind
                                // enables it again.
                                bootLL.setEnabled(false);
                            }
                            // XIAO_SI tutors get a single solve action; other tutors get a step
                            // action carrying uiExt.selectIndex.
                            if (data.uiExt.tutorInfo.getTeacherType() == TeacherType.XIAO_SI.intValue()) {
                                mListener.onItemChildClickListener("action_question_start", data);
                            } else {
                                mListener.onItemChildClickListener("action_question_step_start", data, data.uiExt.selectIndex);
                            }
                        }
                    }
                }
            };
            if (data.uiExt.bottomToolbarStatus == MsgToolbarStatus.TOOLBAR_ONLY_FEEDBACK) {
                refreshReidentificationUI(holder,data,!tempQ);
                feedbackView.setVisibility(tempQ ? View.GONE : View.VISIBLE);
                if (bottomTextView != null) bottomTextView.setVisibility(View.VISIBLE);
                if(bootLL != null)bootLL.setVisibility(View.VISIBLE);
                // Ensures at least one entry, with content and solution becoming question zero, so
                // showTags always has something to list here.
                if (data.questionAnswerDTOList == null ) {
                    data.questionAnswerDTOList = new ArrayList<>();
                }
                if (data.questionAnswerDTOList.isEmpty()) {
                    QuestionSolutionDTO questionSolutionDTO = new QuestionSolutionDTO();
                    questionSolutionDTO.question = data.content;
                    questionSolutionDTO.answerDTOs = data.solution;
                    data.questionAnswerDTOList.add(questionSolutionDTO);
                }
                if (tempQ) {
                    holder.setGone(R.id.rv_tags, true);
                } else {
                    showTags(holder, data, data.questionAnswerDTOList);
                }

                feedbackView.setMovementMethod(LinkMovementMethod.getInstance());
                feedbackView.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        if (mListener != null) {
                            // Sends the tag index stored in uiExt, which the tag click handler
                            // updates.
                            int selectIndex = data.uiExt.mSelectedChildPostion;
                            mListener.onItemChildClickListener("feedback_question", data, selectIndex);
                            /*数据埋点*/
                            SensorsDataUtils.trackByClick("jz_aq_question_error", null);
                        }
                    }
                });


                if(bootLL != null){

                    // Re-enabled on each bind because a previous tap disabled it.
                    bootLL.setEnabled(true);
                    bootLL.setOnClickListener(onUnDoubleClickListener);
                }

                TextView textView = holder.getViewOrNull(R.id.tv_boot_text);
                if (textView != null) {
                    // The label matches what the boot listener will do: login for tourists, solve
                    // for XIAO_SI tutors, and step view otherwise.
                    if (requestLogin(data)) {
                        textView.setText(R.string.action_login);
                    } else {
                        if (data.uiExt.tutorInfo.getTeacherType() == TeacherType.XIAO_SI.intValue()) {
                            textView.setText(R.string.action_solve_question);
                        } else {
                            textView.setText(R.string.action_check_question_steps);
                        }
                    }
                }
            } else {
                // Outside feedback-only status every bottom control is hidden. Passing null data
                // makes showTags hide the tag list.
                refreshReidentificationUI(holder,data,false);
                showTags(holder, null, null);
                feedbackView.setVisibility(View.GONE);
                if(bootLL != null)bootLL.setVisibility(View.GONE);
                if (bottomTextView != null) bottomTextView.setVisibility(View.GONE);
            }

            // Runs in both branches, so the input box start button triggers the handler even when
            // the boot button is hidden.
            setInputNewStartListener(onUnDoubleClickListener, data);


        } catch (Exception e) {
            // Binding errors are only logged, and the row keeps whatever was set before the
            // exception.
            logConvertException(TAG, e);
        }

    }

    private boolean requestLogin(AskMessage data) {
        // A sample conversation never asks for login; otherwise login is requested exactly when
        // the user is a tourist.
        if (data.uiExt.conversationConfigBean != null && data.uiExt.conversationConfigBean.isSample()) {
            return false;
        }
        return AppBll.getInstance().isTouristLogin();
    }

    /**
     * 问学题目更换
     */
    private void showTags(BaseViewHolder holder, @Nullable AskMessage data, @Nullable List<QuestionSolutionDTO> mQuestionAnswerDTO) {
        RecyclerView rv_tags = holder.getView(R.id.rv_tags);

        boolean pageSupportPad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context);
        // Phones show tags for one or more questions, pads only for two or more. Example: a
        // single-question list shows tag "1" on a phone and no tags on a pad.
        boolean hasMore = !pageSupportPad && mQuestionAnswerDTO != null && !mQuestionAnswerDTO.isEmpty();
        boolean hasMorePad = pageSupportPad && (mQuestionAnswerDTO != null && mQuestionAnswerDTO.size() > 1);
        boolean show = hasMore || hasMorePad;
        // Null data always hides the list, which is how the non-feedback path clears it.
        if (data != null && show) {
            rv_tags.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.rv_tags, true);
            List<Lable> lables = new ArrayList<>();
            for (int i = 0; i < mQuestionAnswerDTO.size(); i++) {
                // Labels are 1-based strings, and the label whose index equals
                // mSelectedChildPostion starts selected.
                lables.add(new Lable(i + 1 + "", i == data.uiExt.mSelectedChildPostion));
            }

            // Each bind creates a new adapter, replacing the old one and its click handler.
            AskTagsAdapter mTagAdapter = new AskTagsAdapter(lables);
            mTagAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The selection is written into uiExt and the label list, then the whole tag row
                // is redrawn.
                data.uiExt.mSelectedChildPostion = position;
                for (int i = 0; i < lables.size(); i++) {
                    boolean selected = i == position;
                    lables.get(i).isSelected = selected;
                }
                adapter.notifyDataSetChanged();
                // The size guard stops a position past the list from being used. Content, solution
                // and selectIndex switch to the chosen question, and its text is redrawn with
                // renderLatex false.
                if (mQuestionAnswerDTO.size() > position) {
                    data.content = mQuestionAnswerDTO.get(position).question;
                    data.solution = mQuestionAnswerDTO.get(position).answerDTOs;
                    data.uiExt.selectIndex = position;
                    setContentText(holder, data, data.content, false);

                    mListener.onItemChildClickListener("question_select", data, position);
                }
            });

            rv_tags.setAdapter(mTagAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rv_tags.setLayoutManager(linearLayoutManager);
            // Added only once: the RecyclerView is reused across binds, and each extra add would
            // stack more spacing.
            if (rv_tags.getItemDecorationCount() <= 0) {
                rv_tags.addItemDecoration(new LinearItemDecoration(context, XesDensityUtils.dp2px(3)), 0);
            }
        } else {
            rv_tags.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setContentText(BaseViewHolder holder, AskMessage data, String content, boolean renderLatex) {
        // Only the first space is dropped, so "  x" becomes " x".
        if (!XesStringUtils.isEmpty(content) && content.startsWith(" ")) {
            content = content.replaceFirst(" ", "");
        }

        View view = holder.findView(R.id.tv_content);
        // Only an XesRichTextView is filled; any other view type is left as it is.
        if (view instanceof XesRichTextView) {
            XesRichTextView xesRichTextView = (XesRichTextView) view;
            try {
                // AjLatexMath is initialised on first use, and its colour is set to 0xFF1A1A1A
                // before every render.
                if (AjLatexMath.getPaint() == null) {
                    AjLatexMath.init(BaseApplication.getContext());
                }
                AjLatexMath.setColor(0xFF1A1A1A);
                xesRichTextView.setFitWidthUpper(1);
                xesRichTextView.setMaxContentWidth(getMaxWidth());
                xesRichTextView.setTableViewCreator(XesRichTextViewHelper.INSTANCE.getTableCreator());
                if (renderLatex && !TextUtils.isEmpty(content)) {
                    // Non-empty content gets a trailing '\0'. A view holding a single LaTeXtView
                    // child is updated through setLatexText; any other view goes through setText.
                    content = (content == null ? "" : content) + '\0';
                    if (xesRichTextView.getChildCount() == 1 && xesRichTextView.getChildAt(0) instanceof LaTeXtView) {
                        SpannableString spannableString = new SpannableString(content);
                        spannableString.setSpan(getCursorImageSpan(), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        xesRichTextView.setLatexText(content, true);
                    } else {
                        xesRichTextView.setText(content, false);
                    }
                } else {
                    // Without LaTeX rendering, null becomes an empty string and the text passes
                    // through LatexTextUtils.preLatexHandlerFunc.
                    xesRichTextView.setText(content == null ? "" : content, false, LatexTextUtils.preLatexHandlerFunc);
                }
            } catch (Exception e) {
                // Render errors are only logged, and the long-click hookup below still runs.
                Loger.i("LatexView", "setLatexText error: " + e.getMessage());
            }

            // The long-click handler is attached only when the first child is a LaTeXtView.
            if (xesRichTextView.getChildCount() > 0 && xesRichTextView.getChildAt(0) instanceof LaTeXtView) {
                onContentLongClick(data, (LaTeXtView) xesRichTextView.getChildAt(0), xesRichTextView, false);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    protected boolean isCardEmpty(AskMessage data) {
        return TextUtils.isEmpty(data.content);
    }

    @Override
    protected void showEmptyContentCard(BaseViewHolder holder, AskMessage data) {
        holder.setGone(R.id.item_view, true);
    }

    protected void hideEmptyContentCard(BaseViewHolder holder, AskMessage data) {
        holder.setVisible(R.id.item_view, true);
    }

    @Override
    protected boolean enableTts() {
        // Question cards have TTS turned off.
        return false;
    }

    @Override
    public boolean isSupportEmptyContent() {
        return false;
    }

    /**
     * Model for one tag: its 1-based number text and whether it is selected. showTags changes
     * isSelected in place.
     */
    public static class Lable {
        String name;
        boolean isSelected;

        public Lable(String name, boolean isSelected) {
            this.name = name;
            this.isSelected = isSelected;
        }
    }

    /**
     * Renders each label with the item_numbers layout. The selected label gets white text and the
     * selected view state; the others use COLOR_999999 text.
     */
    public static class AskTagsAdapter extends BaseQuickAdapter<Lable, BaseViewHolder> {

        public AskTagsAdapter(List<Lable> data) {
            super(R.layout.item_numbers, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Lable item) {
            TextView textView = helper.findView(R.id.tv_tag);
            if (textView != null) {
                textView.setText(item.name);
                textView.setTextColor(item.isSelected ? getContext().getResources().getColor(R.color.white, null) : getContext().getResources().getColor(R.color.COLOR_999999, null));
                textView.setSelected(item.isSelected);
            }
        }
    }

}
