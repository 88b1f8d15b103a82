/*
 * Shows up to three photo cards stacked as a fan inside a frame that does not clip them, with the
 * last child drawn on top and the only one showing a delete button. addListImage binds the newest
 * three items, reuses existing children in order, trims extras from the end and slides new cards
 * up from below with staggered delays; it also resizes the container when there is exactly one
 * card. clear either removes every child at once or runs staggered exit animations that shrink
 * each card toward the top padding and then remove it. A generation counter, bumped on each bind,
 * lets exit steps posted earlier notice that a newer bind has happened and skip.
 */
package com.elbevio.studentclaw.common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.camera.domain.ClawCameraOnePageParam
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.imageloader.ImageLoader

class ClawImagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Only the last this-many items of a bound list become cards; with three, indices 0, 1 and
         * 2 map to the back-right, back-left and top slots in applyFanStyle.
         */
        private const val MAX_VISIBLE_IMAGE_COUNT = 3
        private const val SINGLE_CONTAINER_WIDTH_DP = 550
        private const val SINGLE_BOTTOM_OFFSET_DP = 30
    }

    data class TopImageItemOffset(
        val rightOffset: Int,
        val topOffset: Int,
    )

    /**
     * Fan geometry for the back cards, with rotation in degrees and horizontal offset in dp
     * mirrored between sides, so the back-right card sits 9 dp right and is tilted 5 degrees.
     */
    private val backLeftRotation = -5f
    private val backLeftOffsetDp = -9f
    private val backRightRotation = 5f
    private val backRightOffsetDp = 9f
    private val backScale = 0.6f
    private val middleScale = 0.6f
    private val frontScale = 0.65f
    /**
     * Used twice by the exit animation, as the final alpha and as the factor applied to the
     * current scale, so a top card at 0.65 ends at about 0.33.
     */
    private val enterStartAlpha = 0.5f
    private var enterDuration = 300L
    /**
     * Rotation for the front card in every layout; at 0 the top card stays upright.
     */
    private var singleImageRotation: Float = 0f

    private var onTopDeleteClickListener: ((ClawCameraOnePageParam) -> Unit)? = null
    /**
     * Captured once from the first layout params seen, so going from one card back to two or three
     * can restore the size set on the container.
     */
    private var originalLayoutWidth: Int? = null
    private var originalLayoutHeight: Int? = null
    private var originalWidthPercent: Float? = null
    /**
     * A copy is taken when an exit is queued and compared only when the posted step runs; exits
     * that have already started are stopped instead by the animation cancel in addListImage.
     */
    private var bindGeneration = 0

    init {
        // Children are scaled, rotated and translated past the frame's bounds, so neither children
        // nor padding may clip them.
        clipChildren = false
        clipToPadding = false
        // Padding is in raw pixels, and the top value is the line that exiting cards move up to.
        setPadding(30, 20, 30, 0)
    }

    /**
     * 批量添加图片，最终只保留后 3 张，其他更早的图片将被移除
     */
    fun addListImage(list: List<ClawCameraOnePageParam>?) {
        // Example: a list of five items keeps items 3, 4 and 5; a null list acts like an empty one
        // and removes every card.
        val visibleList = (list ?: emptyList()).takeLast(MAX_VISIBLE_IMAGE_COUNT)
        bindGeneration++

        updateContainerLayout(visibleList.size)

        // Children are dropped from the end, so the survivors keep their positions and are rebound
        // in place.
        while (childCount > visibleList.size) {
            removeViewAt(childCount - 1)
        }

        // Example: two existing cards and three items reuse two cards and add one with animation
        // index 0, so it starts without delay.
        val reuseCount = minOf(childCount, visibleList.size)
        for (index in 0 until reuseCount) {
            val itemView = getChildAt(index) as? ClawImageItemView ?: continue
            // Cancelling here also marks any running exit as cancelled, so that card is kept;
            // alpha and translationY are then reset from wherever that animation left them.
            itemView.animate().cancel()
            itemView.alpha = 1f
            itemView.translationY = 0f
            bindImage(itemView, visibleList[index])
            itemView.updateLayoutForCount(visibleList.size)
            applyFanStyle(itemView, index, visibleList.size)
        }

        for (index in reuseCount until visibleList.size) {
            addImage(visibleList[index], index, visibleList.size, index - reuseCount)
        }
    }

    /**
     * With animation, cards leave from the top down: the last child starts first, each next one
     * 150 ms later, and each removes itself when done. A later addListImage cancels pending or
     * running exits, and a cancelled card is kept.
     */
    fun clear(isAnimation: Boolean){
        if (isAnimation) {
            var animationIndex = 0
            for (index in childCount - 1 downTo 0) {
                val itemView = getChildAt(index) as? ClawImageItemView ?: continue
                removeEnterAnimation(itemView, animationIndex)
                animationIndex++
            }
        } else {
            removeAllViews()
        }
    }

    /**
     * New cards are appended, so the last one added is drawn on top; animationIndex sets the
     * slide-in stagger, and a negative value adds the card without animating.
     */
    private fun addImage(image: ClawCameraOnePageParam, index: Int, totalCount: Int, animationIndex: Int) {
        val itemView = ClawImageItemView(context)
        bindImage(itemView, image)
        itemView.updateLayoutForCount(totalCount)
        applyFanStyle(itemView, index, totalCount)
        addView(itemView)

        if (animationIndex >= 0) {
            startEnterAnimation(itemView, animationIndex, totalCount)
        }
    }

    /**
     * 根据当前子项数量调整容器宽度，以匹配不同数量图片的布局
     */
    private fun updateContainerLayout(itemCount: Int) {
        // Without layout params, as before the view is added to a parent, the container is left
        // unchanged and no original size is captured.
        val params = layoutParams ?: return
        if (originalLayoutWidth == null) {
            originalLayoutWidth = params.width
        }
        if (originalLayoutHeight == null) {
            originalLayoutHeight = params.height
        }
        val constraintParams = params as? ConstraintLayout.LayoutParams
        if (constraintParams != null && originalWidthPercent == null) {
            originalWidthPercent = constraintParams.matchConstraintPercentWidth
        }

        // One card gets a fixed 550 dp width and wrap-content height; any other count gets the
        // captured originals, or the current values if none were captured.
        params.width = if (itemCount == 1) {
            XesDensityUtils.dp2px(SINGLE_CONTAINER_WIDTH_DP.toFloat())
        } else {
            originalLayoutWidth ?: params.width
        }
        params.height = if (itemCount == 1) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            originalLayoutHeight ?: params.height
        }
        if (constraintParams != null) {
            // With one card the percent width is set to 0; any other count restores the captured
            // percent.
            constraintParams.matchConstraintPercentWidth = if (itemCount == 1) {
                0f
            } else {
                originalWidthPercent ?: constraintParams.matchConstraintPercentWidth
            }
        }
        // Reassigning layoutParams requests a new layout so that the size change takes effect.
        layoutParams = params
    }

    private fun bindImage(itemView: ClawImageItemView, image: ClawCameraOnePageParam) {
        itemView.bindImage(image)
        // The handler captures this item and reads the listener field at click time, so a listener
        // set later still receives the right item.
        itemView.setOnDeleteClickListener {
            onTopDeleteClickListener?.invoke(image)
        }
        ImageLoader.with(context).load(image.selectImg).into(itemView.imageView)
    }

    /**
     * 根据图片数量应用不同的层叠动画样式
     */
    private fun applyFanStyle(itemView: ClawImageItemView, index: Int, totalCount: Int) {
        // Children draw in index order, so the last index is the top card and the only one with a
        // delete button; two cards use the back-right and top slots, three use back-right,
        // back-left and top.
        when (totalCount) {
            1 -> {
                applyCardTransform(itemView, singleImageRotation, 0f, frontScale)
                itemView.setDeleteVisible(true)
            }

            2 -> when (index) {
                0 -> { 
                    // 底层卡片（右偏移）
                    applyCardTransform(itemView, backRightRotation, backRightOffsetDp, middleScale)
                    itemView.setDeleteVisible(false)
                }
                else -> { 
                    // 顶层卡片
                    applyCardTransform(itemView, singleImageRotation, 0f, frontScale)
                    itemView.setDeleteVisible(true)
                }
            }

            else -> when (index) {
                0 -> { 
                    // 底层卡片（右偏移）
                    applyCardTransform(itemView, backRightRotation, backRightOffsetDp, middleScale)
                    itemView.setDeleteVisible(false)
                }
                1 -> { 
                    // 中层卡片（左偏移）
                    applyCardTransform(itemView, backLeftRotation, backLeftOffsetDp, backScale)
                    itemView.setDeleteVisible(false)
                }
                else -> { 
                    // 顶层卡片
                    applyCardTransform(itemView, singleImageRotation, 0f, frontScale)
                    itemView.setDeleteVisible(true)
                }
            }
        }
    }

    private fun applyCardTransform(
        itemView: ClawImageItemView,
        rotation: Float,
        translationXDp: Float,
        scale: Float
    ) {
        itemView.scaleX = scale
        itemView.scaleY = scale
        itemView.rotation = rotation
        itemView.translationX = XesDensityUtils.dp2px(translationXDp).toFloat()
        // Width and height are 0 until the card is laid out, so the pivot is set in a posted step;
        // from then on scale and rotation act around the bottom centre, and before that around the
        // default centre.
        itemView.post {
            itemView.pivotX = itemView.width / 2f
            itemView.pivotY = itemView.height.toFloat()
        }
    }

    private fun startEnterAnimation(itemView: ClawImageItemView, index: Int, totalCount: Int) {
        // Posted so that both this container and the card have measured heights when the start
        // offset is computed.
        itemView.post {
            if (totalCount == 1) {
                XesDensityUtils.dp2px(SINGLE_BOTTOM_OFFSET_DP.toFloat())
            }
            // 从容器底部以下开始向上滑入
            val initialOffset = height.coerceAtLeast(itemView.height).toFloat()

            // Example: a 600 px container and a 400 px card start the card 600 px down, fully
            // below the container; animation index 2 waits 300 ms before moving.
            itemView.translationY = initialOffset
            itemView.visibility = VISIBLE
            itemView.animate()
                .translationY(0f)
                .setDuration(enterDuration)
                .setStartDelay((index * 150L))
                .start()
        }
    }

    private fun removeEnterAnimation(itemView: ClawImageItemView, index: Int) {
        // Captured now and checked when the posted step runs, so a clear followed by addListImage
        // before the next frame leaves the cards alone.
        val generation = bindGeneration
        itemView.post {
            if (generation != bindGeneration) return@post
            itemView.animate().cancel()
            // Example: a top card at scale 0.65 shrinks to 0.325.
            val targetScaleX = itemView.scaleX * enterStartAlpha
            val targetScaleY = itemView.scaleY * enterStartAlpha
            // Moves the card so its scaled top edge lands on the top padding, given the bottom
            // pivot; with top 20, paddingTop 20, height 400 and target scale 0.325, the shift is
            // 20 - 20 - 400 × 0.675 = -270.
            val exitTranslationY = paddingTop - itemView.top - itemView.height * (1f - targetScaleY)

            itemView.visibility = VISIBLE
            itemView.animate()
                .alpha(enterStartAlpha)
                .translationY(exitTranslationY)
                .scaleX(targetScaleX)
                .scaleY(targetScaleY)
                .setDuration(enterDuration)
                .setStartDelay((index * 150L))
                .setListener(object : AnimatorListenerAdapter() {
                    // A cancel still triggers onAnimationEnd, so this flag decides whether the
                    // card is removed or kept.
                    private var canceled = false

                    override fun onAnimationCancel(animation: Animator) {
                        canceled = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The view's animator keeps its listener for later animations, so it is
                        // cleared before any further animate() call reuses it.
                        itemView.animate().setListener(null)
                        if (!canceled) {
                            removeView(itemView)
                        }
                    }
                })
                .start()
        }
    }

    fun setOnTopDeleteClickListener(listener: ((ClawCameraOnePageParam) -> Unit)?) {
        onTopDeleteClickListener = listener
    }

    private fun getTopImageItemView(): ClawImageItemView? {
        for (index in childCount - 1 downTo 0) {
            val itemView = getChildAt(index) as? ClawImageItemView ?: continue
            if (itemView.visibility == VISIBLE) {
                return itemView
            }
        }
        return null
    }
}
