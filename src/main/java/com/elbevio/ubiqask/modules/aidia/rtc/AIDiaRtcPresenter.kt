/*
 * Runs one RTC session for the AI dialogue scene. startDot builds the RTCEngine, wires its
 * listeners and joins the room with the room token; after that, the setters switch local audio,
 * local video and remote video on or off. External video is enabled. While capture is on, a
 * background HandlerThread copies the given Surface every 500 ms with PixelCopy, rotates and
 * scales the frame to the configured size, and pushes it with sendCustomVideoData. Volume reports
 * from the event observer drive debounced speaking start and end callbacks, using timers on a
 * main-thread Handler. init should come before startDot, and release tears down capture, the room
 * and all pending main-thread work.
 */
package com.elbevio.ubiqask.modules.aidia.rtc

import android.graphics.Bitmap
import android.media.Image
import com.elbevio.ubiqask.modules.aichat.utils.ImageRecordUtils
import com.evrirex.lib.log.Loger
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceHolder
import android.view.TextureView
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.lifecycle.LifecycleOwner
import com.midatec.omni.RTCEngine
import com.midatec.omni.listener.RTCConnectionStateType
import com.elbevio.ubiqask.basechat.chat.business.ChatDotHttpManager
import com.elbevio.ubiqask.modules.aidia.domain.AidiaRoomInfoBean
import com.elbevio.ubiqask.modules.aidia.scene.camera.VideoDataFormat
import com.elbevio.ubiqask.modules.base.InnerDotState
import com.elbevio.ubiqask.modules.basechat.asr.AudioVolumeProfiler
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.min

/**
 * 将Image图像对象转换为Bitmap对象以便进行后续处理
 *
 * @param image 要转换的Image图像对象
 * @return 转换后的Bitmap对象，如果图像为null或转换失败则返回null
 */
fun ImageRecordUtils.Companion.imageToBitmap(image: Image?): Bitmap? {
    // 检查image是否为null
    if (image == null) return null

    // Rows may carry padding. For example, width 100, pixelStride 4 and rowStride 416 give
    // rowPadding 16, so the raw rows are copied into a 104-pixel-wide bitmap, which is then
    // cropped back to 100.
    try {
        // 获取图像的平面数据
        val planes = image.planes
        // 获取像素数据缓冲区
        val buffer = planes[0].buffer
        // 获取像素步长
        val pixelStride = planes[0].pixelStride
        // 获取行步长
        val rowStride = planes[0].rowStride
        // 计算行填充大小
        val rowPadding = rowStride - pixelStride * image.width

        // 创建带有适当宽度的Bitmap
        val bitmap = Bitmap.createBitmap(
            image.width + rowPadding / pixelStride,
            image.height,
            Bitmap.Config.ARGB_8888
        )

        // 将像素数据从缓冲区复制到Bitmap
        bitmap.copyPixelsFromBuffer(buffer)

        // 如果有行填充，则对Bitmap进行裁剪
        return if (rowPadding != 0) {
            Bitmap.createBitmap(bitmap, 0, 0, image.width, image.height)
        } else {
            bitmap
        }
    } catch (e: Exception) {
        // 记录错误日志
        Loger.e("ImageRecordUtils", "Error converting image to bitmap", e)
        // Any failure, including a buffer too small for the bitmap, is logged and yields null
        // instead of throwing.
        return null
    }
}

class AIDiaRtcPresenter : iAIDiaRtcPresenter {


    private var mDotStatus: InnerDotState = InnerDotState.IDLE
    private var mContext: Context? = null
    private var mRTCEngine: RTCEngine? = null
    private var mCallback: iAIDiaRtcCallback? = null

    /**
     * Main-looper handler that runs the VAD timeout checks and the delayed greeting message;
     * release clears all of its pending work.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    // 相机
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var isFrontCamera = false
    private var cameraExecutor: ExecutorService? = null

    /**
     * 初始化相机线程池
     */
    private fun initCameraExecutor() {
        if (cameraExecutor == null) {
            cameraExecutor = Executors.newSingleThreadExecutor()
        }
    }

    /**
     * 释放相机线程池
     */
    private fun releaseCameraExecutor() {
        cameraExecutor = null
    }

    /**
     * 在UI线程中执行操作
     */
    private fun runOnUiThread(action: Runnable) {
        uiHandler.post(action)
    }

