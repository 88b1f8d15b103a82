package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.flexiblerichtextview.LaTeXtView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus;
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.domain.AskTagType;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.base.BaseApplication;

import org.scilab.forge.jlatexmath.core.AjLatexMath;

/**
 * 发送文字消息的Provider
 *
 */
public class AskSendTextMessageProvider extends BaseAskTextMessageProvider<AskMessage> {

    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_MINE_TEXT.intValue();
    }

    @Override
    public int getLayoutId() {
        if (TextUtils.equals(getUiTag(), "xiaolai_phone") ||
                TextUtils.equals(getUiTag(), "xiaolai_phone")) {
            return R.layout.item_data_xiaolai_ask_local_text;
        } else {
            return R.layout.item_data_ask_local_text;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseViewHolder helper, AskMessage item) {
        super.convert(helper, item);
        setContentText(helper, item, item.content, false);
        showSendStatus(helper.findView(R.id.chat_status), helper.findView(R.id.loading_progress), item);
    }

    private void showKnowledge(BaseViewHolder helper, AskMessage item) {
        TextView label = (TextView) helper.findView(R.id.tv_label);
        if (label != null) {
            if (item.tags == null || item.tags.isEmpty()) {
                label.setVisibility(View.GONE);
                return;
            }
            // 只取第一个知识点标签
            String content = "";
            for (AskLabel askLabel : item.tags) {
                if (askLabel.tType != AskTagType.KNOWLEDGE.intValue()) {
                    continue;
                }
                content = "" + askLabel.content;
                break;
            }
            if (!TextUtils.isEmpty(content)) {
                label.setVisibility(View.VISIBLE);
                label.setText(content);
                label.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onItemChildClickListener("action_knowledge_ref", item);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                label.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setContentText(BaseViewHolder helper, AskMessage data, String content, boolean randomRight) {
        View contentText = helper.findView(R.id.tv_content);
        if (contentText instanceof XesRichTextView) {
            if (AjLatexMath.getPaint() == null) {
                AjLatexMath.init(BaseApplication.getContext());
            }
            AjLatexMath.setColor(Color.WHITE);
            XesRichTextView richTextView = (XesRichTextView) contentText;
            if (randomRight && !TextUtils.isEmpty(content) && data.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_RECEIVERING) {
                richTextView.setText(content, true);
            } else {
                if (content == null) {
                    content = "";
                }
                // 末尾追加一个NUL字符后再渲染
                richTextView.setText(content + "\u0000", false, LatexTextUtils.preLatexHandlerFunc);
            }
            // 长按展示操作菜单
            if (richTextView.getChildCount() > 0) {
                View childView = richTextView.getChildAt(0);
                if (childView instanceof LaTeXtView) {
                    onContentLongClick(data, childView, richTextView, false);
                }
            }

            // 引用原文
            XesRichTextView tvReference = helper.getView(R.id.tv_reference);
            if (TextUtils.isEmpty(data.quoteText)) {
                tvReference.setVisibility(View.GONE);
            } else {
                tvReference.setVisibility(View.VISIBLE);
                //默认使用自定义view的 maxLines 和 ellipsize
                tvReference.setEllipsize(TextUtils.TruncateAt.END);
                tvReference.setText(data.quoteText, false);
            }
        }
    }

}
