/*
 * Draws the status marker over one question box. It shows a box's number, its loading animation,
 * or icons that mark each answer in it as right or wrong. setData stores the box data and a scale,
 * then calls refresh. refresh picks one of three modes from the box's flags and calls
 * addAnswerStatus for marked answers. addAnswerStatus turns each answer's box-image coordinates
 * into view pixels and adds one icon per answer. Every icon's tag starts with TAG_HEADER, so later
 * refreshes can find and remove them, and setAnswerVisibility can show or hide them. Clipping is
 * turned off here and in every ancestor so that icons may draw outside the box.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger

/**
 * template-box 状态角标
 */
class BoxMarkView : FrameLayout {
    companion object {
        /**
         * Prefix of the tag on each answer icon; the bboxId follows it, and the icons are found
         * only by this prefix.
         */
        private const val TAG_HEADER = "box_mark_answer_status_"
        val TAG = BoxMarkView::class.java.simpleName
    }

    /**
     * Assigned from widget_box_mark in every constructor, so they are set before any refresh reads
     * them.
     */
    private lateinit var viewLoading: LottieAnimationView
    private lateinit var tvIndex: TextView
    private lateinit var tvErrorDesc: TextView

    /**
     * Stays null until setData; until then refresh returns at once and changes nothing.
     */
    @Volatile
    private var bean: QuestionBoxDetailBean? = null
    /**
     * Factor from box-image coordinates to view pixels. It is 1 after construction and replaced by
     * setData.
     */
    private var scale = 0f

    /**
     * All three constructors run the same setup, so a change to it must be made in each one.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.widget_box_mark, this)
        clipChildren = false
        clipToPadding = false
        viewLoading = findViewById(R.id.viewLoading)
        tvIndex = findViewById(R.id.tvIndex)
        tvErrorDesc = findViewById(R.id.tvErrorDesc)
        scale = 1f
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.widget_box_mark, this)
        clipChildren = false
        clipToPadding = false
        viewLoading = findViewById(R.id.viewLoading)
        tvIndex = findViewById(R.id.tvIndex)
        tvErrorDesc = findViewById(R.id.tvErrorDesc)
        scale = 1f
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.widget_box_mark, this)
        clipChildren = false
        clipToPadding = false
        viewLoading = findViewById(R.id.viewLoading)
        tvIndex = findViewById(R.id.tvIndex)
        tvErrorDesc = findViewById(R.id.tvErrorDesc)
        scale = 1f
    }

    /**
     * Both fields are stored before refresh, because refresh and addAnswerStatus read them from
     * the fields, not from arguments.
     */
    fun setData(bean: QuestionBoxDetailBean, scale: Float) {
        this.bean = bean
        this.scale = scale
        ensureParentClipChildren()//确保父控件不裁剪子控件
        refresh()
    }

    /**
     * 确保父控件不裁剪子控件
     */
    private fun ensureParentClipChildren() {
        // Climbs through every ancestor that is a ViewGroup and stops at the first parent that is
        // not one, so a view not yet attached changes nothing.
        var viewParent = this.parent
        while (viewParent is ViewGroup) {
            viewParent.clipChildren = false
            viewParent.clipToPadding = false
            viewParent = viewParent.parent
        }
    }

