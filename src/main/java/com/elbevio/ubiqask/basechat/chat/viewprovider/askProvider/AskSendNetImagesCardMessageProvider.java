/*
 * Binds the chat row for the user's own sent remote-image message. It registers under the
 * mine-remote-image view type, inflates the local-images layout, and hands binding to the
 * images-card base class.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;

/**
 * 发送远程图片的卡片提供者
 *
 */
public class AskSendNetImagesCardMessageProvider extends BaseAskImagesCardMessageProvider<AskMessage> {
    private static final String TAG = "AskSendNetImagesCardMessageProvider";

    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_MINE_REMOTE_IMG.intValue();
    }

    @Override
    public int getLayoutId() {
        return com.elbevio.ubiqask.modules.metahome.R.layout.item_data_ask_local_images;
    }

    @Override
    public void convert(BaseViewHolder holder, AskMessage data) {
        try {
            super.convert(holder, data);
        } catch (Exception e) {
            // Any exception from the base binding is logged under TAG instead of propagating out
            // of the adapter's bind call.
            logConvertException(TAG, e);
        }
    }

}
