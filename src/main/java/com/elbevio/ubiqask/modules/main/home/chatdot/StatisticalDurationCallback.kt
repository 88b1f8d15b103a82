package com.elbevio.ubiqask.modules.main.home.chatdot

/**
 * Limits of one voice conversation counted by StatisticalDurationPresenter.
 */
interface StatisticalDurationCallback {
    /** The conversation has lasted longer than allowed. */
    fun onConvDurationExceed()

    /** More replies were received than allowed. */
    fun onRevMessageExceed()

    /** More messages were sent than allowed. */
    fun onSendMessageExceed()
}