    // 添加VAD状态变量
    private var localVadStarted = false
    /**
     * Time of the last local report; the timeout check measures the 500 ms window from here.
     */
    private var localLastVadTime: Long = 0
    private var localLastVad: Int = 0
    /**
     * Volume from the previous remote report, kept so that an end needs two zero reports in a row.
     */
    private var remoteLastVolume: Int = 0
    private var remoteLastVolumeTime: Long = 0
    /**
     * Whichever comes first ends speech: the consecutive-report rule or this timeout after the
     * last report.
     */
    val LOCAL_VAD_DURATION_MS: Long = 500 // 本地VAD超过500ms无更新则结束
    val REMOTE_VAD_DURATION_MS: Long = 800 // 远端音量超过800ms无更新则结束

    override fun init(callback: iAIDiaRtcCallback) {
        // Every VAD, remote-activity and message callback is called with ?., so events that arrive
        // before init are dropped.
        this.mCallback = callback
        this.lifecycleOwner = callback.getLifecycleOwner()
    }

    // 添加定时任务Runnable
    private val localVadCheckRunnable = Runnable {
        // It is only posted while speech is active and is cancelled by every new report, so it
        // fires only after a full window with no report; the elapsed-time test also skips the end
        // if a report landed inside the window.
        if (localVadStarted && System.currentTimeMillis() - localLastVadTime >= LOCAL_VAD_DURATION_MS) {
            localVadStarted = false
            mCallback?.onEndRevVad()
        }
    }
    private val remoteVolumeCheckRunnable = Runnable {
        if (remoteUserActive && System.currentTimeMillis() - remoteLastVolumeTime >= REMOTE_VAD_DURATION_MS) {
            remoteUserActive = false
            mCallback?.onRemoteUserActiveEnd()
        }
    }

    /**
     * Debounces the engine's vad flag. Speech starts only on the second vad=1 in a row, and ends
     * on the second vad=0 in a row or after 500 ms without reports. Example: reports 0,1,1,1,0,0
     * start speech at the third report and end it at the sixth; a lone 1 between zeros never
     * starts it.
     */
    private fun handleLocalAudioVolumn(uid: Long, volume: Int, vad: Int) {
        Loger.d(TAG_VOLUMN_VAD, "reportAudioVolumeOfSpeaker222 uid=$uid, volume=$volume, vad=$vad")
        val now = System.currentTimeMillis()

        // 取消之前的定时检查
        uiHandler.removeCallbacks(localVadCheckRunnable)
        // VAD状态变化
        if (vad == 1 && localLastVad == 1 && !localVadStarted) {
            localVadStarted = true
            mCallback?.onStartRevVad()
            Loger.d(TAG_VOLUMN_VAD, "reportAudioVolumeOfSpeaker222 -- Local VAD started (consecutive vad=1)")
        } else if (vad == 0 && localLastVad == 0 && localVadStarted) {
            localVadStarted = false
            mCallback?.onEndRevVad()
            Loger.d(TAG_VOLUMN_VAD, "reportAudioVolumeOfSpeaker222 ---- Local VAD ended (consecutive vad=0)")
        }
        // 更新记录值
        localLastVad = vad
        localLastVadTime = now
        // 重新设置延时检查
        if (localVadStarted) {
            // Armed only while speaking; when idle there is nothing to time out.
            uiHandler.postDelayed(localVadCheckRunnable, LOCAL_VAD_DURATION_MS)
        }
    }

    // 远端用户活跃状态跟踪
    private var remoteUserActive = false

