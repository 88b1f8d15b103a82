/*
 * Bundles optional incentive parts; each defaults to null, so any may be absent.
 */
package com.mitazo.user_account_manager.beans

data class IncentiveData(
    val goldcoin: GlodCoin? = null,
    val medal: MedalInfo? = null,
    val star: Star? = null,
    val starlevel: StarLevel? = null,
    val card: Card? = null
)
