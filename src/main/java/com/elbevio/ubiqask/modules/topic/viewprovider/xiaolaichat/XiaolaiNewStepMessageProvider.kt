/*
 * Keeps every behaviour of XiaolaiStepMessageProvider and replaces only the layout choice.
 */
package com.elbevio.ubiqask.modules.topic.viewprovider.xiaolaichat

import android.text.TextUtils
import com.elbevio.ubiqask.modules.metahome.R

/**
 * 小来对话页的步骤消息：布局按适配器给的 uiTag 选择（pad 不带头像）
 */
open class XiaolaiNewStepMessageProvider : XiaolaiStepMessageProvider() {

    override val layoutId: Int get() {
        // TextUtils.equals is null-safe, so a null uiTag falls through to the layout with avatar.
        return if (TextUtils.equals(uiTag, "xiaolai_pad")) {
            R.layout.item_data_xiaolai_step_audio_without_avatar
        } else {
            R.layout.item_data_xiaolai_step_audio
        }
    }
}
