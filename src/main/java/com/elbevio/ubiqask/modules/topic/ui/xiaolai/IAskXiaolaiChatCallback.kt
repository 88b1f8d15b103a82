/*
 * Contract a chat page uses to report that the page has closed.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolai

interface IAskXiaolaiChatCallback {


    fun onPageClose()
}
