package com.mitazo.user_account_manager.beans

/**
 * The receiver, or the fallback when it is null or empty.
 */
inline fun String?.anyNullOrEmpty(fallback: () -> String): String {
    return if (this.isNullOrEmpty()) fallback() else this
}
