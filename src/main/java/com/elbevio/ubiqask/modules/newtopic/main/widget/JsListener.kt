/*
 * Declares getNewParent, setHeight and restart callbacks; no implementation is shown here.
 */
package com.elbevio.ubiqask.modules.newtopic.main.widget

interface JsListener {
  fun getNewParent()
  fun setHeight(height: Int)
  fun restart()
}
