/*
 * Describes a voice by timbre, gender and languages; selected and isClick are mutable flags
 * starting false.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

import java.util.ArrayList

data class VoiceType (val name: String?,val timbre: String?,val gender:String?,val languages:ArrayList<String>?, var selected: Boolean = false, var isClick: Boolean = false)
