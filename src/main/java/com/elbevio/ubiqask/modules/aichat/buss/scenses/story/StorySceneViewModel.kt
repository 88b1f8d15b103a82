/*
 * Holds story scene state: the auto-mic flag, page image URLs and two page counters.
 */
package com.elbevio.ubiqask.modules.aichat.buss.scenses.story

import com.elbevio.ubiqask.modules.base.BaseViewModel

class StorySceneViewModel : BaseViewModel() {

    var isAutoMic = false

    val pageImages = mutableListOf<String>()

    var playPageNumber = 0

    var pageRollingCount = 0
}
