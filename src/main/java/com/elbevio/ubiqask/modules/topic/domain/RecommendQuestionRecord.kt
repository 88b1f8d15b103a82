/*
 * Mutable holder pairing an index with non-null visualContent, llmContent and a showTag flag.
 */
package com.elbevio.ubiqask.modules.topic.domain

class RecommendQuestionRecord(@JvmField var index: Int, @JvmField var visualContent: String, @JvmField var llmContent: String, @JvmField var showTag: Boolean) {
}
