/*
 * Reuses the received shared-text card binding unchanged and only reports a second view type, so
 * two item kinds share one layout.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.share;

import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;

public class Share2RevTextMessageProvider extends ShareRevTextMessageProvider<AskMessage> {
    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_REMOTE_TEXT2.intValue();
    }
}
