/*
 * Shows hint text in the camera page for the selected capture mode. Single-question mode shows one
 * hint, and whole-page mode shows two others. changeTipsDelayed posts a runnable that switches to
 * the second pair of hints after 3 seconds, and switching to MORE_PHOTO cancels any pending
 * switch.
 */
package com.elbevio.studentclaw.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.elbevio.ubiqask.modules.camera.domain.CameraType
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.CameraTipsTextViewBinding
import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * 提示语.
 */
class ClawCameraTipsTextView : LinearLayout {
    /**
     * Running this shows tvCameraTips1 and tvCameraTips2 and hides tvCameraTips.
     */
    private val changeTipsRunnable = Runnable { changeTips(false) }
    private var contentType: CameraType =
        CameraType.ONE_QUESTION

    private lateinit var viewBinding: CameraTipsTextViewBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        viewBinding =
            CameraTipsTextViewBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
            )
    }

    @JvmOverloads
    constructor(context: Context) : this(context, null)

    fun setContentType(contentType: CameraType) {
        this.contentType = contentType
        when (contentType) {
            CameraType.ONE_QUESTION -> {
                // Only this branch sets the 100dp right padding, and the other branch leaves the
                // padding as it was.
                viewBinding.llCameraTips.setPadding(0, 0, XesDensityUtils.dp2px(100f), 0)
                changeTips(true)
                viewBinding.tvCameraTips.text = "摄像头平行纸面，题目放在框内"
                // tvCameraTips1 gets the same text, so a delayed switch in this mode repeats the
                // hint beside whatever tvCameraTips2 already holds.
                viewBinding.tvCameraTips1.text = "摄像头平行纸面，题目放在框内"
            }
            CameraType.MORE_PHOTO -> {
                changeTips(false)
                // Cancels a switch posted by changeTipsDelayed, since the second pair is already
                // showing.
                removeCallbacks(changeTipsRunnable)
                viewBinding.tvCameraTips1.setText(R.string.camera_rect_frame_fullpage_tips1)
                viewBinding.tvCameraTips2.setText(R.string.camera_rect_frame_fullpage_tips2)
            }
            else -> {}
        }
    }

    fun changeTipsDelayed() {
        // Each call posts again without removing an earlier post, so the runnable may run more
        // than once.
        postDelayed(changeTipsRunnable, 3000)
    }

    private fun changeTips(first: Boolean) {
        // When first is true, tvCameraTips is shown alone. Otherwise tvCameraTips1 and
        // tvCameraTips2 are shown together.
        viewBinding.tvCameraTips.visibility = if (first) VISIBLE else GONE
        viewBinding.tvCameraTips1.visibility = if (first) GONE else VISIBLE
        viewBinding.tvCameraTips2.visibility = if (first) GONE else VISIBLE
    }
}
