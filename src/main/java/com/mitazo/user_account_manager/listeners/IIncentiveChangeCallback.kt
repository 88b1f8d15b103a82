/*
 * Single no-argument callback; it carries no incentive data to implementers.
 */
package com.mitazo.user_account_manager.listeners

/**
 * 激励变化的回调
 */
interface IIncentiveChangeCallback {
    fun onIncentiveChange()
}
