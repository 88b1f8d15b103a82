/*
 * Declares the contract for reading the current user's account data and for subscribing to changes
 * in user info, login state and textbook version; every data getter is declared to throw
 * JSONException.
 */
package com.mitazo.user_account_manager

import com.mitazo.user_account_manager.beans.TextBookSubject
import com.mitazo.user_account_manager.beans.UserInfo
import com.mitazo.user_account_manager.listeners.ILoginStateChangeCallback
import com.mitazo.user_account_manager.listeners.ITextBookVersionChange
import com.mitazo.user_account_manager.listeners.IUserInfoChangeCallback
import org.json.JSONException
import java.lang.ref.WeakReference

interface IUserAccount {
    /**
     * The result is nullable, so callers must handle the case where no user info is returned.
     */
    @Throws(JSONException::class)
    fun getUserInfo(): UserInfo?
    @Throws(JSONException::class)
    fun getToken(): String
    @Throws(JSONException::class)
    fun getUserGrade(): Int
    @Throws(JSONException::class)
    fun getDeviceId(): String
    @Throws(JSONException::class)
    fun getTalId(): String

    fun addUserInfoChangeCallback(callback: IUserInfoChangeCallback?)

    fun removeUserInfoChangeCallback(callback: IUserInfoChangeCallback?)

    fun addLoginStateChangeCallback(callback: ILoginStateChangeCallback?)

    fun removeLoginStateChangeCallback(callback: ILoginStateChangeCallback?)

    /**
     * Only a weak reference is passed, so the caller must hold its own strong reference to the
     * listener or it can be garbage-collected.
     */
    fun addWeakTextBookChangeCallback(callback:  WeakReference<ITextBookVersionChange>)
    @Throws(JSONException::class)
    fun getTextBookBySubject(subjectId: Int): TextBookSubject?
}
