/*
 * Entry points whose ordinals the ViewModel stores and compares, so the order of the constants
 * matters.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config

enum class TrainingConfigFrom {
    FROM_NEW,
    FROM_MODIFY,
    FROM_MODIFY_CHAPTER,
    FROM_MODIFY_TESTPOINT

}
