/*
 * Extends AreaWebView so that every loadUrl call still reaches the base class, while firstUrl
 * keeps the first non-empty URL requested. The nested TopicJsBridgeApi builds on WxJsBridgeApi for
 * a given Activity and WebView. It adds a status bar height lookup and a method that page
 * JavaScript can call.
 */
package com.elbevio.aitutor.modules.call.h5topic

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.garrora.evrirex.hybrid.jsbridge.TalJsNativeParam
import com.tencent.smtt.sdk.WebView
import com.evrirex.parentsmeeting.module.videobrower.provider.WxJsBridgeApi
import com.evrirex.parentsmeeting.module.videobrower.view.AreaWebView

class TopicWebView : AreaWebView {

    var firstUrl: String? = null

    // 单参数构造函数适用于编码创建
    constructor(context: Context) : super(context)

    // 双参数构造函数适用于XML配置
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // 三参数构造函数用于支持样式属性
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    override fun loadUrl(url: String?) {
        super.loadUrl(url)
        // isEmpty treats null and "" the same, so a leading null or empty load doesn't fix
        // firstUrl. For loads of "" then "a" then "b", firstUrl ends as "a".
        if (TextUtils.isEmpty(firstUrl)) {
            firstUrl = url
        }
    }

    class TopicJsBridgeApi
        (context: Activity, val areaWebView: TopicWebView, val webView: WebView) :
        WxJsBridgeApi(context, webView) {
            var mH5Activity: Activity = context

        /**
         * 获取状态栏高度
         */
        fun getStatusBarHeight(context: Context): Int {
            // getIdentifier returns 0 when the resource isn't found, and getDimensionPixelSize(0)
            // then throws Resources.NotFoundException.
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return context.resources.getDimensionPixelSize(resourceId)
        }


        // The annotation lets page JavaScript call this method once the object is added as a
        // JavaScript interface.
        @JavascriptInterface
        fun webViewFinish(param: TalJsNativeParam) {
        }
    }

    data class ExtParams(var questionId : String?)

    companion object {
        val TAG: String = "TopicWebView"
    }


}
