/*
 * Click listener that drops any click arriving within 400 ms of the last accepted one and forwards
 * the rest to onRealClick. The timestamp is static, so that window is shared by every instance,
 * and the analytics call runs for dropped clicks too.
 */
package com.garrora.user.fusion.widget;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 400;
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onRealClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onRealClick(View v);

}
