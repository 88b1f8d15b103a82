/*
 * Provides the card for locally sent images. It maps the local images type to its layout and runs
 * the inherited images binding inside a try, so an exception during binding is logged under this
 * class's tag instead of propagating.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;

public class AskSendImagesCardMessageProvider extends BaseAskImagesCardMessageProvider<AskMessage> {
    private static final String TAG = AskSendImagesCardMessageProvider.class.getSimpleName();
    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_LOCAL_IMAGES.intValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_data_ask_local_images;
    }

    @Override
    public void convert(BaseViewHolder helper, AskMessage data) {
        try {
            super.convert(helper, data);
        } catch (Exception e) {
            logConvertException(TAG, e);
        }
    }
}
