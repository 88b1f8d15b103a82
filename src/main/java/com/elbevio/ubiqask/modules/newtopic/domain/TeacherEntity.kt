/*
 * Named teacher choice; selected starts false, and teacherType defaults to
 * TeacherType.XIAO_SI.intValue().
 */
package com.elbevio.ubiqask.modules.newtopic.domain

import com.elbevio.ubiqask.basechat.chat.domain.TeacherType

data class TeacherEntity(val name: String?, var selected: Boolean = false,
                         val teacherType: Int = TeacherType.XIAO_SI.intValue())
