package com.elbevio.ubiqask.modules.newtopic

/**
 * Empty class; the shared constants are top-level values in NewTopicConfigKt.
 */
class NewTopicConfig {
}
