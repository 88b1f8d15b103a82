/*
 * Wraps a nullable list of BoxTaskItem entries, which defaults to null.
 */
package com.mitazo.user_account_manager.beans

data class BoxTaskResponse(val list: List<BoxTaskItem>? = null) {
}
