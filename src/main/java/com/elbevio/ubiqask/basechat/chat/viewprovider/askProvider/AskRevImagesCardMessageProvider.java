/*
 * Registers the received-images card by mapping the remote images message type to its layout; all
 * binding is inherited from the generic images card provider.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;

public class AskRevImagesCardMessageProvider extends BaseAskImagesCardMessageProvider<AskMessage> {
    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_REMOTE_IMAGES.intValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_data_ask_remote_images;
    }
}
