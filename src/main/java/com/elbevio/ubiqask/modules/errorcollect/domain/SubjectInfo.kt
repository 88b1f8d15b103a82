/*
 * Subject entry whose selection flag stays out of equals, hashCode and copy.
 */
package com.elbevio.ubiqask.modules.errorcollect.domain

/**
 * 错题本可选学科
 */
data class SubjectInfo(
    var id: Int = 0,
    var name: String? = null
) {
    var isSelected: Boolean = false
}
