/*
 * Holds a teacher type and the avatar drawable resource id that TeacherAdapter shows.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

data class TeacherHeadBean(val type: Int, val avatar: Int)
