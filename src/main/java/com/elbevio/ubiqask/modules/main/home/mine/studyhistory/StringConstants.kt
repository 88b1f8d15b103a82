/*
 * Holds the fixed title text shown on the tablet review-history page.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

object StringConstants {
    /**
     * 平板首页：复习记录页的标题
     */
    const val HOMEPAGE_PAD_TITLE_REVIEW_HISTORY = "复习记录"
}
