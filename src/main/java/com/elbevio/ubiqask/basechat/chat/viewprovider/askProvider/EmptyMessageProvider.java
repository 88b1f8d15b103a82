/*
 * Card provider for messages of the NONE chat type. It inflates the empty ask layout and otherwise
 * keeps every text-provider behaviour unchanged.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;

/**
 * 空消息卡片
 */
public class EmptyMessageProvider extends BaseAskTextMessageProvider<AskMessage> {

    /**
     * The adapter routes items whose type equals ChatMessageType.NONE's int value to this
     * provider.
     */
    @Override
    public int getItemViewType() {
        return ChatMessageType.NONE.intValue();
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_data_ask_empty;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


}
