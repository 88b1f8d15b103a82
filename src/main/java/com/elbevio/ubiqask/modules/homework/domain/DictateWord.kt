/*
 * One dictation word, with its id, pinyin, type code, voice and text; every field is non-null.
 */
package com.elbevio.ubiqask.modules.homework.domain

data class DictateWord(val id: Int,
                       val pinyin: String,
                       val type: Int,
                       val voice: String,
                       val word: String)
