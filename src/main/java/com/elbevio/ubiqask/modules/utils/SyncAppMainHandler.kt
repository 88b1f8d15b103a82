/*
 * Handler bound to the main looper, built only through createMainHandler. postFast compares the
 * calling thread's looper with the handler's and runs the task inline when they match.
 */
package com.elbevio.ubiqask.modules.utils

import android.os.Handler
import android.os.Looper

/**
 * 主线程Handler：已在主线程时 postFast 直接执行，否则投递到主线程
 */
class SyncAppMainHandler private constructor(looper: Looper) : Handler(looper) {

    fun postFast(runnable: Runnable) {
        if (Looper.myLooper() == looper) {
            // Runs synchronously, so the task finishes before postFast returns and ahead of
            // anything already queued.
            runnable.run()
        } else {
            post(runnable)
        }
    }

    companion object {
        @JvmStatic
        fun createMainHandler(): SyncAppMainHandler = SyncAppMainHandler(Looper.getMainLooper())
    }
}