    /**
     * Unlike the local path, this starts on the first report with volume > 0 and ignores vad. It
     * ends on two zero volumes in a row or after 800 ms without reports. Example: volumes
     * 0,30,0,12,0,0 start at 30, stay active through the single 0, and end at the last 0. Reports
     * from all non-zero uids share this one state.
     */
    private fun handleRemoteAudioVolumn(uid: Long, volume: Int, vad: Int) {
        Loger.d(TAG_VOLUMN_VAD, "reportAudioVolumeOfSpeaker111 uid=$uid, volume=$volume, vad=$vad")
        val now = System.currentTimeMillis()

        // 取消之前的定时检查
        uiHandler.removeCallbacks(remoteVolumeCheckRunnable)
        // 远端音量状态处理
        if (volume > 0 && !remoteUserActive) {
            remoteUserActive = true
            mCallback?.onRemoteUserActiveStart()
            Loger.d(TAG_VOLUMN_VAD, "reportAudioVolumeOfSpeaker111  -- user active started (volume=$volume)")
        } else if (volume == 0 && remoteLastVolume == 0 && remoteUserActive) {
            remoteUserActive = false
            mCallback?.onRemoteUserActiveEnd()
            Loger.d(TAG_VOLUMN_VAD, "reportAudioVolumeOfSpeaker111 ---- Remote user active ended (consecutive volume=0)")
        }
        // 更新记录值
        remoteLastVolume = volume
        remoteLastVolumeTime = now
        // 重新设置延时检查
        if (remoteUserActive) {
            uiHandler.postDelayed(remoteVolumeCheckRunnable, REMOTE_VAD_DURATION_MS)
        }
    }


    /**
     * Stores the context and config first, then returns false without creating an engine if the
     * room has no rtcConfig. It also returns false when initWithToken is non-zero. On success it
     * joins at once and returns true; join results arrive later through the listener.
     */
    override fun startDot(context: Context, roomInfo: AidiaRoomInfoBean): Boolean {
        this.mContext = context
        this.mRtcConfig = roomInfo.rtcConfig
        if (this.mRtcConfig == null) {
            return false
        }
        // This listener only logs, except that remote joins are collected into mRemoteUserList.
        this.mRTCEngine = RTCEngine(context, object : RTCEngine.IRtcEngineEventListener {
            override fun localUserJoindWithUid(uid: Long) {
                Loger.d(TAG_CALLBACK, "localUserJoindWithUid uid=$uid")
            }

            override fun remotefirstVideoRecvWithUid(uid: Long) {
                Loger.d(TAG_CALLBACK, "remotefirstVideoRecvWithUid uid=$uid")
            }

            override fun remotefirstAudioRecvWithUid(uid: Long) {
                Loger.d(TAG_CALLBACK, "remotefirstAudioRecvWithUid uid=$uid")
            }

            override fun remoteUserJoinWitnUid(uid: Long) {
                // mRemoteUserList is a HashSet, so a repeated join of the same uid is stored once;
                // setRemoteVideoVisiable, pauseRtc and resumeRtc iterate it.
                mRemoteUserList.add(uid)
                Loger.d(TAG_CALLBACK, "remoteUserJoinWitnUid uid=$uid")
            }

            override fun didOfflineOfUid(uid: Long) {
                Loger.d(TAG_CALLBACK, "didOfflineOfUid uid=$uid")
            }

            override fun didAudioMuted(uid: Long, muted: Boolean) {
                Loger.d(TAG_CALLBACK, "didAudioMuted uid=$uid, muted=$muted")
            }

            override fun didVideoMuted(uid: Long, muted: Boolean) {
                Loger.d(TAG_CALLBACK, "didVideoMuted uid=$uid, muted=$muted")
            }

            override fun didOccurError(code: RTCEngine.RTCEngineErrorCode) {
                Loger.d(TAG_CALLBACK, "didOccurError code=$code")
            }

            override fun connectionChangedToState(
                state: RTCConnectionStateType,
                reason: String?
            ) {
                Loger.d(TAG_CALLBACK, "connectionChangedToState state=$state, reason=$reason")
            }

            // 音量报告回调，计算结果目前未使用
            override fun reportAudioVolumeOfSpeaker(
                uid: Long,
                volume: Int
            ) {
                val tmpVolumn = min(volume * 100 / 180.0f, DEFAULT_VOLUME.toFloat())
            }

            override fun onRemoteVideoStateChanged(uid: Long, state: Int) {
                Loger.d(TAG_CALLBACK, "onRemoteVideoStateChanged uid=$uid, state=$state")
            }

            override fun onOnceLastMileQuality(lastmileQuality: RTCEngine.RTC_LASTMILE_QUALITY) {
                Loger.d(TAG_CALLBACK, "onOnceLastMileQuality lastmileQuality=$lastmileQuality")
            }

            override fun reportRtcStats(stats: RTCEngine.ReportRtcStats?) {
                Loger.d(TAG_CALLBACK, "reportRtcStats stats=$stats")
            }
        })

        // 消息与音量回调
        this.mRTCEngine?.setRtcEngineEventObserver(VideoDotRtcEngineEventObserver())
        // Each captured audio buffer is passed to AudioVolumeProfiler; a null data object or null
        // buffer is skipped.
        var audioProcess: RTCEngine.IRTCMediaAudioProcess = object : RTCEngine.IRTCMediaAudioProcess {
            var preTime: Long = 0

            override fun didCapturedAuidoData(data: RTCEngine.RTCAudioData?) {
                if (data == null || data.buffer == null) {
                    return
                }
                // 计算音量
                AudioVolumeProfiler.calculateVolume(data.buffer)
                val nowTime = System.currentTimeMillis()
                if (nowTime - preTime >= 100) {
                    this.preTime = nowTime
                }
            }

            override fun didRenderAudioData(
                uid: Long,
                data: RTCEngine.RTCAudioData?
            ) {
            }

        }
        mRTCEngine?.setMediaAudioProcessListener(audioProcess)

        // 初始化RTC引擎
        val ret = mRTCEngine!!.initWithToken(roomInfo.token)
        // 0 means initWithToken succeeded. The capture and publish setters run here after the
        // engine exists, so the engine calls reach it and the recorded state that resumeRtc later
        // restores starts as capture on and publish unmuted.
        if (ret == 0) {
            setLocalAudioCaptureEnable(true)
            setLocalAudioPublishEnable(true)
            this.mRTCEngine!!.setParams("{\"che.video.mobile_1080p\":true}")
            // Video reaches the engine through sendCustomVideoData in the surface-capture path.
            this.mRTCEngine?.enableExternalVideo(true)
            // 首先进行加入房间
            this.mRTCEngine!!.joinRoom()
            // Set as soon as joinRoom is called, not on a join confirmation; pauseRtc and
            // resumeRtc act only while it is true.
            isJoinRoom = true
            // After 3000 ms a "hello" stream message is sent once from the main thread; release
            // removes it if it has not run yet.
            uiHandler.postDelayed({
                val msg = "hello"
                val ret = mRTCEngine?.sendStreamMessage(System.currentTimeMillis(), msg.toByteArray())
                Loger.d(TAG, "sendStreamMessage : result:${ret}")
            }, 3000)
        } else {
            return false
        }
        return true
    }

