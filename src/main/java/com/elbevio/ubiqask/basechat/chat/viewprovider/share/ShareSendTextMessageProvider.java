/*
 * Renders the user's own shared text message: convert runs the base text binding, draws the
 * content through the rich-text view with LaTeX support, and then shows the first knowledge tag as
 * a clickable label. Binding errors are caught and logged so the list keeps drawing.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.share;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.flexiblerichtextview.LaTeXtView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel;
import com.elbevio.ubiqask.basechat.chat.domain.ChatMessageType;
import com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider.BaseAskTextMessageProvider;
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus;
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.domain.AskTagType;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.base.BaseApplication;

import org.scilab.forge.jlatexmath.core.AjLatexMath;

public class ShareSendTextMessageProvider extends BaseAskTextMessageProvider<AskMessage> {

    @Override
    public int getItemViewType() {
        return ChatMessageType.TYPE_MINE_TEXT.intValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_data_share_local_text;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(BaseViewHolder helper, AskMessage item) {
        try {
            super.convert(helper, item);
            setContentText(helper, item, item.content, false);
            showKnowledge(helper, item);
        } catch (Exception e) {
            logConvertException(TAG, e);
        }

    }

    /**
     * Shows the label only when the message carries a tag whose type is the knowledge type, and
     * only the first such tag's content is used because the loop breaks after it. With a null or
     * empty tag list, or an empty content string, the label is hidden, which also resets a
     * recycled view.
     */
    private void showKnowledge(BaseViewHolder helper, AskMessage item) {
        TextView labelTv = (TextView) helper.findView(R.id.tv_label);
        if (labelTv != null) {
            String labelTxt = "";
            if (item.tags != null && !item.tags.isEmpty()) {
                for (AskLabel askLabel : item.tags) {
                    if (askLabel.tType == AskTagType.KNOWLEDGE.intValue()) {
                        labelTxt += askLabel.content;
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(labelTxt)) {
                labelTv.setVisibility(View.VISIBLE);
                labelTv.setText(labelTxt);
                // The click reports the action key and this message to the listener if one is set,
                // then hands the view to the analytics click tracker.
                labelTv.setOnClickListener((v) -> {
                    if (null != mListener) {
                        mListener.onItemChildClickListener("action_knowledge_ref", item);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                labelTv.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void setContentText(BaseViewHolder helper, AskMessage askMessage, String content, boolean isReceiver) {
        View tvContent = helper.findView(R.id.tv_content);
        if (!(tvContent instanceof XesRichTextView)) {
            return;
        }

        // The LaTeX renderer is initialised lazily on first use; a null paint is taken to mean it
        // has not been set up yet.
        if (AjLatexMath.getPaint() == null) {
            AjLatexMath.init(BaseApplication.getContext());
        }
        // -1 is the packed ARGB value for opaque white, set on every call before rendering.
        AjLatexMath.setColor(-1);
        XesRichTextView mTvContent = (XesRichTextView) tvContent;
        // Only incoming text that is still streaming takes the incremental path; convert passes
        // false, so from there the terminated, preprocessed render below is used.
        if (isReceiver && !TextUtils.isEmpty(content)
                && askMessage.uiExt.streamContentStatus == StreamContentStatus.STREAM_STATUS_RECEIVERING) {
            mTvContent.setText(content, true);

        } else {
            // Null content renders as an empty string plus the terminator, so the view is still
            // cleared.
            String showContent = content == null ? "" : content;
            //末尾追加结束字符
            showContent += "\0";
            String currContent = showContent;
            mTvContent.setText(currContent, false, LatexTextUtils.preLatexHandlerFunc);//使用xrt渲染
        }

        // 长按支持
        if (mTvContent.getChildCount() > 0) {
            View xesIntelligentRichTextView = mTvContent.getChildAt(0);
            // Long-press handling is attached only when the first child is a LaTeXtView.
            if (xesIntelligentRichTextView instanceof LaTeXtView) {
                //长按指令
                onContentLongClick(askMessage, xesIntelligentRichTextView, mTvContent, false);
            }
        }
    }

}
