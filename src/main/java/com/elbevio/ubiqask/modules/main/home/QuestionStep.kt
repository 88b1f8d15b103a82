package com.elbevio.ubiqask.modules.main.home

import com.elbevio.ubiqask.modules.topic.domain.AskMessage

/**
 * A solution step that has arrived: the step message, the question group it belongs to and the
 * step's index within that group, both 0-based.
 */
class QuestionStep(val askMessage: AskMessage, val group: Int, val step: Int)
