/*
 * Sends the click tracking event jz_mc_export_method_click through SensorsDataUtils, with the
 * chosen export method stored under export_method.
 */
package com.elbevio.ubiqask.modules.errorcollect.utils

import com.evrirex.common.sensor.SensorsDataUtils
import org.json.JSONObject

class PaperTrackHelper {
    companion object {

        /**
         * 导出方式点击埋点
         */
        fun trackPaperExport(name: String) {
            val json = JSONObject()
            json.put("export_method", name)
            SensorsDataUtils.trackByClick("jz_mc_export_method_click", json)
        }
    }
}
