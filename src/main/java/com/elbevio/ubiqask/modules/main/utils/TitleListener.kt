/*
 * Receives whether the user joined a school, plus a numeric school-user status.
 */
package com.elbevio.ubiqask.modules.main.utils

interface TitleListener {
    fun joinSchoolCallBack(isJoinSchool: Boolean, state:Int)
}
