package com.elbevio.ubiqask.modules.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes

/**
 * 教室主题管理类
 *
 */

/**
 * 从theme.xml中获取颜色
 *
 * @param attrRes theme.xml中定义的资源id
 * @return 颜色
 */
fun Context.getThemeColor(@AttrRes attrRes: Int): Int {
    val attrs = obtainStyledAttributes(intArrayOf(attrRes))
    val color = attrs.getColor(0, Color.GRAY)
    // The TypedArray is pooled by the framework, so it must be recycled once the value is read; a
    // missing attribute falls back to Color.GRAY instead of failing.
    attrs.recycle()
    return color
}

/**
 * 从theme.xml中获取drawable
 *
 *
 * @param attrRes theme.xml中定义的资源id
 * @return drawable
 */
fun Context.getThemeDrawable(@AttrRes attrRes: Int): Drawable? {
    val attrs = obtainStyledAttributes(intArrayOf(attrRes))
    // Returns null when the current theme does not define the attribute.
    val drawable = attrs.getDrawable(0)
    attrs.recycle()
    return drawable
}

fun Context.getThemeString(@AttrRes attrRes: Int): String? {
    val attrs = obtainStyledAttributes(intArrayOf(attrRes))
    // Null when the theme lacks the attribute or its value is not a string.
    val string = attrs.getString(0)
    attrs.recycle()
    return string
}

fun ImageView.setImageDrawableAttr(@AttrRes attrRes: Int) {
    setImageDrawable(context.getThemeDrawable(attrRes))
}

fun View.setBackgroundAttr(@AttrRes attrRes: Int) {
    // A null drawable from the theme clears the existing background.
    setBackgroundDrawable(context.getThemeDrawable(attrRes))
}

fun TextView.setTextColorAttr(@AttrRes attrRes: Int) {
    setTextColor(context.getThemeColor(attrRes))
}