    /**
     * Leaves the room and then runs successCallback synchronously on the caller's thread, without
     * waiting for an engine event. The engine object stays assigned until release.
     */
    override fun stopDot(endSession: Boolean, successCallback: Runnable?) {
        Loger.d(TAG, "stopDot endSession=$endSession")
        this.mRTCEngine?.leaveRoom()
        isJoinRoom = false
        successCallback?.run()
    }

    /**
     * Intended capture state. pauseRtc turns capture off without touching it, so resumeRtc and
     * getLocalAudioCaptureEnable still see the value last set here.
     */
    private var mLastAudioCaptureEnable: Boolean = false
    override fun setLocalAudioCaptureEnable(enable: Boolean) {
        this.mLastAudioCaptureEnable = enable
        Loger.d(TAG, "setLocalAudioCaptureEnable enable=$enable")
        this.mRTCEngine?.enableLocalAudio(enable)
    }

    override fun getLocalAudioCaptureEnable(): Boolean {
        return mLastAudioCaptureEnable
    }

    /**
     * Set by startDot from the room info. It supplies the encoder size and fps and the scale
     * target for captured frames; copyFrame falls back to 1920x1080 when it is null.
     */
    private var mRtcConfig: AiDiaRtcConfig? = null

    override fun setLocalVideoCaptureEnable(enable: Boolean, surfaceHolder: SurfaceHolder?) {
        Loger.d(TAG, "setLocalVideoCaptureEnable enable=$enable")

        // Orientation is portrait when width <= height. The phone preset 1080x1920 gives portrait,
        // the pad preset 1920x1080 gives landscape, and a square size gives portrait.
        if (enable) {
            mRtcConfig?.let { config ->
                this.mRTCEngine?.setVideoEncoderConfiguration(
                    config.width, config.height, config.fps, 10000,
                    if (config.width <= config.height) {
                        RTCEngine.RTC_ORIENTATION_MODE.RTC_ORIENTATION_MODE_FIXED_PORTRAIT
                    } else {
                        RTCEngine.RTC_ORIENTATION_MODE.RTC_ORIENTATION_MODE_FIXED_LANDSCAPE
                    }
                )
            }
            // A null holder only reconfigures the encoder, and no frames are sent.
            surfaceHolder?.let { startSurfaceCapture(it) }
        } else {
            // Disabling quits the capture thread; a later enable creates a new one.
            stopSurfaceCapture()
        }
    }

