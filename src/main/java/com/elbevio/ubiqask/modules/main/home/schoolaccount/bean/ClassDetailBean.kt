/*
 * Mutable class record that carries identifiers plus selected and disable flags for selection
 * state.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

class ClassDetailBean {
    var id: Long =0
    var classId: String = ""
    var className: String = ""
    var inviteId: String = ""
    var isJoin: Int = 0
    var schoolId: String = ""
    var gradeId: String = ""

    var selected: Boolean = false
    var disable: Boolean = false
}
