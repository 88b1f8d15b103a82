/*
 * Renders one chat item holding two cards built from the message's summarizeList: a main summary
 * card (type 9) and an error notice card (type 10). A full bind picks each card's entry, sets up
 * the retry links and draws both cards; a payload bind redraws just the card named by the payload.
 * Each card takes one of four states from isSuccess and summarize: static text, retry error,
 * loading, or text streamed through StreamMsgUtils. The flags isLocalStream, isMainCardLoading and
 * isCompleteShown are fields of the provider, so every holder it binds shares them. The error card
 * is held back while either card streams or the main card loads, and is drawn when the main stream
 * completes.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus;
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.domain.SummarizeInfo;
import com.elbevio.ubiqask.modules.topic.utils.StreamMsgUtils;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;

import java.util.List;

/**
 * Listener actions it sends are "action_part_retry" (card index 0 for main, 1 for error),
 * "scroll_to_bottom" and "action_stream_end".
 */
public class AskSummaryCardMessageProvider extends BaseAskAudioAndTextMessageProvider<AskMessage> {
    private static final String TAG = "AskSummaryCardMessageProvider";
    /**
     * Handler handed to StreamMsgUtils.setStreamText to run the step-by-step text reveal of either
     * card.
     */
    private final Handler mHandler = AppMainHandler.createMainHandler();
    /**
     * Values matched against SummarizeInfo.type in fillData; entries with any other type are
     * ignored.
     */
    public static final int TYPE_SUMMARY = 9;
    public static final int TYPE_ERROR = 10;
    /**
     * Payload strings accepted by the payload convert; each redraws only its own card.
     */
    public static String PAYLOAD_MAIN_CARD = "payload_main_card";
    public static String PAYLOAD_ERROR_CARD = "payload_error_card";

    private SummarizeInfo summaryInfo = null;
    private SummarizeInfo errorNoticeInfo = null;

