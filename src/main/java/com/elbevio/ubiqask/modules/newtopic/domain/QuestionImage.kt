/*
 * Wraps a single nullable image URL for a question.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

data class QuestionImage( val imgUrl: String? )
