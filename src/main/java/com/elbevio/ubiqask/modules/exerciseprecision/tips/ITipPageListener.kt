/*
 * Callbacks a tip page raises to explain, continue, acknowledge, repeat, hide or close tips.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.tips

interface ITipPageListener {
    fun onTipExplainOneStep()
    fun onTipContinue(curStep: Int, totalStep: Int)
    fun onTipKnow(curStep: Int, totalStep: Int)
    fun onTipAgain()

    fun onTipHide()
    fun onTipClose()
}
