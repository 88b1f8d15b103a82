/*
 * Lets a host register no-argument re-explain and back-to-explain listeners, pause or resume the
 * explanation, and set a TTS-settings flag.
 */
package com.elbevio.ubiqask.modules.newtopic.main.xiaosipanel

import com.elbevio.ubiqask.base.IView

interface ITopicPanelView : IView {

    fun setOnReExplainListener(expandListener: () -> Unit)

    fun setOnBack2ExplainListener(expandListener: () -> Unit)

    fun stopExplain()   // 暂停讲解

    fun continueExplain()   // 开始讲解

    fun setIsGotoTtsSettings(isGotoTtsSettings: Boolean)
}
