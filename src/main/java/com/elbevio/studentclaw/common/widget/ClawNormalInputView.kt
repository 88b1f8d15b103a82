package com.elbevio.studentclaw.common.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Returns the nearest [Activity] found by walking up the ContextWrapper chain. */
private fun Context.unwrapActivity(): android.app.Activity? {
    // Stops at the first non-wrapper context and returns null if no Activity is found on the way.
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is android.app.Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}
