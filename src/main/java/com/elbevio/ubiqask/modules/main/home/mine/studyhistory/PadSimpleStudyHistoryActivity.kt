/*
 * Activity that only holds a title string and accepts tab notifications without acting on them.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import com.elbevio.ubiqask.modules.base.BaseActivity

/**
 * 平板学习记录页：标题为 activityTitle，页内的 PadSimpleStudyHistoryFragment 切换tab时告诉它状态栏点亮哪个tab
 */
class PadSimpleStudyHistoryActivity : BaseActivity() {

    var activityTitle: String? = null

    /**
     * 本页没有自己的状态栏tab，收到后不做处理
     */
    fun notifyStatusBarStateTab(type: UbiqPadRefreshTabType) {
    }
}
