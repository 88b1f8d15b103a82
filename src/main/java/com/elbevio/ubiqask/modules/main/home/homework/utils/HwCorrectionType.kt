/*
 * Pairs each correction type with its integer code, 1 or 2.
 */
package com.elbevio.ubiqask.modules.main.home.homework.utils

enum class HwCorrectionType(val value:Int) {
  Student(1),
  Teacher(2),
}
