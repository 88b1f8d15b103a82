/*
 * Click handler for the chat entry on the study home screen. A tourist session is sent to the
 * login flow with a fixed label. A logged-in user opens video chat and a click event is tracked.
 */
package com.elbevio.ubiqask.modules.main.home.study

import com.elbevio.ubiqask.modules.utils.NormalJumpUtils
import com.evrirex.common.business.AppBll
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.LoginEnter

class ChatEntryAction(private val studyHomeFragment: StudyHomeFragment) : () -> Unit {
    override fun invoke() {
        if (AppBll.getInstance().isTouristLogin) {
            LoginEnter.openLoginByTourist(studyHomeFragment.context, true, "游客退出并登录")
        } else {
            // An empty string is passed as the text, whereas the greeting actions pass the
            // greeting's own text.
            NormalJumpUtils.jumpToVideoChat(studyHomeFragment.requireActivity(), "")
            SensorsDataUtils.trackByClick("jz_home_enter_chat_click")
        }
    }
}
