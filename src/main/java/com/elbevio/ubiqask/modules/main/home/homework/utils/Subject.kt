/*
 * Holds a badge background drawable id and its displayed subject name.
 */
package com.elbevio.ubiqask.modules.main.home.homework.utils

data class Subject(
    val bg: Int,
    val name: String,
)
