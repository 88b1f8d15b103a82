/*
 * Shows a text banner that slides in from above, waits, then slides back up and goes GONE. show
 * either only restarts the dismiss timer or starts animateIn. animateIn posts hideRunnable only
 * once the slide-in ends, and hideRunnable runs hide, which starts animateOut. The isShowing and
 * isAnimating flags are shared by all these paths and decide which case a new show takes.
 */
package com.elbevio.studentclaw.common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.elbevio.ubiqask.modules.metahome.R

/**
 * 倒计时提醒浮窗（从顶部滑入，自动消失）。
 */
class ClawTimerReminderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tvText: TextView

    private val handler = Handler(Looper.getMainLooper())
    private var isShowing = false
    private var isAnimating = false

    private val hideRunnable = Runnable { hide() }

    init {
        LayoutInflater.from(context).inflate(R.layout.claw_view_reminder, this, true)
        tvText = findViewById(R.id.tv_reminder_text)
        visibility = GONE
    }

    fun show(text: String, autoDismissMillis: Long = DEFAULT_DURATION) {
        tvText.text = text
        handler.removeCallbacks(hideRunnable)

        // When the banner is already fully shown, it stays in place and only the countdown
        // restarts. If either animation is running, the slide-in is played again instead.
        if (isShowing && !isAnimating) {
            handler.postDelayed(hideRunnable, autoDismissMillis)
            return
        }

        isShowing = true
        visibility = VISIBLE

        // Before the first layout measuredHeight is 0, so the start offset would be 0 and nothing
        // would slide. Waiting one post lets the view be measured first.
        if (measuredHeight > 0) {
            animateIn(autoDismissMillis)
        } else {
            post { animateIn(autoDismissMillis) }
        }
    }

    fun hide() {
        if (!isShowing) return
        handler.removeCallbacks(hideRunnable)
        animateOut()
    }

    private fun animateIn(autoDismissMillis: Long) {
        isAnimating = true
        // Clearing the listener first stops a cancelled slide-out from reaching its end callback,
        // which would set GONE and isShowing false under the new slide-in.
        animate().setListener(null).cancel()
        translationY = -measuredHeight.toFloat()
        animate()
            .translationY(0f)
            .setDuration(ANIM_DURATION)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    // The dismiss delay counts from the end of the slide-in, so the defaults give
                    // 300 ms sliding in, 5000 ms shown and 300 ms sliding out.
                    handler.postDelayed(hideRunnable, autoDismissMillis)
                }
            })
            .start()
    }

    private fun animateOut() {
        isAnimating = true
        animate()
            .translationY(-measuredHeight.toFloat())
            .setDuration(ANIM_DURATION)
            .setInterpolator(AccelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = GONE
                    isShowing = false
                    isAnimating = false
                }
            })
            .start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any pending hide so nothing starts animating after the view is detached.
        handler.removeCallbacks(hideRunnable)
        animate().cancel()
    }

    companion object {
        const val DEFAULT_DURATION = 5000L
        private const val ANIM_DURATION = 300L
    }
}
