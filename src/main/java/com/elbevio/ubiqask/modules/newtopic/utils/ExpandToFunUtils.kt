/*
 * Kotlin extension helpers. They detect pad layouts and run an optional callback, test strings for
 * emptiness, pick theme-attribute drawables by device form, set TextView compound drawables, post
 * LiveData values only when they change, and guard finish, dismiss and fragment actions against
 * invalid states. Every pad check asks PadAdapterUtils whether the page supports pad, and the
 * ImageView helpers call Context.isPad() on each use to decide which attribute to resolve.
 */
package com.elbevio.ubiqask.modules.newtopic.utils

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.bridato.flexiblerichtextview.LaTeXtView
import com.elbevio.ubiqask.base.BaseFragment
import com.elbevio.ubiqask.modules.utils.getThemeDrawable
import com.elbevio.widgets.XesRichTextView
import com.evrirex.common.padland.PadAdapterUtils

/**
 * 判断是否为平板
 */
inline fun Activity.isPad(isPad: () -> Unit): Boolean {
    // In this overload the callback is required, and it runs only when the page supports pad.
    val pageSupportPad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)
    if (pageSupportPad) {
        isPad()
    }
    return pageSupportPad
}

inline fun Context.isPad(noinline isPad: (() -> Unit)? = null): Boolean {
    val pageSupportPad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)
    if (pageSupportPad) {
        isPad?.invoke()
    }
    return pageSupportPad
}

/**
 * requireActivity() throws when the fragment is not attached to an activity.
 */
inline fun BaseFragment.isPad(noinline isPad: (() -> Unit)? = null): Boolean {
    val pageSupportPad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())
    if (pageSupportPad) {
        isPad?.invoke()
    }
    return pageSupportPad
}

/**
 * Null and "" both return false without calling next; "abc" calls next with "abc" and returns
 * true, and the !! cannot fail because isEmpty(null) is true.
 */
inline fun String?.notNull(noinline next: ((String) -> Unit)? = null): Boolean {
    val checky = !TextUtils.isEmpty(this)
    if (checky) {
        next?.invoke(this!!)
    }
    return checky
}

/**
 * A null attribute clears the background; the attribute is resolved against the current theme on
 * every call.
 */
fun ImageView.setBackgroundAll(@AttrRes photo: Int?, @AttrRes pad: Int?) {
    if (context.isPad()) {
        // 平板
        this.setBackgroundDrawable(if (pad == null) null else context.getThemeDrawable(pad))
    } else {
        // 手机
        this.setBackgroundDrawable(if (photo == null) null else context.getThemeDrawable(photo))
    }
}

/**
 * Same choice as setBackgroundAll, applied to the image drawable instead.
 */
fun ImageView.setImageDrawableAll(@AttrRes photo: Int?, @AttrRes pad: Int?) {
    if (context.isPad()) {
        // 平板
        this.setImageDrawable(if (pad == null) null else context.getThemeDrawable(pad))
    } else {
        // 手机
        this.setImageDrawable(if (photo == null) null else context.getThemeDrawable(photo))
    }
}

/**
 * @description 判空
 */
inline fun String?.isNull(next: () -> Unit): String? {
    // Runs next for both null and "", then returns the receiver unchanged so calls can be chained.
    if (TextUtils.isEmpty(this)) {
        next()
    }
    return this
}

//xesText给LaTeX设置加粗
fun XesRichTextView.setTextBold() {
    // Only direct children are checked; a LaTeXtView nested deeper is not reached. Because the
    // flag is ORed in, repeated calls keep the other paint flags unchanged.
    for (i in 0 until this.childCount) {
        if (getChildAt(i) is LaTeXtView) {
            val view = getChildAt(i) as LaTeXtView
            view.paintFlags = view.paintFlags or Paint.FAKE_BOLD_TEXT_FLAG
        }
    }
}

/**
 * 设置图片（TextView扩展）
 */

/**
 * 设置顶部图片（其它3个默认清除图片）
 * @param drawable Drawable
 */
fun TextView.drawableTop(drawable: Drawable?) {
    // The relative variant places start and end by layout direction, and passing null clears the
    // other three sides.
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
}

/**
 * 设置左侧图片（其它3个默认清除图片）
 * @param drawable Drawable
 */
fun TextView.drawableStart(drawable: Drawable?) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
}

/**
 * 设置左侧图片（其它3个默认清除图片）
 * @param attrRes Int @AttrRes 不能为空
 */
fun TextView.drawableStartAttr(@AttrRes attrRes: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(context.getThemeDrawable(attrRes), null, null, null)
}

/**
 * 设置图片根据 start top end bottom 方向（为空的方向清除图片）
 */
fun TextView.drawableAttr(
    @AttrRes start: Int? = null,
    @AttrRes top: Int? = null,
    @AttrRes end: Int? = null,
    @AttrRes bottom: Int? = null
) {
    // Each side left null is cleared, so drawableAttr(top = x) also removes any existing start,
    // end and bottom drawables.
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        start?.let { context.getThemeDrawable(it) },
        top?.let { context.getThemeDrawable(it) },
        end?.let { context.getThemeDrawable(it) },
        bottom?.let { context.getThemeDrawable(it) }
    )
}

/**
 * 值发生变化时才 post
 */
fun <T> MutableLiveData<T>.postDistinctValue(value: T) {
    // Compares against the value already set, not a value still pending from an earlier postValue,
    // so two quick calls with the same new value can both post.
    if (this.value != value) {
        this.postValue(value)
    }
}

// Fragment 用于解决数据请求或者activity请求页面返回时，已经销毁等统一处理异常
inline fun Fragment.safeViewModelAction(action: () -> Unit) {
    // The action runs only while the fragment is added and not detached; otherwise it is skipped
    // silently.
    if (isAdded && !isDetached) {
        action()
    }
}

inline fun PopupWindow?.safeDismiss() {
    // Does nothing for a null receiver or a window that is not showing.
    if (this?.isShowing == true) {
        this.dismiss()
    }
}

inline fun FragmentActivity?.safeFinish() {
    // Skipped when the receiver is null, already finishing or destroyed.
    if (this != null && !this.isFinishing && !this.isDestroyed) {
        this.finish()
    }
}

fun String.removeQuestionLastN(): String {
    // Removes only one trailing newline: "a\n\n" becomes "a\n".
    return this.removeSuffix("\n")
}
