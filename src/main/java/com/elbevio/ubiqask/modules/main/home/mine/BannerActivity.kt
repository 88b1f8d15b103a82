/*
 * Hosts a web page in a browser screen and lets that page drive the app through a JavaScript
 * bridge registered as "androidMobile". The page calls mathAiSdk with a JSON object holding type,
 * data and callback. The handler switches on type to restyle system bars, set the title, share a
 * WeChat mini program, jump to other screens, close or reopen pages, or report a version. Replies
 * go back through execJsCallback, which calls window.mathAiSdkCallback.<callback>. A share stores
 * its callback in mShareCallBack, and the next onResume answers it once and clears it. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so user-config events
 * can refresh the page's cookies.
 */
package com.elbevio.ubiqask.modules.main.home.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.WindowManager
import android.webkit.JavascriptInterface
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.WebView
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.exerciseprecision.main.ClassroomType
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.main.utils.LoginLocation
import com.elbevio.ubiqask.modules.main.utils.QABrowserDataHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.elbevio.ubiqask.modules.utils.SslWebViewClient
import com.evrirex.common.base.XesBaseActivity
import com.evrirex.common.business.UserBll
import com.evrirex.common.entity.MyUserInfoEntity
import com.evrirex.common.event.MineEvent
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.common.util.NavigationBarUtils
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.framework.config.AppSDkInfo
import com.evrirex.lib.framework.config.SDKInfo
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity
import java.io.ByteArrayOutputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds on BrowserActivity, whose areaWebView and logger members are used throughout instead of
 * the local mWebView.
 */
class BannerActivity : BrowserActivity() {
    private var mWebView: WebView? = null
    /**
     * Set to this at the end of onCreate; the bridge, share and jump code pass it on as the
     * Context.
     */
    public var  context: XesBaseActivity? = null
    /**
     * Name of the page's JS callback, held from the start of a WeChat share until the next
     * onResume.
     */
    var mShareCallBack: String? = null