    /**
     * Every known remote uid is bound to or muted with the same textureView, and then uid itself,
     * which may not be in the set yet. Disabling only mutes; the view binding stays.
     */
    override fun setRemoteVideoVisiable(uid: Long, textureView: TextureView, enable: Boolean) {
        for (remoteUid in mRemoteUserList) {
            Loger.d(TAG, "setRemoteVideoVisiable, uid=${uid} ${remoteUid} ${remoteUid.toLong() == uid} enable=${enable} ")
            if (enable) {
                this.mRTCEngine?.muteRemoteVideo(remoteUid, false)
                this.mRTCEngine?.setupRemoteVideo(remoteUid, textureView)
            } else {
                this.mRTCEngine?.muteRemoteVideo(remoteUid, true)
            }
        }
        if (enable) {
            this.mRTCEngine?.muteRemoteVideo(uid, false)
            this.mRTCEngine?.setupRemoteVideo(uid, textureView)
        } else {
            this.mRTCEngine?.muteRemoteVideo(uid, true)
        }
    }


    private var httpManager: ChatDotHttpManager? = null

    // 画面捕获相关变量
    @Volatile
    private var isScreenCapturing = false
    private var lastScreenRecordFrameTime = 0L

    // Surface预览相关变量
    private var isSurfaceCapturing = false
    private var mSurfaceCaptureHandler: Handler? = null
    private var mSurfaceCaptureThread: HandlerThread? = null
    private var lastSurfaceFrameTime = 0L
    private var lastCameraFrameTime = 0L
    private val cameraFrameIntervalMs = 500 // 0.5秒
    private val surfaceFrameIntervalMs = 500 // 0.5秒


    companion object {
        val TAG = AIDiaRtcPresenter::class.java.simpleName
        val TAG_CALLBACK = TAG + "_rtc_callback"
        val TAG_VOLUMN_VAD = TAG + "_rtc_volumn_vad"
        private val DEFAULT_VOLUME = 100
        private val DEFAULT_BUSS_ID = "jiuzhang"
        val smallVideoMarginHor = XesDensityUtils.dp2px(16f).toFloat()
    }

    override fun sendVideoFrame(byteArray: ByteArray, format: VideoDataFormat) {
    }

    private var mRemoteUserList: HashSet<Long> = HashSet<Long>()
    private var isJoinRoom = false
    /**
     * Silences the session without leaving it: capture off, local audio and video muted, and audio
     * muted for every known remote uid. The mLast* fields are left unchanged, so resumeRtc
     * restores the states last chosen through the setters.
     */
    fun pauseRtc() {
        if (isJoinRoom) {
            mRTCEngine?.enableLocalAudio(false)
            mRTCEngine?.muteLocalAudio(true)
            mRTCEngine?.muteLocalVideo(true)
            for (uid in mRemoteUserList) {
                mRTCEngine?.muteRemoteAudio(uid, true)
            }
            Loger.d(TAG, "pauseOrResume pauseRtc false true true")
        }
    }

    /**
     * Restores the recorded capture and publish states and unmutes audio for every known remote
     * uid, without regard to how each one was set before the pause.
     */
    fun resumeRtc() {
        if (isJoinRoom) {
            mRTCEngine?.enableLocalAudio(mLastAudioCaptureEnable)
            mRTCEngine?.muteLocalAudio(mLastLocalAudioPublishMute)
            mRTCEngine?.muteLocalVideo(mLastLocalVideoPublishMute)
            for (uid in mRemoteUserList) {
                mRTCEngine?.muteRemoteAudio(uid, false)
            }
            Loger.d(TAG, "pauseOrResume resumeRtc $mLastAudioCaptureEnable $mLastLocalAudioPublishMute $mLastLocalVideoPublishMute")
        }
    }


