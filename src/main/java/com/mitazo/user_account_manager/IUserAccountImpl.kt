/*
 * Caches the signed-in user's token, device ID and user info read from a ShareDataClient store,
 * and fans out login, user-info and textbook-version events to registered callbacks. The
 * constructor wires three sources: a broadcast receiver for login status, ShareDataClient
 * observers that overwrite the cached fields whenever the stored values change, and a ServerProxy
 * registration for textbook version changes. Getters return the cached value and read the store
 * directly only when the cache is null or empty. Callback lists are copy-on-write, so callbacks
 * can be added or removed while a dispatch loop is iterating.
 */
package com.mitazo.user_account_manager

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.mitazo.user_account_manager.beans.TextBookSubject
import com.mitazo.user_account_manager.beans.UserInfo
import com.mitazo.user_account_manager.listeners.ILoginStateChangeCallback
import com.mitazo.user_account_manager.listeners.ITextBookVersionChange
import com.mitazo.user_account_manager.listeners.IUserInfoChangeCallback
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.garrora.znxx.client.ServerProxy
import com.garrora.znxx.client.base.Params
import com.garrora.znxx.log.KLog
import com.garrora.znxx.process.IBinderListener
import com.garrora.znxx.process.Request
import com.garrora.znxx.process.Response
import com.garrora.znxx.service.data.IShareDataListener
import com.garrora.znxx.service.data.ShareDataClient
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The constructor registers the receiver, observers and proxy listener at once, and no method here
 * unregisters them, so they stay active for as long as the Application object lives.
 */
class IUserAccountImpl(private val application: Application) : IUserAccount {
    /**
     * Token, device ID and user info are volatile so a value written by an observer callback is
     * visible to getters called on any thread.
     */
    @Volatile
    private var token: String? = null

    @Volatile
    private var deviceId: String? = null

    @Volatile
    private var userInfo: UserInfo? = null
    private val userInfoChangeCallback = CopyOnWriteArrayList<IUserInfoChangeCallback>()
    private val loginStateChangeCallback = CopyOnWriteArrayList<ILoginStateChangeCallback>()

    /**
     * Listeners are held weakly so their owners can be garbage-collected without an explicit
     * remove; cleared references are skipped at dispatch but stay in the list.
     */
    private val textBookChangeWeakCallback = CopyOnWriteArrayList<WeakReference<ITextBookVersionChange>>()
    private val TAG = "IUserAccountImpl"

    private val NOTIFY_BUSINESS_LOGIN_STATUS_ACTION = "notify_business_login_status_action"

    private val loginStatusReceiver = LoginStatusReceiver()

    @Volatile
    private var shareDataConnect: ShareDataClient? = null