    companion object {
        const val TAG = "BannerActivity"
        private val Version = "1.0.0"
        /**
         * The URL travels as the intent data, and the caller's bundle becomes the extras;
         * appOpenPage passes landscape and hideShareButton this way.
         */
        fun open(context: android.content.Context, webUrl: String, bundle: Bundle) {
            val intent = Intent()
            intent.data = Uri.parse(webUrl)
            intent.setClass(context, BannerActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        public fun getVersion(): String {
            return Version
        }

        /**
         * 获取标签名
         */
        public fun getTAG(): String {
            return TAG
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On pads this page supports, removes layout limits so content can draw behind the system
        // bars.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        mWebView = findViewById(R.id.webview)

        initJSBridge()
        // Must stay paired with the unregister in onDestroy, or EventBus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this)
        context = this
    }

    private fun initJSBridge() {

        // The page reaches the bridge as window.androidMobile, e.g.
        // window.androidMobile.mathAiSdk(jsonString).
        areaWebView.getWvBrowser().addJavascriptInterface(
            MathXJSBridge(areaWebView.getWvBrowser() as WebView),
            "androidMobile"
        )
        areaWebView.getWvBrowser().setWebViewClient(SslWebViewClient())
        areaWebView.setTitleState(true)
    }


    /**
     * 将 Drawable 资源转换为 PNG 字节数组
     */
    fun drawablePngToByteArray(context: Context, drawableResId: Int): ByteArray? {
        // Decodes twice: first only the bounds to pick a power-of-two sample size for about
        // 400x320, then the scaled bitmap, which is re-encoded as PNG. A 1600x1280 drawable gets
        // sample size 4 and decodes to 400x320. Any exception gives null.
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeResource(context.resources, drawableResId, options)
            options.inSampleSize = calculateInSampleSize(options, 400, 320) // 压缩到400x320
            options.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeResource(context.resources, drawableResId, options)
            val bytes = ByteArrayOutputStream().use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
                outputStream.toByteArray()
            }
            return bytes
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Strips only the jpeg, png, jpg and webp data-URL headers. For example,
     * "data:image/png;base64,AAAA" becomes "AAAA". Any other header stays in place, the Base64
     * decode then fails, and base64ToByteArray falls back to the logo.
     */
    private fun removePrefix(base64String: String): String {
        return if (base64String.startsWith("data:image/jpeg;base64,")) {
            base64String.substring("data:image/jpeg;base64,".length)
        } else if (base64String.startsWith("data:image/png;base64,")) {
            base64String.substring("data:image/png;base64,".length)
        } else if (base64String.startsWith("data:image/jpg;base64,")) {
            base64String.substring("data:image/jpg;base64,".length)
        } else if (base64String.startsWith("data:image/webp;base64,")) {
            base64String.substring("data:image/webp;base64,".length)
        } else {
            // 如果没有前缀，直接返回原字符串
            base64String
        }
    }

    /**
     * An inner class, so the bridge can reach the activity's browser view, window and helpers
     * directly.
     */
    inner class MathXJSBridge(
        webview: WebView
    ) {
        private var webView: WebView = webview

        /**
         * WebView calls bridge methods off the UI thread, so every view or window change below is
         * posted to the view or run through runOnUiThread.
         */
        @JavascriptInterface
        @Throws(JSONException::class)
        fun mathAiSdk(data: String) {
            Loger.d(BannerActivity.getTAG(), "call data:$data ")
           
            // Malformed JSON throws JSONException, as the @Throws declares. Missing keys read as
            // empty strings, e.g. {"type":"getSdkVersion","callback":"onVersion"} has an empty
            // data field.
            val parameObj = JSONObject(data)
            val type = parameObj.optString("type")
            val dataString = parameObj.optString("data")
            val callback = parameObj.optString("callback")
            when (type) {
                "setPageStyle" -> {
                    // Only the navigationBar location is acted on; other locations are read and
                    // ignored.
                    val pageStyleJson = JSONObject(dataString)
                    val location = pageStyleJson.optString("location")
                    var color = pageStyleJson.optString("color")
                    if (location == "navigationBar") {
                        try {
                            // Color.parseColor accepts #RRGGBB or #AARRGGBB but not three-digit
                            // shorthand, so the common white shorthand is expanded here.
                            if (color == "#fff") {
                                color = "#ffffff"
                            }
                            val wvBrowser = areaWebView.getWvBrowser()
                            wvBrowser?.let {
                                wvBrowser.post {
                                    NavigationBarUtils.transparentNavigationBar(
                                        this@BannerActivity.window,
                                        Color.parseColor(color),
                                        true
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            logger.i("e:$e")
                        }
                    }
                }

                "setHeaderTitle" -> {
                    // The title is read inside the posted block; a missing title becomes an empty
                    // string.
                    areaWebView.getWvBrowser()?.post {
                        val title = QABrowserDataHelper.getValueFromJson(dataString, "title") ?: ""
                        areaWebView.setJsTitle(title)
                    }
                }

                "setNavigationBarColor" -> {
                    /*导航栏颜色*/
                    val colorStr = JSONObject(dataString).optString("color")
                    runOnUiThread {
                    try {
                        NavigationBarUtils.transparentNavigationBar(
                            this@BannerActivity.window,
                            Color.parseColor(colorStr),
                            true
                        )

                    } catch (e: Exception) {
                        logger.i("e:$e")
                    }
                    }

                }

                "shareCallback" -> {
                    if (type.equals("shareCallback")) {

                    }
                }

                "shareMiniProgramToWeiXin" -> {
                    // miniprogramType arrives as text; toIntOrNull turns a missing or non-numeric
                    // value into null, and shareMiniProgramToWeiXin then picks the default.
                    val paramJson = JSONObject(dataString)
                    val miniId = paramJson.optString("miniId")
                    val miniPath = paramJson.optString("miniPath")
                    val title = paramJson.optString("title")
                    val desc = paramJson.optString("desc")
                    val image = paramJson.optString("imageBase64")
                    val miniprogramType = paramJson.optString("miniprogramType")
                    shareMiniProgramToWeiXin(
                        miniId,
                        miniPath,
                        title,
                        desc,
                        image,
                        miniprogramType.toIntOrNull(),
                        callback
                    )
                }

                "action" -> {
                    // Dispatches on destination. An unknown destination does nothing, and so does
                    // a missing params object for the entries that need it.
                    val actionData = JSONObject(dataString)
                    val destination = actionData.optString("destination")?:""
                    val params = actionData.optJSONObject("params")
                    when(destination){
                        //去登录
                        "login" -> {
                            // LoginLocation.locationId is set right after the login screen is
                            // requested.
                            LoginEnter.openLoginByTourist(context,false,"游客退出并登录")
                            LoginLocation.locationId = 1
                        }
                        // 播放知识视频
                        "playKnowledgeVideo" -> {
                            params?.let {
                                val videoUrl = params.optString("videoUrl")?:""
                                val videoName = params.optString("videoName")?:""
                                // optDouble returns NaN when videoProgress is absent, and that NaN
                                // is passed on as a Float.
                                val videoProgress = params.optDouble("videoProgress")
                                val resourceId = params.optString("resourceId")?:""
                                AppAloneVideoActivity.openAppAloneVideoActivityForH5(
                                    context,
                                    videoUrl,
                                    videoName,
                                    videoProgress.toFloat(),
                                    resourceId,
                                )
                            }

                        }
                        //去训练
                        "training" -> {
                            // Pad and phone layouts are handled differently inside jumpTraining.
                            jumpTraining()
                        }
                        //开始训练
                        "startTraining" -> {
                            params?.let {
                                val stepId = params.optString("stepId")?:""
                                val questionId = params.optString("questionId")
                                TrainingJumpUtil.jumpToTrainingWithCleanTopSpecial(
                                    this@BannerActivity,
                                    stepId,
                                    questionId
                                )
                            }

                        }
                        //小智课堂
                        "xiaozhiClassRoom" -> {
                            params?.let {
                                val sessionId = params.optString("sessionId")?:""
                                val solutionType = params.optString("solutionType")?:""
                                TopicJumpUtils.startClassroom(
                                    context,
                                    sessionId,
                                    ClassroomType.XIAOZHI.type,
                                    AskPageReference.KNOWLEDGE_EXAMPLE.intValue(),
                                    solutionType
                                )
                            }
                        }
                    }
                }

                "closePage" -> {
                        // Finishes whichever activity hosts the browser view, on the UI thread,
                        // because bridge calls run elsewhere.
                        val wvBrowser = areaWebView.getWvBrowser()
                        wvBrowser?.let {
                            wvBrowser.post {
                                val activity=areaWebView.context as Activity?
                                activity!!.finish()
                            }
                        }
                }

                "appOpenPage" -> {
                    // Opens url in a new BannerActivity with the share button hidden and landscape
                    // set from the pad rules. With type "replace", this page also finishes, so
                    // Back skips it. Without a url nothing opens, but "replace" still finishes
                    // this page.
                    val openType = QABrowserDataHelper.getValueFromJson(dataString, "type")
                    val args = Bundle()
                    args.putBoolean(
                        "landscape",
                        PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
                    )
                    args.putBoolean("hideShareButton", true)
                    val url = QABrowserDataHelper.getValueFromJson(dataString, "url")
                    url?.let {
                        BannerActivity.open(this@BannerActivity, url, args)
                    }
                    if (openType == "replace") {
                        this@BannerActivity.finish()
                    }
                }

                "getSdkVersion" -> {
                    // With callback "onVersion" this runs
                    // window.mathAiSdkCallback.onVersion('1.0.0').
                    execJsCallback(callback, BannerActivity.getVersion())
                }
            }
        }
    }


    /**
     * 将base64字符串转换为 ByteArray
     */
    private fun base64ToByteArray(base64String: String): ByteArray {
        // Strips any data-URL header, decodes the Base64, and scales the image to about 200x160
        // with the same two-pass decode, then re-encodes it as PNG. Bad Base64 or undecodable
        // bytes throw, and the bundled logo drawable is returned instead.
        try {
            val newBase64 = removePrefix(base64String)
            val bytes = Base64.decode(newBase64, android.util.Base64.DEFAULT)
            return ByteArrayOutputStream().use {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                // This target is smaller than the drawable path's 400x320 and keeps page-supplied
                // thumbnails small; the share code notes the thumbnail must stay under 128k.
                options.inSampleSize = calculateInSampleSize(options, 200, 160) // 压缩到200x160
                options.inJustDecodeBounds = false
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
                it.toByteArray()
            }
        } catch (e: Exception) {
            return drawablePngToByteArray(context!!, R.drawable.ic_about_evrirex_logo)!!
        }
    }

    /**
     * Returns the largest power of two that keeps both scaled sides at least the requested size,
     * and 1 if either side is already within it. For a 1080x1920 image and 200x160: half sizes
     * 540x960 allow 2, then 4 (270x480), but not 8 because 135 < 200, so 4 is returned.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // 原始图片宽度和高度
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // 计算最大的inSampleSize值
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // 计算压缩比例值
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }


    /**
     * 分享小程序到微信
     */
    fun shareMiniProgramToWeiXin(
        miniId: String?,
        miniPath: String?,
        title: String?,
        desc: String?,
        base64String: String?,
        miniprogramType: Int?,
        callback: String
    ) {
        // 通过 WXAPIFactory 工厂获取 IWXAPI 的实例
        val api = WXAPIFactory.createWXAPI(context, AppSDkInfo.getWxAppId())
        if (!api.isWXAppInstalled) {
            ToastUtils.showToast("请安装微信后尝试")
            return
        }
        // Stored before sendReq, so that coming back from WeChat triggers the reply in onResume.
        mShareCallBack = callback
        val miniProgramObj = WXMiniProgramObject()
        // 兼容低版本的网页链接
        val url = context?.intent?.getData()
        miniProgramObj.webpageUrl = url.toString()
        // miniprogramType 正式版:0，测试版:1，体验版:2
        miniProgramObj.miniprogramType = miniprogramType
            ?: if (SDKInfo.isDebug) 2 else 0
        // 小程序原始id
        miniProgramObj.userName = miniId
        // 小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        miniProgramObj.path = miniPath
        miniProgramObj.withShareTicket = false
        // 用小程序对象初始化一个 WXMediaMessage 对象
        val msg = WXMediaMessage(miniProgramObj)
        title?.let {
            // 小程序消息title
            msg.title = it
        }
        desc?.let {
            // 小程序消息desc
            msg.description = it
        }
        // An empty or missing image uses the bundled share card, scaled toward 400x320. Otherwise
        // the page image is used, scaled toward 200x160, falling back to the logo.
        val thumbImage = if (base64String.isNullOrEmpty()) {
            drawablePngToByteArray(context!!, R.drawable.icon_share_card)
        }else{
            base64ToByteArray(base64String)
        }
        // 小程序消息封面图片，小于128k
        msg.thumbData = thumbImage
        val req = SendMessageToWX.Req()
        // transaction字段用于唯一标识一个请求
        req.transaction = "miniProgram:" + System.currentTimeMillis()
        req.message = msg
        // SendMessageToWX.Req.WXSceneSession是分享到好友会话；
        // SendMessageToWX.Req.WXSceneTimeline是分享到朋友圈；
        // SendMessageToWX.Req.WXSceneFavorite是分享到微信收藏
        req.scene = SendMessageToWX.Req.WXSceneSession
        // The result from WeChat is not read here; the page is answered with "{}" on the next
        // resume, whatever the outcome.
        api.sendReq(req)
    }

    override fun onResume() {
        super.onResume()
        // Fires on any resume while a callback is pending and then clears it, so each share gets
        // at most one reply.
        if (!TextUtils.isEmpty(mShareCallBack)){
            execJsCallback(mShareCallBack!!,"{}")
            mShareCallBack = null
        }
    }

    override fun onDestroy() {
        // Unregistered before the base teardown, so no MineEvent reaches a destroyed page.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun jumpTraining() {
        // On pads, the home module is started, the tab-switch event is sent 300 ms later, and this
        // page finishes. On phones, the event is sent right away and the page stays open.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            EvriRexRouter.startModule("/pad/gpthome/askmain/xrsmodule")
            /*延时发送切换Tab的事件*/
            areaWebView.postDelayed({ EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_TRAINING)) }, 300)
            finish()
        } else {
            EvriRexRouter.startModule("/gpthome/askmain/xrsmodule")
            EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_TRAINING))
        }
    }

    /**
     * 事件
     *
     * @param event MineEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineEvent(event: MineEvent?) {
        // Null events are ignored, and only USER_CONFIG is handled.
        if (event == null) {
            return
        }
        if (event.what == MineEvent.USER_CONFIG) {
            Loger.d("MineFragment", "用户信息更新.")
            if (areaWebView != null) {
                // Reloading cookies lets the page see the updated user session.
                areaWebView.reloadUserCookie()
            }
            val entity: MyUserInfoEntity? =
                UserBll.getInstance().getMyUserInfoEntity()
            if (entity != null) {
                val userStatus: Int = entity.getSchoolUserStatus()
                // A school user status of 4 sets LoginLocation.loginSuccessId to 1.
                if (userStatus == 4) {
                    LoginLocation.loginSuccessId = 1
                }
            }
        }
    }

    fun execJsCallback(callback: String, data: String) {

        // Wraps data in single quotes as one string argument, e.g. callback "done" with data "{}"
        // gives javascript:window.mathAiSdkCallback.done('{}').
        val commandJs = "javascript:window.mathAiSdkCallback.$callback(\'$data\')"

        Loger.d(TAG, "execJsCallback commandJs: $commandJs")
        val wvBrowser = areaWebView.getWvBrowser()
        // Posted to the UI thread because bridge calls arrive off it; the script's return value is
        // only logged.
        areaWebView.post {
            wvBrowser!!.evaluateJavascript(commandJs) {
                    s ->Loger.d(TAG, "execJsCallback return: $s")
            }
        }
    }

    /**
     * Reports {"url": current page URI} as a JSON string; if put throws, the base class's
     * parameters are used instead.
     */
    override fun getPvBuryParams(): Any {
        val paramsJson = JSONObject()
        try {
            paramsJson.put("url", areaWebView.getmUri())
        } catch (e: JSONException) {
            return super.getPvBuryParams()
        }
        return paramsJson.toString()
    }

    fun getURLParameter(url: String, parameterName: String): String? {
        val uri = Uri.parse(url)
        // Returns the decoded value or null when absent, e.g. a URL ending in ?id=7&x=1 with name
        // id gives "7".
        return uri.getQueryParameter(parameterName)
    }

}
