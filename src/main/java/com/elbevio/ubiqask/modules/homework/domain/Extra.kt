/*
 * Extra task details: author, content, title, chapter id and name, plus the DictateWord list used
 * for dictation.
 */
package com.elbevio.ubiqask.modules.homework.domain

data class Extra(val author: String,
                 val content: String,
                 val id: Int,
                 val chapterId:Int,
                 val chapterName:String,
                 val words: List<DictateWord>,
                 val title: String)
