/*
 * Renders a received text message while it is still being produced. It runs the base
 * audio-and-text binding, shows the row, writes the current content and keeps a Lottie animation
 * playing. The UI tag from the base class chooses the layout. Each bind runs inside a try, so a
 * binding exception is logged instead of propagating to the list. Empty-content handling is wired
 * in, but isSupportEmptyContent returns false, so those branches are skipped.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.evrirex.common.config.AppConfig;

/**
 * 问学消息-流式输出
 */
public class AskRevLoadingTextMessageProvider extends BaseAskAudioAndTextMessageProvider<AskMessage> {
    private static final String TAG = AskRevLoadingTextMessageProvider.class.getSimpleName();
    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_REMOTE_LOADING_TEXT.intValue();
    }

    @Override
    public int getLayoutId() {
        // The "xiaolai_phone" tag selects its own layout; any other tag, including null, uses the
        // default ask layout.
        return TextUtils.equals(getUiTag(), "xiaolai_phone") ? R.layout.item_data_xiaolai_remote_loading_text :
                R.layout.item_data_ask_remote_loading_text;
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (isSupportEmptyContent()) {
            showEmptyContentCard(holder, null);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, AskMessage data) {
        try {
            // This check comes before super.convert so an empty card skips all base binding. It
            // never passes here because isSupportEmptyContent is false.
            if (isSupportEmptyContent() && isCardEmpty(data)) {
                showEmptyContentCard(holder, data);
                return;
            }

            super.convert(holder, data);

            hideEmptyContentCard(holder, data);
            holder.setVisible(R.id.item_view, true);

            setContentText(holder, data, data.content, true);
            setContentWithLoading(holder, data);
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
            logConvertException(TAG, e);
        }
    }

    /**
     * playAnimation is called on every bind whether or not the animation is already running; only
     * a stopped view is also made visible. Layouts without lottie_view are skipped.
     */
    private void setContentWithLoading( BaseViewHolder holder , AskMessage data) {
        LottieAnimationView lottieAnimationView = holder.findView(R.id.lottie_view);
        if (lottieAnimationView != null){
            if (!lottieAnimationView.isAnimating()){
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.playAnimation();
            }else {
                lottieAnimationView.playAnimation();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    protected boolean isCardEmpty(AskMessage data) {
        // Null and empty content both count as empty.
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
        // Streamed answers have TTS on, while the question provider returns false here.
        return true;
    }

    @Override
    public boolean isSupportEmptyContent() {
        return false;
    }
}
