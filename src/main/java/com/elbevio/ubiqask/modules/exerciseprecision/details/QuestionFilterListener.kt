/*
 * Callbacks for the header's filter toggle: show all records or only wrong answers.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.details

interface QuestionFilterListener {

    fun onSelectAll()

    fun onSelectFault()
}
