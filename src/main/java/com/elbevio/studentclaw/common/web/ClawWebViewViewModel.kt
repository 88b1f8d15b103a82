package com.elbevio.studentclaw.common.web

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.elbevio.studentclaw.base.IClawPage
import com.elbevio.studentclaw.common.tts.ClawTtsTaskManager
import com.elbevio.studentclaw.common.utils.MainPageUtils
import com.elbevio.studentclaw.main.StudentClawMainPageActivity
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotMsgType
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg
import com.elbevio.ubiqask.modules.aidia.cache.WebViewResourceInterceptor
import com.elbevio.ubiqask.modules.main.utils.QABrowserDataHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.aidia.WebDomainUtils
import com.evrirex.common.business.UserBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.util.GSONUtil
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.config.SDKInfo
import com.evrirex.lib.log.Loger
import com.evrirex.ui.dialog.ConfirmAlertDialog

import java.net.URI
import java.net.URISyntaxException

import kotlin.LazyThreadSafetyMode

import org.json.JSONArray
import org.json.JSONObject

/**
 * Claw 模块内的 WebView ViewModel，管理 WebView 生命周期与业务能力。
 * 通信由内部 JS 桥处理。
 */
class ClawWebViewViewModel : ViewModel(), DefaultLifecycleObserver {

