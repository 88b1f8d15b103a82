/*
 * Sets up push notifications for the signed-in user through the Alibaba Cloud push SDK and tears
 * them down again. It also lazily holds one AskHttpManager and two public fields that its methods
 * do not touch. startPush runs in a fixed order: it initialises the SDK, creates the notification
 * channel and attaches a connection listener. It then starts an asynchronous chain in which
 * registerPush registers the device, binds it to the user's talStuNo and finally turns the push
 * channel on through openPush. Each link starts only from the previous link's success callback,
 * and failures are just logged with no retry. stopPush clears shown notifications and unbinds the
 * account.
 */
package com.elbevio.ubiqask.modules.call.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.PushControlService
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.push.NetworkUtils
import com.evrirex.common.business.UserBll
import com.evrirex.common.config.AppConfig

class MainPushViewModel : ViewModel() {

    val TAG: String  = "MainPushViewModel"
    private var httpManager: AskHttpManager? = null

    var isUpdateFragment: Boolean = false
    /**
     * Creates the manager on the first call using that call's context, then returns the same
     * instance on later calls and ignores any later context.
     */
    fun getHttpManager(context: Context?): AskHttpManager {
        if (httpManager == null) {
            httpManager = AskHttpManager(context)
        }
        return httpManager!!
    }

    fun startPush(context: Context) {
        PushServiceFactory.init(context)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Verbose SDK logging (level 1) is switched on only when AppConfig.isPulish is false.
        if (!AppConfig.isPulish) {
            PushServiceFactory.getCloudPushService().setLogLevel(1)
        }
        // 注册channel
        val channel = NotificationChannel(
            context.getString(R.string.push_id),
            context.getString(R.string.push_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.description = context.getString(R.string.push_desc)
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.enableVibration(true)
        // Android reads this array as alternating off and on times in milliseconds: wait 100,
        // vibrate 200, pause 300, vibrate 400, and so on, ending with a 200 ms vibration and a 400
        // ms pause.
        channel.vibrationPattern = longArrayOf(
            100,
            200,
            300,
            400,
            500,
            400,
            300,
            200,
            400
        )
        // Creating a channel whose id already exists does not reset settings the user changed, so
        // repeated startPush calls leave the user's channel settings in place.
        notificationManager.createNotificationChannel(channel)

        //通道状态监听
        // 通道开启和关闭
        PushServiceFactory.getPushControlService().setConnectionChangeListener(object : PushControlService.ConnectionChangeListener {
            override fun onConnect() {
                Log.d(TAG, "Aliyun Push connected")
            }

            override fun onDisconnect(code: String, msg: String) {
                //code是推送通道关闭的错误码，msg是错误描述
                Log.d(TAG, "Aliyun Push disconnect, errorCode: " + code + ", msg: " + msg)
            }
        })
        //初始化三方推送通道
        initThirdPush()

        // 主动推送开启通道
        val mPushService = PushServiceFactory.getCloudPushService()
        registerPush(mPushService, context)
    }

    fun stopPush() {
        val pushService = PushServiceFactory.getCloudPushService()
        // 清除当前的推送消息
        pushService.clearNotifications()
        // 解绑账号
        pushService.unbindAccount(object : CommonCallback {
            override fun onFailed(errorCode: String, errorMessage: String) {
                Log.d(TAG, "unbindAccount onFailed ")

            }

            override fun onSuccess(response: String) {
                Log.d(TAG, "unbindAccount onSuccess ")
            }

        })

    }


    private fun initThirdPush() {
    }

    fun registerPush(cloudPushService: CloudPushService, context: Context) {
        // Without a network this returns silently and nothing is registered. No retry is scheduled
        // here, so startPush has to be called again later.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return
        }
        cloudPushService.register(context, object : CommonCallback {
            override fun onSuccess(response: String) {
                Log.d(TAG, "registerPush onSuccess")
                // Binding happens only after registration succeeds, and it uses the current user's
                // talStuNo read at callback time.
                cloudPushService.bindAccount(UserBll.getInstance().myUserInfoEntity.talStuNo, object : CommonCallback {
                    override fun onSuccess(response: String) {
                        Log.d(TAG, "bindAccount onSuccess " + UserBll.getInstance().myUserInfoEntity.talStuNo)
                        openPush(cloudPushService, context)
                    }

                    override fun onFailed(errorCode: String, errorMessage: String) {
                        Log.d(TAG, "bindAccount onFailed " + UserBll.getInstance().myUserInfoEntity.talStuNo)
                    }
                })
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                Log.d(TAG, "registerPush onFailed")
            }
        })
    }

    fun openPush(cloudPushService: CloudPushService, context: Context) {
        // The network is checked again because this runs from the bind callback, possibly well
        // after the check in registerPush.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return
        }
        cloudPushService.turnOnPushChannel(object : CommonCallback {
            override fun onSuccess(response: String) {
                Log.d(TAG, "openPush onSuccess")
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                Log.d(TAG, "openPush onFailed")
            }
        })
    }

    var exercisePrecisionIndexGuideIndex = MutableLiveData<Int?>(null)

}
