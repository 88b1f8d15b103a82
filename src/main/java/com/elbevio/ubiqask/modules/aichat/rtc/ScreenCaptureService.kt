/*
 * Runs a bound service that keeps an ongoing notification in the foreground while the app records
 * or casts the screen. onCreate posts a low-importance notification that reopens the video chat
 * activity and calls startForeground with it. On Android 14 and later, that call also declares the
 * media projection service type. Binding and unbinding update a volatile bound flag, which clients
 * read through the binder or bindState. Unbinding also takes the service out of the foreground and
 * removes its notification.
 */
package com.elbevio.ubiqask.modules.aichat.rtc

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.elbevio.ubiqask.modules.aichat.buss.AiVideoChatActivity
import com.elbevio.ubiqask.modules.metahome.R

class ScreenCaptureService : Service() {

    companion object {
        /**
         * The same id is passed to startForeground and cancel, so unbinding removes the
         * notification this service posted.
         */
        const val NOTIFICATION_ID = 1
    }

    // Binder class to allow client to call methods
    inner class ScreenCaptureBinder : Binder() {
        fun getService(): ScreenCaptureService = this@ScreenCaptureService

        fun isServiceBound(): Boolean {
            return isBound
        }
    }

    private val binder = ScreenCaptureBinder()
    /**
     * Volatile, so a value written in a lifecycle callback is seen by any thread that reads it
     * through the binder or bindState.
     */
    @Volatile
    private var isBound = false

    override fun onBind(intent: Intent?): IBinder {
        isBound = true
        return binder
    }

    /**
     * startForeground is called only here, so the notification appears once per service creation,
     * not once per bind.
     */
    override fun onCreate() {
        super.onCreate()
        startForegroundServiceWithNotification()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        isBound = false
        // Passing true removes the notification as it leaves the foreground; the cancel below
        // clears it again by id.
        stopForeground(true)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
        return super.onUnbind(intent)
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        isBound = true
    }

    val bindState: Boolean get() {
        return isBound
    }

    private fun startForegroundServiceWithNotification() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel id must match the one given to the notification builder below, or the
        // notification has no valid channel.
        val channel = NotificationChannel(
            "screen_capture_channel",
            "Screen Capture",
            NotificationManager.IMPORTANCE_LOW
        )
        notificationManager.createNotificationChannel(channel)

        // Create an intent to launch the main activity
        val notificationIntent = Intent(this, AiVideoChatActivity::class.java).apply {
            // CLEAR_TOP brings back an existing chat activity instead of stacking a new one on top
            // of it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // Android 12 and later require an explicit mutability flag; UPDATE_CURRENT refreshes the
        // extras of an earlier intent with request code 0.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Build the notification
        val notification = NotificationCompat.Builder(this, "screen_capture_channel")
            .setContentTitle("正在录制/投射您的屏幕...")
            .setSmallIcon(R.drawable.ic_app)
            .setAutoCancel(false)
            .setOngoing(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pendingIntent)
            .build()

        // Start the service in the foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // For Android 14+, specify the foreground service type
            startForeground(NOTIFICATION_ID, notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
           // Earlier versions take no service type argument.
           startForeground(NOTIFICATION_ID, notification)
        }
    }
}
