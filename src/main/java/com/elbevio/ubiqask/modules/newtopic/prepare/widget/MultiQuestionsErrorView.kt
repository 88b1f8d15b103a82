/*
 * Shows an error panel as an overlay that slides up from the bottom over a darkening backdrop, and
 * slides it away again. show() and hide() each build a new AnimatorSet that moves the inflated
 * content's translationY between half the display height and 0, and fades the background between
 * transparent and half-opaque black. Each method cancels the other's set before it starts its own.
 * Visibility is the shared state that both guards read: show sets it to VISIBLE, and the hide
 * set's end listener sets it to GONE and then calls the dismiss callback. setErrorType only swaps
 * the title and button texts.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.elbevio.ubiqask.modules.metahome.R

class MultiQuestionsErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Used by both the slide and the fade, so the two animators in each set finish together.
     */
    private val animationDuration = 200L // 动画时长
    /**
     * Replaced on every show(); kept so that hide() and onDetachedFromWindow can cancel it.
     */
    private var showAnimatorSet: AnimatorSet? = null // 显示动画集合
    /**
     * Replaced on every hide(); show() and both guards test its isStarted to detect a hide still
     * in progress.
     */
    private var hideAnimatorSet: AnimatorSet? = null // 隐藏动画集合
    /**
     * Called from the hide set's end listener; only one callback is held.
     */
    private var onDismissListener: (() -> Unit)? = null // 消失监听回调

    private lateinit var contentView: View // 内容布局
    private lateinit var tvClose: TextView // 关闭按钮

    init {
        // 透明背景
        setBackgroundColor(resources.getColor(android.R.color.transparent))

        // 加载子布局（dialog_multi_questions_error.xml）作为弹窗内容
        contentView =
            LayoutInflater.from(context).inflate(R.layout.dialog_multi_questions_error, this, false)
        // Inflating with this as parent but attachToRoot false turns the XML root's layout_
        // attributes into FrameLayout params, which addView then applies.
        addView(contentView)

        // 初始化关闭按钮
        tvClose = contentView.findViewById(R.id.tvClose)
        // The close button runs the same animated hide, so the dismiss callback fires when the
        // exit animation ends.
        tvClose.setOnClickListener {
            hide() // 点击关闭隐藏弹窗
        }

        // 拦截空白区域点击，不做处理
        setOnClickListener {
        }

        // 初始隐藏
        visibility = GONE
        // 初始偏移半个屏幕高度
        contentView.translationY = resources.displayMetrics.heightPixels.toFloat() * 0.5f
    }

    /**
     * Type 1 selects the correction texts; every other value, including 0 and negatives, selects
     * the explain texts.
     */
    fun setErrorType(type: Int) {
        // findViewById searches this view's whole tree, so it reaches views inside the inflated
        // content.
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val btnClose = findViewById<TextView>(R.id.tvClose)

        if (type == 1) {
            tvTitle.text = context.getString(R.string.title_error_paper_correction)
            btnClose.text = context.getString(R.string.button_correction_again)
        } else {
            tvTitle.text = context.getString(R.string.title_error_paper_explain)
            btnClose.text = context.getString(R.string.button_explain_again)
        }
    }

    /**
     * A later call replaces the earlier callback.
     */
    fun setOnDismissListener(listener: () -> Unit) {
        this.onDismissListener = listener
    }

    /**
     * Calling it again while visible and not hiding does nothing; a running hide is cancelled
     * first so its end listener cannot set GONE right after this makes the view visible.
     */
    fun show() {
        if (visibility == VISIBLE && hideAnimatorSet?.isStarted != true) return
        hideAnimatorSet?.cancel() // 取消隐藏动画
        // This is set after the cancel because cancelling a running AnimatorSet still calls
        // onAnimationEnd, which sets GONE and calls the dismiss callback first.
        visibility = VISIBLE

        // 入场动画：底部滑入 + 背景渐显
        val slideIn = ObjectAnimator.ofFloat(
            contentView,
            "translationY",
            resources.displayMetrics.heightPixels.toFloat() * 0.5f,
            0f
        ).apply { duration = animationDuration; interpolator = AccelerateDecelerateInterpolator() }

        // Interpolates each ARGB channel from fully transparent to black with alpha 0x80.
        val fadeIn = ValueAnimator.ofArgb(Color.TRANSPARENT, 0x80000000.toInt()).apply {
            duration = animationDuration
            // Every frame overwrites the background colour, replacing the transparent colour set
            // in init.
            addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
        }

        // The slide always starts from half the display height, so a show that interrupts a hide
        // restarts from the bottom (1000 px on a 2000 px tall display).
        showAnimatorSet = AnimatorSet().apply {
            playTogether(slideIn, fadeIn)
            start()
        }
    }

    /**
     * Returns early when not visible or while a hide is already running, so the dismiss listener
     * fires at most once per show; the view stays VISIBLE and clickable until the 200 ms exit
     * animation ends.
     */
    fun hide() {
        if (visibility != VISIBLE || hideAnimatorSet?.isStarted == true) return
        // The slide-out always starts from 0, so a partly played entry snaps to the top before it
        // moves down.
        showAnimatorSet?.cancel() // 取消显示动画

        // 退场动画：底部滑出 + 背景渐隐
        val slideOut = ObjectAnimator.ofFloat(
            contentView,
            "translationY",
            0f,
            resources.displayMetrics.heightPixels.toFloat() * 0.5f
        ).apply { duration = animationDuration; interpolator = AccelerateDecelerateInterpolator() }

        val fadeOut = ValueAnimator.ofArgb(0x80000000.toInt(), Color.TRANSPARENT).apply {
            duration = animationDuration
            addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
        }

        hideAnimatorSet = AnimatorSet().apply {
            playTogether(slideOut, fadeOut)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // GONE makes isShowing() false and lets the next show() pass its guard.
                    visibility = GONE
                    onDismissListener?.invoke() // 回调消失监听
                }
            })
            start()
        }
    }

    // 判断是否显示中
    fun isShowing(): Boolean {
        // This checks only visibility, so it is already true while the entry animation plays.
        return visibility == VISIBLE
    }

    // 销毁时取消动画
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showAnimatorSet?.cancel()
        // Cancelling a running hide still runs its end listener, so detaching mid-exit leaves the
        // view GONE and calls the dismiss callback.
        hideAnimatorSet?.cancel()
        // Nulling both sets makes the later ?.isStarted checks treat them as not started.
        showAnimatorSet = null
        hideAnimatorSet = null
    }
}
