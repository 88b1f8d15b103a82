/*
 * Declares one callback reporting an Int volume and Long end time in milliseconds.
 */
package com.elbevio.ubiqask.modules.homework.chinese.recite

interface IHomeworkReciteMainView {
    fun onAudioVolumnChange(volumn: Int, endMs: Long)
}