    /**
     * Capture stops first, then the room is left and the engine dropped. Later frame sends or
     * setters hit a null engine and do nothing. The final removeCallbacksAndMessages(null) also
     * drops the pending greeting message.
     */
    fun release() {
        Loger.d(TAG, "release")
        releaseCameraExecutor()
        stopSurfaceCapture()
        mRTCEngine?.leaveRoom()
        mRTCEngine = null
        // 清理所有Handler中的消息
        uiHandler.removeCallbacks(localVadCheckRunnable)
        uiHandler.removeCallbacks(remoteVolumeCheckRunnable)
        uiHandler.removeCallbacksAndMessages(null)
        Loger.d(TAG, "release done")
    }


    /**
     * Stored as mute values, the inverse of enable, so resumeRtc can pass them straight to
     * muteLocalAudio and muteLocalVideo.
     */
    private var mLastLocalAudioPublishMute = false
    private var mLastLocalVideoPublishMute = false

    //将本地音频流发布到房间中的其他用户。
    override fun setLocalAudioPublishEnable(enable: Boolean) {
        // This log runs before the update, so mute= shows the previous value; the video setter
        // logs the new one.
        Loger.d(TAG, "setLocalAudioPublishEnable enable=$enable mute=$mLastLocalAudioPublishMute")
        mLastLocalAudioPublishMute = !enable
        this.mRTCEngine?.muteLocalAudio(mLastLocalAudioPublishMute)
    }

    //将本地视频流发布到房间中的其他用户。
    override fun setLocalVideoPublishEnable(enable: Boolean) {
        mLastLocalVideoPublishMute = !enable
        Loger.d(TAG, "setLocalVideoPublishEnable enable=$enable mute=$mLastLocalVideoPublishMute")
        this.mRTCEngine?.muteLocalVideo(mLastLocalVideoPublishMute)
    }

    /**
     * 发送YUV格式的视频数据到RTC
     * @param yuvData YUV格式的图像数据
     * @param width 图像宽度
     * @param height 图像高度
     */
    private fun sendYuvToRtc(yuvData: ByteArray, width: Int, height: Int) {
        try {
            // 使用sendCustomVideoData方法发送自定义视频数据
            Loger.d(TAG, "sendYuvToRtc width=$width, height=$height, dataSize=${yuvData.size}")
            mRTCEngine?.sendCustomVideoData(yuvData, 1, width, height, 0)
        } catch (e: Exception) {
            Loger.e(TAG, "Error sending YUV data to RTC", e)
        }
    }

    /**
     * Engine exceptions are logged and the frame is dropped; a null engine sends nothing.
     */
    private fun sendRGBAToRtc(rgbaData: ByteArray, width: Int, height: Int) {
        try {
            // 使用sendCustomVideoData方法发送自定义视频数据
            Loger.d(TAG, "sendYuvToRtc width=$width, height=$height, dataSize=${rgbaData.size}")
            mRTCEngine?.sendCustomVideoData(rgbaData, 4, width, height, 0)
        } catch (e: Exception) {
            Loger.e(TAG, "Error sending YUV data to RTC", e)
        }
    }

