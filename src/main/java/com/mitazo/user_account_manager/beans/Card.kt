/*
 * Carries a single nullable amount that defaults to zero when omitted.
 */
package com.mitazo.user_account_manager.beans

data class Card(val amount: Long? = 0) {
}
