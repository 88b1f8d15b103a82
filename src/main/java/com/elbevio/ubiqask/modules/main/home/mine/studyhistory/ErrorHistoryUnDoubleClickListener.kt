/*
 * A click listener based on OnUnDoubleClickListener whose onUnDoubleClick override takes no
 * action.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.view.View

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class ErrorHistoryUnDoubleClickListener : OnUnDoubleClickListener() {
    override fun onUnDoubleClick(v: View) {
    }

}
