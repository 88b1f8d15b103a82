package com.elbevio.ubiqask.modules.newtopic.domain

import java.util.ArrayList

/**
 * 音色列表
 */
data class VoiceInfo (val voiceList: ArrayList<VoiceType>?,val speedList:ArrayList<SpeedType>?,val exampleText:ArrayList<String>?)