    /**
     * 发送Bitmap数据到RTC
     * @param bitmap 要发送的Bitmap
     */
    private fun sendBitmapToRtc(bitmap: android.graphics.Bitmap) {
        try {
            val w = mRtcConfig?.width ?: 640
            val h = mRtcConfig?.height ?: 480
            val rgba = ImageRecordUtils.bitmapToRgbaWithScale(bitmap, bitmap.width, bitmap.height, w, h)
            if (rgba != null) {
                sendRGBAToRtc(rgba, w, h)
            } else {
                Loger.w(TAG, "Failed to convert bitmap to YUV")
            }

        } catch (e: Exception) {
            Loger.e(TAG, "Error sending bitmap to RTC", e)
        } finally {
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    /**
     * 将Bitmap转换为YUV420P格式的字节数组
     * 这是一个基础实现，实际应用中可能需要优化
     * @param bitmap 输入的Bitmap
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return YUV420P格式的字节数组
     */
    private fun bitmapToYuv420P(bitmap: Bitmap, targetWidth: Int, targetHeight: Int): ByteArray? {
        try {
            // 如果Bitmap尺寸与目标尺寸不匹配，先缩放
            val scaledBitmap = if (bitmap.width != targetWidth || bitmap.height != targetHeight) {
                Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
            } else {
                bitmap
            }

            val width = scaledBitmap.width
            val height = scaledBitmap.height
            val yuv = ByteArray(width * height * 3 / 2)

            // Y平面
            var yIndex = 0
            // U平面
            var uIndex = width * height
            // V平面
            var vIndex = width * height + width * height / 4

            // 读取像素并转换为YUV
            val pixels = IntArray(width * height)
            scaledBitmap.getPixels(pixels, 0, width, 0, 0, width, height)

            for (j in 0 until height) {
                for (i in 0 until width) {
                    val argb = pixels[j * width + i]
                    val r = (argb shr 16 and 0xFF).toDouble()
                    val g = (argb shr 8 and 0xFF).toDouble()
                    val b = (argb and 0xFF).toDouble()

                    // RGB到YUV转换
                    val y = ((0.299 * r + 0.587 * g + 0.114 * b).toInt()).coerceIn(0, 255)
                    var u = ((-0.169 * r - 0.331 * g + 0.5 * b + 128.0).toInt()).coerceIn(0, 255)
                    var v = ((0.5 * r - 0.419 * g - 0.081 * b + 128.0).toInt()).coerceIn(0, 255)

                    // 写入YUV数据
                    yuv[yIndex++] = y.toByte()
                    if (j % 2 == 0 && i % 2 == 0) {
                        yuv[uIndex++] = u.toByte()
                        yuv[vIndex++] = v.toByte()
                    }
                }
            }

            // 如果创建了缩放后的Bitmap，需要释放
            if (scaledBitmap != bitmap) {
                scaledBitmap.recycle()
            }

            return yuv
        } catch (e: Exception) {
            Loger.e(TAG, "Error converting bitmap to YUV", e)
            return null
        }
    }

    /**
     * 启动Surface预览捕获
     * @param surfaceHolder SurfaceHolder对象
     */
    private fun startSurfaceCapture(surfaceHolder: SurfaceHolder) {
        // 初始化Surface捕获线程
        if (mSurfaceCaptureThread == null) {
            // Created once and reused by later calls until stopSurfaceCapture quits it and clears
            // both fields.
            mSurfaceCaptureThread = HandlerThread("FrameCopyThread")
            mSurfaceCaptureThread!!.start()
            mSurfaceCaptureHandler = Handler(mSurfaceCaptureThread!!.looper)
        }
        // 启动捕获
        startSurfaceCaptureInner(surfaceHolder, surfaceFrameIntervalMs.toLong())
    }

    /**
     * Clearing the handler first means a repeat call replaces the running loop with one bound to
     * the new holder, rather than running two loops. Each run copies a frame and reposts itself,
     * so at 500 ms it requests about two frames a second. If the handler is null, nothing is
     * posted.
     */
    fun startSurfaceCaptureInner(holder: SurfaceHolder, intervalMs: Long) {
        val frameCopyRunnable = object : Runnable {
            override fun run() {
                copyFrame(holder)
                // Rescheduled right after the copy is requested, not after it completes, because
                // PixelCopy reports its result later on the same handler.
                mSurfaceCaptureHandler?.postDelayed(this, intervalMs)
            }
        }
        mSurfaceCaptureHandler?.removeCallbacksAndMessages(null)
        mSurfaceCaptureHandler?.post(frameCopyRunnable)
    }


    /**
     * 复制SurfaceView内容到离屏Bitmap
     */
    private fun copyFrame(surfaceHolder: SurfaceHolder) {
        // The destination has width and height swapped, so after the 270-degree rotation the frame
        // has the surface's dimensions again. PixelCopy scales the surface content into the
        // bitmap. Example: a 1080x2400 surface is copied into 2400x1080, rotated to 1080x2400,
        // then scaled to the config size.
        val surface = surfaceHolder.surface
        val width = surfaceHolder.surfaceFrame.width()
        val height = surfaceHolder.surfaceFrame.height()
        // 宽高互换，复制后旋转270度
        val bitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888)

        // Nothing is copied once the capture handler is null; the result callback runs on the
        // capture thread.
        mSurfaceCaptureHandler?.let { handler ->
            PixelCopy.request(surface, bitmap, { result ->
                if (result == PixelCopy.SUCCESS) {
                    // The source bitmap and the rotated one are both recycled within this
                    // callback, so each frame allocates fresh bitmaps.
                    val rotatedBitmap = ImageRecordUtils.rotateBitmap(bitmap, 270, false)
                    bitmap.recycle()
                    var sendWith = mRtcConfig?.width ?: 1920
                    var sendHeight = mRtcConfig?.height ?: 1080
                    Loger.d(TAG, "Frame captured: ${bitmap.width}x${bitmap.height}  surfacewidthheight ${width} ${height} ${XesScreenUtils.getScreenWidth()}")
                    // 直接处理Bitmap并发送到RTC
                    if (rotatedBitmap != null) {
                        val rgba = ImageRecordUtils.bitmapToRgbaWithScale(rotatedBitmap, rotatedBitmap.width, rotatedBitmap.height, sendWith, sendHeight)
                        rotatedBitmap.recycle()
                        // A null conversion drops only this frame; the copy loop keeps running.
                        if (rgba == null) {
                            Loger.w(TAG, "Camera: YUV conversion failed")
                        } else {
                            sendRGBAToRtc(rgba, sendWith, sendHeight)
                        }
                    } else {
                        Loger.w(TAG, "Camera: Image is null")
                    }
                } else {
                    Loger.d(TAG, "PixelCopy failed: $result")
                }
            }, handler)
        }
    }

    /**
     * Pending frame runnables are removed before quitSafely. The handler is nulled so a runnable
     * that is already executing cannot repost itself. When capture never started, this only logs.
     */
    private fun stopSurfaceCapture() {
        isSurfaceCapturing = false
        mSurfaceCaptureHandler?.removeCallbacksAndMessages(null)
        mSurfaceCaptureThread?.quitSafely()
        mSurfaceCaptureHandler = null
        mSurfaceCaptureThread = null
        Loger.d(TAG, "Stopped surface capture")
    }

    /**
     * Second listener, set with setRtcEngineEventObserver, that forwards channel messages to the
     * callback and routes volume reports to the VAD handlers.
     */
    inner class VideoDotRtcEngineEventObserver : RTCEngine.RtcEngineEventObserver() {

        override fun onRTCMessage(uid: Long, jsonMsg: String?, timestamp: Long) {
            Loger.d(TAG, "onRTCMessage uid=$uid, jsonMsg=$jsonMsg, timestamp=$timestamp")
            super.onRTCMessage(uid, jsonMsg, timestamp)
            // A message with null JSON is logged but not forwarded.
            jsonMsg?.let { mCallback?.onRTCMessage(uid, it, timestamp) }
        }

        override fun onStreamMessage(uid: Long, data: ByteArray?) {
            super.onStreamMessage(uid, data)
            // A null payload becomes an empty string, and the timestamp is the local receive time.
            val msg = String(data ?: ByteArray(0), Charsets.UTF_8)
            mCallback?.onRTCMessage(uid, msg, System.currentTimeMillis())
        }

        override fun onLocalVideoStats(stats: RTCEngine.LocalVideoStats?) {
            super.onLocalVideoStats(stats)
            Loger.d(
                TAG,
                "onLocalVideoStats stats=$stats width=${stats?.encodedFrameWidth}, height=${stats?.encodedFrameHeight}, sentBitrate=${stats?.sentBitrate}, sentFrameRate=${stats?.sentFrameRate}"
            )
        }

        override fun onLocalVideoStateChanged(localVideoState: Int, error: Int) {
            super.onLocalVideoStateChanged(localVideoState, error)
            Loger.d(TAG, "onLocalVideoStateChanged localVideoState=$localVideoState, error=$error")
        }

        // uid 为 0 表示本地用户，否则为远端用户
        override fun reportAudioVolumeOfSpeaker(
            channelId: String?,
            uid: Long,
            volume: Int,
            vad: Int
        ) {
            super.reportAudioVolumeOfSpeaker(channelId, uid, volume, vad)
            // Any non-zero uid goes to the one shared remote state, so several remote speakers are
            // not tracked separately.
            if (uid != 0L) {
                handleRemoteAudioVolumn(uid, volume, vad)
            } else {
                handleLocalAudioVolumn(uid, volume, vad)
            }
        }
    }

}
