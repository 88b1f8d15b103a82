/*
 * Question fields parsed by Gson from random-question responses; every field may be null.
 */
package com.elbevio.ubiqask.modules.main.home.sample

data class RandomQuestion(var questionId: String?, var question: String?, var id: Int?, var subject: String?, var subjectName: String?, var imgUrl: String?) {
}
