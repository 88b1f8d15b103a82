/*
 * Shows text collapsed to one ellipsized line ending in a clickable "显示全部" link, or expanded to
 * the full text followed by a clickable "收起" link. onMeasure captures the caller's text and the
 * measured width. updateText then checks whether the text needs more than one line and builds the
 * linked string. toggle flips isExpand and rebuilds. midString holds the last string the view set
 * on itself, which lets onMeasure tell its own text apart from text set from outside.
 */
package com.evrirex.common.widget.textView

import android.content.Context
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 描述　: 展开显示所有
 */

class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var originalTextSetCount = 0
    private var midString: CharSequence = ""
    private var isExpand = false
    private var originalText: CharSequence = ""
    private var expandText = "显示全部"
    private var collapseText = "收起"
    private var mWidth = 0
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 在首次测量或文本被外部更改时记录原始文本
        if (originalTextSetCount == 0 || getText().toString() != midString.toString()) {
            originalText = getText()
            originalTextSetCount++
        }
        mWidth = measuredWidth
        updateText()
    }

    fun isTextOverflow(): Boolean {
        // Padding can exceed the width before layout, so the width is floored at 0.
        val maxWidth = (mWidth - paddingLeft - paddingRight).coerceAtLeast(0)
        val paint = TextPaint(paint)
        val staticLayout = StaticLayout(originalText, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        val lineCount = staticLayout.lineCount
        // Overflow means wrapping onto more than one line at that width; text that fits is left
        // unchanged with no link.
        return lineCount > 1
    }

    private fun updateText() {
        if (!isTextOverflow()) {
            return
        }
        midString = if (isExpand) {
            val spannableString = SpannableString("$originalText$collapseText")
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    toggle()
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }
            }
            spannableString.setSpan(clickableSpan, originalText.length, originalText.length + collapseText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString
        } else {
            val expandWidth = paint.measureText(expandText)
            // For example, a 300px width with padding of 10 and 10 and a 60px link leaves 220px
            // for the ellipsized text, so text and link fit on one line.
            val availableWidth = (mWidth - paddingLeft.toFloat() - paddingRight.toFloat() - expandWidth)
            val elip = TextUtils.ellipsize(originalText, paint, availableWidth, TextUtils.TruncateAt.END)
            val result = SpannableString(elip.toString() + expandText)
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    toggle()
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }
            }
            // The span starts after the ellipsized text, so only the link characters respond to
            // taps.
            result.setSpan(clickableSpan, elip.length, elip.length + expandText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            result
        }
        text = midString
        // LinkMovementMethod is needed for taps on a ClickableSpan to be delivered.
        movementMethod = LinkMovementMethod.getInstance()
    }

    private fun toggle() {
        isExpand = !isExpand
        updateText()
        // Switching between collapsed and expanded changes the line count, so layout is requested
        // again for the new height.
        requestLayout()
        invalidate()
    }
}
