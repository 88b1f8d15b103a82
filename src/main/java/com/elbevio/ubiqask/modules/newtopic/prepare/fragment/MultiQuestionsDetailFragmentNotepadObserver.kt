/*
 * Reacts to the result of removing an item from the notepad: a false result shows an error toast
 * from resources, and a true result does nothing.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils

/**
 *笔记观察器
 *
 */
internal object MultiQuestionsDetailFragmentNotepadObserver :
    Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        //移出笔记本失败
        if (!result) {
            XesToastUtils.showToast(
                ResUtils.getString(R.string.notice_remove_from_notepad_error)
            )
        }
    }
}
