/*
 * Supplies a new Handler bound to the main thread's Looper on each call.
 */
package com.elbevio.ubiqask.modules.main.home.study

import android.os.Handler
import android.os.Looper

private object StudyHomeFragmentUiHandler : () -> Handler {
    override fun invoke() = Handler(Looper.getMainLooper())
}
