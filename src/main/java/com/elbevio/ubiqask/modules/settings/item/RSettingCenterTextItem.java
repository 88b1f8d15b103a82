/*
 * Renders a settings row with one text, taken from the entity's center text, for items whose type
 * is 2.
 */
package com.elbevio.ubiqask.modules.settings.item;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.settings.entity.ItemCenterTextEntity;
import com.evrirex.ui.adapter.ViewHolder;

public class RSettingCenterTextItem extends RSettingsItem<ItemCenterTextEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_center_text;
    }

    @Override
    public void convert(ViewHolder holder, final ItemCenterTextEntity item, int position) {
        // Attaches the base row-click listener before the text is filled in.
        super.convert(holder, item, position);
        holder.setText(R.id.tv_setting_center_text, item.getCenterText());
    }

    @Override
    protected int getShowItemType() {
        return 2;
    }
}
