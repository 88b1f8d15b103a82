/*
 * Receives clicks from the two layouts of the wrong-answer tip view.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

interface TrainingAddErrorSuccessTipsViewClickListener {
    // 查看错题本和加入错题本成功
    fun onMessageTipsClick()

    // 结束讲题进入错题本
    fun onMessageEnterTipsClick()
}
