package com.elbevio.ubiqask.modules.topic

/**
 * Empty class with no members.
 */
class TopicConfig
