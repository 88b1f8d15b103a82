/*
 * Names the two tablet status-bar tabs that can be lit up.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

/**
 * 平板状态栏要点亮的tab
 */
enum class UbiqPadRefreshTabType {
    UBIQ_PAD_REFRESH_TYPE_TAB_ALL_GRADE,
    UBIQ_PAD_REFRESH_TYPE_TAB_DIFFERENT
}