    /**
     * isCalc wins over isLoading, and the normal mode runs only when both are false. A null bean
     * or null location leaves the view as it was.
     */
    fun refresh() {
        val bean = this.bean ?: return
        val location = bean.location ?: return
        if (bean.isCalc) {
            //统计模式
            hideLottieAnim()
            setAnswerVisibility(VISIBLE)
            // Resource id 0 removes the background.
            setBackgroundResource(0)
            tvErrorDesc.visibility = GONE
            tvIndex.visibility = GONE
            if (bean.isSupportAnswer) {
                when (bean.correctResult) {
                    1 -> {
                        // addAnswerStatus drops the icons of an earlier refresh before adding new
                        // ones, so repeated refreshes keep one icon per answer.
                        addAnswerStatus(true)
                    }

                    2 -> {
                        addAnswerStatus(false)
                    }

                    else -> {

                    }
                }

            } else {
                tvErrorDesc.visibility = GONE
            }
        } else if (bean.isLoading) {
            //loading模式
            showLottieAnim()
            setAnswerVisibility(GONE)
            tvErrorDesc.visibility = GONE
            tvIndex.visibility = GONE
            setBackgroundResource(R.drawable.bg_shape_bg_black10_radius_8)
            foreground = null
        } else {
            //正常模式
            hideLottieAnim()
            setAnswerVisibility(VISIBLE)
            tvIndex.visibility = VISIBLE
            // The shown number is 1-based, so index 0 shows "1".
            tvIndex.text = "${bean.index + 1}"
            if (bean.isSelected) {
                // A selected box shows its own bitmap with a highlight stroke on top. The index
                // badge takes one drawable when correctResult is 2 and another for every other
                // value.
                background = BitmapDrawable(resources, location.bitmapBg)
                foreground =
                    resources.getDrawable(R.drawable.bg_shape_bg_highlight_radius_8_with_storke, null)
                tvIndex.setTextColor(resources.getColor(R.color.white, null))
                if (bean.correctResult == 2) {
                    tvIndex.background =
                        resources.getDrawable(R.drawable.shape_round_f76c6c, null)
                } else {
                    tvIndex.background =
                        resources.getDrawable(R.drawable.shape_round_615def, null)
                }
            } else {
                setBackgroundResource(R.drawable.bg_shape_bg_black0_radius_8_with_storke)
                foreground = null
                tvIndex.background =
                    resources.getDrawable(R.drawable.shape_bg_round_black_40, null)
            }
            // correctResult 0 and 3 show the same unmarked label, 1 and 2 add correct or wrong
            // icons, and any other value hides the label and adds nothing.
            if (bean.isSupportAnswer) {
                when (bean.correctResult) {
                    0 -> {
                        tvErrorDesc.visibility = VISIBLE
                        tvErrorDesc.text = "未批改"
                    }

                    3 -> {
                        tvErrorDesc.visibility = VISIBLE
                        tvErrorDesc.text = "未批改"
                    }

                    1 -> {
                        tvErrorDesc.visibility = GONE
                        addAnswerStatus(true)
                    }

                    2 -> {
                        tvErrorDesc.visibility = GONE
                        addAnswerStatus(false)
                    }

                    else -> {
                        tvErrorDesc.visibility = GONE
                    }
                }

            } else {
                tvErrorDesc.visibility = GONE
            }
        }
    }

    private fun setAnswerVisibility(visibility: Int) {
        // Only ImageView children whose String tag starts with TAG_HEADER change, so the inflated
        // views such as tvIndex keep their own visibility.
        for (index in 0 until childCount) {
            val child = getChildAt(index) ?: continue
            if (child is ImageView) {
                val tag = child.tag
                if (tag is String && tag.startsWith(TAG_HEADER)) {
                    child.visibility = visibility
                }
            }
        }
    }

