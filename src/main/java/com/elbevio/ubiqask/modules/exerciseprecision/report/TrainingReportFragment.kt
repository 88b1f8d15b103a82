package com.elbevio.ubiqask.modules.exerciseprecision.report

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.sensor.SensorsDataUtils
import org.json.JSONObject

/**
 * 签到Toast弹窗
 */
fun Context.showCheckInToast(str: String) {
    // The tracking event is sent every time the toast is built, before it is shown.
    val mapJson = JSONObject().apply {
        put("cmp_name", "checkin1")
    }
    SensorsDataUtils.trackByShow("dk_h5_checkin_done_pageloading", mapJson)
    val mInflater = LayoutInflater.from(this)
    var mView = mInflater.inflate(R.layout.dialog_training_report_clockin, null)
    var tv100More = mView.findViewById<TextView>(R.id.tv)
    tv100More.text = str
    // Uses the application context so the toast is not tied to the calling activity's lifetime.
    var mToast = Toast(this.applicationContext)
    mToast.duration = Toast.LENGTH_SHORT
    mToast.view = mView
    mToast.setGravity(Gravity.CENTER, 0, 0)
    mToast.show()
}
