/*
 * Decides whether the device and the current page may use pad/landscape layouts. The single
 * instance from PadAdapterUtils copies PadAdaptionInit's flags when constructed. isPageSupportPad
 * combines the force flag, the page's own LandAdaptionPage answer, the global switch and
 * isAppSupportPad. isAppSupportPad in turn checks tablet status, the remote and local model lists,
 * the brand and the screen size. isPhysicallyPhone separately classifies the device by smallest
 * width and falls back to the same screen-size test.
 */
package com.evrirex.common.padland

import android.content.Context
import android.os.Build
import com.evrirex.common.config.NewAskAppConfig
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.framework.utils.DeviceUtils
import com.evrirex.lib.log.Loger

/**
 * 横竖屏适配   pad适配规则   !!!不要进行业务代码引用该类
 */
class PadAdaptionRules {

    /**
     * isConfigSupportPad lets isAppSupportPad skip both the tablet check and the screen-size
     * check, but not the remote, local or brand exclusions. init replaces the first two defaults
     * with PadAdaptionInit's values.
     */
    private var isConfigSupportPad: Boolean = true
    private var isForcePad: Boolean = true
    private var isScreenSizeSupport: Boolean = true

    private var isScreenSizeInit: Boolean = false

    init {
        init()
    }

    private fun init() {
        isConfigSupportPad = PadAdaptionInit.isConfigSupportPad
        isForcePad = PadAdaptionInit.isForcePad
        // localBlackList lives in the companion, so all instances share it. Because it is a set,
        // constructing another instance adds no duplicate.
        localBlackList.add("TALIH-BK1")
    }

    /**
     * 是否能横竖屏体验    逻辑判断不要乱改
     */
    fun isPageSupportPad(activity: Context?): Boolean {
        if (activity == null) return false
        var isPageSupport = true
        if (activity is LandAdaptionPage) {
            isPageSupport = activity.isSupportPadPageAdapter()
        }
        // A forced pad ignores every other check. Otherwise app support, the page's own answer and
        // the global switch must all hold. Pages that don't implement LandAdaptionPage count as
        // supporting it.
        return isForcePad
                || (isAppSupportPad(activity)
                && isPageSupport
                && PadAdaptionGlobalConfig.isLandscapeMode())
    }

    /**
     * 是否支持横竖屏表演样式
     * 横竖屏体验： true true
     * 强制横屏：   true false
     * 强制竖屏    false false
     */
    fun isAppSupportPad(context: Context?): Boolean =
        if (context != null) {
            ((DeviceUtils.isTablet(context) || isConfigSupportPad)
                    && isDeviceSupportByRemoteConfig(context)
                    && isDeviceSupportByLocalConfig()
                    && isBrandDeviceSupport()
                    && (isScreenSizeSupport(context) || isConfigSupportPad))
        } else {
            false
        }

    /**
     * 品牌黑名单单直接 排除
     */
    private fun isBrandDeviceSupport(): Boolean = "seewo" != Build.BRAND

    /**
     * 该设备型号本地不支持 排除黑名单判断
     * 操作该设备后，本地默认都支持横竖屏体验
     */
    private fun isDeviceSupportByLocalConfig(): Boolean =
        !localBlackList.contains(Build.MODEL)

    /**
     * 该设备服务端不支持 排除黑名单判断
     * 操作该设备后，App默认都支持横竖屏体验
     */
    private fun isDeviceSupportByRemoteConfig(context: Context): Boolean {
        val newConfigEntity = NewAskAppConfig.getInstance().newConfigEntity
        val screenAdapter = newConfigEntity?.screenAdapter
        return if (screenAdapter != null) {
            val model: String = Build.MODEL
            val portConfig = screenAdapter.portDevicesList?.contains(model) ?: false
            val landConfig = screenAdapter.landDevicesList?.contains(model) ?: false
            // The order of cases matters. A model in the land list is allowed even if it also
            // appears in the port or ink list. The port list wins over the ink list. A model in no
            // list is allowed, as is any device when the config or its screenAdapter is absent.
            when {
                //在横屏设备名单中，直接支持横竖屏适配
                landConfig -> {
                    true
                }
                portConfig -> {
                    false
                }
                //模式输入设备，部分电子白板
                screenAdapter.inkDevicesList?.contains(model) ?: false -> {
                    false
                }
                else -> {
                    true
                }
            }
        } else {
            true
        }
    }

    /**
     * 判断屏幕数据   解决横竖屏适配需求   解决宽高等问题
     * 屏幕以宽 >= 660](大致宽660以内设定为手机)
     * pad宽高比 16:10 长宽比 1.6   11.5:10 长宽比 1.15
     * 手机长宽比 20：9 长宽比 2.2    16:9 长宽比 1.7
     */
    private fun isScreenSizeSupport(context: Context): Boolean {

        if (!isScreenSizeInit) {
            val display = XesScreenUtils.getScreenDisplayMetrics(context)
            val width = display.widthPixels
            val height = display.heightPixels
            val density = display.density
            // Pixels are converted to whole dp. For example, 1600x2560 at density 2 gives 800x1280
            // dp.
            val screenWidthDp = (width / density).toInt()
            val screenHeightDp = (height / density).toInt()
            var ratio = 1f
            if (screenHeightDp > 0) {
                ratio = screenWidthDp * 1.0f / screenHeightDp
            }
            //大致以 660dp*660dp为pad尺寸界限
            Loger.d(
                TAG,
                "width:$width height:$height density:$density" +
                        " screenWidthdp:$screenWidthDp screenHeight:$screenHeightDp"
            )
            // The shorter side must be at least 660 dp and the shape must not be close to square.
            // 800x1280 dp passes (ratio 0.625 < 0.85), while 1000x1100 dp fails (ratio about
            // 0.91). A zero height leaves the ratio at 1, which fails.
            isScreenSizeSupport = Math.min(screenWidthDp, screenHeightDp) >= 660
                    && (ratio > 1.15f || ratio < 0.85f)
        }

        return isScreenSizeSupport
    }

    /**
     * 是否是真的手机   desplay信息
     *
     */
    fun isPhysicallyPhone(context: Context): Boolean {
        var screenWidthDIP =
            context.resources.configuration.smallestScreenWidthDp
        Loger.d(TAG, "isPhysicallyPhone smallestScreenWidthDp=" + screenWidthDIP + " model=" + Build.MODEL)
        // Between 540 and 599 smallest-width dp, the answer is the inverse of the screen-size
        // test. For example, 560 counts as a phone unless the display passes that test.
        return when {
            screenWidthDIP >= 600 -> {
                false
            }
            screenWidthDIP < 540 -> {
                true
            }
            else -> {
                !isScreenSizeSupport(context)
            }
        }
    }

    companion object {
        private val TAG = PadAdaptionRules::class.java.simpleName

        //本地机型黑名单
        private val localBlackList: MutableSet<String> = mutableSetOf()

    }
}
