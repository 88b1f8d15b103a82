/*
 * Click listener carrying an object given at construction. Subclasses override myOnClick to
 * receive the view and that object. Each click is then reported to the Sensors Data auto-track
 * helper.
 */
package com.evrirex.lib.framework.utils.listener;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class OnObjClickListener implements View.OnClickListener {

    private Object o;

    public OnObjClickListener(Object o) {
        this.o = o;
    }

    @Override
    public void onClick(View v) {
        myOnClick(v, o);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Does nothing by default.
     */
    public void myOnClick(View v, Object o) {

    }
}
