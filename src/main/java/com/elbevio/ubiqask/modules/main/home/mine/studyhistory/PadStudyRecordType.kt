/*
 * Holds two item-type codes: TYPE_MESSAGE is 2 and TYPE_END is 3.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

class PadStudyRecordType {
    companion object {
        val TYPE_MESSAGE = 2
        val TYPE_END = 3
    }
}
