/*
 * Inflates the item_setting_gap_line layout for items of type 7 and binds no data into it.
 */
package com.elbevio.ubiqask.modules.settings.item;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.settings.entity.ItemGapLineEntity;
import com.evrirex.ui.adapter.ViewHolder;

public class RSettingGapLineItem extends RSettingsItem<ItemGapLineEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_gap_line;
    }

    @Override
    public void convert(ViewHolder holder, ItemGapLineEntity item, int position) {

    }

    @Override
    protected int getShowItemType() {
        return 7;
    }
}
