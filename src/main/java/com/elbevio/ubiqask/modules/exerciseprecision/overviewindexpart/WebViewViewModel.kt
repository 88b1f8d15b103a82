/*
 * Drives an X5 WebView that shows a knowledge-map page and exchanges knowledge JSON with it. Calls
 * must come in order: initMapWebView stores the shared ExerciseKnowledgeMapContentViewModel and
 * configures settings, clients and the jiuzhangApp bridge, and then loadPage loads the page. When
 * the page calls pageFinish, the bridge pushes knowledgeListJsonData into getData. refreshData
 * later pushes the same data into update and reloads the page if the script returns nothing. Node
 * clicks either navigate through the shared view model or post to showDetailDialog, depending on
 * practice mode, and page navigation is limited to the host-suffix list.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.overviewindexpart

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import androidx.lifecycle.ViewModel
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.config.AppConfig
import com.evrirex.common.irc.XesPassWay
import com.evrirex.lib.frameutils.os.AppUtils
import com.evrirex.lib.framework.config.AppBaseInfo
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.log.Loger
import java.net.URI
import java.net.URISyntaxException
import org.json.JSONObject

class WebViewViewModel() : ViewModel() {
    private val uiHandler = AppMainHandler.createMainHandler()

    /**
     * Set only in initMapWebView; until then, refreshes and bridge calls find no JSON and send
     * nothing.
     */
    private var sharedViewModel: ExerciseKnowledgeMapContentViewModel? = null

    /**
     * Only lets loadPage log an error when called before initialisation; it does not stop the
     * load.
     */
    private var isInited: Boolean = false

    /**
     * 显示弹窗事件
     */
    val showDetailDialog = SingleLiveEvent<String>()

    companion object {
        val TAG: String = WebViewViewModel::class.java.getSimpleName()

        // 正式地址
        @JvmField
        val MAP_URL: String = "https://at-web.learning.example/practice/inapp"
        // 配置允请的白名单域名
        val WHITE_HOST: Array<String> = arrayOf(
            ".learning.example",
            ".tutor1v1.example",
            ".wenjuan.com",
            ".lessons1v1.example",
        )
        // The URL is parsed with java.net.URI. A malformed URL or one without a host yields an
        // empty host and is rejected. Otherwise the host must end with one of the entries, and
        // because each entry starts with a dot, any subdomain matches but the bare domain itself
        // does not.
        fun isInWhiteList(sourceURL: String): Boolean {
            val defaultValue: URI
            var host = ""
            try {
                defaultValue = URI(sourceURL)
                host = defaultValue.host ?: ""
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
            if (TextUtils.isEmpty(host)) {
                return false
            } else {
                for (i in WHITE_HOST.indices) {
                    if (host.endsWith(WHITE_HOST[i]))
                        return true
                }
            }
            return false
        }
    }

    /**
     * Evaluated on every access: the test page is used when XesPassWay reports a debug login,
     * otherwise MAP_URL.
     */
    private val mapUrl: String
        get() {
            if (XesPassWay.getInstance().isDebugLogin) {
                return "https://at-web-test.learning.example/practice/inapp"
            }
            return MAP_URL
        }

    /**
     * 初始化WebView并保存共享ViewModel
     * @param webView WebView
     */
    fun initMapWebView(webView: WebView, viewModel: ExerciseKnowledgeMapContentViewModel) {
        sharedViewModel = viewModel
        configureWebView(webView)
        isInited = true
    }

    /**
     * 加载WebView
     * @param webView WebView
     */
    fun loadPage(webView: WebView) {
        Loger.d(TAG, "loadPage")
        if (!isInited) Loger.e(TAG, "未初始化Webview")
        // Appending the current milliseconds makes each load URL distinct, so the page is not
        // served from cache.
        val url = mapUrl + "?tempTime=" + System.currentTimeMillis()
        webView.loadUrl(url)
        // Passes the same URL to JSHookAop so the analytics JS hook sees this load.
        JSHookAop.loadUrl(webView, url)
    }

    /**
     * 刷新数据
     * @param webView WebView
     */
    fun refreshData(webView: WebView) {
        Loger.d(TAG, "refreshData")
        //刷新本地webView数据
        val knowledgeJsonData = sharedViewModel?.knowledgeListJsonData
        knowledgeJsonData?.let {
            // JSONObject.quote wraps the JSON text as an escaped JS string literal, so the page
            // receives a string. An empty or "null" result means update produced nothing, so the
            // page is reloaded, which leads to pageFinish delivering the data through getData.
            webView.evaluateJavascript("javascript:window.jiuzhangNative.update(${JSONObject.quote(it)})") { s: String? ->
                Loger.d(TAG, "Update data return: $s")
                if (TextUtils.isEmpty(s) || TextUtils.equals(s, "null")) {
                    webView.post { loadPage(webView) }
                }
            }
        }
        sharedViewModel?.data
    }


    /**
     * 配置WebView
     * @param webView WebView
     */
    private fun configureWebView(webView: WebView) {
        // Called once from initMapWebView, before any load, so the clients and the bridge are in
        // place for the first page.
        webView.visibility = View.VISIBLE
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.getSettings().setJavaScriptEnabled(true)
        webView.getSettings().setDomStorageEnabled(true)
        webView.setWebChromeClient(WebChromeClient())
        // This client enforces the host-suffix list on navigation.
        webView.setWebViewClient(JiuzhangWebViewClient())

        val settings = webView.settings
        settings.setSupportZoom(true) // 设置支持缩放
        settings.setBuiltInZoomControls(true) // 设置启动变焦控件
        // 100 keeps page text at the page's own size whatever the system font scale is.
        settings.setTextZoom(100) // 设置文本缩放百分比
        //不自动调整屏幕,全部显示
        settings.setUseWideViewPort(true)
        settings.setJavaScriptEnabled(true)
        settings.setDatabaseEnabled(true)
        settings.setDomStorageEnabled(true)
        // 不保存密码
        settings.setSavePassword(false)
        //适应内容大小
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.setLoadWithOverviewMode(true)
        //设置ua
        settings.userAgentString = (settings.getUserAgentString()
                + " Version/" + AppUtils.getAppVersionName(BaseApplication.getContext())
                + AppBaseInfo.getWebUa(true))
        settings.mixedContentMode = 0
        // Lets page media start without a user tap.
        settings.mediaPlaybackRequiresUserGesture = false

        // Remote debugging of web contents follows AppConfig.DEBUG.
        WebView.setWebContentsDebuggingEnabled(AppConfig.DEBUG)
        // The page reaches pageFinish and nodeClick as window.jiuzhangApp. The bridge is added
        // before loadPage because an added interface only becomes visible to pages loaded
        // afterwards.
        webView.addJavascriptInterface(MathXJSBridge(webView), "jiuzhangApp")
    }

    /**
     * MathX JSBridge
     * @param webview WebView
     */
    inner class MathXJSBridge(webview: WebView) {
        /**
         * Kept so bridge calls can post to the WebView's thread and run scripts on it.
         */
        private var webView: WebView? = webview

        /**
         * 页面加载完毕后调用
         * @param message String
         */
        @JavascriptInterface
        fun pageFinish(message: String) {
            Loger.d(TAG, "onPageFinish $message")
            // Bridge calls arrive off the main thread, so the script is run from a posted task on
            // the WebView's thread; with no JSON available, nothing is sent.
            webView?.post {
                val knowledgeJsonData = sharedViewModel?.knowledgeListJsonData
                knowledgeJsonData?.let {
                    val runCommand = "javascript:window.jiuzhangNative.getData(${JSONObject.quote(it)})"
                    Loger.d(TAG, "commandJs2: $runCommand")
                    webView?.evaluateJavascript(runCommand) { s ->
                        Loger.d(TAG, "pageFinish return: $s")
                    }
                }
            }
        }

        /**
         * 结构化图谱返回Json
         * @param message String
         */
        @JavascriptInterface
        fun nodeClick(message: String) {
            // The mode is checked on each click, so a change in the shared data applies to the
            // next click.
            if (isStandardMode()) {
                uiHandler.post {
                    (webView?.context)?.let {
                        // Navigation needs a Context, taken from the WebView, and runs on the main
                        // thread through uiHandler.
                        sharedViewModel?.jumpToTrainingDetailById(
                            webView!!.context!!, message
                        )
                    }
                }
            } else {
                showDetailDialog.postValue(message)
            }
        }
    }

    private fun isStandardMode(): Boolean{
        // Standard mode is any practice mode other than PREPARATION, including when the shared
        // view model, its data or the data value is null.
        return sharedViewModel?.data?.value?.practiceMode != PracticeModeReference.PREPARATION.stringValue()
    }

    inner class JiuzhangWebViewClient : WebViewClient() {

        /**
         * Returning true cancels loads outside the host list; a null URL falls through to the
         * default handling.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null && !isValidDomain(url)) return true
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // With a null request the string becomes "null", which has no host and is therefore
            // blocked.
            val curUrl: String = request?.url.toString()
            if (!isValidDomain(curUrl)) return true
            // Returning false lets the WebView load an allowed URL itself.
            return false
        }

        private fun isValidDomain(url: String): Boolean {
            return isInWhiteList(url)
        }

        /**
         * Only logs; data delivery is driven by the page's pageFinish bridge call, not by this
         * callback.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            Loger.d(TAG, "onPageFinished $url")
        }
    }

}
