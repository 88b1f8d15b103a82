package com.elbevio.ubiqask.modules.homework.domain

/**
 * Mutable submission body for one task: its id, image URLs and audio entries, all nullable.
 */
class HomeworkTaskRequestBean {
    var taskId:String? = null
    var images:MutableList<String>? = null
    var audios:List<HomeworkAudioRequestBean>? = null
}
