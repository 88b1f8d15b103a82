package com.elbevio.ubiqask.modules.exerciseprecision.main

/**
 * 批改模式
 */
enum class AnswerMode(val value: Int) {
    DEFAULT(0), //批改中/ 解题过程中
    HISTORY(1),     //新版入学诊断批改
    REVIEW(2),      //数学复习课
    HOMEWORK(3),    //数学课后作业
    SPECIAL_FEATURE_HISTORY(4)  //阅读理解复购入口，智题课后作业
}
