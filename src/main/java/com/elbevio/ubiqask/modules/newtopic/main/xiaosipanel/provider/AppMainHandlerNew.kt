/*
 * Shares one main-looper Handler so work posted by any caller runs on the UI thread.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel.provider

import android.os.Handler
import android.os.Looper

object AppMainHandlerNew {

    private val mHandler = Handler(Looper.getMainLooper())

    fun postDelayed(r: Runnable, delayMillis: Long): Boolean {
        return mHandler.postDelayed(r, delayMillis)
    }

    fun removeAll() {
        // A null token clears every pending post on this shared handler, whoever posted it.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun post(runnable: Runnable): Boolean {
        return mHandler.post(runnable)
    }
}
