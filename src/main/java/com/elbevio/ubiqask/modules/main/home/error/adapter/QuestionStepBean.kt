/*
 * Carries a step's view type, matched against provider itemViewType, plus its text.
 */
package com.elbevio.ubiqask.modules.main.home.error.adapter

class QuestionStepBean(val type: Int, var step: String?)
