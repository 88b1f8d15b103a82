/*
 * Adds a selected flag to the subject entity; clone only forwards to the superclass and returns
 * its result as Any.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

import com.evrirex.common.entity.SchoolUserInfoEntity

class ShowSubjectEntity : SchoolUserInfoEntity.SubjectEntity() {
    var selected: Boolean = false
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}
