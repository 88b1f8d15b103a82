/*
 * Maps each subject to its integer constant in BaseSubjectReference, so intValue returns that
 * shared code and not the enum ordinal.
 */
package com.elbevio.ubiqask.modules.domain

import com.evrirex.common.bean.BaseSubjectReference

/**
学科
 */
enum class SubjectReference(private val value: Int) {
    CHINESE(BaseSubjectReference.CHINESE),    //语文
    MATH(BaseSubjectReference.MATH),       //数学
    ENGLISH(BaseSubjectReference.ENGLISH),     //英语
    PHYSICS(BaseSubjectReference.PHYSICS),    //物理
    CHEMISTRY(BaseSubjectReference.CHEMISTRY),  //化学
    OTHER(BaseSubjectReference.OTHER);       //其他

    fun intValue() = value
}
