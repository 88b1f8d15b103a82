/*
 * Prepares the inputs that PadAdaptionRules copies at construction. It loads the remote config
 * entity from cached JSON when none is loaded yet. It turns on forced pad mode for channels that
 * start with "pad". It reads the config-support flag from a debug SharedPreferences file. It must
 * run before PadAdapterUtils.getPadAdapterRules is first called, because the rules object takes
 * these values only once.
 */
package com.evrirex.common.padland

import android.content.Context
import android.text.TextUtils
import com.evrirex.common.business.AppBll
import com.evrirex.common.config.NewAskAppConfig
import com.evrirex.common.config.NewConfigEntity
import com.evrirex.common.util.GsonUtils
import java.util.Locale

/**
 *  初始化适配规则     注意：不要进行页面引用   防止诸多初始化在该类中
 */
class PadAdaptionInit {
    companion object {

        val TAG = PadAdaptionInit::class.java.simpleName

        /**
         * 是否服务端开启该设备屏幕适配
         */
        var isConfigSupportPad: Boolean = true

        /**
         * 是否强制屏幕适配
         */
        var isForcePad: Boolean = false

        private const val SP_KEY_PAD_ADAPTE = "KEY_PAD_ADAPTE"

        /**
         * Running this again never clears isForcePad once it is set. It does re-read
         * isConfigSupportPad, which falls back to false when the debug key is unset.
         */
        @JvmStatic
        fun initConfig(context: Context) {
            //初始化黑名单设备
            if (NewAskAppConfig.getInstance().newConfigEntity == null) {
                val newConfigJson = AppBll.getInstance().newConfigData
                if (!TextUtils.isEmpty(newConfigJson)) {
                    NewAskAppConfig.getInstance()
                        .newConfigEntity = (
                            GsonUtils.fromJson(
                                newConfigJson,
                                NewConfigEntity::class.java
                            )
                        )
                }
            }

            //渠道判断
            val channel = AppBll.getAppChannel()
            // The check lowercases the channel first, so a channel such as "PadStore" also forces
            // pad mode.
            if (!TextUtils.isEmpty(channel)
                && channel.lowercase(Locale.getDefault()).startsWith("pad")
            ) {
                isForcePad = true
            }

            //开发调试
            isConfigSupportPad = getSp(context, SP_KEY_PAD_ADAPTE, false)

        }

        fun getSp(context: Context, key: String, defValue: Boolean): Boolean {
            return context.getSharedPreferences("debug_sp", Context.MODE_PRIVATE)
                .getBoolean(key, defValue)
        }

    }
}
