/*
 * Reuses the classroom stream-text provider and only swaps the layout by uiTag: half_land_step and
 * xiaolai_pad share the pad layout, xiaolai_phone gets its own, and any other tag, null included,
 * gets the ask layout.
 */
package com.elbevio.ubiqask.modules.topic.viewprovider.askchat

import android.text.TextUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.newtopic.prepare.adapter.ClassroomRevStreamTextMessageProvider

/**
 * 答疑页的流式回答消息；布局随 uiTag（pad / 小来手机 / 默认）变化
 */
open class AskRevStreamTextMessageProvider : ClassroomRevStreamTextMessageProvider() {

    override val layoutId: Int get() {
        return if (TextUtils.equals(uiTag, "half_land_step") || TextUtils.equals(uiTag, "xiaolai_pad")) {
            R.layout.item_data_pad_remote_stream_text
        } else if (TextUtils.equals(uiTag, "xiaolai_phone")) {
            R.layout.item_data_xiaolai_remote_stream_text
        } else {
            R.layout.item_data_ask_remote_stream_text
        }
    }
}
