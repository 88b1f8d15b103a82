/*
 * Homework type codes 1 to 6; setData checks hwType against LearningTraining.
 */
package com.elbevio.ubiqask.modules.main.home.homework.utils

enum class HwType(val value:Int) {
  Ordinary(1),
  LearningTraining(2),
  WordDictation(3),
  RecitationOfAncientPoetry(4),
  SilentWritingOfAncientPoetry(5),
  HomeWorkAssignment(6),

}
