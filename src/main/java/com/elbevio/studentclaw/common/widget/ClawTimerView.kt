/*
 * Wraps an inflated layout that holds one timer TextView; callers set its text directly or from a
 * second count formatted by ClawTimerUtils.
 */
package com.elbevio.studentclaw.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.elbevio.studentclaw.common.utils.ClawTimerUtils
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 计时器 View，读写 tv_timer_text。
 */
class ClawTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tvTimerText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.claw_view_timer, this, true)
        tvTimerText = findViewById(R.id.tv_timer_text)
    }

    fun show() { visibility = VISIBLE }

    fun hide() {
        // 清空时间文案后隐藏（保留占位）
        tvTimerText.text = ""
        // INVISIBLE rather than GONE keeps the view's space in the parent's layout.
        visibility = INVISIBLE
    }

    fun setTimerText(text: String) {
        tvTimerText.text = text
    }

    fun setSeconds(seconds: Int) {
        // How the number is formatted is left entirely to ClawTimerUtils.formatSeconds.
        tvTimerText.text = ClawTimerUtils.formatSeconds(seconds)
    }
}
