/*
 * Wraps UserAccountManager behind one lazily created shared instance, so callers can read the
 * user's info, id, grade, device id and math textbook from one place. Each method calls
 * UserAccountManager directly and passes its result back, except the textbook lookup, which turns
 * its result into a string.
 */
package com.elbevio.ubiqask.modules.aidia.others

import com.mitazo.user_account_manager.UserAccountManager
import com.mitazo.user_account_manager.beans.UserInfo

/**
 * @Desc 用户模块导流sdk管理
 */
class SdkUserManager {

    fun getUserInfo() : UserInfo? {
        val info = UserAccountManager.getUserInfo()
        info?.let {
            val talId = it.tal_id
            val nickname = it.nickname
            val grade = it.grade
        }
        return info
    }

    fun getTalId() : String? {
        return UserAccountManager.getTalId()
    }

    /**
     * 获取用户年级[小一]
     */
    fun getUserGrade(): Int {
        return UserAccountManager.getUserGrade()
    }

    @Throws(Exception::class)
    fun getDeviceId() : String? {
        return UserAccountManager.getDeviceId()
    }

    /**
     * Kotlin's toString() turns a null lookup result into the text "null", so this method never
     * returns a Kotlin null.
     */
    fun getMathTextbookInfo() : String {
        // 2 为数学学科
        return UserAccountManager.getTextBookBySubject(2).toString()
    }

    companion object {
        private var instance: SdkUserManager? = null
        fun getInstance(): SdkUserManager {
            if (instance == null) {
                instance = SdkUserManager()
            }
            return instance!!
        }
    }
}
