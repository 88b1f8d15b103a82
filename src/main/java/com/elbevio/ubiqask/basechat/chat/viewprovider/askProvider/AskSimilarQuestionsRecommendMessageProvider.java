/*
 * Binds a received card that recommends similar questions: number chips for each question, the
 * selected question's text, and a start button. The message's uiExt.mSelectedChildPostion is the
 * shared selection state. convert reads it to pick the text, and chip clicks write it, so a later
 * rebind shows the same choice. convert also installs a layout listener on the rich text view.
 * After each layout, the listener decides whether to show the expand control. The listener is kept
 * in the view's tv_content tag so the next bind of a recycled row can remove it first. The start
 * button opens login for tourists; otherwise it expands the text and reports a training action to
 * mListener.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.flexiblerichtextview.LaTeXtView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.basechat.chat.domain.SimilarQuestion;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.widget.decoration.LinearItemDecoration;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑接收的相似问题推荐消息的Provider
 *
 */
public class AskSimilarQuestionsRecommendMessageProvider extends BaseAskAudioAndTextMessageProvider<AskMessage> {
    private static final String TAG = "AskRevQuestionMessageProvider";

    /**
     * Reassigned on every bind that creates a listener, so it only ever points at the latest one;
     * removal in later binds goes through the view tag instead.
     */
    private View.OnLayoutChangeListener tempListener = null;

    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_REMOTE_SIMILAR_QUESTION.intValue();
    }

    @Override
    public int getLayoutId() {
        // The same pad check drives the chip rule in showTags and the height cap in
        // hideShrikeViews, so layout and behaviour switch together.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            return R.layout.item_data_ask_remote_similar_question_pad;
        } else {
            return R.layout.item_data_ask_remote_similar_question;
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // isSupportEmptyContent returns false, so detaching only runs the base behaviour.
        if (isSupportEmptyContent()) {
            showEmptyContentCard(holder, null);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, AskMessage data) {
        try {
            // With isSupportEmptyContent false, this early exit never runs, so empty content alone
            // does not hide the card.
            if (isSupportEmptyContent() && isCardEmpty(data)) {
                showEmptyContentCard(holder, data);
                return;
            }
            super.convert(holder, data);
            // Re-showing item_view is needed because a recycled holder may have been set gone by
            // showEmptyContentCard during an earlier bind.
            hideEmptyContentCard(holder, data);
            holder.setVisible(R.id.item_view, true);
            // A card with no similar questions is hidden entirely (item_view set gone) and the
            // rest of binding is skipped.
            if (data.similarList == null || data.similarList.isEmpty()) {
                Loger.w(TAG, "convert: similarList is null or empty");
                showEmptyContentCard(holder, data);
                return;
            }
            View contentView = holder.findView(R.id.tv_content);
            // cl_bottom and tv_boot_text are fetched with getViewOrNull and null-checked, so a
            // layout without them still binds; ll_boot uses getView and must exist.
            View contentCont = holder.getViewOrNull(R.id.cl_bottom);
            View bootView = holder.getView(R.id.ll_boot);
            View expandView = holder.findView(R.id.v_expand_all);
            TextView expandTextView = holder.findView(R.id.tv_expand_all);
            TextView shrinkTextView = holder.findView(R.id.tv_shrink_all);

            if (contentCont != null) {
                contentCont.setVisibility(View.VISIBLE);
            }
            bootView.setVisibility(View.VISIBLE);
            //展示选项Tags
            showTags(holder, data, data.similarList);
            //展示当前选中的相似问（未选中时为第一个）
            int selectedIndex = data.uiExt.mSelectedChildPostion;
            // An out-of-range selection falls back to the first question. With 3 questions, a
            // selection of -1 or 5 shows index 0, and a selection of 2 shows index 2.
            setContentText(holder, data, data.similarList.get(selectedIndex >= 0 && selectedIndex < data.similarList.size() ? selectedIndex : 0).getQuestion(), true);
            bootView.setEnabled(true);
            bootView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // Tourists are sent to login. Everyone else gets the full text expanded and
                    // the training action reported with the selected index. The stored layout
                    // listener is then removed so a later layout cannot bring the expand control
                    // back.
                    if (requestLogin(data)) {
                        LoginEnter.openLoginByTourist(getContext(), false, "游客登录账号并继续浏览");
                    } else {
                        hideExpandViews((XesRichTextView) contentView, expandView, expandTextView, shrinkTextView, data.content);
                        if (null != mListener) {
                            mListener.onItemChildClickListener("action_start_question_training", data, data.uiExt.mSelectedChildPostion);
                        }
                        if (contentView != null && contentView.getTag(R.id.tv_content) instanceof View.OnLayoutChangeListener) {
                            contentView.removeOnLayoutChangeListener((View.OnLayoutChangeListener) contentView.getTag(R.id.tv_content));
                        }
                    }
                }
            });
            TextView messageBootText = holder.getViewOrNull(R.id.tv_boot_text);
            if (messageBootText != null) {
                // Uses the same tourist check as the click handler, so the label matches what the
                // tap will do.
                if (requestLogin(data)) {
                    messageBootText.setText(R.string.action_start_training_after_login);
                } else {
                    messageBootText.setText(R.string.action_start_training);
                }
            }

            // 展开操作
            if (contentView instanceof XesRichTextView) {
                XesRichTextView richTextView = (XesRichTextView) contentView;
                // Removing the previous row's listener before adding a new one stops a recycled
                // view from piling up listeners that point at older messages' data.
                Object oldListener = richTextView.getTag(R.id.tv_content);
                if (oldListener instanceof View.OnLayoutChangeListener) {
                    richTextView.removeOnLayoutChangeListener((View.OnLayoutChangeListener) oldListener);
                    richTextView.setTag(R.id.tv_content, null);
                }
                int childCount = richTextView.getChildCount();
                // 第一条子View是LaTeXtView才需要添加展开
                if (childCount >= 1 && richTextView.getChildAt(0) instanceof LaTeXtView) {
                    // tempListener is one field shared by all rows this provider binds, so each
                    // row keeps its own listener in a view tag for removal.
                    tempListener = new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // Posting defers the check until the layout pass has finished, so
                            // child heights are final when compared.
                            richTextView.post(() -> {
                                if (expandView != null) {
                                    // Defaults to showing the expand control, which is what
                                    // happens if no LaTeXtView child is found.
                                    boolean isExpandView = true;
                                    LaTeXtView laTeXtView = null;
                                    for (int i = 0; i < richTextView.getChildCount(); i++) {
                                        if (richTextView.getChildAt(i) instanceof LaTeXtView) {
                                            laTeXtView = (LaTeXtView) richTextView.getChildAt(i);
                                            break;
                                        }
                                    }
                                    // 首先判断是否包含公式
                                    if (laTeXtView != null) {
                                        // 其次判断是否超过设置的最大高度
                                        isExpandView = (laTeXtView.getHeight() == laTeXtView.getMaxHeight());
                                        // 然后根据不同的情况进行展示
                                        // richTextView中不包含公式图片，展示全部文本时，需要展示展开收起按钮； 如果展示缩略文本时，需要折叠缩略
                                        if (!isExpandView && richTextView.getChildCount() > 1) {
                                            // More than one child (text plus further views) forces
                                            // the expand control even when the text itself fits.
                                            isExpandView = true;
                                        }
                                    }
                                    if (isExpandView) {
                                        expandView.setVisibility(View.VISIBLE);
                                        expandTextView.setVisibility(View.VISIBLE);
                                        //弹出展示
                                        expandView.setOnClickListener((v1) -> {
                                            hideExpandViews(richTextView, expandView, expandTextView, shrinkTextView, data.content);
                                            //展开后不会再收起，移除掉监听器
                                            richTextView.removeOnLayoutChangeListener(this);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
                                        });
                                    } else {
                                        expandView.setVisibility(View.GONE);
                                        expandTextView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    };
                    richTextView.addOnLayoutChangeListener(tempListener);
                    richTextView.setTag(R.id.tv_content, tempListener);
                }
            }
        } catch (Exception e) {
            logConvertException(TAG, e);
        }
    }

    /**
     * Expands the content: it hides the expand controls and lifts both the view's own max height
     * and the max-height constraint in its parent ConstraintLayout.
     */
    private void hideExpandViews(XesRichTextView richTextView, View expandView,
                                 TextView expandTextView, TextView shrinkTextView,
                                 String content) {
        expandView.setVisibility(View.GONE);
        expandTextView.setVisibility(View.GONE);
        // 取消控制RichTextView最大高度的方法
        richTextView.setMaxHeight(Integer.MAX_VALUE);
        //撑开布局
        ViewParent parent = richTextView.getParent();
        ConstraintLayout parentLayout = null;
        if (parent instanceof ConstraintLayout) {
            parentLayout = ((ConstraintLayout) parent);
        }
        // clone copies the parent's current constraints. Only the max height is changed, and
        // applyTo writes the set back to the parent.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parentLayout);
        constraintSet.constrainMaxHeight(richTextView.getId(), Integer.MAX_VALUE);
        constraintSet.applyTo(parentLayout);
    }

    /**
     * Collapses the content: it re-shows the expand controls, hides the shrink label, and caps the
     * view's max-height constraint in the parent ConstraintLayout.
     */
    private void hideShrikeViews(XesRichTextView richTextView, View expandView,
                                 TextView expandTextView, TextView shrinkTextView,
                                 String content) {
        expandView.setVisibility(View.VISIBLE);
        expandTextView.setVisibility(View.VISIBLE);
        shrinkTextView.setVisibility(View.GONE);
        // 150dp on phones and 200dp on pads.
        float maxHeightPx = XesDensityUtils.dp2px(150);
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            maxHeightPx = XesDensityUtils.dp2px(200);
        }
        //收起，限制布局最大高度
        ViewParent parent = richTextView.getParent();
        ConstraintLayout parentLayout = null;
        if (parent instanceof ConstraintLayout) {
            parentLayout = ((ConstraintLayout) parent);
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parentLayout);
        // The dp-to-px result is truncated to whole pixels for the constraint.
        constraintSet.constrainMaxHeight(richTextView.getId(), (int) maxHeightPx);
        constraintSet.applyTo(parentLayout);
    }

    /**
     * 是否需要请求登录
     */
    private boolean requestLogin(AskMessage item) {
        //只控制游客操作
        if (AppBll.getInstance().isTouristLogin()) {
            return true;
        }
        return false;
    }

    /**
     * 展示Tags
     */
    private void showTags(BaseViewHolder helper, AskMessage data, List<SimilarQuestion> subQuestions) {
        RecyclerView rvTags = helper.getView(R.id.rv_tags);
        // Chips show on phones when there is at least one question, but on pads only when there
        // are two or more. For example, a single question on a pad hides the strip.
        boolean isPad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context);
        boolean show;
        if (!isPad && (subQuestions != null && !subQuestions.isEmpty())) {
            show = true;
        } else if (isPad && (subQuestions != null && subQuestions.size() > 1)) {
            show = true;
        } else {
            show = false;
        }
        if (data == null || !show) {
            rvTags.setVisibility(View.GONE);
        } else {
            rvTags.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.rv_tags, true);
            List<Lable> labels = new ArrayList<>();
            for (int i = 0; i < subQuestions.size(); i++) {
                // Chips are labelled 1, 2, 3 and so on. A stored selection of -1 marks no chip as
                // selected, even though the text shows the first question.
                Lable lable = new Lable("" + (i + 1), (i == data.uiExt.mSelectedChildPostion));
                labels.add(lable);
            }
            AskTagsAdapter tagsAdapter = new AskTagsAdapter(labels);
            // The click stores the choice in the message's uiExt so it survives rebinding, updates
            // every chip's flag, and refreshes the strip. It also overwrites data.content, which
            // isCardEmpty reads, and redraws the text.
            tagsAdapter.setOnItemClickListener((adapter, view, position) -> {
                data.uiExt.mSelectedChildPostion = position;
                for (int i = 0; i < labels.size(); i++) {
                    labels.get(i).isSelected = (position == i);
                }
                adapter.notifyDataSetChanged();
                // Guards against a position beyond the question list before indexing it.
                if (subQuestions.size() > position) {
                    SimilarQuestion question = subQuestions.get(position);
                    data.content = question.getQuestion();
                    data.uiExt.selectIndex = position;
                    setContentText(helper, data, data.content, false);
                }
            });
            rvTags.setAdapter(tagsAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvTags.setLayoutManager(layoutManager);
            // The decoration is added only once per RecyclerView, so repeated binds of a recycled
            // row do not stack extra spacing.
            if (rvTags.getItemDecorationCount() <= 0) {
                rvTags.addItemDecoration(new LinearItemDecoration(context, XesDensityUtils.dp2px(3)), 0);
            }
        }
    }


    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * @return 是否空卡片
     */
    @Override
    protected boolean isCardEmpty(AskMessage data) {
        // Only content is checked here; an empty similarList is handled separately inside convert.
        if (TextUtils.isEmpty(data.content)) {
            return true;
        }
        return false;
    }

    /**
     * 展示空卡片，不显示卡片
     */
    @Override
    protected void showEmptyContentCard(BaseViewHolder helper, AskMessage data) {
        // Sets item_view to gone, which hides the whole card rather than drawing an empty one.
        helper.setGone(R.id.item_view, true);
    }

    /**
     * 显示非空卡片
     */
    protected void hideEmptyContentCard(BaseViewHolder helper, AskMessage data) {
        helper.setVisible(R.id.item_view, true);
    }

    /**
     * Text-to-speech is turned off for these cards.
     */
    @Override
    protected boolean enableTts() {
        return false;
    }

    /**
     * One numbered chip. isSelected is mutable because chip clicks flip it in place before the
     * adapter is refreshed.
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
     * Renders each chip's number with white text when selected and grey otherwise, and mirrors the
     * flag in the view's selected state so state-based backgrounds follow it.
     */
    public static class AskTagsAdapter extends BaseQuickAdapter<Lable, BaseViewHolder> {
        public AskTagsAdapter(List<Lable> labels) {
            super(R.layout.item_numbers, labels);
        }

        @Override
        protected void convert(BaseViewHolder helper, Lable item) {
            TextView intent = helper.findView(R.id.tv_tag);
            if (intent != null) {
                intent.setText(item.name);
                // getColor with a Theme argument is the API 23+ form of the resources call.
                intent.setTextColor(item.isSelected ? getContext().getResources().getColor(R.color.white, null)
                        : getContext().getResources().getColor(R.color.COLOR_999999, null));
                intent.setSelected(item.isSelected);
            }
        }
    }

    @Override
    public boolean isSupportEmptyContent() {
        // Returning false turns off the empty-content handling in convert and
        // onViewDetachedFromWindow.
        return false;
    }
}
