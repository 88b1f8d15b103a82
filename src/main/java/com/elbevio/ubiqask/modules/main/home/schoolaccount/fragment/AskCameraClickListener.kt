/*
 * Click listener whose only action is passing the clicked view, possibly null, to the Sensors
 * auto-track helper.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

internal class AskCameraClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
