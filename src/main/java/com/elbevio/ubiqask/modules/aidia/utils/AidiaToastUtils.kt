/*
 * Shows a toast that uses a custom inflated layout instead of the default view. The message goes
 * into the layout's text view, the toast is centred with the given offsets and shown at once, and
 * it is returned so the caller can keep or cancel it.
 */
package com.elbevio.ubiqask.modules.aidia.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.elbevio.ubiqask.modules.metahome.R

class AidiaToastUtils {
    companion object {
        fun showToast(context: Context, msg: String?, time: Int, xOffset: Int, yOffset: Int): Toast {
            val toast = Toast(context)
            val toastRoot =
                (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.toast_aidia_common_layout, null)
            val msgText = toastRoot.findViewById<TextView>(R.id.tv_common_toast)
            msgText.text = msg
            toast.view = toastRoot
            toast.setGravity(Gravity.CENTER, xOffset, yOffset)
            // Only 0 selects the short duration; every other value, including negatives, selects
            // the long one.
            toast.duration = if (time == 0) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
            toast.show()

            return toast
        }
    }
}
