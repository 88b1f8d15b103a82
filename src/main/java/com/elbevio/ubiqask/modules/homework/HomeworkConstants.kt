/*
 * Holds the string keys for passing a homework's id, type, task id and images, plus the integer
 * codes for the dictation, recitation, classical-poetry and composition types.
 */
package com.elbevio.ubiqask.modules.homework

/**
 * 作业模块常量
 * 集中管理作业相关的常量定义
 */
object HomeworkConstants {

    // 参数名常量
    const val PARAM_HOMEWORK_ID = "homework_id"
    const val PARAM_HOMEWORK_TYPE = "homework_type"
    const val PARAM_HOMEWORK_TASK_ID = "homework_task_id"
    const val PARAM_HOMEWORK_IMAGES = "homework_images"

    // 作业类型常量
    const val HOMEWORK_INT_TYPE_DICTATION = 3  // 听写
    const val HOMEWORK_INT_TYPE_RECITE = 4     // 背诵
    const val HOMEWORK_INT_TYPE_POETRY = 5     // 古诗文
    const val HOMEWORK_INT_TYPE_COMPOSITION = 6  // 作文

}
