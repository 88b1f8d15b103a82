/*
 * Click handler for a greeting card. A tourist session goes to the login flow. Otherwise it opens
 * video chat prefilled with the greeting's text, then reports the click with the greeting's id and
 * type. It differs from GreetingSensorAction only in doing the jump before the tracking call.
 */
package com.elbevio.ubiqask.modules.main.home.study

import com.elbevio.ubiqask.modules.main.home.study.bean.GreetingBean
import com.elbevio.ubiqask.modules.utils.NormalJumpUtils
import com.evrirex.common.business.AppBll
import com.evrirex.common.util.LoginEnter

class GreetingJumpAction(private val studyHomeFragment: StudyHomeFragment, private val greeting: GreetingBean) :
    () -> Unit {
    override fun invoke() {
        if (AppBll.getInstance().isTouristLogin) {
            LoginEnter.openLoginByTourist(studyHomeFragment.context, true, "游客退出并登录")
        } else {
            NormalJumpUtils.jumpToVideoChat(
                studyHomeFragment.requireActivity(),
                greeting.greetingText ?: ""
            )
            studyHomeFragment.chatGreetingClickSenor(greeting.greetingId, greeting.greetingType)
        }
    }
}