    private inner class LoginStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            val action = intent?.action
            // Broadcasts with any other action are ignored. A missing "loginStatus" extra reads as
            // false, so it dispatches onUserLogout to every login callback.
            if (action == NOTIFY_BUSINESS_LOGIN_STATUS_ACTION && intent != null) {
                val loginStatus = intent.getBooleanExtra("loginStatus", false)
                if (loginStatus) {
                    for (callback in loginStateChangeCallback) {
                        callback.onUserLogin()
                    }
                } else {
                    for (callback in loginStateChangeCallback) {
                        callback.onUserLogout()
                    }
                }
            }
        }
    }

    init {
        // Android 14 (API 34) requires an explicit export flag for receivers registered at
        // runtime; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            application.registerReceiver(loginStatusReceiver, IntentFilter(NOTIFY_BUSINESS_LOGIN_STATUS_ACTION), Context.RECEIVER_EXPORTED)
        } else {
            application.registerReceiver(loginStatusReceiver, IntentFilter(NOTIFY_BUSINESS_LOGIN_STATUS_ACTION))
        }

        // The store client must exist before the observers below are attached. Each observer
        // overwrites its cached field with whatever the store reports, including null.
        shareDataConnect = ShareDataClient(UserAccountConstants.USER_ACCOUNT_DATA_SAVE_FILE, application)
        shareDataConnect?.observerData(UserAccountConstants.USER_ACCOUNT_TOKEN, object : IShareDataListener {
            override fun onReceiver(request: Request?, response: Response?) {
                token = response?.data
            }
        })
        shareDataConnect?.observerData(UserAccountConstants.USER_ACCOUNT_DEVICE_ID, object : IShareDataListener {
            override fun onReceiver(request: Request?, response: Response?) {
                deviceId = response?.data
            }
        })
        shareDataConnect?.observerData(UserAccountConstants.USER_ACCOUNT_USERINFO, object : IShareDataListener {
            override fun onReceiver(request: Request?, response: Response?) {
                val userInfoStr: String? = response?.data
                // A null payload leaves the cached user info untouched, but the loop below still
                // notifies every user-info callback.
                if (userInfoStr != null) {
                    // An empty or unparsable value clears the cached user info
                    var userInfoTemp: UserInfo? = null
                    if ("" != userInfoStr) {
                        try {
                            if (userInfoStr.isEmpty()) {
                                userInfoTemp = null
                            } else {
                                // A new Moshi adapter is built on every update, and parse
                                // exceptions are only logged.
                                val moshi = Moshi.Builder().build()
                                val jsonAdapter: JsonAdapter<UserInfo> = moshi.adapter(Types.newParameterizedType(UserInfo::class.java));
                                userInfoTemp = jsonAdapter.fromJson(userInfoStr)
                            }
                        } catch (ex: Exception) {
                            KLog.e(TAG, ex.toString())
                        }
                    }
                    userInfo = userInfoTemp
                }
                for (callback in userInfoChangeCallback) {
                    callback.onUserInfoChange()
                }
            }
        })

        // ServerProxy is initialised with the same package name that getServiceProxy looks up
        // next, so the textbook registration goes to the service chosen in UserAccountConstants.
        ServerProxy.init(application, Params.create(UserAccountConstants.APP_PACKAGE_NAME, true))

        val serviceProxy = ServerProxy.getServiceProxy(UserAccountConstants.APP_PACKAGE_NAME)
        val request = Request(UserAccountConstants.TEXTBOOK_VERSION_CHANGE)
        serviceProxy.register(request, object : IBinderListener {
            override fun onReceiver(request: Request?, response: Response?) {
                // A listener whose owner was collected yields null from get() and is skipped.
                for (wkCallback in textBookChangeWeakCallback) {
                    val callBack = wkCallback.get()
                    callBack?.onTextBookVersionChange()
                }
            }

            override fun onError(request: Request?, e: java.lang.Exception?) {
            }
        })

    }

    /**
     * Lazy read: the store is queried only while the cached token is null or empty. A missing
     * token therefore costs one store read per call until an observer or the store supplies a
     * value.
     */
    override fun getToken(): String {
        if (token == null || token?.isEmpty() == true) {
            token = shareDataConnect?.getString(UserAccountConstants.USER_ACCOUNT_TOKEN, "") ?: ""
        }
        return token ?: ""
    }

    /**
     * Goes through getUserInfo when the cache is null or has no tal_id, and returns "" when no id
     * is available.
     */
    override fun getTalId(): String {
        if (userInfo == null || userInfo?.tal_id.isNullOrEmpty()) {
            userInfo = getUserInfo()
        }
        return userInfo?.tal_id ?: ""
    }

    /**
     * A grade of 0 is treated like a missing value and triggers the same reload as a null cache. 0
     * is also the result when no user info can be loaded.
     */
    override fun getUserGrade(): Int {
        if (userInfo == null) {
            userInfo = getUserInfo()
        }else {
            if ( userInfo?.grade == 0 ){
                userInfo = getUserInfo()
            }
        }
        return userInfo?.grade ?: 0
    }

    /**
     * Same lazy pattern as getToken, but reads the USER_ACCOUNT_DEVICE_ID entry.
     */
    override fun getDeviceId(): String {
        if (deviceId == null || deviceId?.isEmpty() == true) {
            deviceId = shareDataConnect?.getString(UserAccountConstants.USER_ACCOUNT_DEVICE_ID, "") ?: ""
        }
        return deviceId ?: ""
    }

    /**
     * Reads and parses the stored JSON only while the cache is null. A stored "" returns null
     * without touching the cache. A parse failure is logged and caches null, so the next call
     * reads the store again.
     */
    override fun getUserInfo(): UserInfo? {
        if (userInfo == null) {
            var userInfoResult: UserInfo? = null
            val userInfoTemp = shareDataConnect?.getString(UserAccountConstants.USER_ACCOUNT_USERINFO, "")
            if ("" == userInfoTemp) {
                return null
            }
            if (userInfoTemp != null) {
                try {
                    if (userInfoTemp.isEmpty()) {
                        userInfoResult = null
                    } else {
                        val moshi = Moshi.Builder().build()
                        val jsonAdapter: JsonAdapter<UserInfo> = moshi.adapter(Types.newParameterizedType(UserInfo::class.java));
                        userInfoResult = jsonAdapter.fromJson(userInfoTemp);
                    }
                } catch (ex: Exception) {
                    KLog.e(TAG, ex.toString())
                }
            }
            userInfo = userInfoResult
        }
        return userInfo
    }

    /**
     * Duplicates are not filtered, so a callback added twice fires twice per event.
     */
    override fun addUserInfoChangeCallback(callback: IUserInfoChangeCallback?) {
        if (callback != null) {
            userInfoChangeCallback.add(callback)
        }
    }

    override fun addLoginStateChangeCallback(callback: ILoginStateChangeCallback?) {
        if (callback != null) {
            loginStateChangeCallback.add(callback);
        }
    }

    override fun addWeakTextBookChangeCallback(callback: WeakReference<ITextBookVersionChange>) {
        textBookChangeWeakCallback.add(callback)
    }

    /**
     * remove drops only the first equal entry, so a callback added twice must be removed twice.
     */
    override fun removeUserInfoChangeCallback(callback: IUserInfoChangeCallback?) {
        if (callback != null) {
            userInfoChangeCallback.remove(callback);
        }
    }

    override fun removeLoginStateChangeCallback(callback: ILoginStateChangeCallback?) {
        if (callback != null) {
            loginStateChangeCallback.remove(callback);
        }
    }

    /**
     * Scans the textbookInfo of getUserInfo(), which may read the store. When several entries
     * share subjectId, the last one wins: entries with subject_id 1, 2, 2 and subjectId 2 return
     * the third. The result is null when there is no user info or no match.
     */
    override fun getTextBookBySubject(subjectId: Int): TextBookSubject? {
        var result: TextBookSubject? = null
        getUserInfo()?.textbookInfo?.forEach {
            if (it.subject_id == subjectId) {
                result = it
            }
        }

        return result
    }

}
