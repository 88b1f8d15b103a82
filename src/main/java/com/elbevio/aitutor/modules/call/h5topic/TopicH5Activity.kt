/*
 * Hosts a full-screen TopicWebView from the layout and loads one URL taken from the launch extras.
 * A JSON string under "extrakey_jsonparam" is read first and its "url" field is loaded; a plain
 * "url" extra is used only when that key is absent. After loading, it registers an app front/back
 * callback with the shared ActivityManager instance.
 */
package com.elbevio.aitutor.modules.call.h5topic

import android.os.Bundle
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.activitymanager.ActivityManager
import com.evrirex.common.base.XesBaseActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * 通用H5加载WebView容器
 */
class TopicH5Activity : XesBaseActivity() {

    /**
     * Assigned in onCreate from R.id.webview; the later !! calls depend on that lookup finding a
     * TopicWebView.
     */
    var areaWebView: TopicWebView? = null
    private var mActivityFrontBackCallback: ActivityManager.ActivityFrontBackCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarFullScreen(true, true) //全屏显示
        setContentView(R.layout.activity_topic_h5)
        areaWebView = findViewById(R.id.webview)
        val bundle = intent.extras
        if (bundle != null) {
            // When both keys are present, the JSON key wins and the plain "url" extra is ignored.
            if (bundle.containsKey("extrakey_jsonparam")) { // 新参数方式 直接传url的json串
                try {
                    val param = bundle.getString("extrakey_jsonparam")
                    val bodyJson = JSONObject(param)
                    // A JSON object without "url" leaves the page unloaded and raises no error.
                    if (bodyJson.has("url")) {
                        val url = bodyJson.optString("url")
                        areaWebView!!.loadUrl(url)
                    }
                } catch (e: JSONException) {
                    // Malformed JSON is rethrown unchecked, so the exception leaves onCreate
                    // instead of showing an empty page.
                    throw RuntimeException(e)
                }
            } else if (bundle.containsKey("url")) {
                val url = bundle.getString("url")
                areaWebView!!.loadUrl(url)
            }
        }
        initAppFrontListener()
    }

    /**
     * 监听应用前后台切换
     */
    private fun initAppFrontListener() {
        mActivityFrontBackCallback = object : ActivityManager.ActivityFrontBackCallback {
            override fun onChange(isFront: Boolean) {
            }
        }
        ActivityManager.getInstance().registerAppFrontCallback(mActivityFrontBackCallback)
    }
}