    private fun addAnswerStatus(isCorrect: Boolean) {
        // This local bean is the list of answers; with no list the method returns before removing
        // old icons.
        val bean = bean?.answers ?: return
        // Removes the status icons of an earlier refresh, so they do not stack up.
        (childCount - 1 downTo 0).map { getChildAt(it) }
            .filter { (it.tag as? String)?.startsWith(TAG_HEADER) == true }
            .forEach { removeView(it) }
        bean.forEach { childBean ->
            try {
                // Positions are relative to the box, then scaled. Example: answer x 150, box x
                // 100, scale 2 gives innerX 100; a null box location counts as 0.
                val innerX = (childBean.location.x - (this.bean?.location?.x ?: 0)) * scale
                val innerY = (childBean.location.y - (this.bean?.location?.y ?: 0)) * scale
                val innerWidth = childBean.location.width * scale
                val innerHeight = childBean.location.height * scale

                Loger.d(
                    TAG,
                    "addAnswerStatus: ${this.bean?.index} " +
                            " boxId=${childBean.bboxId}" +
                            "  isCorrect=${isCorrect}" +
                            "  innerX=${innerX}" +
                            "  innerY=${innerY}" +
                            "  innerWidth=${innerWidth}" +
                            "  innerHeight=${innerHeight}"
                )

                // True when either scaled side is at most 28dp in pixels; it picks both the icon
                // type and its layout below.
                fun exception(): Boolean {
                    return innerWidth <= XesDensityUtils.dp2px(28f)
                            || innerHeight <= XesDensityUtils.dp2px(28f)
                }

                // A correct answer gets a check icon. A wrong answer in a small area gets a circle
                // image stretched over the area. A wrong answer in a larger area gets a
                // HandwritingCircleView.
                val simpleStrokeView = if (isCorrect) {
                    ImageView(context).apply {
                        setImageResource(R.drawable.icon_correct)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                } else if (exception()) {
                    //宽或高过小时，使用铺满区域的错误圆圈图标
                    ImageView(context).apply {
                        setImageResource(R.drawable.icon_error_circle)
                        scaleType = ImageView.ScaleType.FIT_XY
                    }
                } else {
                    HandwritingCircleView(context)
                }
                // A small wrong answer's icon covers its area exactly. Otherwise the icon is a
                // 22.5dp square whose right edge meets the area's right edge. Its top sits 22.5dp
                // above the area's bottom when wrong, or 20dp above when correct, so the check
                // hangs 2.5dp below the area.
                val params = if (!isCorrect && exception()) {
                    FrameLayout.LayoutParams(innerWidth.toInt(), innerHeight.toInt())
                        .apply {
                            leftMargin = innerX.toInt()
                            topMargin = innerY.toInt()
                        }
                } else {
                    val size = XesDensityUtils.dp2px(45f / 2)
                    val offset = if (isCorrect) {
                        XesDensityUtils.dp2px(40f / 2)
                    } else {
                        XesDensityUtils.dp2px(45f / 2)
                    }
                    FrameLayout.LayoutParams(size, size).apply {
                        leftMargin = innerX.toInt() + (innerWidth.toInt() - size)
                        topMargin = innerY.toInt() + (innerHeight.toInt() - offset)
                    }
                }
                simpleStrokeView.layoutParams = params
                // bboxId goes into the tag after the prefix, so removal and visibility changes can
                // still find the icon.
                simpleStrokeView.tag = "${TAG_HEADER}${childBean.bboxId}"
                simpleStrokeView.isClickable = false
                // Index 0 draws the icon beneath the inflated children, such as the index badge.
                addView(simpleStrokeView, 0)
                ensureParentClipChildren()//确保父控件不裁剪子控件
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getLottieAnimView(): LottieAnimationView {
        return viewLoading
    }

    private fun showLottieAnim() {
        Loger.d(TAG, "showLottieAnim: ")
        val lottieAnim = getLottieAnimView()
        // Setup runs only when nothing is playing, so repeated refreshes in loading mode do not
        // restart the loop.
        if (!lottieAnim.isAnimating) {
            lottieAnim.imageAssetsFolder = "images"
            lottieAnim.visibility = VISIBLE
            lottieAnim.imageAssetsFolder = "lottie/images"
            lottieAnim.setAnimation("lottie/correction_loading.json")
            lottieAnim.repeatMode = LottieDrawable.RESTART
            lottieAnim.repeatCount = LottieDrawable.INFINITE
            lottieAnim.playAnimation()
        }
    }

    private fun hideLottieAnim() {
        val lottieAnim = getLottieAnimView()
        lottieAnim.cancelAnimation()
        // INVISIBLE keeps the animation's layout space, unlike GONE.
        lottieAnim.visibility = INVISIBLE
        lottieAnim.invalidate()
    }
}
