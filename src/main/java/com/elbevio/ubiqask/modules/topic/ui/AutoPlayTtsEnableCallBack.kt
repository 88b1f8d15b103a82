/*
 * Handles the reply to a request that turns automatic question reading on or off. On success, it
 * updates the cached user config and refreshes the activity's menu.
 */
package com.elbevio.ubiqask.modules.topic.ui

import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity

class AutoPlayTtsEnableCallBack constructor(private val enable: Boolean, private val activity: TopicActivity) : HttpCallBack() {

    public override fun onPmSuccess(responseEntity: ResponseEntity) {
        // When isStatus is false, the local setting and the menu keep their previous values.
        if (responseEntity.isStatus) {
            val userConfig = UserBll.getInstance().getMyUserInfoEntity().userConfig
            userConfig.autoPlay = if (enable) 1 else 2
            //刷新menu中的读题设置
            activity.refreshMenu()
        }
    }
}
