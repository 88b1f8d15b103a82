/*
 * Renders a settings row with a left-hand text for items whose type equals ITEM_TYPE. It binds the
 * entity's left text after the base click handling is set.
 */
package com.elbevio.ubiqask.modules.settings.item;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.settings.entity.ItemLeftTextArrowEntity;
import com.evrirex.ui.adapter.ViewHolder;

public class RSettingLeftTextArrowItem extends RSettingsItem<ItemLeftTextArrowEntity> {
    /**
     * isShowView compares this value with each entity's item type.
     */
    private static final int ITEM_TYPE = 5;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_left_text_arrow;
    }

    @Override
    public void convert(ViewHolder holder, ItemLeftTextArrowEntity item, int position) {
        // Must run first to attach the row click listener.
        super.convert(holder, item, position);
        holder.setText(R.id.tv_setting_left_text, item.getLeftText());
    }

    @Override
    protected int getShowItemType() {
        return ITEM_TYPE;
    }
}
