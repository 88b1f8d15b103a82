/*
 * When the response status is true, stores the auto-play setting in the cached user config (1 when
 * enabled, 2 otherwise) and asks the activity to refresh its menu.
 */
package com.elbevio.ubiqask.modules.topic.ui.pageland

import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity

class LandTopicActivityAutoPlayCallBack(
    private val enable: Boolean,
    private val activity: LandTopicActivity
) : HttpCallBack() {
    override fun onPmSuccess(responseEntity: ResponseEntity) {
        if (responseEntity.isStatus) {
            UserBll.getInstance().myUserInfoEntity.userConfig.autoPlay = if (enable) 1 else 2
            activity.refreshMenu()
        }
    }
}
