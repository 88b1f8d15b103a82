/*
 * Renders a row with a left and a right text for items of type 3, using its own layout. Both texts
 * are bound after the base click listener is set.
 */
package com.elbevio.ubiqask.modules.settings.item;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.settings.entity.ItemLeftTextRightTextEntity;
import com.evrirex.ui.adapter.ViewHolder;

public class RSettingLeftTextRightTextItem extends RSettingsItem<ItemLeftTextRightTextEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_left_text_right_text;
    }

    @Override
    public void convert(ViewHolder holder, ItemLeftTextRightTextEntity item, int position) {
        // Without this call the row would not report taps.
        super.convert(holder, item, position);
        holder.setText(R.id.tv_setting_left_text, item.getLeftText());
        holder.setText(R.id.tv_setting_right_text, item.getRightText());
    }

    @Override
    protected int getShowItemType() {
        // isShowView compares this value with ItemEntity.getItemType().
        return 3;
    }
}
