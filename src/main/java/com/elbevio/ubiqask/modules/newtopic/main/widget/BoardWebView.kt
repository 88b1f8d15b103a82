/*
 * Shows a web page inside a rounded card and drives it with a sequence of event keys. `load`
 * builds the page URL once, adding width and height in dp. `execJs` sends each key to the page's
 * `sendData` in turn, waiting for that key's duration from `SvgData`. The page answers through
 * `JSBridge.mathAiSdk`, whose init message stores `SvgData`, derives `webViewHeight`, passes the
 * height to the `JsListener` and replays the last key. `clear` resets this state and reloads the
 * page so that `load` can run again.
 */
package com.elbevio.ubiqask.modules.newtopic.main.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.tencent.smtt.sdk.WebSettings
import com.elbevio.ubiqask.modules.main.home.mine.BannerActivity
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.SvgData
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class BoardWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Created lazily on first access, which happens in `init` through `addView`.
     */
    private val webView by lazy {
        com.tencent.smtt.sdk.WebView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * The coroutine playing the current key sequence; it is cancelled before a new sequence starts
     * and in `clear`.
     */
    private var lastTask: Job? = null
    /**
     * A non-empty value makes `load` return without loading; only `clear` resets it.
     */
    private var loadUrl: String? = null
    private var lastKey: String? = null
    /**
     * The sequence last passed to `execJs`; a call whose joined keys match it is ignored.
     */
    private var showList: List<String>? = null
    private var jsListener: JsListener? = null
    private var mSvg: SvgData? = null
    var webViewWidth: Int? = null
    var webViewHeight: Int? = null
    /**
     * Set when `needUpdateLayout` arrives before the page has reported a height; the init message
     * consumes it.
     */
    private var needLayout: Boolean = false

    fun load(
        url: String, width: Int, maxHeight: Int
    ) {
        if (!TextUtils.isEmpty(this.loadUrl)) {
            return
        }
        // Runs later on the web view's message queue, so `loadUrl` is only recorded once this
        // block executes.
        webView.post {
            var newWidth = width
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                // On pads the page gets 80% of the given width, e.g. 1000 px becomes 800 px.
                newWidth = (width * 0.8).toInt()
            }
            webViewWidth = newWidth
            Loger.i("width-->$newWidth")
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                // Parameters are appended with `&`, so `url` must already carry a query string;
                // only the `from` value differs from the phone branch.
                val url = "${url}&width=${
                    newWidth.let {
                        XesDensityUtils.px2dp(
                            it
                        )
                    }
                }&height=${
                    maxHeight.let {
                        XesDensityUtils.px2dp(
                            it
                        )
                    }
                }&from=Tal_JZAX_Pad_Android"
                loadUrl = url
                Loger.i("BoardWebView-->$url")
                webView.loadUrl(url)
            } else {
                val url = "${url}&width=${
                    newWidth.let {
                        XesDensityUtils.px2dp(
                            it
                        )
                    }
                }&height=${
                    maxHeight.let {
                        XesDensityUtils.px2dp(
                            it
                        )
                    }
                }&from=Tal_JZAX_App_Android"
                Loger.i("BoardWebView-->$url")
                loadUrl = url
                webView.loadUrl(url)
            }
        }
    }


    fun captureFullWebView(): Bitmap? {
        // Returns null before layout, since Bitmap.createBitmap rejects a zero width or height.
        if (webView.getWidth() <= 0 || webView.getHeight() <= 0) return null
        // The bitmap covers the view's current size only, not page content scrolled out of view.
        val bitmap = Bitmap.createBitmap(
            webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        webView.draw(canvas)
        return bitmap
    }

    init {
        // Gives the card 12 dp rounded corners.
        radius = XesDensityUtils.dp2px(12f).toFloat()
        addView(webView)
        webView.let {
            val settings = it.settings
            // If the web view returns no settings, JavaScript stays unconfigured and the bridge
            // calls cannot happen.
            if (settings != null) {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.databaseEnabled = true
                settings.cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            }
        }
        webView.apply {
            setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            scrollBarSize = 0
            overScrollMode = View.OVER_SCROLL_ALWAYS;
            // The page reaches `JSBridge.mathAiSdk` under the name `androidMobile`.
            addJavascriptInterface(JSBridge(), "androidMobile")
        }
    }

    /**
     * Suspends until the whole sequence has played, because `coroutineScope` waits for the
     * launched job. If another call cancels that job, this call ends early.
     */
    suspend fun execJs(keys: List<String>) {
        if (keys.isEmpty()) {
            Loger.i("execJs return")
            return
        }
        Loger.i("BoardWebView->execJs ${keys.joinToString(",")}")
        val key = keys.joinToString("")
        if (key == showList?.joinToString("")) {
            return
        }
        // Stops any sequence still playing so that two sequences never interleave.
        lastTask?.cancel()
        coroutineScope {
            lastTask = launch {
                showList = keys
                keys.forEach {
                    // A key with no matching duration entry, or no `SvgData` yet, gets a delay of
                    // 0, so the next key follows at once.
                    val duration = mSvg?.duration?.find { svgDuration ->
                        svgDuration.key == it
                    }
                    // The card is hidden after `clear`; the first key shows it again.
                    if (visibility == GONE) {
                        Loger.i("BoardWebView-visibility ")
                        visibility = VISIBLE
                    }
                    // Remembered so the init message can replay it if the page initialises after
                    // the key was sent.
                    lastKey = it
                    execJS(it)
                    delay(duration?.duration ?: 0)
                }
            }
        }
    }

    private fun execJS(key: String) {
        // The key is wrapped in `<event>` tags and embedded in a single-quoted JS string.
        val url = "javascript:window.mathAiListener.sendData('<event>$key</event>')"
        Loger.d(BannerActivity.TAG, "BoardWebView->execJs $url")
        // Posted to the view's queue before calling `evaluateJavascript`; the web view is resumed
        // before each script.
        post {
            webView.onResume()
            webView.evaluateJavascript(url) {
                Loger.d(BannerActivity.TAG, "BoardWebView->execJsCallback return: $it")
            }
        }
    }

    fun setJsListener(listener: JsListener) {
        jsListener = listener
    }

    fun setVisibleMode() {
        Log.i(BannerActivity.TAG, "BoardWebView-->setVisibleMode${lastKey != null}")
        // Shows the card only if a key has been played since the last `clear`.
        if (null != lastKey) {
            visibility = VISIBLE
        }
    }

    fun clear() {
        Log.i(BannerActivity.TAG, "BoardWebView-->clear start")
        // Tells the listener to restart before local state is dropped.
        jsListener?.restart()
        lastTask?.cancel()
        this.visibility = GONE
        lastKey = null
        showList = null
        // Clearing `loadUrl` lets the next `load` call go through; `reload` refreshes the page,
        // which sends its init message again.
        loadUrl = null
        webView.reload()
        Log.i(BannerActivity.TAG, "BoardWebView-->clear")
    }


    inner class JSBridge {
        @JavascriptInterface
        @Throws(JSONException::class)
        fun mathAiSdk(data: String) {
            Log.i(BannerActivity.TAG, "BoardWebView->mathAiSdk-->${data}")
            // Non-JSON input throws `JSONException` out of the bridge call; a missing field
            // becomes an empty string.
            val jsonObject = JSONObject(data)
            val type = jsonObject.optString("type")
            val workData = jsonObject.optString("data")
            val callback = jsonObject.optString("callback")
            if (type == "mathCanvasEngineInit") {
                mSvg = GsonUtils.fromJson(
                    workData, SvgData::class.java
                )
                // The page's height in dp is converted to px; without `SvgData` it becomes 0.
                webViewHeight = XesDensityUtils.dp2px(mSvg?.height ?: 0)
                // With a pending layout change, the listener first gets a height of 1. The real
                // height follows after `getNewParent`.
                if (needLayout) {
                    jsListener?.setHeight(1)
                } else {
                    jsListener?.setHeight(webViewHeight!!)
                }
                if (null != lastKey) {
                    this@BoardWebView.execJS(lastKey!!)
                    Log.i(BannerActivity.TAG, "BoardWebView->execJS-->last->")
                }
                if (needLayout) {
                    // Waits 100 ms, then calls `getNewParent` and `setHeight` on the main thread
                    // before clearing the pending flag.
                    CoroutineScope(Dispatchers.Default).launch {
                        delay(100)
                        withContext(Dispatchers.Main) {
                            jsListener?.getNewParent()
                            jsListener?.setHeight(webViewHeight!!)
                        }
                        needLayout = false
                    }
                }
            }
        }
    }

    fun needUpdateLayout() {
        Log.i(BannerActivity.TAG, "BoardWebView->needUpdateLayout-->${1}")
        // Before the page's height is known, the parent change is deferred to the init message;
        // afterwards it happens at once.
        if (webViewHeight == null) {
            needLayout = true
        } else {
            jsListener?.getNewParent()
        }
    }
}