    /**
     * Set while a card's text is streaming and cleared in its onTextComplete. While it is true, no
     * second stream starts and showErrorCard hides the error card.
     */
    private boolean isLocalStream = false;
    //当前Card中主卡片是否处于Loading状态
    private boolean isMainCardLoading = false;
    //异常卡片显示状态：0 未显示，1 已显示内容，2 流式展示完毕
    int isCompleteShown = 0;


    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_REMOTE_SUMMARY_CARD.intValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_data_ask_remote_summary_card;
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // isSupportEmptyContent returns false here, so detaching does nothing more unless a
        // subclass enables empty-content support.
        super.onViewDetachedFromWindow(holder);
        if (isSupportEmptyContent()) {
            showEmptyContentCard(holder, null);
        }
    }

    //填充summaryInfo和errorNoticeInfo
    private void fillData(AskMessage data) {
        // Both fields are cleared first, so a message without a type-9 or type-10 entry leaves the
        // matching field null rather than keeping the previous message's entry.
        summaryInfo = null;
        errorNoticeInfo = null;
        if (data.summarizeList != null) {
            for (SummarizeInfo info : data.summarizeList) {
                // Entries with a null type are skipped before the Integer is unboxed in the
                // comparisons. If several entries share a type, the last one in the list wins.
                if (info != null && info.type != null) {
                    if (TYPE_ERROR == info.type) {
                        errorNoticeInfo = info;
                    } else if (info.type == TYPE_SUMMARY) {
                        summaryInfo = info;
                    }
                }
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, AskMessage data) {
        Loger.d("jiapengsummary", TAG + " convert");

        // Skipped here while isSupportEmptyContent is false; a subclass that enables it hides the
        // whole item when content is empty.
        if (isSupportEmptyContent() && isCardEmpty(data)) {
            showEmptyContentCard(helper, data);
            return;
        }
        super.convert(helper, data);
        // A recycled holder may have had item_view hidden by a previous bind, so it is made
        // visible again.
        hideEmptyContentCard(helper, data);
        // The bound message is stored on the item view so a stream finishing later can check, by
        // identity, that the holder was not rebound to another message meanwhile.
        helper.itemView.setTag(R.id.rl_view2, data);

        if (data.summarizeList == null) {
            showEmptyContentCard(helper, data);
            return;
        }
        //重置卡片状态
        isMainCardLoading = false;
        isCompleteShown = 0;

        fillData(data);
        // Local copies are captured for the retry listeners because the fields are overwritten
        // whenever this provider binds another message.
        final SummarizeInfo bindSummaryInfo = summaryInfo;
        final SummarizeInfo bindErrorNoticeInfo = errorNoticeInfo;

        TextView tvRetry1 = helper.findView(R.id.tv_retry1);
        TextView tvRetry2 = helper.findView(R.id.tv_retry2);
        SpannableString retryText = new SpannableString(ResUtils.getString(R.string.brvah_retry));
        // The underline covers the whole retry string, from index 0 to its length.
        retryText.setSpan(new UnderlineSpan(), 0, retryText.length(), 0);
        tvRetry1.setText(retryText);
        tvRetry2.setText(retryText);

        // Example: type 9 {isSuccess true, "abc"} and type 10 {isSuccess true, "x"}. The main card
        // starts streaming and sets isLocalStream, so showErrorCard hides rl_view2. When "abc"
        // completes, the flags clear and the error card streams "x".
        showMainCard(helper, data, summaryInfo);
        showErrorCard(helper, data, errorNoticeInfo);

        View ll_error1 = helper.findView(R.id.ll_error1);
        if (ll_error1 != null) {
            ll_error1.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // The spinner is shown at once on tap, before the listener starts the retry
                    // for index 0.
                    showMainCardLoading(helper);
                    if (mListener != null) {
                        mListener.onItemChildClickListener("action_part_retry", data, 0, bindSummaryInfo);
                    }
                }
            });
        }

        View ll_error2 = helper.findView(R.id.ll_error2);
        if (ll_error2 != null) {
            ll_error2.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    showErrorCardLoading(helper);
                    if (mListener != null) {
                        mListener.onItemChildClickListener("action_part_retry", data, 1, bindErrorNoticeInfo);
                    }
                }
            });
        }
    }

    @Override
    public void convert(BaseViewHolder holder, AskMessage data, List<?> payloads) {
        // fillData runs again because the fields may still hold entries from a different message
        // bound since.
        super.convert(holder, data, payloads);
        fillData(data);

        Loger.d("jiapengsummary", TAG + " convert payload");
        // Payloads that are not one of the two strings are ignored.
        for (Object payload : payloads) {
            if (payload instanceof String) {
                String payloadStr = (String) payload;
                Loger.d(TAG, "convert payload: " + payloadStr);
                //payload_main_card 进入showMainCard
                if (PAYLOAD_MAIN_CARD.equals(payloadStr)) {
                    showMainCard(holder, data, summaryInfo);
                } else if (PAYLOAD_ERROR_CARD.equals(payloadStr)) {
                    showErrorCard(holder, data, errorNoticeInfo);
                }
            }
        }
    }

    private void showMainCard(BaseViewHolder helper, AskMessage data, SummarizeInfo summaryInfo) {
        Loger.d(TAG, "showMainCard isLocalStream:" + isLocalStream + " summaryInfo:" + summaryInfo);
        if (summaryInfo != null) {
            helper.setVisible(R.id.rl_view, true);
            XesRichTextView successView = helper.findView(R.id.tv_content_1);
            // A null isSuccess means the text is final, including text whose stream already
            // completed. It is drawn at once, without streaming.
            if (summaryInfo.isSuccess == null) {
                Loger.d(TAG, "showMainCard 1");
                if (successView != null) {
                    successView.setVisibility(View.VISIBLE);
                }
                helper.setGone(R.id.ll_loading1, true);
                helper.setGone(R.id.ll_error1, true);
                super.setContentByView(successView, data, LatexTextUtils.removeNewLineInHeadOrTail(summaryInfo.summarize), false);
            } else if (!summaryInfo.isSuccess) {
                //回调错误状态
                Loger.d(TAG, "showMainCard 2");
                if (successView != null) {
                    successView.setVisibility(View.GONE);
                }
                helper.setGone(R.id.ll_loading1, true);
                helper.setVisible(R.id.ll_error1, true);
                isMainCardLoading = false;
                // isMainCardLoading has just been cleared, so the error card, held back while the
                // main card loaded, can now be drawn.
                showErrorCard(helper, data, errorNoticeInfo);
            } else if (TextUtils.isEmpty(summaryInfo.summarize)) {
                Loger.d(TAG, "showMainCard 3");
                // Setting this flag keeps showErrorCard from drawing the error card until the main
                // card leaves loading.
                isMainCardLoading = true;
                showMainCardLoading(helper);
            } else {
                if (successView != null) {
                    successView.setVisibility(View.VISIBLE);
                }
                helper.setGone(R.id.ll_loading1, true);
                helper.setGone(R.id.ll_error1, true);
                Loger.d(TAG, "showMainCard 4");
                // Streamed only when no other stream is running; otherwise the text is set at once.
                if (successView != null && !isLocalStream) {
                    //流式展示期间只启动一次
                    isLocalStream = true;
                    // As the streamed text grows, each change in the view's bottom edge asks the
                    // listener to scroll to the bottom. The listener is removed when the stream
                    // completes.
                    View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                        if (oldBottom != bottom) {
                            Loger.d(TAG, "showMainCard onLayoutChange bottom:" + bottom + " " + oldBottom);
                            if (mListener != null) {
                                mListener.onItemChildClickListener("scroll_to_bottom", data);
                            }
                        }
                    };
                    successView.addOnLayoutChangeListener(layoutChangeListener);

                    StreamMsgUtils.setStreamText(mHandler, successView, summaryInfo.summarize, 30L, new StreamMsgUtils.StreamDataChangedListener() {
                        @Override
                        public void onTextChanged(String text) {
                        }

                        @Override
                        public void onTextComplete() {
                            Loger.d(TAG, "showMainCard 5");
                            // isSuccess is reset to null so any later bind of this entry shows the
                            // full text statically instead of streaming it again.
                            summaryInfo.isSuccess = null;
                            isLocalStream = false;
                            isMainCardLoading = false;
                            successView.removeOnLayoutChangeListener(layoutChangeListener);
                            // While the main card was streaming, isLocalStream kept showErrorCard
                            // from drawing anything. The error card is therefore drawn only here,
                            // after both flags have been cleared, and only while the holder is
                            // still bound to this message.
                            if (helper.itemView.getTag(R.id.rl_view2) == data) {
                                // fillData is run again because the fields may have been
                                // overwritten by other binds while the main text streamed.
                                fillData(data);
                                showErrorCard(helper, data, errorNoticeInfo);
                            }
                        }
                    });
                } else {
                    super.setContentByView(successView, data, LatexTextUtils.removeNewLineInHeadOrTail(summaryInfo.summarize), false);
                }
            }
        } else {
            // With no type-9 entry, a message still receiving its stream shows the main spinner;
            // otherwise the main card is hidden.
            if (data.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_RECEIVERING) {
                isMainCardLoading = true;
                showMainCardLoading(helper);
            } else {
                helper.setGone(R.id.rl_view, true);
            }
        }
    }

    private void showErrorCard(BaseViewHolder helper, AskMessage data, SummarizeInfo errorNoticeInfo) {
        Loger.d(TAG, "showErrorCard isLocalStream:" + isLocalStream + " isMainCardLoading:" + isMainCardLoading);

        // When this gate fails, for example while the main card streams or loads, the error card
        // is hidden. It stays hidden until a later call passes the gate.
        if (errorNoticeInfo != null && !isLocalStream && !isMainCardLoading) {
            Loger.d(TAG, "showErrorCard isLocalStream:" + isLocalStream + " summaryInfo:" + errorNoticeInfo.toString());
            //判断卡片显示状态，isCompleteShown == 2时只标记结束
            if (isCompleteShown != 2) {
                helper.setVisible(R.id.rl_view2, true);
                XesRichTextView failView = helper.findView(R.id.tv_content_2);
                if (errorNoticeInfo.isSuccess == null) {
                    Loger.d(TAG, "showErrorCard 1");
                    if (failView != null) {
                        failView.setVisibility(View.VISIBLE);
                    }
                    helper.setGone(R.id.ll_loading2, true);
                    helper.setGone(R.id.ll_error2, true);
                    super.setContentByView(failView, data, LatexTextUtils.removeNewLineInHeadOrTail(errorNoticeInfo.summarize), false);
                    // State 1 marks the error text as shown statically; it does not trigger a
                    // stream-end notice.
                    isCompleteShown = 1;
                } else if (!errorNoticeInfo.isSuccess) {
                    Loger.d(TAG, "showErrorCard 2");
                    if (failView != null) {
                        failView.setVisibility(View.GONE);
                    }
                    helper.setGone(R.id.ll_loading2, true);
                    helper.setVisible(R.id.ll_error2, true);
                    // A failed error card is final, so the stream is reported as ended with no
                    // text shown.
                    markStreamEnd(data);
                } else {
                    if (TextUtils.isEmpty(errorNoticeInfo.summarize)) {
                        Loger.d(TAG, "showErrorCard 3");
                        showErrorCardLoading(helper);
                    } else {
                        Loger.d(TAG, "showErrorCard 4");
                        if (failView != null && !isLocalStream) {
                            //流式展示期间只启动一次
                            isLocalStream = true;
                            View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                                if (oldBottom != bottom) {
                                    Loger.d(TAG, "showErrorCard onLayoutChange bottom:" + bottom + " " + oldBottom);
                                    if (mListener != null) {
                                        mListener.onItemChildClickListener("scroll_to_bottom", data);
                                    }
                                }
                            };
                            failView.addOnLayoutChangeListener(layoutChangeListener);

                            StreamMsgUtils.setStreamText(mHandler, failView, errorNoticeInfo.summarize, 30L, new StreamMsgUtils.StreamDataChangedListener() {
                                @Override
                                public void onTextChanged(String text) {
                                }

                                @Override
                                public void onTextComplete() {
                                    Loger.d(TAG, "showErrorCard 5");
                                    // Like the main card, isSuccess becomes null so a rebind shows
                                    // this text statically. isCompleteShown becomes 2 so a payload
                                    // bind only re-sends the end notice.
                                    errorNoticeInfo.isSuccess = null;
                                    isLocalStream = false;
                                    isCompleteShown = 2;
                                    failView.removeOnLayoutChangeListener(layoutChangeListener);
                                    markStreamEnd(data);
                                    if (mListener != null) {
                                        mListener.onItemChildClickListener("scroll_to_bottom", data);
                                    }
                                }
                            });
                        }
                    }

                    // Sent whether the card went to loading or started streaming, so the list
                    // follows the card as it grows.
                    if (mListener != null) {
                        mListener.onItemChildClickListener("scroll_to_bottom", data);
                    }
                }
            } else if (isCompleteShown == 2) {
                markStreamEnd(data);
            }
        } else {
            helper.setGone(R.id.rl_view2, true);
        }
    }

    /**
     * Used both by the retry tap and by the loading states; it hides the text and retry link and
     * shows only the spinner.
     */
    private void showMainCardLoading(BaseViewHolder helper) {
        XesRichTextView successView = helper.findView(R.id.tv_content_1);
        if (successView != null) {
            successView.setVisibility(View.GONE);
        }
        helper.setGone(R.id.ll_error1, true);
        helper.setVisible(R.id.ll_loading1, true);
    }

    private void showErrorCardLoading(BaseViewHolder helper) {
        XesRichTextView failView = helper.findView(R.id.tv_content_2);
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        helper.setGone(R.id.ll_error2, true);
        helper.setVisible(R.id.ll_loading2, true);
    }


    /**
     * Sent when the error card fails or finishes streaming, and again by a payload bind once
     * isCompleteShown is 2.
     */
    private void markStreamEnd(AskMessage data) {
        Loger.d(TAG, "markStreamEnd");
        if (mListener != null) {
            mListener.onItemChildClickListener("action_stream_end", data);
        }
    }


    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }


    @Override
    protected boolean isCardEmpty(AskMessage data) {
        // Counts as empty when content is null or has length zero; used only when empty-content
        // support is enabled.
        return TextUtils.isEmpty(data.content);
    }

    @Override
    protected void showEmptyContentCard(BaseViewHolder holder, AskMessage data) {
        // data may be null here, as onViewDetachedFromWindow passes null; it is not read.
        holder.setGone(R.id.item_view, true);
    }

    @Override
    public boolean isSupportEmptyContent() {
        return false;
    }

    @Override
    protected boolean enableTts() {
        return false;
    }

    protected void hideEmptyContentCard(BaseViewHolder holder, AskMessage data) {
        // Reverses showEmptyContentCard by making item_view visible again.
        holder.setVisible(R.id.item_view, true);
    }
}
