/*
 * Gives the dialog window the translucent_40 background. When the dialog is built from an
 * Activity, it also copies that activity's status bar colour, navigation bar colour and system UI
 * flags, so the bars do not change while the dialog shows.
 */
package com.elbevio.ubiqask.modules.newtopic.main.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.elbevio.ubiqask.modules.metahome.R

open class BaseStyleDialog(context: Context) : Dialog(
    context, R.style.AlertDialog_AppCompat
) {

    init {
        val underWindow = window
        if (underWindow != null) {
            underWindow.setBackgroundDrawableResource(R.color.translucent_40)
            // For any other kind of Context, only the background is set.
            if (context is Activity) {
                val activityWindow = context.window
                underWindow.run {
                    statusBarColor = activityWindow.statusBarColor
                    navigationBarColor = activityWindow.navigationBarColor
                    decorView.systemUiVisibility = activityWindow.decorView.systemUiVisibility
                }
            }
        }
    }
}
