/*
 * Three homework states, each with an integer value, that drive StudyHomeWorkView.setNum.
 */
package com.elbevio.ubiqask.modules.main.home.study.widget

enum class HomeWorkState(val value:Int) {
    No(0),
    Complete(1),
    UnComplete(2),
}
