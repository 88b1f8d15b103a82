package com.elbevio.ubiqask.modules.aichat.buss.scenses.cyclopedia

import android.view.ViewTreeObserver

/**
 * 用于包装GlobalLayoutListener，方便进行监听器的移除操作
 */
internal class LayoutListenerWrapper(
  val listener: ViewTreeObserver.OnGlobalLayoutListener
)
