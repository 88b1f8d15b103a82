/*
 * Binds a received text message to a shared-chat card: convert hands the common audio-and-text
 * binding to the base provider, then shows the card and renders the message content as
 * non-receiver text. Empty-content handling is switched off here, and text-to-speech is disabled.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.share;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskAudioAndTextMessageProvider;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.evrirex.common.config.AppConfig;

public class ShareRevTextMessageProvider<T> extends BaseAskAudioAndTextMessageProvider<AskMessage> {

    private static final String TAG = ShareRevTextMessageProvider.class.getSimpleName();

    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_REMOTE_TEXT.intValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_data_share_remote_text;
    }

    /**
     * When empty content is supported, a card leaving the screen is hidden; null is passed as the
     * message because showEmptyContentCard here only touches the view.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (isSupportEmptyContent()){
            showEmptyContentCard(holder, null);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, AskMessage item) {
        try {
            // The empty check runs before super.convert so an empty card is hidden without any
            // base binding, and the return skips content rendering.
            if (isSupportEmptyContent() && isCardEmpty(item)) {
                showEmptyContentCard(helper, item);
                return;
            }
            super.convert(helper, item);
            hideEmptyContentCard(helper, item);
            helper.setVisible(R.id.item_view, true);//显示卡片
            setContentText(helper, item, item.content, false);
        }catch (Exception e){
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
            logConvertException(TAG, e);
        }

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public boolean isSupportEmptyContent() {
        // With false, the empty-card branches in convert and onViewDetachedFromWindow are skipped
        // unless a subclass overrides this.
        return false;
    }

    @Override
    protected boolean isCardEmpty(AskMessage item) {
        return TextUtils.isEmpty(item.content);
    }

    @Override
    protected void showEmptyContentCard(BaseViewHolder holder, AskMessage askMessage) {
        holder.setGone(R.id.item_view, true);//隐藏卡片
    }

    protected void hideEmptyContentCard(BaseViewHolder holder, AskMessage askMessage){
        holder.setVisible(R.id.item_view, true);//显示卡片
    }

    /**
     * 是否启用tts
     * @return true: 启用 false：不启用
     */
    @Override
    protected boolean enableTts() {
        return false;
    }
}