    /**
     * Receives close, page-ready, H5-status and minimize calls from the bridge. It stays null
     * until setCallbackPage and is nulled in onCleared, so while it is null those JS commands do
     * nothing.
     */
    private var iClawPage: IClawPage? = null
    companion object {
        val TAG: String = ClawWebViewViewModel::class.java.simpleName
        const val KEY_WEB_DATA = "web_data"
        const val KEY_EXTRA_URL  = "extra_url"
        const val KEY_EXTRA_PAD_URL  = "extra_pad_url"
        /**
         * Query key read from the stamped load URL in init; the value "wood" makes
         * configureWebView put the wooden drawable behind a transparent WebView.
         */
        const val URL_KEY_BG = "bg"
        const val URL_KEY_ORIENTATION = "orientation"
        /**
         * Values for the commandType field that sendCommand wraps around a payload;
         * sendCommand(DotMsg, String?) only ever uses COMMAND_TYPE_IRC.
         */
        const val COMMAND_TYPE_IRC    = "irc"
        const val COMMAND_TYPE_CHAT   = "chat"
        const val COMMAND_TYPE_CLIENT = "client"
        /**
         * Function names on window.mathAiListener passed to execJsLisenter; e.g. onStart runs
         * "javascript:window.mathAiListener.jzOPageStart()".
         */
        const val APP_CALL_JS_ON_PAGE_START = "jzOPageStart"
        const val APP_CALL_JS_ON_PAGE_STOP = "jzOnPageStop"
        const val APP_CALL_JS_ON_REMINDER_TIME = "jzOnReminderTime"
        const val APP_CALL_JS_ON_REV_COMMAND = "jzOnRevCommand"
        /** 本地加载错误页地址。 */
        private const val LOCAL_LOAD_ERROR_PAGE_URL = "file:///android_asset/claw_web_load_error.html"


        fun getURLParameter(url: String, parameterName: String): String? {
            val uri = Uri.parse(url)
            return uri.getQueryParameter(parameterName) // 获取参数值
        }

        /**
         * 判断 URL 是否在白名单中，当前始终返回 false。
         * @param sourceURL 当前页面 URL
         * @return true=在白名单中，false=不在
         */
        private fun isInWhiteList(sourceURL: String): Boolean {
            try {
                URI(sourceURL)
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
            TextUtils.isEmpty("")

            // Every call ends here, so JiuzhangWebViewClient.isValidDomain is decided by isAppHost
            // alone.
            return false
        }
    }

    /**
     * Current WebView. resetWebview replaces it and destroyWebView or onCleared null it. Every use
     * goes through a safe call, and posted blocks read it again when they run, so work queued
     * before a swap acts on the new view, and work queued after teardown does nothing.
     */
    private var mWebView: WebView? = null
    /**
     * Kept so onCleared can unregister this observer from the same lifecycle that init registered
     * it with.
     */
    private var mLifecycle: Lifecycle? = null
    private var mCustomView: View? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null

    /** WebView 资源拦截器：提供本地缓存的资源 WebResourceResponse。 */
    private var resourceInterceptor: WebViewResourceInterceptor? = null
    /** 标记 WebView 是否已被销毁，用于异步回调中的安全检查。 */
    private var isWebViewDestroyed = false
    /** 标记当前页面是否已加载完成（onPageFinished 已回调）。 */
    private var isPageFinished = false
    /** 记录最近一次加载失败的 URL，供“重新加载”按钮重试。 */
    private var lastFailedUrl: String? = null
    /** H5 通知滚动到底部或页面状态变化时回调。 */
    var onScrollToBottom: (() -> Unit)? = null
    /** WebView 加载失败时回调。 */
    var onPageLoadError: (() -> Unit)? = null
    /** 权限请求的 JS 回调名 */
    var mJsCallbackOfPermissions: String? = null

    /**
     * Read once in init. It is sent as the "jwt" request header and as the AI_TUTOR_TOKEN cookie,
     * so a token that changes later is only picked up by calling init again.
     */
    private var mTokenParam: String? = null
    /**
     * Read once in init and used only for the AI_TUTOR_USERID cookie.
     */
    private var mUserIdParam: String? = null
    /**
     * The bg query value of the load URL, set in init before configureWebView reads it.
     */
    private var mBgParam: String? = null
    /**
     * Load URL with jzTime added. It is the cookie host source, one of the two reference hosts in
     * isAppHost, and the fallback for error and retry; retryFailedPage may replace it with
     * lastFailedUrl.
     */
    private var url:String? = null
    // 视频默认封面的兜底图
    private val fallbackVideoPoster: Bitmap by lazy(LazyThreadSafetyMode.NONE) {
        // 1x1 RGB_565 bitmap built on the first getDefaultVideoPoster call that finds no system
        // poster. NONE mode takes no lock, so it must be read from one thread only; the chrome
        // client is its only reader.
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
    }
    /**
     * 初始化 WebView：配置、加载 url、注入 JS 桥。
     * @param uriParam 需要加载的页面 URL
     */
    fun init(webview: WebView, lifecycle: Lifecycle,uriParam:String) {
        // Adding the observer replays the lifecycle events up to the current state. The replayed
        // onStart reaches execJsLisenter, which drops it because no page has finished loading yet.
        mLifecycle = lifecycle
        mLifecycle?.addObserver(this)
        //重置状态
        isWebViewDestroyed = false
        // Read before configureWebView, because the cookies set there and the headers used for
        // loading depend on these values.
        mTokenParam =  UserBll.getInstance().getTalToken()
        mUserIdParam =  UserBll.getInstance().getMyUserInfoEntity().getUserId()
        this.mWebView = webview
        url = addParameterToUri(Uri.parse(uriParam), "jzTime", System.currentTimeMillis().toString()).toString()
        url?.let {
            // Parsed from the stamped url, so the bg value from uriParam survives; this must run
            // before configureWebView.
            val urlParam = getURLParameter(it, ClawWebViewViewModel.URL_KEY_BG)
            mBgParam = urlParam
        }

        //初始化资源拦截器
        resourceInterceptor=WebViewResourceInterceptor(webview.context)

        // 配置 WebView
        configureWebView(mWebView!!)

        // 加载 URL
        loadWebViewUrl()
        // Log only; it marks a startup timing point.
        Loger.d("Lauch_Time", "page 20")
    }
    /**
     * Posts the load onto the view's queue so that it runs on the UI thread after the current
     * work. The try only guards the posting, not the posted block.
     */
    private fun loadWebViewUrl() {
        Loger.d(TAG, "开始加载before WebView URL: $url")

        try {
            mWebView?.let { webView ->
                webView.post {
                    // execJsLisenter drops calls while the view is not VISIBLE, so a reload makes
                    // the view visible again.
                    mWebView?.visibility = View.VISIBLE

                    //清理之前可能残留的错误状态
                    lastFailedUrl = null

                    // 确保 URL 不为空
                    val targetUrl = url ?: return@post

                    // 实际加载 URL
                    mWebView?.let {
                        // Headers are built when the block runs, from the token captured in init.
                        val requestHeaders = buildRequestHeaders()
                        it.loadUrl(targetUrl,requestHeaders)
                        // Each loadUrl in this class is followed by JSHookAop.loadUrl with the
                        // same view, URL and headers.
                        JSHookAop.loadUrl(it, targetUrl, requestHeaders)
                    }

                    Loger.d(TAG, "开始加载 WebView URL: $url")
                }
            }
        } catch (e: Exception) {
            Loger.e(TAG, "加载 WebView URL 失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 构建 WebView 请求头
     */
    private fun buildRequestHeaders(): Map<String,String>{
        // Holds at most the jwt entry; with no token the map is empty and the load carries no
        // extra header.
        val requestHeaders = linkedMapOf<String,String>()
        mTokenParam?.let{ requestHeaders["jwt"] = it }
        return requestHeaders
    }


    /**
     * 显示本地错误页，并记录失败链接供重试
     */
    private fun showLocalLoadErrorPage(failedUrl: String?) {
        // A null argument falls back to url. An empty target, or a failure of the error page
        // itself, returns early, so the error page cannot reload itself in a loop and
        // lastFailedUrl keeps the business URL.
        val targetFailedUrl = failedUrl ?: url
        if (targetFailedUrl.isNullOrEmpty() || isLocalLoadErrorPage(targetFailedUrl)) {
            return
        }
        // Set before the error page loads. onPageFinished clears it only for pages other than the
        // error page, so it survives until retryLoadFailedUrl uses it.
        lastFailedUrl = targetFailedUrl
        Loger.w(TAG, "加载失败，展示本地错误页: failedUrl=$targetFailedUrl")
        mWebView?.let { webView ->
            webView.post {
                // Stops the failed navigation before the asset page replaces it.
                mWebView?.stopLoading()
                mWebView?.let {
                    it.loadUrl(LOCAL_LOAD_ERROR_PAGE_URL)
                    JSHookAop.loadUrl(it, LOCAL_LOAD_ERROR_PAGE_URL)
                }
            }
        }
    }
    /**
     * 重新加载失败页
     */
    private fun retryFailedPage(){
        val retryUrl = lastFailedUrl ?: this.url
        if (retryUrl.isNullOrEmpty()){
            Loger.w(TAG, "retryFailedPage: retryUrl is empty")
            return
        }
        Loger.i(TAG, "重试加载失败链接: $retryUrl")
        this.url = retryUrl
        // loadWebViewUrl clears lastFailedUrl inside its posted block before loading, and a new
        // failure sets it again.
        loadWebViewUrl()
    }
    private fun isLocalLoadErrorPage(targetUrl: String?): Boolean {
        // Exact string match, so the error page URL with a query or fragment added does not count
        // as the error page.
        return TextUtils.equals(targetUrl, LOCAL_LOAD_ERROR_PAGE_URL)
    }

    /**
     * 仅处理主文档加载失败，避免子资源失败导致整页误判。
     */
    private fun isMainFrameError(view: WebView?, failingUrl: String?): Boolean {
        // Used by the deprecated onReceivedError, which has no isForMainFrame flag. An empty
        // failing URL or the error page itself is never treated as a main-frame failure.
        if (failingUrl.isNullOrEmpty() || isLocalLoadErrorPage(failingUrl)) {
            return false
        }
        // If the view has no URL yet, or its URL equals the failing one, the failure is counted as
        // the main document's.
        val currentUrl = view?.url
        if (currentUrl.isNullOrEmpty() || TextUtils.equals(currentUrl, failingUrl)) {
            return true
        }
        // 页面尚未完成首次加载时，优先按主文档错误处理，避免漏掉可见错误页。
        return !isPageFinished
    }

    /**
     * 向 URI 中添加或修改参数
     */
    private fun addParameterToUri(uri: Uri, key: String, value: String): Uri {
        // 创建 Uri.Builder 对象
        val builder: Uri.Builder = uri.buildUpon()
        // 添加新的参数到 Uri 中
        builder.appendQueryParameter(key, value)
        // 返回新的 Uri
        return builder.build()
    }

    fun getURLParameter(url: String, parameterName: String): String? {
        val uri = Uri.parse(url)
        return uri.getQueryParameter(parameterName) // 获取参数值
    }


    /**
     * 页面可见：通知 JS 监听器 [APP_CALL_JS_ON_PAGE_START]。
     */
    override fun onStart(owner: LifecycleOwner) {
        // Sends jzOPageStart to the page; execJsLisenter drops it if the page has not finished
        // loading or the view is not visible.
        super.onStart(owner)
        execJsLisenter(APP_CALL_JS_ON_PAGE_START)
    }

    /**
     * 页面不可见：通知 JS 监听器 [APP_CALL_JS_ON_PAGE_STOP]。
     */
    override fun onStop(owner: LifecycleOwner) {
        // Sends jzOnPageStop under the same drop rules as onStart.
        super.onStop(owner)
        execJsLisenter(APP_CALL_JS_ON_PAGE_STOP)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The owner's destroy tears the WebView down even though the ViewModel may outlive it;
        // onCleared only drops references.
        destroyWebView()
    }


    /**
     * 销毁 WebView 资源，防止内存泄漏。
     */
    private fun destroyWebView() {
        try {
            // 标记 WebView 已销毁，防止异步回调中访问已销毁的 WebView
            isWebViewDestroyed = true
            // Reset so that later execJsLisenter calls are dropped rather than sent to a dead
            // view.
            isPageFinished = false

            mWebView?.apply {
                // Stops loading and clears history before destroy; clearCache(false) clears the
                // in-memory cache but leaves disk files, unlike releaseMemory.
                stopLoading()
                clearHistory()
                clearCache(false)
                removeAllViews()
                destroy()
            }
            // After this every safe call on mWebView does nothing, and posted blocks that run
            // later find null.
            mWebView = null
        } catch (e: Exception) {
            Loger.e(TAG, "销毁 WebView 失败: ${e.message}")
            e.printStackTrace()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    fun getDomainFromUrl(url: String?): String? {
        var domain: String?
        try {
            val uri = URI(url)
            domain = uri.host
        } catch (e: Exception) {
            e.printStackTrace()
            domain = null
        }
        return domain
    }

    /** 是否为当前页面或业务域名的主机 */
    private fun isAppHost(targetUrl: String?): Boolean {
        // The host must equal the host of url or of WebDomainUtils.getWebHost() exactly, so
        // "m.a.b" does not match "a.b"; a URL with no host never matches.
        val host = getDomainFromUrl(targetUrl) ?: return false
        return TextUtils.equals(host, getDomainFromUrl(url)) ||
            TextUtils.equals(host, getDomainFromUrl(WebDomainUtils.getWebHost()))
    }

    /** 配置 WebView：模式、客户端、缓存、权限等。 */
    @SuppressLint("SetJavaScriptEnabled", "NewApi")
    private fun configureWebView(webView: WebView) {
        // Called from init and from resetWebview, each time on a view that has not been configured
        // yet.
        webView.visibility = View.VISIBLE
        // Both branches make the WebView transparent; only "wood" also sets the parent's
        // background.
        if (TextUtils.equals(mBgParam, "wood")) {
            // WebView 背景透明，父容器使用木纹背景
            webView.setBackgroundColor(Color.TRANSPARENT)
            // The unsafe cast means that with bg=wood the WebView must already have a parent View,
            // or this throws.
            val container:View = webView.parent as View;
            container.setBackgroundResource(R.drawable.claw_bg_web_wood);
        }else{
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
        // 优化渲染
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // The client is set before any load so that http blocking, jwt reloads and error handling
        // cover the first page.
        webView.webViewClient = JiuzhangWebViewClient()
        val settings = webView.settings
        // Needed for the androidMobile bridge, for evaluateJavascript and for the injected media
        // script.
        settings.javaScriptEnabled = true
        //设置可以访问文件
        settings.allowFileAccess = true
        // 媒体播放需用户交互（下面会再改为 false）
        settings.mediaPlaybackRequiresUserGesture = true
        // 支持缩放
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        // A fixed 100 percent keeps page text from scaling with the system font size.
        settings.textZoom = 100
        settings.useWideViewPort = true
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.savePassword = false
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.loadWithOverviewMode = true
        // UA 追加标识：App 版本、平台，便于 H5 区分并适配
        settings.setUserAgentString(
            settings.userAgentString + " versionApp/" + SDKInfo.VERSION_NAME + " XJL",
        )
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // 允许混合内容
        settings.cacheMode = WebSettings.LOAD_DEFAULT // 默认缓存模式
        settings.mediaPlaybackRequiresUserGesture = false // 允许自动播放媒体内容
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // 允许混合内容
        //设置WebChromeClient
        webView.webChromeClient = JiuzhangWebChromeClient()
        // 请求焦点
        webView.requestFocus()
        //调试模式
        WebView.setWebContentsDebuggingEnabled(AppConfig.DEBUG)
        // Cookies are written only when url has a host; the bare host string is passed as the
        // cookie URL.
        val domainFromUrl = getDomainFromUrl(url)
        domainFromUrl?.let {
            Loger.i(TAG, "打开外部ip地址链接Start url: $it")
            // 初始化 Cookie
            initDefaultCookie(it)
            Loger.i(TAG, "打开外部ip地址链接End url: $it")
        }
        //JsBridge-js消息类
        val webMessageInterface = MathXJSBridge(webView)
        // The page calls window.androidMobile.mathAiSdk(json) and the other @JavascriptInterface
        // methods. A fresh bridge object is made on each configure, so resetting the view also
        // resets ignoreNextCloseSelf.
        webView.addJavascriptInterface(webMessageInterface, "androidMobile")
    }

    /**
     * 设置 Cookie：UserId、Token、AppType，供 H5 使用。
     */
    private fun initDefaultCookie(url: String) {
        // Values are put into the cookie strings as they are, so a null token or id is written as
        // the text null.
        val token: String? = mTokenParam
        val userid: String? = mUserIdParam
        Loger.d(TAG, "setCookie: url " + url)
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        manager.setCookie(url, "AI_TUTOR_USERID=$userid")
        manager.setCookie(url, "AI_TUTOR_TOKEN=$token")
        // APPTYPE is "5" on a tablet and "4" otherwise. Both callers assign mWebView before
        // configureWebView, so the non-null assertion holds here.
        manager.setCookie(url, "AI_TUTOR_APPTYPE=" + if (XesScreenUtils.isTablet(mWebView!!.context)) "5" else "4")
        // Writes the cookies to storage right away rather than waiting for the next automatic
        // save.
        manager.flush()
    }

    /**
     * WebView 渲染进程挂了，自行恢复。
     */
    private fun resetWebview(view: WebView?) {
        if (view == null) {
            Loger.w(TAG, "resetWebview: view is null, skip")
            return
        }
        try {
            // Stops and clears the dead view at once; exceptions here are logged and the rebuild
            // still goes ahead.
            view.stopLoading()
            view.clearHistory()
        } catch (e: Exception) {
            Loger.e(TAG, "resetWebview: 清理旧 WebView 异常: ${e.message}")
        }

        // The rebuild is posted to the old view's queue so that it runs outside the client
        // callback.
        view.post {
            Loger.w(TAG, "webview 挂了，重启中.")
            try {
                // 1. 释放资源（清除缓存等）
                releaseMemory()
                // 2. 渲染进程已退出的 WebView 不能再用：原位置换上新的 WebView，旧的销毁
                val container = view.parent as? ViewGroup
                // The new view copies the id, is inserted at the old view's index with its layout
                // params before the old one is removed, and so takes the same slot. If the parent
                // is not a ViewGroup, the new view is left unattached but still becomes mWebView.
                val newView = WebView(view.context).apply { id = view.id }
                container?.addView(newView, container.indexOfChild(view), view.layoutParams)
                container?.removeView(view)
                view.destroy()
                mWebView = newView
                // 3. 重新配置 WebView
                configureWebView(newView)
                // Reloads url, which after a retry may be the URL that had failed; isPageFinished
                // stays as it was until onPageStarted resets it.
                loadWebViewUrl()
                Loger.i(TAG, "WebView 恢复成功，重新加载页面")
            } catch (e: Exception) {
                Loger.e(TAG, "WebView 恢复失败: ${e.message}")
                e.printStackTrace()
            }
        }
    }


    fun execJsCallback(callback: String, data: String) {
        // Unlike execJsLisenter, data is not escaped and there is no page-finished or visibility
        // check. E.g. callback "cb1" with "yes" runs window.mathAiSdkCallback.cb1('yes'); the
        // shown callers pass only "yes" or "no".
        val commandJs = "javascript:window.mathAiSdkCallback." + callback + "('" + data + "')"
        Loger.d(TAG, "execJsCallback commandJs: $commandJs")
        Loger.d(TAG, "execJsCallback commandJs: $commandJs")
        // Posted to the UI thread; the view is read again when the block runs, so a destroyed view
        // skips the call.
        mWebView?.post {
            mWebView?.let { webView ->
                //执行JS脚本,可获取回调结果
                webView.evaluateJavascript(
                    commandJs
                ) { value ->
                    Loger.d(TAG, "execJsCallback result: $value , commandJs: $commandJs")
                    Loger.d(
                        TAG,
                        "execJsCallback result: $value , commandJs: $commandJs"
                    )
                }
            }
        }
    }

    /**
     * WebView注入方法
     * @param action JS 监听方法名
     * @param data 方法json字符串
     */
    fun execJsLisenter( action: String, data: String? = null) {
        // Calls made while a page is loading, or before the first onPageFinished, are dropped
        // rather than queued, so the page never receives them.
        if (!isPageFinished) {
            Loger.d(TAG, "execJs command 扔掉，页面还未加载完成, $data  ${mWebView?.hashCode() ?: 0}")
            return
        }
        // A view that is GONE or INVISIBLE also drops the call.
        if (mWebView?.visibility == View.VISIBLE) {
            // An empty or null data gives a call with no arguments, e.g.
            // window.mathAiListener.jzOnPageStop().
            val commandJs = if (TextUtils.isEmpty(data)) {
                "javascript:window.mathAiListener.$action()"

            } else {
                // Backslashes are doubled before single quotes are escaped, so a\b becomes a\\b
                // and it's becomes it\'s. In the other order, the backslash added for the quote
                // would be doubled as well.
                val replace = data?.replace("\\", "\\\\")?.replace("'", "\\'")
                "javascript:window.mathAiListener.$action('$replace')"
            }
            // The script string is built now and run later on the UI thread; if mWebView is null
            // by then, nothing runs.
            mWebView?.post {
                Loger.d(TAG, "${mWebView?.hashCode() ?: 0} execJs command:: $commandJs  $url")
                //执行JS脚本,可获取回调结果
                mWebView?.evaluateJavascript(
                    commandJs
                ) { value ->
                    Loger.i(TAG, "execJsCallback result: $value")
                }
            }
        } else {
            Loger.d(TAG, "execJs command 扔掉，webview 已经Gone")
        }

    }

    fun sendCommand(dotMsg: DotMsg, srcJson: String?) {
        // ASR and MODEL_TEXT messages are not forwarded; every other type goes to the page as an
        // irc command.
        if (dotMsg.msg_type != DotMsgType.ASR.value &&
            dotMsg.msg_type != DotMsgType.MODEL_TEXT.value
        ) {
            // The raw source JSON is preferred; the DotMsg is serialized again only when there is
            // no source JSON.
            if (!TextUtils.isEmpty(srcJson)) {
                sendCommand(COMMAND_TYPE_IRC, srcJson!!)
            } else {
                val json: String = GSONUtil.toJson(dotMsg)
                sendCommand(COMMAND_TYPE_IRC, json)
            }
        }
    }

    /**
     * 包装 commandType 与 commandData 后通过 [APP_CALL_JS_ON_REV_COMMAND] 调用 execJsLisenter
     * commandType 取值：[COMMAND_TYPE_IRC]、[COMMAND_TYPE_CHAT]、[COMMAND_TYPE_CLIENT]
     */
    fun sendCommand(commandType: String, json: String) {
        // E.g. sendCommand("chat", "{\"k\":1}") sends {"commandType":"chat","commandData":{"k":1}}
        // to jzOnRevCommand, with escaping from execJsLisenter.
        val jsonObject = JSONObject()
        jsonObject.put("commandType", commandType)
        try {
            // A payload that is not a JSON object (an array or plain text) throws here; the
            // exception is swallowed and only commandType is sent.
            jsonObject.putOpt("commandData", JSONObject(json))
        } catch (_: Exception) {
        }
        execJsLisenter(APP_CALL_JS_ON_REV_COMMAND, jsonObject.toString())
    }

    /**
     * 释放无用资源
     */
     fun releaseMemory() {
        try {
            // 清理 WebView 缓存
            mWebView?.apply {
                // clearCache(true) also deletes the disk cache files, unlike the teardown in
                // destroyWebView.
                clearCache(true)
                freeMemory()
                Loger.d(TAG, "WebView 内存已释放")
            }

        } catch (e: Exception) {
            Loger.e(TAG, "释放内存失败: ${e.message}")
        }
    }

    /**
     * 从后台切回前台：通知 JS 监听器 [APP_CALL_JS_ON_PAGE_START]。
     */
    fun bringSceneToFront() {
        // Same event as onStart, so the same page-finished and visibility rules apply.
        execJsLisenter(APP_CALL_JS_ON_PAGE_START)
    }

    /**
     * JS 桥：供 H5 通过 androidMobile.mathAiSdk(json) 调用原生能力。
     * - mathAiSdk：通用入口，按 type 分发。
     */
    inner class MathXJSBridge(webview: WebView) {
        private var webView: WebView = webview
        // jzPlayVideo 之后忽略下一次 closeSelf
        private var ignoreNextCloseSelf = false

        /**
         * JS 调用：重新加载失败的页面
         */
        @JavascriptInterface
        fun retryLoadFailedUrl() {
            // Bridge methods run on a WebView thread, not the UI thread, so each command is posted
            // to mWebView; when mWebView is null the command is dropped.
            mWebView?.post {
                retryFailedPage()
            }
        }

        /**
         * JS 调用：媒体播放状态变化
         */
        @JavascriptInterface
        fun onMediaPlayStateChanged(isPlaying: Boolean) {
            // 通知 Activity 处理播放/暂停
            val activity = mWebView ?: return
            // The view is used only to reach the UI thread; notifyWebviewAudioStatusChanged then
            // posts again before it calls the activity.
            activity.post {
                notifyWebviewAudioStatusChanged(isPlaying)
            }
        }

        @JavascriptInterface
        fun pageFinish(message: String) {

        }

        @JavascriptInterface
        fun pageFinish1(message: String) {

        }


        @JavascriptInterface
        fun mathAiSdk(data: String) {
            Loger.d(TAG, "call data:$data ")
            // Invalid JSON throws JSONException out of this method before anything is posted.
            val jsonObject = JSONObject(data)
            // optString returns "" for a missing key and the text form of a nested object, so
            // "data" may be a JSON object or a string holding JSON; a missing type falls to the
            // else branch.
            val type: String? = jsonObject.optString("type")
            val dataJson = jsonObject.optString("data")
            val callback = jsonObject.optString("callback")
            // Every handler below runs on the UI thread and reads the activity from mWebView's
            // context at that moment.
            mWebView?.post {
                when (type) {
                    "openCardInnerPage" -> openCardInnerPage(dataJson)
                    "openInnerPage" ->{
                        //打开内容页，并关闭当前页面
                        openInnerPage(dataJson)
                    }
                    "closeTask" -> closeTaskPage(dataJson)
                    "onPageReady" -> onPageReady()
                    "closeSelf" ->{
                        //关闭当前页面
                        if (ignoreNextCloseSelf) {
                            // jzPlayVideo closes the page itself and sets the flag, so the page's
                            // next closeSelf is ignored once and then the flag is reset.
                            ignoreNextCloseSelf = false
                            Loger.d(TAG, "closeSelf ignored after jzPlayVideo")
                            return@post
                        }
                        closeSelf()
                    }
                    "jsH5Status" -> {
                        // A status change also fires onScrollToBottom, the same callback as the
                        // onScrollToBottom command.
                        onH5StatusChanged(dataJson)
                        onScrollToBottom?.invoke()
                    }
                    "onScrollToBottom" -> onScrollToBottom?.invoke()
                    "openTaskPage" -> openTaskPage(dataJson)
                    "jzClientSendMessage" -> {
                        //向首页发送对话消息
                        jzClientSendMessage(dataJson)
                    }
                    "jzStartClassroom" -> {
                        jzStartXzClassroom(dataJson)
                    }
                    "jzStartTraining" -> {
                        //开启专项训练
                        jzStartTraining(dataJson)
                    }
                    "jzPlayVideo" -> {
                        //开启视频播放
                        jzPlayVideo(dataJson)
                    }
                    "showImage" -> {
                        openImagePreview(dataJson)
                    }
                    "jzConfirmDialog" -> {
                        // The page's callback name is kept so that the dialog's answer can be sent
                        // back through execJsCallback.
                        openConfirmDialog(dataJson,callback)
                    }
                    "appOpenPage" -> {
                        QABrowserDataHelper.getValueFromJson(dataJson, "type")
                        val url = QABrowserDataHelper.getValueFromJson(dataJson, "url")
                        var finalUrl = ""
                        if (url?.startsWith("http://") == true || url?.startsWith("https://") == true) {
                            finalUrl = url
                        } else {
                            val domain = getDomain()
                            finalUrl = domain + url
                        }
                    }

                    else -> Loger.w(TAG, "未知的 type: $type")
                }

            }
        }

        /**
         * JS 调用：在原生侧打开“确认弹窗”，并通过 callback 向 JS 回传结果。
         */
        private fun openConfirmDialog(jsonData: String, callback: String) {
            Loger.d(TAG, "openConfirmDialog data:$jsonData callback:$callback ")
            try {
                val json = JSONObject(jsonData)
                // The dialog appears only inside StudentClawMainPageActivity; in any other context
                // the page's callback is never called.
                if (mWebView?.context is StudentClawMainPageActivity) {
                    val activity = mWebView?.context as StudentClawMainPageActivity
                    // 标题（未使用）
                    val title = json.optString("title") ?: ""
                    // 弹窗内容
                    val content = json.optString("content") ?: ""
                    // 确认按钮文案
                    val confirmText = json.optString("confirmText") ?: ""
                    // 取消按钮文案
                    val cancelText = json.optString("cancelText") ?: ""

                    val dialog = ConfirmAlertDialog(activity, ContextManager.getApplication(), false, 1);
                    // 按钮文案
                    dialog.setVerifyShowText(confirmText);
                    dialog.setCancelShowText(cancelText);
                    // 按钮监听
                    dialog.setCancelBtnListener(View.OnClickListener {
                        dialog.cancelDialog()
                        // Both buttons close the dialog first, then answer the page: "no" for
                        // cancel, "yes" for confirm.
                        this@ClawWebViewViewModel.execJsCallback(callback, "no")
                    });
                    dialog.setVerifyBtnListener(View.OnClickListener {
                        dialog.cancelDialog()
                        this@ClawWebViewViewModel.execJsCallback(callback, "yes")
                    });
                    dialog.initInfo(content, 1);
                    dialog.showDialog();
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * JS 调用：开始专项训练，可指定 sessionId、mode，needCloseSelf 时关闭当前 Activity。
         */
        private fun jzStartTraining(jsonData: String) {
            Loger.d(TAG, "call data:$jsonData ")
            try {
                val json = JSONObject(jsonData)
                // A context that is not an Activity ignores the command.
                if (mWebView?.context is Activity) {
                    // Playback is stopped before the training page opens.
                    stopPlayer()
                    val activity = mWebView?.context as Activity
                    val sessionId = json.optString("sessionId") ?: ""
                    val mode = json.optInt("mode")
                    try {
                        // E.g. {"sessionId":"s1","mode":1} opens history;
                        // {"sessionId":"s1","mode":0} or an empty sessionId opens a new session
                        // with that sessionId.
                        if (!TextUtils.isEmpty(sessionId) && mode == 1) {
                            MainPageUtils.showTrainingFragmentForHistory(sessionId);
                        } else {
                            MainPageUtils.showTrainingFragmentNew(sessionId);
                        }
                    } finally {
                        //需要杀掉activity
                        if (json.optBoolean("needCloseSelf")) {
                            this@ClawWebViewViewModel.mWebView?.post {
                                activity.finish()
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                Loger.d(TAG, e)
            }
        }

        /**
         * JS 调用：关闭当前内容页并播放指定视频，之后忽略下一次 closeSelf。
         */
        fun jzPlayVideo(data: String) {
            Loger.d(TAG, "call data:$data ")
            // Invalid JSON returns quietly, with no log entry beyond the call data.
            val json = runCatching { JSONObject(data) }.getOrNull() ?: return
            val videoUrl = json.optString("videoUrl") ?: ""
            val videoName = json.optString("videoName") ?: ""
            // optDouble gives NaN when progress is missing, and NaN is passed to the player as a
            // Float.
            val videoTime = json.optDouble("progress")
            val resourceId = json.optString("resourceId") ?: ""
            val taskId = json.optString("taskId") ?: ""
            // Order matters: playback stops, the page closes, the player opens, and only then is
            // the next closeSelf marked to be ignored.
            stopPlayer()
            closeSelf()
            MainPageUtils.showVideoPlayerPage(videoUrl, videoName, resourceId,  videoTime.toFloat())
            ignoreNextCloseSelf = true
//                videoUrl: 视频链接
//                videoName: 视频名字
//                resourceId: 资源id
//                progress: 初始播放进度，0 从头开始
//                taskId: 任务taskId
        }

        /**
         * JS 调用：开始课堂，先停止当前播放。
         */
        fun jzStartXzClassroom(data: String) {
            Loger.d(TAG, "call data:$data ")
            val json = runCatching { JSONObject(data) }.getOrNull() ?: return
            stopPlayer()
            val openPageType = json.optString("interactionId")
        }

        /**
         * JS 调用：向首页发送一条原生对话消息。
         */
        fun jzClientSendMessage(data: String) {
            if (mWebView?.context is StudentClawMainPageActivity) {
                try {
                    val json = JSONObject(data)
                    if (this@ClawWebViewViewModel.mWebView?.context is StudentClawMainPageActivity) {
                        // Playback stops before interactionId and content go to the activity's
                        // chat; missing keys are sent as "".
                        stopPlayer()
                        val content = json.optString("content") ?: ""
                        val interactionId:String = json.optString("interactionId") ?: ""
                        (this@ClawWebViewViewModel.mWebView?.context as StudentClawMainPageActivity).sendChatMessage(
                            interactionId,
                            content
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * JS 调用：打开分析/订正任务页。
         */
        private fun openTaskPage(jsonData: String) {
            Loger.d(TAG, "call data:$jsonData ")
            try {
                val json = JSONObject(jsonData)
                if (this@ClawWebViewViewModel.mWebView?.context is StudentClawMainPageActivity) {
                    stopPlayer()
                    val activity = this@ClawWebViewViewModel.mWebView?.context as StudentClawMainPageActivity
                    val from_url = json.optString("url") ?: ""
                    val type = json.optString("type") ?: ""
                    val papgerId = json.optString("papgerId") ?: ""
                    // A missing status defaults to 0; the paper id is read from the key
                    // "papgerId".
                    val finishState = json.optInt("status",0)
                    val rawUrl = MainPageUtils.getFullPath(from_url)
                    val finalUrl = MainPageUtils.buildPageUrlWithParams(rawUrl,true,"hide");
                    // Opens the analysis or correction page for the built URL, with type, paper id
                    // and status passed through.
                    MainPageUtils.showAnaysisOrCorrectionPage(activity, finalUrl, type, papgerId, finishState)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * JS 调用：关闭任务页；任务页尚未打开时先记录待关闭。
         */
        private fun closeTaskPage(jsonData: String) {
            try {
                val json = JSONObject(jsonData)
                val activity = (mWebView?.context as? StudentClawMainPageActivity)
                    ?: return
                val paperId = json.optString("paperId", "")
                // An empty or missing paperId ends the call with no effect.
                if (paperId.isEmpty()) return
                // With no task fragment manager the close request is dropped, not recorded.
                val taskManager = activity.getTaskFragmentManager() ?: return
                // An open task hides its minimize entry through iClawPage; one not open yet is
                // recorded with addPendingClose.
                if (taskManager.isTaskOpen(paperId)) {
                    Loger.d(TAG, "任务关闭 closeTaskPage:$paperId")
                    iClawPage?.setMinimizeVisible(paperId, false)
                } else {
                    Loger.d(TAG, "任务关闭（等待） closeTaskPage:$paperId")
                    // 任务页尚未打开，先记录待关闭
                    taskManager.addPendingClose(paperId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * JS 调用：大图预览，url 可为 JSON 数组或单个地址。
         */
        private fun openImagePreview(data: String) {
            Loger.d(TAG, "call data:$data ")
            try {
                val json = JSONObject(data)
                val index = json.optInt("index", 0)
                // "url" may hold a JSON array as text or a single address.
                val url = json.optString("url")

                // Text that is not an array gives null; empty entries are dropped.
                val urlList = runCatching {
                    val array = JSONArray(url)
                    buildList {
                        for (i in 0 until array.length()) {
                            array.optString(i).takeIf { it.isNotEmpty() }?.let { add(it) }
                        }
                    }
                }.getOrNull()

                // E.g. url "[\"a\",\"\",\"b\"]" gives [a, b]; url "x.png" gives [x.png]; an empty
                // url gives an empty list and no preview.
                val listToShow = when {
                    !urlList.isNullOrEmpty() -> urlList
                    url.isNotEmpty() -> listOf(url)
                    else -> emptyList()
                }

                // coerceIn would throw on an empty list, so the emptiness check must come first.
                // E.g. index 5 with two images becomes 1, and -1 becomes 0.
                if (listToShow.isNotEmpty()) MainPageUtils.showBigImagePreview(listToShow, index.coerceIn(0, listToShow.size - 1))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //停止播放组件和音乐播放
        private fun stopPlayer() {
            // Only the main activity gets clickOrBeforeJumpPage; the current TTS task is stopped
            // in every case.
            if (this@ClawWebViewViewModel.mWebView?.context is StudentClawMainPageActivity) {
                (this@ClawWebViewViewModel.mWebView?.context as StudentClawMainPageActivity).clickOrBeforeJumpPage()
            }
            ClawTtsTaskManager.stopAndCompleteCurrentTask()
        }

        /**
         * JS 调用：关闭当前内容页，调用 IClawPage.close。
         */
        private fun closeSelf() {
            // With no IClawPage set, closeSelf does nothing.
            if(iClawPage != null){
                iClawPage!!.close()
            }
        }

        /**
         * JS 调用：H5 页面状态变更，转交 IClawPage 处理。
         */
        private fun onH5StatusChanged(data: String) {
            // A missing status is passed on as "".
            if (iClawPage == null) return
            try {
                val json = JSONObject(data)
                val h5status = json.optString("status") ?: ""
                iClawPage?.onH5StatusChanged(h5status)
            } catch (e: Exception) {
                Loger.d(TAG, e)
            }
        }

        /**
         * JS 调用：告知页面 H5 已准备好。
         */
        private fun onPageReady() {
            if (iClawPage == null) return
            iClawPage?.onPageReady()
        }


        /**
         * JS 调用：关闭当前页并打开内容页（H5），type 为 replace 时传入替换标记。
         */
        private fun openInnerPage(data: String) {
            Loger.d(TAG, "call data:$data ")
            try {
                val json = JSONObject(data)
                // 停止播放组件和音乐播放
                stopPlayer()
                val route = json.optString("url") ?: ""
                // replace is true only when type is exactly "replace".
                val replace = TextUtils.equals("replace", json.optString("type"))
                val rawUrl = MainPageUtils.getFullPath(route)
                val finalUrl = MainPageUtils.buildPageUrlWithParams(rawUrl, true, "hide")
                if (iClawPage != null) {
                    // The current page closes before the H5 page opens; showCommonH5Page gets the
                    // route as given in the JSON.
                    iClawPage?.close()
                }
                MainPageUtils.showCommonH5Page(route, replace)
            } catch (e: Exception) {
                Loger.d(TAG, e)
            }
        }

        /**
         * JS 调用：打开内容卡片页。
         */
        private fun openCardInnerPage(data: String) {
            Loger.d(TAG, "call data:$data ")
            try {
                val json = JSONObject(data)
                // The card page opens only from an Activity context, after playback is stopped.
                if (mWebView?.context is Activity) {
                    stopPlayer()
                    val activity = mWebView?.context as Activity
                    val url = json.optString("url") ?: ""
                    MainPageUtils.showCommonContentCardPage(url)
                }
            } catch (e: Exception) {
                Loger.d(TAG, e)
            }
        }

        fun getDomain(): String? {
            // Used by appOpenPage to prefix relative URLs.
            return WebDomainUtils.getWebHost()
        }
    }


    /**
     * WebViewClient：根据协议类型处理页面加载。
     * - http：拦截
     * - 监听页面状态（开始、结束）
     */
    @Suppress("DEPRECATION")
    inner class JiuzhangWebViewClient : WebViewClient() {

        /**
         * 是否为 http:// 明文链接
         *
         * @param url
         * @return
         */
        private fun isHttp(url: String): Boolean {
            return url.startsWith("http://")
        }
        /**
         * 白名单校验
         */
        private fun isValidDomain(url: String): Boolean {
            // isInWhiteList always returns false, so only the current host or the business web
            // host passes.
            return isInWhiteList(url) || isAppHost(url)
        }

        /**
         * URL 加载前拦截：
         * - "http"：拦截（禁止）
         * - 其他：本站链接带上 jwt 请求头重新加载
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Loger.d(TAG, "shouldOverrideUrlLoading(String): url=$url")
            if (url == null) return false
            if (isHttp(url)) {
                Loger.w(TAG, "拦截 HTTP 请求: $url")
                return true
            } else if (!isValidDomain(url)) {
                // Other hosts load normally, without the jwt header.
                return false
            } else {
                //非 http 链接，带上 jwt 请求头重新加载
                val extraHeaders = mutableMapOf<String, String>()
                mTokenParam?.let { extraHeaders["jwt"] = it }
                if (view != null) {
                    // Hosts that match are loaded again with the jwt header, and true stops the
                    // original navigation.
                    view.loadUrl(url, extraHeaders)
                    JSHookAop.loadUrl(view, url, extraHeaders)
                }
                return true
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request gives the string "null", which is not http and not a valid domain, so
            // it falls through to false.
            val url = request?.url.toString()
            Loger.d(TAG, "shouldOverrideUrlLoading(WebResourceRequest): url=$url, isForMainFrame=${request?.isForMainFrame}, method=${request?.method}")

            // http 拦截
            if (isHttp(url)) {
                Loger.w(TAG, "拦截 HTTP 请求: $url")
                return true
            }else {
                // Only main-frame GET navigations to an app host are rewritten; POSTs, subframes
                // and other hosts go through unchanged.
                if ("GET".equals(request?.method, ignoreCase = true) == true && request?.isForMainFrame == true && isValidDomain(url)) {
                    val existingHeaders = request?.requestHeaders
                    // A request that already carries jwt goes through as it is, so the page is not
                    // reloaded again.
                    if (existingHeaders != null && existingHeaders.containsKey("jwt")) {
                        // 头里已有 jwt，让系统正常发送
                        return false
                    }
                    val extraHeaders = mutableMapOf<String, String>()
                    // 继承原来所有 Header
                    existingHeaders?.let {
                        // All original headers are kept; jwt is added on top when a token exists.
                        extraHeaders.putAll(it)
                    }
                    mTokenParam?.let { extraHeaders["jwt"] = it }
                    // 发起新请求
                    if (view != null) {
                        view.loadUrl(url, extraHeaders)
                        JSHookAop.loadUrl(view, url, extraHeaders)
                    }
                    // 告诉系统：这个请求我们自己处理了
                    return true
                }
                // 其他请求不拦截，让系统处理
                return false
            }
        }
        // 页面开始加载
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Loger.d(TAG, "onPageStarted: url=$url, favicon=${favicon != null}")
            super.onPageStarted(view, url, favicon)

            // Reset on every navigation, so listener calls are dropped until this page finishes.
            isPageFinished = false
        }
        // 页面加载完成
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Loger.d(TAG, "onPageFinished: url=$url")

            //标记页面加载完成，JS 注入才安全
            isPageFinished = true

            // 只有正常业务页成功加载后才清理失败状态
            if (!isLocalLoadErrorPage(url)) {
                // When the error page finishes, lastFailedUrl stays set, so retryLoadFailedUrl can
                // reload the failed business URL.
                lastFailedUrl = null
            }

            // Runs on every finished page; the script's window flag stops a second injection in
            // the same document.
            injectMediaPlayStateListener(view)
        }

        // 资源加载
        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            Loger.v(TAG, "onLoadResource: url=$url")
        }

        // 页面提交可见
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            Loger.d(TAG, "onPageCommitVisible: url=$url")
        }

        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            Loger.v(TAG, "shouldInterceptRequest(String): url=$url")
            return super.shouldInterceptRequest(view, url)
        }


        /**
         * Runs for every request, including subresources, on a WebView thread. A non-null
         * interceptor response is served in place of the network one.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            val url = request?.url?.toString()
            Loger.v(TAG, "shouldInterceptRequest(WebResourceRequest): url=$url, method=${request?.method}")

            if (url==null){
               return super.shouldInterceptRequest(view, request)
            }
            resourceInterceptor?.let {
                val interceptorResponse = it.shouldInterceptRequest(url)
                if (interceptorResponse != null) {
                    Loger.d(TAG, "使用本地缓存资源: url=$url")
                    return interceptorResponse
                }
            }

            return super.shouldInterceptRequest(view, request)
        }

        // 加载错误
        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            Loger.e(TAG, "onReceivedError: errorCode=$errorCode, description=$description, failingUrl=$failingUrl")

            // This older overload has no main-frame flag, so isMainFrameError guesses from the
            // view URL and load state.
            if (isMainFrameError(view, failingUrl)) {
                view?.post {
                    showLocalLoadErrorPage(failingUrl)
                    // onPageLoadError fires even when showLocalLoadErrorPage returned early, e.g.
                    // when the error page itself failed.
                    onPageLoadError?.invoke()
                }
            }

        }

        // 加载错误
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            Loger.e(TAG, "onReceivedError(WebResourceRequest): errorCode=${error?.errorCode}, description=${error?.description}, failingUrl=${request?.url}")

            // 只处理主框架的错误
            if (request != null && request.isForMainFrame) {
                view?.post {
                    showLocalLoadErrorPage(request.url?.toString())
                    onPageLoadError?.invoke()
                }
            }

        }

        // 进行http请求异常时
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            Loger.i(TAG, "onReceivedHttpError: url=${request?.url}, statusCode=${errorResponse?.statusCode}, reasonPhrase=${errorResponse?.reasonPhrase}")

            // 只处理主框架的 HTTP 错误
            if (request != null && request.isForMainFrame) {
                view?.post {
                    showLocalLoadErrorPage(request.url?.toString())
                    onPageLoadError?.invoke()
                }
            }

        }

        // SSL 错误
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            Loger.i(TAG, "onReceivedSslError: error=$error, primaryError=${error?.primaryError}, url=${error?.url}")
            // 开发环境允许继续加载
            if (AppConfig.DEBUG) {
                // 注意：生产环境必须拒绝加载错误页面，以保证安全性
                Loger.w(TAG, "开发环境，继续加载页面，存在证书错误")
                handler?.proceed() // 允许加载 SSL 错误页面
            } else {
                Loger.e(TAG, "生产环境，阻止加载页面，由于 SSL 错误")
                // In release builds the load is cancelled and the error page is shown for
                // error.url, or for url when that is null.
                handler?.cancel() // 停止加载错误页面
                showLocalLoadErrorPage(error?.url ?: null)
            }
        }

        // HTTP 认证请求
        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
            Loger.d(TAG, "onReceivedHttpAuthRequest: host=$host, realm=$realm")
        }

        // SSL 客户端证书请求
        override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
            super.onReceivedClientCertRequest(view, request)
            Loger.d(TAG, "onReceivedClientCertRequest: host=${request?.host}, port=${request?.port}")
        }

        // 表单重新提交
        override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
            super.onFormResubmission(view, dontResend, resend)
            Loger.d(TAG, "onFormResubmission: 表单重新提交")
        }

        // 更新访问历史
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            Loger.v(TAG, "doUpdateVisitedHistory: url=$url, isReload=$isReload")
        }

        // 页面缩放变化
        override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
            super.onScaleChanged(view, oldScale, newScale)
            Loger.v(TAG, "onScaleChanged: oldScale=$oldScale, newScale=$newScale")
        }

        // 未处理的按键事件
        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            super.onUnhandledKeyEvent(view, event)
            Loger.v(TAG, "onUnhandledKeyEvent: keyCode=${event?.keyCode}, action=${event?.action}")
        }

        // Safe Browsing（安全浏览）命中
        override fun onSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int, callback: SafeBrowsingResponse?) {
            super.onSafeBrowsingHit(view, request, threatType, callback)
            // The default handling runs at every API level; only the log line is limited to O_MR1
            // and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                Loger.w(TAG, "onSafeBrowsingHit: url=${request?.url}, threatType=$threatType")
            }
        }
        // WebView 渲染进程挂掉
        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            // 防护：WebView 已被销毁则忽略
            if (isWebViewDestroyed) {
                Loger.w(TAG, "onRenderProcessGone: WebView 已被销毁，忽略渲染进程崩溃事件")
                // Returning true marks the exit as handled, so it is not sent on to the app
                // process.
                return true
            }
            val didCrash = detail?.didCrash() ?: false
            // -1 stands for no detail given; it is only logged.
            val rendererPriorityAtExit = detail?.rendererPriorityAtExit() ?: -1
            Loger.e(TAG, "onRenderProcessGone: didCrash=$didCrash, rendererPriority=$rendererPriorityAtExit")
            // Crash and system kill get the same recovery: a true return and a rebuilt WebView.
            return if (didCrash) {
                Loger.e(TAG, "渲染进程崩溃，可能是 OOM，尝试恢复 WebView")
                true.also { resetWebview(view) }
            } else {
                true.also {
                    resetWebview(view)
                    Loger.w(TAG, "渲染进程非崩溃退出，可能是被系统回收")
                }
            }
        }
    }

    /**
     * WebChromeClient：记录加载进度、控制台、权限、全屏视频等回调。
     */
    inner class JiuzhangWebChromeClient : WebChromeClient() {

        /** 加载进度变更回调 */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            Loger.d(TAG, "onProgressChanged: newProgress=$newProgress%")
        }

        /** 页面标题接收回调 */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            Loger.d(TAG, "onReceivedTitle: title=$title")
        }

        /** favicon 图标接收回调，使用系统默认处理 */
        override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
            super.onReceivedIcon(view, icon)
        }

        /** Touch Icon URL 接收回调 */
        override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
            super.onReceivedTouchIconUrl(view, url, precomposed)
            Loger.d(TAG, "onReceivedTouchIconUrl: url=$url, precomposed=$precomposed")
        }

        /** JavaScript alert() 弹窗回调 */
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            Loger.d(TAG, "onJsAlert: url=$url, message=$message")
            return super.onJsAlert(view, url, message, result)
        }

        /** JavaScript confirm() 确认弹窗回调 */
        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            Loger.d(TAG, "onJsConfirm: url=$url, message=$message")
            return super.onJsConfirm(view, url, message, result)
        }

        /** JavaScript prompt() 输入框弹窗回调 */
        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            Loger.d(TAG, "onJsPrompt: url=$url, message=$message, defaultValue=$defaultValue")
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }

        /** JavaScript onbeforeunload 事件回调，用于页面卸载前的确认 */
        override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            Loger.d(TAG, "onJsBeforeUnload: url=$url, message=$message")
            return super.onJsBeforeUnload(view, url, message, result)
        }

        /** JavaScript 执行超时回调 */
        override fun onJsTimeout(): Boolean {
            Loger.w(TAG, "onJsTimeout: JavaScript 执行超时")
            return super.onJsTimeout()
        }

        /** 控制台消息回调，用于捕获 JavaScript console.log() 等输出，便于调试 */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            // Turns each message level into a label and logs the message with its source and line.
            consoleMessage?.let { msg ->
                val level = when (msg.messageLevel()) {
                    ConsoleMessage.MessageLevel.TIP -> "TIP"
                    ConsoleMessage.MessageLevel.LOG -> "LOG"
                    ConsoleMessage.MessageLevel.WARNING -> "WARNING"
                    ConsoleMessage.MessageLevel.ERROR -> "ERROR"
                    ConsoleMessage.MessageLevel.DEBUG -> "DEBUG"
                    else -> "UNKNOWN"
                }
                Loger.d(TAG, "onConsoleMessage: [$level] ${msg.message()} (${msg.sourceId()}:${msg.lineNumber()})")
            }
            return super.onConsoleMessage(consoleMessage)
        }

        /** 控制台消息回调（已废弃） */
        @Suppress("DEPRECATION")
        override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
            Loger.d(TAG, "onConsoleMessage(deprecated): message=$message, lineNumber=$lineNumber, sourceID=$sourceID")
            super.onConsoleMessage(message, lineNumber, sourceID)
        }

        /** 权限请求回调：本站来源的音频捕获授予，其余交给默认处理 */
        @SuppressLint("WrongConstant")
        override fun onPermissionRequest(request: PermissionRequest?) {
            Loger.d(TAG, "onPermissionRequest: origin=${request?.origin}, resources=${request?.resources?.joinToString()}")
            request?.resources?.forEach { resource ->
                Loger.d(TAG, "onPermissionRequest: 请求权限 - $resource")
                when (resource) {
                    PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {
                        // Audio capture from an origin that is not an app host skips to the next
                        // resource instead of being granted.
                        if (!isAppHost(request.origin?.toString())) return@forEach
                        Loger.d(TAG, "onPermissionRequest: 授予音频捕获权限")
                        // Only audio capture is granted, even when other resources were asked for
                        // in the same request.
                        request.grant(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                        // Leaves the method, so the default handler is not called for a request
                        // that was granted.
                        return
                    }
                }
            }
            // Requests not granted above go to the WebChromeClient default, which denies them.
            super.onPermissionRequest(request)
        }

        /** 权限请求被取消的回调 */
        override fun onPermissionRequestCanceled(request: PermissionRequest?) {
            super.onPermissionRequestCanceled(request)
            Loger.d(TAG, "onPermissionRequestCanceled: origin=${request?.origin}, resources=${request?.resources?.joinToString()}")
        }

        /** 地理定位权限请求回调 */
        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            super.onGeolocationPermissionsShowPrompt(origin, callback)
            Loger.d(TAG, "onGeolocationPermissionsShowPrompt: origin=$origin")
        }

        /** 地理定位权限提示被取消或隐藏 */
        override fun onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt()
            Loger.d(TAG, "onGeolocationPermissionsHidePrompt")
        }


         /** 文件选择器回调，处理 input[type=file] 点击后的文件选择 */
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            Loger.d(TAG, "onShowFileChooser: mode=${fileChooserParams?.mode}, acceptTypes=${fileChooserParams?.acceptTypes?.joinToString()}, isCaptureEnabled=${fileChooserParams?.isCaptureEnabled}")
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
        /**
         * 全屏视频打开回调。当网页中视频进入全屏模式时触发。
         */
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            Loger.d(TAG, ">>> onShowCustomView 被调用: view=$view, class=${view?.javaClass?.name}")
        }

        /**
         * 全屏视频打开回调（带屏幕方向）。
         */
        override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
            super.onShowCustomView(view, requestedOrientation, callback)
            Loger.d(TAG, "onShowCustomView: view=$view, requestedOrientation=$requestedOrientation")
        }

        /**
         * 全屏视频隐藏回调。当网页中视频退出全屏模式时触发。
         */
        override fun onHideCustomView() {
            super.onHideCustomView()
            Loger.d(TAG, "onHideCustomView")
        }

        /**
         * 新窗口创建回调。当 JavaScript 调用 window.open() 时触发。
         */
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            Loger.d(TAG, "onCreateWindow: isDialog=$isDialog, isUserGesture=$isUserGesture")
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }

        /**
         * 窗口关闭回调。当 JavaScript 调用 window.close() 时触发。
         */
        override fun onCloseWindow(window: WebView?) {
            super.onCloseWindow(window)
            Loger.d(TAG, "onCloseWindow: window=$window")
        }


        /**
         * 焦点请求回调。当页面请求焦点时触发。
         */
        override fun onRequestFocus(view: WebView?) {
            super.onRequestFocus(view)
            Loger.d(TAG, "onRequestFocus: view=$view")
        }
        /**
         * 获得视频默认封面，系统没有时使用兜底图。
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            // The default implementation returns null, so in practice the 1x1 fallback is used.
            val poster = super.getDefaultVideoPoster()
            if (poster != null) {
                return poster
            }
            Loger.v(TAG, "getDefaultVideoPoster")
            return  fallbackVideoPoster
        }

        /**
         * 获得视频加载进度视图。
         */
        override fun getVideoLoadingProgressView(): View? {
            Loger.v(TAG, "getVideoLoadingProgressView")
            return super.getVideoLoadingProgressView()
        }

        override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {
            super.getVisitedHistory(callback)
            Loger.v(TAG, "getVisitedHistory")
        }
    }

    /**
     * 清理 UI 引用，避免内存泄漏。
     */
    override fun onCleared() {
        super.onCleared()
        // Drops references only; the WebView is destroyed in onDestroy, not here.
        mLifecycle?.removeObserver(this)
        mWebView = null
        iClawPage = null
    }
    fun setCallbackPage(iClawPage: IClawPage) {
        // Must be called for the bridge's close, page-ready, status and minimize commands to have
        // any effect.
        this.iClawPage = iClawPage
    }
    fun unInit(webview: WebView, lifecycle: Lifecycle) {
        // After this, the owner's destroy no longer runs destroyWebView, so the caller is left to
        // tear the WebView down.
        lifecycle.removeObserver(this)
    }

    /** 通知 Activity：WebView 中视频/音频状态变化（播放/暂停） */
    fun notifyWebviewAudioStatusChanged(isAudioPlaying: Boolean) {
        Loger.d(TAG, "js_video notifyWebviewAudioStatusChanged, $isAudioPlaying")
        try {
            // Posted so that the activity is called on the UI thread; contexts other than
            // StudentClawMainPageActivity are skipped.
            mWebView?.let { webView ->
                webView.post {
                    (mWebView?.context as? StudentClawMainPageActivity)?.let { activity ->
                        activity.onWebviewVideoOrAudioChanged(isAudioPlaying)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 向 WebView 注入脚本监听所有 video/audio 的 play/pause/ended 事件并回调原生 */
    private fun injectMediaPlayStateListener(webView: WebView?) {
        // A per-document flag and a per-element flag stop duplicate listeners. Media present now
        // are hooked at once, and a MutationObserver on body hooks media added later (for an added
        // media element, its parent is rescanned). Play reports true and pause or ended reports
        // false through androidMobile.onMediaPlayStateChanged.
        webView?.evaluateJavascript(
            """
(function(){
    if(window._mediaPlayStateInjected) return;
    window._mediaPlayStateInjected = true;
    function notifyState(playing){
        try{ window.androidMobile.onMediaPlayStateChanged(playing); }catch(e){}
    }
    function observeMedia(root){
        root.querySelectorAll('video,audio').forEach(function(el){
            if(!el._playStateListenerAdded){
                el._playStateListenerAdded = true;
                el.addEventListener('play', function(){ notifyState(true); });
                el.addEventListener('pause', function(){ notifyState(false); });
                el.addEventListener('ended', function(){ notifyState(false); });
            }
        });
    }
    observeMedia(document);
    var observer = new MutationObserver(function(mutations){
        mutations.forEach(function(m){
            m.addedNodes.forEach(function(node){
                if(node.nodeType===1){
                    if(node.tagName==='VIDEO'||node.tagName==='AUDIO'){
                        observeMedia(node.parentElement||document);
                    } else {
                        observeMedia(node);
                    }
                }
            });
        });
    });
    observer.observe(document.body, {childList:true, subtree:true});
})()
        """.trimIndent(), null
        )
    }

    /** 暂停 WebView 中所有视频/音频 */
    fun pauseWebviewVideo() {
        Loger.d(TAG, "js_video pauseWebviewVideo, $isWebViewDestroyed")
        // 防护：WebView 已被销毁则忽略
        if (isWebViewDestroyed) {
            // After destroyWebView nothing is posted.
            return
        }
        // Pauses every video and audio element in the top document. Each pause fires the injected
        // listener, which reports false to the activity.
        mWebView?.post {
            mWebView?.evaluateJavascript(
                "(function(){ var els = document.querySelectorAll('video,audio'); for(var i=0;i<els.length;i++){els[i].pause();} })()", null
            )
        }
    }
}
