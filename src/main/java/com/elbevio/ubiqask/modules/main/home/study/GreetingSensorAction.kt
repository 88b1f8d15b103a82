/*
 * Click handler for a greeting card that sends tourist sessions to login. For a logged-in user it
 * reports the greeting click first and then opens video chat with the greeting text. This is the
 * reverse of GreetingJumpAction's order, so tracking runs even if the jump call throws.
 */
package com.elbevio.ubiqask.modules.main.home.study

import com.elbevio.ubiqask.modules.main.home.study.bean.GreetingBean
import com.elbevio.ubiqask.modules.utils.NormalJumpUtils
import com.evrirex.common.business.AppBll
import com.evrirex.common.util.LoginEnter

class GreetingSensorAction(private val studyHomeFragment: StudyHomeFragment, private val greeting: GreetingBean) :
    () -> Unit {
    override fun invoke() {
        if (AppBll.getInstance().isTouristLogin) {
            LoginEnter.openLoginByTourist(studyHomeFragment.context, true, "游客退出并登录")
        } else {
            studyHomeFragment.chatGreetingClickSenor(greeting.greetingId, greeting.greetingType)
            // A null greeting text is replaced with an empty string before the jump.
            NormalJumpUtils.jumpToVideoChat(
                studyHomeFragment.requireActivity(),
                greeting.greetingText ?: ""
            )
        }
    }
}
