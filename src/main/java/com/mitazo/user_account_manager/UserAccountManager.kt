/*
 * Process-wide facade over IUserAccount. initContext builds an IUserAccountImpl from the
 * Application, and every other method forwards to it. Each forwarding method first checks that
 * initContext has run and throws a plain Exception otherwise, so initContext must be called before
 * any other access.
 */
package com.mitazo.user_account_manager

import android.app.Application
import com.mitazo.user_account_manager.beans.TextBookSubject
import com.mitazo.user_account_manager.beans.UserInfo
import com.mitazo.user_account_manager.listeners.ILoginStateChangeCallback
import com.mitazo.user_account_manager.listeners.ITextBookVersionChange
import com.mitazo.user_account_manager.listeners.IUserInfoChangeCallback
import java.lang.ref.WeakReference

object UserAccountManager {
    /**
     * Neither field is volatile or synchronised, so initContext should complete before other
     * threads call in.
     */
    private var application: Application? = null
    private var userAccount: IUserAccount? = null

    /**
     * Each call builds a fresh IUserAccountImpl, which registers its own receiver and observers,
     * and replaces the previous instance. application is assigned before the constructor runs.
     */
    fun initContext(application: Application) {
        this.application = application
        userAccount = IUserAccountImpl(application)
    }

    /**
     * The "" fallback is reached only when application is set but userAccount is null, which
     * happens if the IUserAccountImpl constructor threw inside initContext.
     */
    fun getToken(): String {
        if (application == null) {
            throw Exception("UserAccountManager must be init first")
        }
        return userAccount?.getToken() ?: ""
    }

    fun getUserInfo(): UserInfo? {
        if (application == null) {
            throw Exception("UserAccountManager must be init first")
        }
        return userAccount?.getUserInfo();
    }

    fun getTalId(): String {
        if (application == null) {
            throw Exception("UserAccountManager must be init first")
        }
        return userAccount?.getTalId() ?: ""
    }

    /**
     * Here the fallback is 3 rather than the 0 that the implementation returns when no grade is
     * known. It applies only in the same constructor-failure case.
     */
    fun getUserGrade(): Int {
        if (application == null) {
            throw Exception("UserAccountManager must be init first")
        }
        return userAccount?.getUserGrade() ?: 3
    }

    fun getDeviceId(): String {
        if (application == null) {
            throw Exception("UserAccountManager must be init first")
        }
        return userAccount?.getDeviceId() ?: ""
    }


    fun addUserInfoChangeCallback(callback: IUserInfoChangeCallback?) {
        if (application == null) {
            throw Exception("UserAccountManager must be init first")
        }
        userAccount?.addUserInfoChangeCallback(callback)
    }

    fun removeUserInfoChangeCallback(callback: IUserInfoChangeCallback?) {
        if (application == null) {
            throw Exception("UserAccountManager must be init first")
        }
        userAccount?.removeUserInfoChangeCallback(callback)
    }

    fun addLoginStateChangeCallback(callback: ILoginStateChangeCallback?) {
        if (application == null) {
            throw Exception("UserAccountManager must be init first")
        }
        userAccount?.addLoginStateChangeCallback(callback)
    }

    fun removeLoginStateChangeCallback(callback: ILoginStateChangeCallback?) {
        if (application == null) {
            throw Exception("UserAccountManager must be init first")
        }
        userAccount?.removeLoginStateChangeCallback(callback)
    }


    fun getTextBookBySubject(subjectId: Int): TextBookSubject? {
        if (application == null) {
            throw Exception("UserAccountManager must be init first")
        }
        return userAccount?.getTextBookBySubject(subjectId);
    }

    /**
     * The caller keeps the strong reference. Once it is dropped and collected, the callback simply
     * stops firing.
     */
    fun addWeakTextBookChangeCallback(callback: WeakReference<ITextBookVersionChange>) {
        if (application == null) {
            throw Exception("UserAccountManager must be init first")
        }
        userAccount?.addWeakTextBookChangeCallback(callback)
    }
}
