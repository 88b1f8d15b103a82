/*
 * Renders a settings row with a left and a right text for items of type 1. Both texts come from
 * the entity and are bound after the base click listener is set.
 */
package com.elbevio.ubiqask.modules.settings.item;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.settings.entity.ItemLeftTextRightTextArrowEntity;
import com.evrirex.ui.adapter.ViewHolder;

public class RSettingLeftTextRightTextArrowItem extends RSettingsItem<ItemLeftTextRightTextArrowEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_left_text_right_text_arrow;
    }

    @Override
    public void convert(ViewHolder holder, ItemLeftTextRightTextArrowEntity item, int position) {
        // Attaches the row click that reports this position and entity.
        super.convert(holder, item, position);
        holder.setText(R.id.tv_setting_left_text, item.getLeftText());
        holder.setText(R.id.tv_setting_right_text, item.getRightText());
    }

    @Override
    protected int getShowItemType() {
        return 1;
    }
}
