/*
 * Passes a screenshot URL as a one-item preset list to the fragment tagged QuickFeedback.
 */
package com.elbevio.studentclaw.main

import androidx.fragment.app.Fragment
import com.elbevio.studentclaw.main.dialog.QuickFeedbackFragment

/**
 * 将预设截图添加到快速反馈弹窗。
 */
class QuickFeedbackPresetHandler(
    private val activity: StudentClawMainPageActivity,
) : (String?) -> Unit {

    override fun invoke(url: String?) {
        if (url == null) {
            return
        }

        val presetImages = listOf(url)
        val fragment = activity.supportFragmentManager.findFragmentByTag("QuickFeedback")

        // A null URL returns early, and a missing fragment or one of another type casts to null,
        // so the URL is dropped.
        val quickFeedbackFragment = fragment as? QuickFeedbackFragment
        quickFeedbackFragment?.addPresetImages(presetImages)
    }
}
