/*
 * Binds the summary card in the blackboard list, choosing among hidden, error, loading, full-text
 * and animated streaming states from a BoardSummarizeInfo. A full bind wires the save and retry
 * clicks and calls showMainCard; a partial bind carrying PAYLOAD_MAIN_CARD reapplies the theme and
 * calls showMainCard again. During streaming, text waiting in the item's stream buffer is appended
 * to summarize each time an animation run ends, and the next run starts where the previous text
 * stopped. isLocalStream is a provider field, so only one streaming run at a time is allowed
 * across every item this provider binds. The listener's summeryFinish and scroll hooks are driven
 * from these states.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.viewprovider;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.AdapterTypeBean;
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.BoardSummarizeInfo;
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils;
import com.elbevio.ubiqask.modules.utils.BoardThemeUtils;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;

import java.util.List;
import java.util.Objects;

public class SummaryCardMessageProvider extends BoardBaseItemProvider<AdapterTypeBean<BoardSummarizeInfo>> {
    private final static String TAG = "SummaryCardMessageProvider";
    /**
     * Payload key for a partial rebind that only refreshes the main card; it is matched with
     * equals in the payload convert.
     */
    public static String PAYLOAD_MAIN_CARD = "payload_main_card";

    /**
     * Main-thread handler that StreamMsgUtils uses to pace the character animation.
     */
    private final Handler mHandler = AppMainHandler.createMainHandler();
    /**
     * True from the start of a streamLayout run until its onTextComplete; while it is set,
     * showMainCard and streamLayout start no new run.
     */
    private boolean isLocalStream = false;
    int isCompleteShown = 0;

    public SummaryCardMessageProvider() {
    }

    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_REMOTE_SUMMARY_CARD.intValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_board_summary_card;
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void convert(BaseViewHolder helper, AdapterTypeBean<BoardSummarizeInfo> item) {
        setTheme(helper);
        BoardSummarizeInfo summaryInfo = item.getData();
        // The save-node listener is set on every full bind and does nothing without a listener;
        // requireNonNull makes the click throw if bindSummaryClick returns null.
        helper.getView(R.id.ivSaveNode).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (getListener() == null) {
                    return;
                }

                Objects.requireNonNull(getListener().bindSummaryClick()).onClickSaveNode();
            }
        });
        // A card whose summarize and stream buffer are both empty shows the error view instead of
        // content, still reports the summary as finished, and skips the rest of the bind.
        if (isCardEmpty(summaryInfo)) {
            Loger.d("Summarize-->convert isCardEmpty");
            showEmptyContentCard(helper);
            if (getListener() != null) {
                summeryFinish();
            }
            return;
        } else {
            hideEmptyContentCard(helper);
        }
        isCompleteShown = 0;
        TextView errorContentView = helper.findView(R.id.tv_retry1);
        SpannableString ss = new SpannableString(ResUtils.getString(R.string.brvah_retry));
        // Underlines the whole retry label by spanning from 0 to its length.
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
        errorContentView.setText(ss);
        showMainCard(helper, item);

        View mainErrorCardView = helper.findView(R.id.ll_error1);
        if (mainErrorCardView != null) {
            // Retry switches the card to its loading view at once, then asks the listener to fetch
            // again.
            mainErrorCardView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    showMainCardLoading(helper);
                    if (getListener() != null) {
                        Objects.requireNonNull(getListener().bindSummaryClick()).onRetry();
                    }
                }
            });
        }
        // The save button stays hidden after every full bind; only a completed stream in
        // onTextComplete shows it again.
        helper.setGone(R.id.ivSaveNode, true);
    }

    /**
     * Resolves each background, icon and text colour from the current theme attributes; both
     * convert overloads call it, so recycled holders get the current values on full and partial
     * binds.
     */
    private void setTheme(BaseViewHolder helper) {
        Drawable llContentBg = BoardThemeUtils.getThemeDrawable(context, R.attr.themeSaveNodeBackground);
        View llContent = helper.findView(R.id.llContent);
        llContent.setBackgroundDrawable(llContentBg);
        ImageView iv = helper.findView(R.id.ivSaveNode);
        iv.setImageDrawable(BoardThemeUtils.getThemeDrawable(context, R.attr.themeSaveNodeButton));
        iv.setBackgroundDrawable(BoardThemeUtils.getThemeDrawable(context, R.attr.themeSaveNodeButtonBackground));
        XesRichTextView ss = helper.findView(R.id.tv_content_1);
        ss.setTextColor(BoardThemeUtils.getThemeColor(context, R.attr.themeSaveNodeTextColor));
        ImageView ivNodeLab = helper.findView(R.id.ivNodeLab);
        ivNodeLab.setImageDrawable(BoardThemeUtils.getThemeDrawable(context, R.attr.themeSaveNodeLabel));
        ImageView iv_title1 = helper.findView(R.id.iv_title1);
        iv_title1.setImageDrawable(BoardThemeUtils.getThemeDrawable(context, R.attr.themeSaveNodeTitle));
        TextView tvNullHint = helper.findView(R.id.tvNullHint);
        tvNullHint.setTextColor(BoardThemeUtils.getThemeColor(context, R.attr.themeSaveNodeTextColor));
    }

    @Override
    public void convert(BaseViewHolder helper, AdapterTypeBean<BoardSummarizeInfo> item, List<?> payloads) {
        super.convert(helper, item, payloads);

        setTheme(helper);
        // Non-String payloads and other strings are ignored; a list holding the key twice redraws
        // the main card twice.
        for (Object payload : payloads) {
            if (payload instanceof String) {
                String payloadStr = (String) payload;
                if (PAYLOAD_MAIN_CARD.equals(payloadStr)) {
                    showMainCard(helper, item);
                }
            }
        }
    }

    /**
     * Picks the state from isSuccess: null shows the whole text at once, false shows the error
     * view, true with no text shows loading, and true with text starts a streaming run unless one
     * is already active. A null summaryInfo hides the whole rl_view.
     */
    private void showMainCard(BaseViewHolder helper, AdapterTypeBean<BoardSummarizeInfo> item) {
        BoardSummarizeInfo summaryInfo = item.getData();
        Loger.d("Summarize--> showMainCard isLocalStream:" + isLocalStream + " summaryInfo:" + summaryInfo);
        if (summaryInfo != null) {
            helper.setVisible(R.id.rl_view, true);
            XesRichTextView contentView = helper.findView(R.id.tv_content_1);
            contentView.setTypeface(context.getResources().getFont(R.font.dongfadakai));
            if (summaryInfo.isSuccess == null) {
                Loger.d("Summarize-->isSuccess is null");
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
                helper.setGone(R.id.ll_loading1, true);
                helper.setGone(R.id.ll_error1, true);
                // Merges buffered stream text into summarize and clears the buffer, so a rebind
                // does not append it twice; summarize "12" with buffer "34" becomes "1234" with a
                // null buffer, and a second pass adds nothing.
                String streamSrc = "";
                if (!TextUtils.isEmpty(summaryInfo.getStreamStr())) {
                    streamSrc = summaryInfo.getStreamStr();
                }
                String summariaze = summaryInfo.summarize + streamSrc;
                summariaze = LatexTextUtils.removeNewLineInHeadOrTail(summariaze);
                summaryInfo.setStreamStr(null);
                summaryInfo.summarize = summariaze;
                super.setContentByView(contentView, item, summariaze, false);
                // A null isSuccess means the text is final, so the listener is told the summary
                // finished.
                if (getListener() != null) {
                    summeryFinish();
                }
            } else if (!summaryInfo.isSuccess) {
                Loger.d("Summarize-->isSuccess is false");
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
                helper.setGone(R.id.ll_loading1, true);
                helper.setVisible(R.id.ll_error1, true);
            } else if (isCardEmpty(summaryInfo)) {
                Loger.d("Summarize-->isCardEmpty is null");
                showMainCardLoading(helper);
            } else {
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
                helper.setGone(R.id.ll_loading1, true);
                helper.setGone(R.id.ll_error1, true);
                Loger.d(TAG, "showMainCard 4");
                if (!isLocalStream) {
                    Loger.d("Summarize-->streamLayout");
                    // Passes the current length as startIndex, so the run begins after the text
                    // already in summarize; text waiting in the buffer is appended when that run
                    // completes.
                    streamLayout(contentView, summaryInfo, helper, summaryInfo.summarize.length());
                }
            }
        } else {
            helper.setGone(R.id.rl_view, true);
        }
    }

    /**
     * Animates summarize from character startIndex onward at 50 ms per step; when it ends, text buffered
     * meanwhile is appended and the method calls itself again from the old length.
     */
    private void streamLayout(final XesRichTextView contentView, final BoardSummarizeInfo summaryInfo, final BaseViewHolder helper, final int startIndex) {
        // Does nothing when a run is already active or the view is missing; the flag is set before
        // the run starts, so a second call cannot start an overlapping run.
        if (contentView != null && !isLocalStream) {
            isLocalStream = true;
            View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only a taller layout while the summary is unfinished asks the listener to
                    // scroll to the bottom; shrinking or same-height layouts are ignored.
                    if (oldBottom != bottom) {
                        Loger.d(TAG, "showMainCard onLayoutChange bottom:" + bottom + " " + oldBottom);
                        if (getListener() != null && oldBottom < bottom) {
                            if (!isFinish()) {
                                Objects.requireNonNull(getListener().bindSummaryClick()).onScrollByBottom();
                            }
                        }
                    }
                }
            };
            contentView.addOnLayoutChangeListener(layoutChangeListener);
            // bottomView is shown for the length of the run and hidden again in onTextComplete.
            helper.setVisible(R.id.bottomView, true);
            StreamMsgUtils.setStreamText(mHandler, contentView, summaryInfo.summarize, 50L, startIndex, true, new StreamMsgUtils.StreamDataChangedListener() {
                @Override
                public void onTextComplete() {
                    // Clears the flag and removes this run's listener first, so the recursive call
                    // below can start a fresh run with its own listener.
                    isLocalStream = false;
                    contentView.removeOnLayoutChangeListener(layoutChangeListener);
                    helper.setGone(R.id.bottomView, true);
                    // With an empty buffer the card either finishes (isComplete) or simply stops;
                    // because the flag is now clear, a later showMainCard with isSuccess true can
                    // start a new run.
                    if (TextUtils.isEmpty(summaryInfo.getStreamStr())) {
                        boolean isComplete = summaryInfo.isComplete();
                        if (isComplete) {
                            // Setting isSuccess to null makes any later rebind take the
                            // show-all-at-once branch instead of animating again.
                            summaryInfo.isSuccess = null;
                            helper.setGone(R.id.ivSaveNode, false);
                            summeryFinish();
                            contentView.removeCursor();
                            // Already removed when the run ended; removing again has no effect.
                            contentView.removeOnLayoutChangeListener(layoutChangeListener);
                        }
                    } else {
                        // Summarize "ab" with buffer "cd" gives lastLength 2, summarize "abcd" and
                        // a cleared buffer, and the next run starts from index 2.
                        int lastLength = summaryInfo.summarize.length();
                        String summarize = summaryInfo.summarize;
                        String addStr = summaryInfo.getStreamStr();
                        String newSummary = summarize + addStr;
                        summaryInfo.summarize = newSummary;
                        summaryInfo.setStreamStr(null);
                        streamLayout(contentView, summaryInfo, helper, lastLength);
                    }
                }

                @Override
                public void onTextChanged(String text) {

                }
            });
        }
    }

    /**
     * Forwards to the listener's summeryFinish unless there is no listener or isFinish already
     * reports done.
     */
    public void summeryFinish() {
        if (getListener() == null) {
            return;
        }

        if (isFinish()) {
            return;
        }
        Objects.requireNonNull(getListener().bindSummaryClick()).summeryFinish();
    }

    /**
     * Without a listener this reports unfinished; otherwise any speakState other than -1 counts as
     * finished.
     */
    private boolean isFinish() {
        if (getListener() == null) {
            return false;
        }

        return Objects.requireNonNull(getListener().bindSummaryClick()).speakState() != -1;
    }

    /**
     * Hides the content and error views and shows the main card's loading view.
     */
    private void showMainCardLoading(BaseViewHolder helper) {
        XesRichTextView contentView = helper.findView(R.id.tv_content_1);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        helper.setGone(R.id.ll_error1, true);
        helper.setVisible(R.id.ll_loading1, true);
    }

    /**
     * Same swap as showMainCardLoading, applied to the tv_content_2, ll_error2 and ll_loading2
     * views.
     */
    private void showErrorCardLoading(BaseViewHolder helper) {
        XesRichTextView contentView = helper.findView(R.id.tv_content_2);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        helper.setGone(R.id.ll_error2, true);
        helper.setVisible(R.id.ll_loading2, true);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * TextUtils.isEmpty treats null as empty, so null and "" count alike for both fields.
     */
    protected boolean isCardEmpty(BoardSummarizeInfo summaryInfo) {
        return TextUtils.isEmpty(summaryInfo.summarize) &&
                TextUtils.isEmpty(summaryInfo.getStreamStr());
    }

    /**
     * Empty content is shown as the main error view inside a visible item_view.
     */
    protected void showEmptyContentCard(BaseViewHolder helper) {
        helper.setVisible(R.id.item_view, true);
        helper.setVisible(R.id.ll_error1, true);
    }

    /**
     * Keeps item_view visible and hides the error view, so showMainCard can then set the state.
     */
    protected void hideEmptyContentCard(BaseViewHolder helper) {
        helper.setVisible(R.id.item_view, true);
        helper.setGone(R.id.ll_error1, true);
    }
}
