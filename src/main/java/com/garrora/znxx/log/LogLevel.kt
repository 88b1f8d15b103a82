/*
 * Log severities, each carrying a one-letter code string.
 */
package com.garrora.znxx.log

enum class LogLevel(val value: String) {
    ERROR("e"), INFO("i"), DEBUG("d"), WARN("w"), VERBOSE("v"), ASSERT("a"), FATAL("f"),
}
