/*
 * One callback, sent once when DebounceScroll's content becomes scrollable.
 */
package com.elbevio.ubiqask.modules.newtopic.main.widget

interface DebounceScrollListener {
  fun canScroll()
}
