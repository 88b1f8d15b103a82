/*
 * Renders a settings row with a text and a switch whose state is kept under "isSwStatus" in the
 * private "notification" SharedPreferences, defaulting to false. Each bind loads the saved state
 * into the switch and installs a listener that writes the new state back and reports the toggle to
 * the analytics helper.
 */
package com.elbevio.ubiqask.modules.settings.item;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.SwitchCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.settings.entity.ItemLeftTextRightSwitchEntity;
import com.evrirex.ui.adapter.ViewHolder;

public class RSettingLeftTextRightSwitchArrowItem extends RSettingsItem<ItemLeftTextRightSwitchEntity> {
    private static final int ITEM_TYPE = 4;
    /**
     * Opened lazily on the first bind and then reused, so every row of this type shows and edits
     * the same stored flag.
     */
    SharedPreferences sp = null;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_left_text_right_switch_arrow;
    }

    @Override
    public void convert(ViewHolder holder, ItemLeftTextRightSwitchEntity item, int position) {
        super.convert(holder, item, position);
        if (sp == null) {
            sp = holder.getConvertView().getContext().getSharedPreferences("notification",
                    Context.MODE_PRIVATE);
        }
        holder.setText(R.id.tv_setting_left_text, item.getLeftText());
        SwitchCompat switchCompat = (SwitchCompat) holder.getView(R.id.tv_setting_switch);

        switchCompat.setChecked(sp.getBoolean("isSwStatus", false));
        // apply() saves asynchronously. Each bind replaces the listener that an earlier bind left
        // on this recycled view.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (sp != null) {
                sp.edit().putBoolean("isSwStatus", isChecked).apply();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
    }

    @Override
    protected int getShowItemType() {
        return ITEM_TYPE;
    }
}
