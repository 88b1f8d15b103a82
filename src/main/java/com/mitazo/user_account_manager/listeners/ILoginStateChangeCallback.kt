package com.mitazo.user_account_manager.listeners

/**
 * 登录状态发生改变的回调
 */
interface ILoginStateChangeCallback {
    /**
     * 用户登陆
     */
    fun onUserLogin()

    /**
     * 用户退出登录
     */
    fun onUserLogout()
}
