/*
 * Inflates the item_setting_gap layout for items of type 6 and binds no data into it.
 */
package com.elbevio.ubiqask.modules.settings.item;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.settings.entity.ItemGapEntity;
import com.evrirex.ui.adapter.ViewHolder;

public class RSettingGapItem extends RSettingsItem<ItemGapEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_gap;
    }

    @Override
    public void convert(ViewHolder holder, ItemGapEntity item, int position) {
    }

    @Override
    protected int getShowItemType() {
        return 6;
    }
}
