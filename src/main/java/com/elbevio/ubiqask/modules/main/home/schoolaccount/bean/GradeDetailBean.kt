/*
 * Mutable grade record that holds its ClassDetailBean list and selection fields, where
 * classInfoList starts empty rather than null.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

class GradeDetailBean {
    var id: Long = 0
    var selected: Boolean = false
    var selectedCount: Int = 0
    var classInfoList: ArrayList<ClassDetailBean> = arrayListOf()
    var schoolId: String = ""
    var gradeId: String = ""
    var gradeCode: String = ""
    var gradeGroup: String = ""
    var gradeName: String = ""
}
