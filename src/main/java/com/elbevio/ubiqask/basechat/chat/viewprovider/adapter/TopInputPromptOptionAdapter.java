/*
 * Binds each suggested action to one chip in a list: the item's text view shows the action title
 * and gets a gradient stroke background built from two colour resources.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.basechat.chat.domain.suggestion.SuggestedActionsDTO;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.StrokeGradientLRDrawable;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

import java.util.List;

public class TopInputPromptOptionAdapter extends BaseQuickAdapter<SuggestedActionsDTO.ActionsDTO, BaseViewHolder> {

  public TopInputPromptOptionAdapter(List<SuggestedActionsDTO.ActionsDTO> data) {
    super(R.layout.item_feedback_content, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, SuggestedActionsDTO.ActionsDTO item) {
    TextView textView = helper.getView(R.id.tv_content);
    textView.setText(item.title);
    int[] colors = new int[]{
        getContext().getResources().getColor(R.color.color_7cf0f0),
        getContext().getResources().getColor(R.color.color_ADFD66)
    };
    // The drawable is passed the two colours plus 20 and 1 dp converted to pixels, so its sizes
    // scale with screen density. A new drawable is made on every bind, so each recycled row gets
    // its own background.
    textView.setBackground(new StrokeGradientLRDrawable(colors, XesDensityUtils.dp2px(20), XesDensityUtils.dp2px(1)));
  }
}
