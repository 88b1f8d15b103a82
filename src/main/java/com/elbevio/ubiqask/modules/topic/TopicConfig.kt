/*
 * Holds an empty TopicConfig class and two animation timing constants in milliseconds.
 */
package com.elbevio.ubiqask.modules.topic

class TopicConfig

const val defaultAnimDelayMs = 5000L
const val defaultAnimIntervalMs = 30 * 1000L
