package com.elbevio.ubiqask.modules.main.home.mine.trainingRecords

import android.view.View
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

/**
 * OnUnDoubleClickListener subclass whose onUnDoubleClick does nothing, so clicks reaching it have
 * no effect.
 */
internal class PadSimpleTrainingRecordsUnDoubleClickListener : OnUnDoubleClickListener() {
    override fun onUnDoubleClick(v: View) {
    }
}
