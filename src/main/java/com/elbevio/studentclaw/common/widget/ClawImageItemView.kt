/*
 * A frame holding a rounded image with a 40dp delete button pinned to its top-end corner, plus a
 * layout switch between a single-image mode and a multi-image mode. bindImage stores the data that
 * both setDeleteVisible and the delete click depend on. Until it is called, the button stays
 * hidden and clicks do nothing. updateLayoutForCount only works while this view's layout params
 * are FrameLayout params.
 */
package com.elbevio.studentclaw.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.screen.XesDensityUtils

class ClawImageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val imageView = ClawRoundedImageView(context)
    private val deleteView = AppCompatImageView(context)
    private var imageData: ClawCameraOnePageParam? = null

    init {
        val containerLp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            // Raw pixel margins, not dp; the negative bottom margin lets the item overlap whatever
            // lies below it.
            setMargins(30, 20, 30, -15)
        }
        layoutParams = containerLp
        // Turning off clipping lets the delete button, pushed 6dp beyond the top and end edges,
        // draw outside the frame.
        clipChildren = false
        clipToPadding = false

        addView(
            imageView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )

        val deleteLp = LayoutParams(
            XesDensityUtils.dp2px(40f),
            XesDensityUtils.dp2px(40f)
        ).apply {
            gravity = Gravity.TOP or Gravity.END
            topMargin = XesDensityUtils.dp2px(-6f)
            marginEnd = XesDensityUtils.dp2px(-6f)
        }
        addView(deleteView, deleteLp)
        deleteView.apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.claw_icon_images_delete)
            setBackgroundResource(R.drawable.claw_images_delete_bg)
            // With 10dp padding on every side of a 40dp box, the icon draws at 20dp while the
            // whole 40dp stays tappable.
            setPadding(
                XesDensityUtils.dp2px(10f),
                XesDensityUtils.dp2px(10f),
                XesDensityUtils.dp2px(10f),
                XesDensityUtils.dp2px(10f)
            )
            visibility = GONE
        }
    }

    fun updateLayoutForCount(totalCount: Int) {
        // If a parent has swapped in a different params type, the method returns without changing
        // anything.
        val containerLp = layoutParams as? LayoutParams ?: return
        val imageLp = imageView.layoutParams as? LayoutParams ?: return
        // Only a count of exactly 1 gets the bottom-anchored, wrap-height layout; every other
        // count, including 0, restores the init values.
        if (totalCount == 1) {
            containerLp.height = LayoutParams.WRAP_CONTENT
            containerLp.gravity = Gravity.BOTTOM
            containerLp.setMargins(12, 0, 12, XesDensityUtils.dp2px(30f))
            imageLp.width = LayoutParams.MATCH_PARENT
            imageLp.height = LayoutParams.WRAP_CONTENT
            imageView.setSingleImageMode(true)
        } else {
            containerLp.height = LayoutParams.MATCH_PARENT
            containerLp.gravity = Gravity.NO_GRAVITY
            containerLp.setMargins(30, 20, 30, -15)
            imageLp.width = LayoutParams.MATCH_PARENT
            imageLp.height = LayoutParams.MATCH_PARENT
            imageView.setSingleImageMode(false)
        }
        // Reassigning the params makes the changed fields take effect in the next layout.
        imageView.layoutParams = imageLp
        layoutParams = containerLp
    }

    fun bindImage(image: ClawCameraOnePageParam) {
        imageData = image
    }

    fun setDeleteVisible(visible: Boolean) {
        // Showing the button also requires bound data, so calling this before bindImage keeps it
        // hidden.
        deleteView.visibility = if (visible && imageData != null) View.VISIBLE else View.GONE
    }

    fun setOnDeleteClickListener(listener: ((ClawCameraOnePageParam) -> Unit)?) {
        deleteView.setOnClickListener {
            // The image is read at click time, so a later bindImage changes which image the
            // listener receives.
            imageData?.let { image -> listener?.invoke(image) }
        }
    }
}
