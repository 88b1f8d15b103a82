/*
 * Shows a full-size dimmed overlay that holds an error dialog, with animated or instant show and
 * hide. init inflates the dialog as child 0 and starts the overlay GONE at alpha 0.
 * showWithAnimation and hideWithAnimation fade the overlay and scale child 0; the isAnimating flag
 * ignores new calls while a fade runs. The close button starts the animated hide, and the close
 * listener runs only after the fade-out ends. setErrorType swaps the title and button text.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 批改/讲解多道题试卷内容错误弹框
 */
class ErrorOverlayView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set by both animated methods and cleared only in their alpha listeners; while it is true,
     * both animated methods return at once.
     */
    private var isAnimating = false
    private var onCloseListener: (() -> Unit)? = null

    init {
        // 设置半透明背景
        setBackgroundColor(0x80000000.toInt())
        
        // 加载弹框布局
        val errorOverlayView = LayoutInflater.from(context).inflate(
            R.layout.dialog_center_multi_questions_error,
            this,
            false
        )
        // The dialog must stay child 0, because the animations and show() reach it through
        // getChildAt(0).
        addView(errorOverlayView)

        // 初始状态为隐藏
        visibility = View.GONE
        // Starting GONE lets the first showWithAnimation pass its visibility check.
        alpha = 0f

        // 设置点击关闭按钮的监听
        setupClickListeners(errorOverlayView)

        // 防止点击透传（拦截弹框区域点击避免范围外区域被点击穿透）
        setOnClickListener { view -> SensorsDataAutoTrackHelper.trackViewOnClick(view) }
    }

    /**
     * Type 1 gets the correction texts; any other value gets the explanation texts.
     */
    fun setErrorType(type: Int) {
        val title = findViewById<TextView>(R.id.tv_title)
        val buttonText = findViewById<TextView>(R.id.tvClose)
        if (type == 1) {
            title.text = context.getString(R.string.title_error_paper_correction)
            buttonText.text = context.getString(R.string.button_correction_again)
        } else {
            title.text = context.getString(R.string.title_error_paper_explain)
            buttonText.text = context.getString(R.string.button_explain_again)
        }
    }
    
    private fun setupClickListeners(contentView: View) {
        // 关闭按钮点击
        contentView.findViewById<TextView>(R.id.tvClose)?.setOnClickListener { view ->
            hideWithAnimation()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
    
    /**
     * 设置关闭监听器
     */
    fun setOnCloseListener(listener: () -> Unit) {
        onCloseListener = listener
    }
    
    /**
     * 带动画的显示
     */
    fun showWithAnimation() {
        // A show that comes while any animation runs, including a hide, is dropped.
        if (isAnimating || visibility == View.VISIBLE) return
        
        isAnimating = true
        visibility = View.VISIBLE

        //alpha动画
        val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        // The scale animators run beside this fade with the same length, but only the fade clears
        // isAnimating.
        alphaAnimator.duration = 300

        //动画结束后重置状态
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
            }
        })
        alphaAnimator.start()

        //缩放动画
        val contentView = getChildAt(0)
        // Scale is reset to 0.8 first, so a dialog left at 0.9 by an animated hide does not jump.
        contentView.scaleX = 0.8f
        contentView.scaleY = 0.8f
        val scaleXAnimator = ObjectAnimator.ofFloat(contentView, "scaleX", 0.8f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(contentView, "scaleY", 0.8f, 1f)
        scaleXAnimator.duration = 300
        scaleYAnimator.duration = 300
        scaleXAnimator.start()
        scaleYAnimator.start()
    }
    
    /**
     * 带动画的隐藏
     */
    fun hideWithAnimation() {
        if (isAnimating || visibility == View.GONE) return
        
        isAnimating = true
        
        // 淡出动画
        val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        alphaAnimator.duration = 200
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The view becomes GONE before the listener runs, so the listener sees isShowing
                // false and may call showWithAnimation again.
                visibility = View.GONE
                isAnimating = false
                onCloseListener?.invoke()
            }
        })
        alphaAnimator.start()
        
        // 缩放动画
        val contentView = getChildAt(0)
        
        val scaleXAnimator = ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0.9f)
        val scaleYAnimator = ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0.9f)
        scaleXAnimator.duration = 200
        scaleYAnimator.duration = 200
        
        scaleXAnimator.start()
        scaleYAnimator.start()
    }
    
    /**
     * 立即显示（无动画）
     */
    fun show() {
        visibility = View.VISIBLE
        alpha = 1f
        // Scale is reset because an animated hide leaves the dialog at 0.9.
        getChildAt(0).scaleX = 1f
        getChildAt(0).scaleY = 1f
    }
    
    /**
     * 立即隐藏（无动画）
     */
    fun hide() {
        // Unlike hideWithAnimation, this neither calls the close listener nor resets the dialog's
        // scale.
        visibility = View.GONE
        alpha = 0f
    }
    
    /**
     * 检查是否正在显示
     */
    val isShowing: Boolean
        /**
         * Without the JvmName, this getter and the isShowing() function would get the same JVM
         * signature.
         */
        @JvmName("isShowingValue") get() = isShowing()

    fun isShowing(): Boolean {
        return visibility == View.VISIBLE
    }
}
