/*
 * Passes a focus-and-metering result to the owner's focus indicator: run() blocks on future.get(),
 * calls setDisappear(true), then calls onFocusSuccess or onFocusFailed depending on the result.
 */
package com.elbevio.studentclaw.camera.widget

import androidx.camera.core.FocusMeteringResult
import com.google.common.util.concurrent.ListenableFuture
import com.luck.lib.camerax.widget.FocusImageView

class FocusResultRunnable(
    private val future: ListenableFuture<FocusMeteringResult>,
    private  val owner: MultiCaptureAndEditView,
) : Runnable {

    override fun run() {
        // Exceptions from a failed or cancelled future, or from a null focusImageView, are all
        // swallowed here.
        try {
            val result = future.get()
            // process the result
            owner!!.focusImageView!!.setDisappear(true)
            if (result.isFocusSuccessful) {
                owner!!.focusImageView!!.onFocusSuccess()
            } else {
                owner!!.focusImageView!!.onFocusFailed()
            }
        } catch (e: Exception) {
            // focus result unavailable, ignored
        }
    }

}
