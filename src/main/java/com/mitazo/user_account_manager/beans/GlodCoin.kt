/*
 * Holds one non-null amount with no default, so construction must supply it.
 */
package com.mitazo.user_account_manager.beans

data class GlodCoin(
    val amount:Long
) {
}
