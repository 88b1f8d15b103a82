/*
 * Home screen modes, each paired with an integer code.
 */
package com.elbevio.ubiqask.modules.main

enum class MainMode(val mode: Int) {
    Default(0),
    BindClass(3), //未绑班
    ChineseHomeWork(2) //中小学作业
}
