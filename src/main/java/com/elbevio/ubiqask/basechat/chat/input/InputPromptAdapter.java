/*
 * Grid adapter that shows each option's title and highlights every option whose title equals the
 * stored selection. Selection is matched by title string, not by position, so two options with
 * equal titles both highlight.
 */
package com.elbevio.ubiqask.basechat.chat.input;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.basechat.chat.domain.InputPromptMessage;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.base.BaseApplication;

import java.util.List;

public class InputPromptAdapter extends BaseQuickAdapter<InputPromptMessage.OptionsBean, BaseViewHolder> {

    String selectTitle = "";
    public InputPromptAdapter(List<InputPromptMessage.OptionsBean> data) {
        super(R.layout.view_grade_item, data);
    }

    /**
     * Despite its name, this takes a title. It only stores the title, so the caller must notify
     * the adapter afterwards for visible rows to redraw.
     */
    public void setSelectPosition(String title) {
        selectTitle = title;
    }

    @Override
    protected void convert(BaseViewHolder helper, InputPromptMessage.OptionsBean item) {
        helper.setText(R.id.tv_item_grade, item.getTitle());
        // equals is called on the item's title, so titles must be non-null. A null selectTitle
        // matches no item.
        if(item.getTitle().equals(selectTitle)) {
            // Both branches set the background and the text colour explicitly, because a recycled
            // row keeps whatever styling its previous item set.
            helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_grade_selected);
            final int itemColor = BaseApplication.getContext().getResources().getColor(R.color.COLOR_FFFFFF, null);
            helper.setTextColor(R.id.tv_item_grade, itemColor);
        } else {
            helper.setBackgroundResource(R.id.tv_item_grade, R.drawable.bg_grade_normal);
            final int itemColor = BaseApplication.getContext().getResources().getColor(R.color.COLOR_1A1A1A, null);
            helper.setTextColor(R.id.tv_item_grade, itemColor);
        }
    }

}
