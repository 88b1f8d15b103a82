/*
 * Reuses the summary card provider's binding for shareable summaries and changes only the inflated
 * layout to the share variant.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * 用于分享的消息卡片
 */
public class ShareSummaryCardMessageProvider extends AskSummaryCardMessageProvider {

    @Override
    public int getLayoutId() {
        return R.layout.item_data_ask_remote_summary_card_share;
    }


}
