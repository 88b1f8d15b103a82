/*
 * Settings panel with one toggle for showing the performance block and a close button. The toggle
 * state is read from MonitorSpUtils at construction. Each tap flips it, saves it under
 * key_setting_show_page, notifies the listener so the caller can update its own view, and swaps
 * the switch icon. Closing removes this page's root from whichever parent holds it.
 */
package com.evrirex.lib.xesmonitor.ui.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.monitor.MonitorSpUtils;
import com.evrirex.lib.monitor.R;

/**
 * 设置页面
 */
public class MonitorSettingPage extends BaseMonitorPage {
    private ImageView vShowPerform;
    private View vClose;
    private boolean showPerformOn;
    SettingListener mSettingListener;


    /**
     * The toggle handler calls this listener parameter directly, without a null check, so it must
     * be non-null. Changing mSettingListener later does not change who is notified.
     */
    public MonitorSettingPage(final Context context, final SettingListener listener) {
        super(context);
        mSettingListener = listener;

        showPerformOn = MonitorSpUtils.getInstance().getBool(key_setting_show_page, true);
        vShowPerform = (ImageView) findViewById(R.id.v_monitor_setting_show_perform);
        vShowPerform.setImageResource(showPerformOn ? R.drawable.ic_monitor_setting_on : R.drawable.ic_monitor_setting_off);

        vClose = findViewById(R.id.iv_monitor_setting_close);
        // Close casts getParent() without a check, so the root must be attached to a ViewGroup
        // when the button is tapped.
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) vRoot.getParent()).removeView(vRoot);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        vShowPerform = (ImageView) findViewById(R.id.v_monitor_setting_show_perform);
        vShowPerform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is saved before the listener runs, so the listener can already read
                // the updated setting from storage.
                showPerformOn = !showPerformOn;
                MonitorSpUtils.getInstance().saveBool(key_setting_show_page, showPerformOn);
                listener.switchShowPerform(showPerformOn);
                vShowPerform.setImageResource(showPerformOn ? R.drawable.ic_monitor_setting_on : R.drawable.ic_monitor_setting_off);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.page_monitor_setting;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface SettingListener {
        void switchShowPerform(boolean showPerform);
    }
}
