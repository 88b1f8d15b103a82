/*
 * Runs one real-time voice and video session for the AI chat. It builds an RTCEngine from a room's
 * token and config, joins the room, and supplies local video itself as scaled YUV frames. Those
 * frames come from a CameraX preview-plus-analysis pipeline or from a MediaProjection virtual
 * display read through an ImageReader; both are throttled and both end in sendYuvToRtc. The camera
 * preview view moves between a full-screen container and a draggable small window, and the preview
 * style keeps the two containers' visibility in step. Engine volume reports become speaking start
 * and end events, debounced by 500 ms on the main-thread handler, and stream messages reach the
 * callback as text. init must run before startDot, and startDot before any video or screen toggle,
 * because those read the context, config and containers stored there.
 */
package com.elbevio.ubiqask.modules.aichat.rtc

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.midatec.omni.RTCEngine
import com.midatec.omni.listener.RTCConnectionStateType
import com.google.common.util.concurrent.ListenableFuture
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.basechat.chat.business.ChatDotHttpManager
import com.elbevio.ubiqask.modules.aichat.buss.domain.RoomInfoBean
import com.elbevio.ubiqask.modules.aichat.utils.ImageRecordUtils
import com.elbevio.ubiqask.modules.aichat.utils.ViewSmoothMover
import com.elbevio.ubiqask.modules.base.InnerDotState
import com.elbevio.ubiqask.modules.basechat.asr.AudioVolumeProfiler
import com.elbevio.ubiqask.modules.main.home.chatdot.widget.DotAudioVisualizeView
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.min
import kotlin.text.Charsets
import android.graphics.Bitmap
import java.nio.ByteBuffer

/**
 * Keeps all engine, camera, screen-capture and view state in mutable nullable fields, so each step
 * can return quietly when the step it depends on has not run. release tears down the capture
 * pieces, while the engine itself is only left through stopDot.
 */
class AIDotRtcPresenter : iAIDotRtcPresenter {
    companion object {
        val TAG = AIDotRtcPresenter::class.java.simpleName
        val TAG_CALLBACK = "rtc_callback"
        private val DEFAULT_VOLUME = 100
        private val DEFAULT_BUSS_ID = "jiuzhang"
        /**
         * Horizontal gap of 16 dp, in pixels, kept between the small preview window and the right
         * screen edge; it is also passed to ViewSmoothMover when the window is made draggable.
         */
        val smallVideoMarginHor = XesDensityUtils.dp2px(16f).toFloat()
    }

    /**
     * Set by startDot; every camera, screen and layout path reads it, and most of them return
     * early while it is null.
     */
    private var mContext: Context? = null
    private var mRTCEngine: RTCEngine? = null
    private var mCallback: iAIDotRtcCallback? = null
    private var mDotStatus = InnerDotState.IDLE
    private var mSmallVideoViewGroup: ViewGroup? = null
    private var mVideoViewGroup: ViewGroup? = null
    /**
     * Written by init and read from the engine's captured-audio callback, which feeds it volume
     * levels.
     */
    @Volatile
    private var mVisualizeView: DotAudioVisualizeView? = null
    /**
     * Copied from the room in startDot; its width, height and fps size the encoder, the camera
     * analysis output and the screen frames.
     */
    private var mRtcConfig: RtcConfig? = null
    private var mRoomBean: RoomInfoBean? = null
    /**
     * The single preview view, created by createCameraView and cleared by stopCameraPreview;
     * depending on preview style it may sit in either container.
     */
    private var mCameraPreviewView: PreviewView? = null
    private var mVirtualDisplay: VirtualDisplay? = null
    private var mImageReader: ImageReader? = null
    private var httpManager: ChatDotHttpManager? = null
    @Volatile
    private var isScreenCapturing = false
    private var mScreenRecordThread: Thread? = null

    // CameraX相关
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var camera: Camera? = null
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Single worker thread shared by CameraX background work and the frame analyzer, so camera
     * frames are converted and sent one at a time, off the main thread.
     */
    private var cameraExecutor: ExecutorService? = null
    /**
     * Starts on the back camera; swtichCamera flips it and rebinds.
     */
    private var isFrontCamera = false
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    /**
     * 1 means the small floating window; any other value means full screen, and 0 is the value
     * reset to.
     */
    private var mPreviewStyle = 0

    // UI线程 Handler
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Creates the executor lazily and reuses it across camera restarts; only release shuts it down
     * and nulls it.
     */
    private fun initCameraExecutor() {
        if (cameraExecutor == null) {
            cameraExecutor = Executors.newSingleThreadExecutor()
        }
    }

    private fun releaseCameraExecutor() {
        cameraExecutor?.shutdown()
        cameraExecutor = null
    }

    /**
     * Posts even when already on the main thread, so the runnable always runs after the current
     * call returns.
     */
    private fun runOnUiThread(runnable: Runnable) {
        uiHandler.post(runnable)
    }

    /**
     * Stores the views and callback the rest of the class depends on. The lifecycle owner taken
     * from the callback is what CameraX later binds the camera to, so init must come before any
     * camera start.
     */
    override fun init(
        callback: iAIDotRtcCallback,
        videoViewGroup: ViewGroup,
        smallVideoViewGroup: ViewGroup,
        waveView: View
    ) {
        // The visualizer is looked up inside waveView; if that id is absent, mVisualizeView stays
        // null and volume updates are skipped.
        mVisualizeView =
            waveView?.findViewById(com.elbevio.ubiqask.modules.metahome.R.id.chat_dot_visualize_view)
        this.mVideoViewGroup = videoViewGroup
        this.mSmallVideoViewGroup = smallVideoViewGroup
        this.mCallback = callback
        this.lifecycleOwner = callback.getLifecycleOwner()
    }

    /**
     * Returns false when the room has no rtcConfig or when initWithToken gives a non-zero result;
     * only a zero result goes on to enable audio and join the room.
     */
    override fun startDot(context: Context, roomInfo: RoomInfoBean): Boolean {
        mContext = context

        mRtcConfig = roomInfo.rtcConfig
        if (mRtcConfig == null) {
            return false
        }
        // The listener callbacks here only log; speaking detection and messages arrive through the
        // observer registered just after.
        mRTCEngine = RTCEngine(
            context,
            object : RTCEngine.IRtcEngineEventListener {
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

                override fun didOccurError(code: RTCEngine.RTCEngineErrorCode?) {
                    Loger.d(TAG_CALLBACK, "didOccurError code=$code")
                }

                override fun connectionChangedToState(
                    state: RTCConnectionStateType?,
                    reason: String?
                ) {
                    Loger.d(TAG_CALLBACK, "connectionChangedToState state=$state, reason=$reason")
                }

                override fun reportAudioVolumeOfSpeaker(uid: Long, volume: Int) {
                    val realVolume = Math.min(volume * 100 / 180f, 100f)
                }

                override fun onRemoteVideoStateChanged(uid: Long, state: Int) {
                    Loger.d(TAG_CALLBACK, "onRemoteVideoStateChanged uid=$uid, state=$state")
                }

                override fun onOnceLastMileQuality(lastmileQuality: RTCEngine.RTC_LASTMILE_QUALITY?) {
                    Loger.d(
                        TAG_CALLBACK,
                        "onOnceLastMileQuality lastmileQuality=$lastmileQuality"
                    )
                }

                override fun reportRtcStats(stats: RTCEngine.ReportRtcStats?) {
                    Loger.d(TAG_CALLBACK, "reportRtcStats stats=$stats")
                }
            })
        // The observer turns volume reports into speaking events and forwards room and stream
        // messages to mCallback.
        val observer = VideoDotRtcEngineEventObserver()
        mRTCEngine?.setRtcEngineEventObserver(observer)
        mRTCEngine?.setMediaAudioProcessListener(object : RTCEngine.IRTCMediaAudioProcess {

            // The computed volume is tripled before it reaches the visualizer, and preTime lets
            // through only buffers at least 100 ms apart; for example, buffers at 0, 40 and 120 ms
            // update the view at 0 and 120 only.
            override fun didCapturedAuidoData(data: RTCEngine.RTCAudioData?) {
                data?.buffer?.let {
                    val volume = AudioVolumeProfiler.calculateVolume(it)
                    // 每100ms最多刷新一次音量动画
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - preTime >= 100) {
                        preTime = currentTime
                        mVisualizeView?.onVolumeDataCapture(volume * 3)
                    }
                }
            }

            override fun didRenderAudioData(uid: Long, data: RTCEngine.RTCAudioData?) {
            }

            // Per-listener time of the last visualizer update; it starts at 0, so the first buffer
            // always updates.
            private var preTime: Long = 0
        })
        // Audio capture and publishing, the 1080p parameter and external video are all set before
        // joinRoom, so the room is joined with them in place; enableExternalVideo pairs with the
        // sendCustomVideoData calls in sendYuvToRtc, which supply every local video frame.
        if (mRTCEngine!!.initWithToken(roomInfo.token) == 0) {
            setLocalAudioCaptureEnable(true)
            setLocalAudioPublishEnable(true)
            mRTCEngine!!.setParams("{\"che.video.mobile_1080p\":true}")
            mRTCEngine?.enableExternalVideo(true)
            mRTCEngine!!.joinRoom()
            // Three seconds after joining, a short stream message is sent and its result is
            // logged; release drops this message if it has not fired yet.
            uiHandler.postDelayed({
                val result = mRTCEngine?.sendStreamMessage(System.currentTimeMillis(), "hello".toByteArray())
                Loger.d(TAG, "sendStreamMessage : result:$result")
            }, 3000)
            return true
        }
        return false
    }

    /**
     * Only leaves the room; camera and screen capture keep running until release or the enable
     * toggles stop them.
     */
    override fun stopDot(endSession: Boolean, successCallback: Runnable?) {
        Loger.d(TAG, "stopDot endSession=$endSession")
        mRTCEngine?.leaveRoom()
    }

    override fun setLocalAudioCaptureEnable(enable: Boolean) {
        Loger.d(TAG, "setLocalAudioCaptureEnable enable=$enable")
        mRTCEngine?.enableLocalAudio(enable)
    }

    /**
     * Enabling configures the encoder from rtcConfig, then builds the preview view and starts
     * CameraX. Disabling stops the camera, resets the style and empties both containers, which
     * also removes the PreviewView that stopCameraPreview has already let go of.
     */
    override fun setLocalVideoCaptureEnable(enable: Boolean) {
        Loger.d(TAG, "setLocalVideoCaptureEnable enable=$enable")
        if (enable) {
            // Square or taller frames use fixed portrait and wider ones fixed landscape, so
            // 720x1280 gives portrait and 1280x720 gives landscape.
            mRtcConfig?.let { rtcConfig ->
                mRTCEngine?.setVideoEncoderConfiguration(
                    rtcConfig.width,
                    rtcConfig.height,
                    rtcConfig.fps,
                    10000,
                    if (rtcConfig.width <= rtcConfig.height) RTCEngine.RTC_ORIENTATION_MODE.RTC_ORIENTATION_MODE_FIXED_PORTRAIT else RTCEngine.RTC_ORIENTATION_MODE.RTC_ORIENTATION_MODE_FIXED_LANDSCAPE
                )
            }
            // createCameraView must run first, because startCameraPreview returns early while
            // mCameraPreviewView is null.
            createCameraView()
            startCameraPreview()
        } else {
            stopCameraPreview()
            resetPreviewViewStyle()
            mSmallVideoViewGroup?.removeAllViews()
            mVideoViewGroup?.removeAllViews()
        }
    }

    /**
     * Returns silently without a context or preview view, and logs and returns when camera
     * permission is missing. Otherwise binding waits for the provider future, whose listener runs
     * on the main executor, the thread CameraX requires for binding to a lifecycle.
     */
    private fun startCameraPreview() {
        val context = mContext ?: return
        val previewView = mCameraPreviewView ?: return

        // 检查权限
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Loger.e(TAG, "Camera permission not granted")
            return
        }
        initCameraExecutor()
        // A new future is requested on every start; stopCameraPreview cancels it.
        cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture?.addListener({
            try {
                cameraProvider = cameraProviderFuture!!.get()
                // 绑定相机用例
                bindCameraUseCases(context, previewView)
            } catch (e: Exception) {
                Loger.e(TAG, "Error getting camera provider", e)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Used both for the first start and by swtichCamera. unbindAll clears the previous preview and
     * analysis first, so the newly selected lens can be bound without leftover use cases.
     */
    private fun bindCameraUseCases(context: Context, previewView: PreviewView) {
        Loger.d(TAG, "bindCameraUseCases")
        val cameraProvider = cameraProvider ?: run {
            Loger.e(TAG, "CameraProvider is null")
            return
        }
        // 解绑所有用例
        cameraProvider.unbindAll()

        // 创建相机选择器
        val cameraSelector = if (isFrontCamera) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }

        try {
            // 获取目标分辨率
            val targetResolution =
                Size(mRtcConfig?.width ?: 1920, mRtcConfig?.height ?: 1080)
            preview = Preview.Builder().build()
            preview!!.setSurfaceProvider(previewView.getSurfaceProvider())
            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so a slow
            // conversion never builds a backlog; RGBA is the format imageToYuv420PWithScale then
            // receives.
            val imageAnalysisBuilder = ImageAnalysis.Builder()
                .setTargetResolution(targetResolution)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                .setOutputImageRotationEnabled(true) // 启用旋转，让CameraX处理旋转
            imageAnalysisBuilder.setBackgroundExecutor(cameraExecutor!!)
            imageAnalysis = imageAnalysisBuilder.build()

            // Analysis runs on the single camera executor, so processImageForRtc never overlaps
            // itself.
            imageAnalysis!!.setAnalyzer(cameraExecutor!!) { imageProxy ->
                processImageForRtc(imageProxy)
            }

            // 绑定用例到生命周期
            camera = cameraProvider.bindToLifecycle(
                lifecycleOwner!!,
                cameraSelector,
                preview!!,
                imageAnalysis!!
            )

            Loger.d(TAG, "CameraX preview started successfully")

        } catch (e: Exception) {
            Loger.e(TAG, "Error binding camera use cases", e)
        }
    }

    private var lastCameraFrameTime: Long = 0
    /**
     * Camera frames are sent at most every 500 ms, about two per second, whatever rtcConfig.fps
     * says.
     */
    private val cameraFrameIntervalMs = 500

    /**
     * Frames inside the 500 ms window return early; after a send at 1000 ms, frames at 1200 and
     * 1400 are skipped and the one at 1500 is sent. The finally block closes every ImageProxy,
     * skipped ones included, because CameraX delivers no further frame until the current one is
     * closed.
     */
    private fun processImageForRtc(imageProxy: ImageProxy) {
        try {
            // 1. 帧率控制，避免处理太频繁
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastCameraFrameTime < cameraFrameIntervalMs) {
                return
            }
            lastCameraFrameTime = currentTime

            // 2. 获取目标分辨率
            val targetWidth = mRtcConfig?.width ?: 1920
            val targetHeight = mRtcConfig?.height ?: 1080

            val rotationDegrees = imageProxy.imageInfo.rotationDegrees

            // 3. 将Image转换为YUV420
            imageProxy.image?.let { image ->
                val yuvData = ImageRecordUtils.imageToYuv420PWithScale(
                    image,
                    image.width,
                    image.height,
                    targetWidth,
                    targetHeight,
                )

                yuvData?.let { data ->
                    // 4. 发送到RTC SDK
                    sendYuvToRtc(data, targetWidth, targetHeight)
                } ?: Loger.w(TAG, "Camera: YUV conversion failed")
            } ?: Loger.w(TAG, "Camera: Image is null")

        } catch (e: Exception) {
            Loger.e(TAG, "Error processing camera frame", e)
        } finally {
            try {
                imageProxy.close()
            } catch (e: Exception) {
                Loger.e(TAG, "processImageForRtc finally error", e)
            }
        }
    }

    /**
     * Also clears mCameraPreviewView, so the next enable builds a fresh PreviewView; the stopped
     * view stays in its container until a caller removes it.
     */
    private fun stopCameraPreview() {
        Loger.d(TAG, "stopCameraPreview")
        // A piece that was never created, for example when release runs before any camera start,
        // is skipped, and the remaining steps still run.
        try {
            mRTCEngine?.stopPreview()
            imageAnalysis?.clearAnalyzer()
            cameraProvider?.unbindAll()
            // Cancelling the future means a provider listener that has not yet run gets an
            // exception from get() instead of binding the camera after this stop.
            cameraProviderFuture?.cancel(true)
            resetPreviewViewStyle()
            preview = null
            imageAnalysis = null
            camera = null
            mCameraPreviewView = null
            Loger.d(TAG, "CameraX preview stopped")
        } catch (e: Exception) {
            Loger.e(TAG, "Error stopping camera preview", e)
        }
    }

    /**
     * Stops the camera before shutting the executor down, so the analyzer is cleared first. It
     * then drops every pending handler message: the delayed hello, buffered screen frames and
     * speaking-end events. The engine itself is not left here.
     */
    fun release() {
        Loger.d(TAG, "release")
        stopCameraPreview()
        stopScreenCapture()
        releaseCameraExecutor()
        uiHandler.removeCallbacksAndMessages(null)
        cameraProvider = null
        Loger.d(TAG, "release done")
    }

    /**
     * Time of the last screen frame sent; the ImageReader listener reads and writes it only
     * through the two lambdas passed in.
     */
    private var lastScreenRecordFrameTime: Long = 0
    /**
     * The what code of the delayed screen-frame message, used to cancel it.
     */
    private val SCREEN_FRAME_MSG_ID = 101
    /**
     * The newest screen image held back for a delayed send. At most one is held, and whoever
     * replaces or drops it must close it.
     */
    private var mLastScreenImage: Image? = null

    /**
     * 屏幕录制帧处理器，处理帧率控制和YUV转换
     * @param width 屏幕宽度
     * @param height 屏幕高度
     * @param frameIntervalMs 帧间隔（毫秒）
     * @param lastFrameTimeRef 上一帧时间的引用
     * @param updateLastFrameTime 更新上一帧时间的回调
     */
    private fun createScreenFrameCaptureImageReader(
        width: Int,
        height: Int,
        currentWidth: Int,
        currentHeight: Int,
        targetWidth: Int,
        targetHeight: Int,
        frameIntervalMs: Long,
        lastFrameTimeRef: () -> Long,
        updateLastFrameTime: (Long) -> Unit,
        receiveHandler: Handler,
        logTag: String
    ): ImageReader {
        // Each acquired image is either closed before the listener returns or kept as the single
        // cached mLastScreenImage, whose previous value is closed first.
        val imageReader = ImageReader.newInstance(
            width, height,
            PixelFormat.RGBA_8888,
            5 // 最大图像数量
        )

        // The listener runs on receiveHandler, which is uiHandler here. So mLastScreenImage is only
        // touched on the main thread, the same thread stopScreenCapture uses.
        imageReader.setOnImageAvailableListener({ reader ->
            var image: Image? = null
            try {
                // acquireLatestImage discards older queued images, so only the newest screen
                // contents are considered.
                image = reader.acquireLatestImage()
                if (image == null) {
                    Loger.w(TAG, "$logTag: No image available")
                    return@setOnImageAvailableListener
                }

                // 1. 帧率控制，避免处理太频繁
                val currentTime = System.currentTimeMillis()
                val lastFrameTime = lastFrameTimeRef()
                val timeDiff = (currentTime - lastFrameTime)
                // Any delayed frame still pending is cancelled and its cached image closed,
                // because this newer image replaces it.
                receiveHandler.removeMessages(SCREEN_FRAME_MSG_ID)
                mLastScreenImage?.close()
                // Inside the interval the image is held and sent later instead of dropped, so the
                // last screen state after motion stops still reaches the room.
                if (timeDiff < frameIntervalMs) {
                    mLastScreenImage = image
                    // Runs on receiveHandler. It takes the image out of the field before using it,
                    // so a later listener call or stopScreenCapture cannot close it a second time,
                    // and only a successful conversion advances the last-frame time.
                    val msg: Message = Message.obtain(receiveHandler, Runnable {
                        var bufferedImage: Image?
                        bufferedImage = mLastScreenImage
                        mLastScreenImage = null
                        bufferedImage?.let { img ->
                            try {
                                // 使用缓存的图像处理帧
                                val yuvData = ImageRecordUtils.imageToYuv420PWithScale(
                                    img,
                                    currentWidth,
                                    currentHeight,
                                    targetWidth,
                                    targetHeight
                                )

                                yuvData?.let { data ->
                                    updateLastFrameTime(System.currentTimeMillis())
                                    Loger.d(
                                        TAG,
                                        "$logTag: Process delayed frame (last frame guarantee)"
                                    )
                                    sendYuvToRtc(data, targetWidth, targetHeight)
                                } ?: Loger.w(TAG, "$logTag: YUV conversion failed (delayed frame)")
                            } finally {
                                img.close()
                                bufferedImage = null
                            }
                        }
                    })
                    msg.what = SCREEN_FRAME_MSG_ID
                    // The delay is min(interval, 100 + time remaining). At fps 20 the interval is
                    // 50 ms, so the delay is always 50. At fps 5 the interval is 200 ms; a frame
                    // 150 ms after the last one waits min(200, 150) = 150 ms.
                    receiveHandler.sendMessageDelayed(msg, min(frameIntervalMs, 100 + (frameIntervalMs - timeDiff)))
                    return@setOnImageAvailableListener
                } else {
                    // Outside the interval nothing is cached; the image is converted here and
                    // closed in finally, while the previous cached image was already closed above.
                    mLastScreenImage = null
                    updateLastFrameTime(currentTime)
                    Loger.d(
                        TAG,
                        "$logTag: Process frame immediately, interval=${timeDiff}ms"
                    )
                }

                // 2. 将Image转换为YUV数据

                val yuvData = ImageRecordUtils.imageToYuv420PWithScale(
                    image,
                    currentWidth,
                    currentHeight,
                    targetWidth,
                    targetHeight
                )

                yuvData?.let { data ->
                    sendYuvToRtc(data, targetWidth, targetHeight)
                } ?: Loger.w(TAG, "$logTag: YUV conversion failed")

            } catch (e: Exception) {
                Loger.e(TAG, "Error processing $logTag frame", e)
            } finally {
                // 确保Image被关闭，除非它被缓存作为最后一帧
                if (mLastScreenImage != image) {
                    image?.close()
                }
            }
        }, receiveHandler)
        return imageReader
    }

    /**
     * The engine takes a mute flag, so the value is inverted and enable true unmutes.
     */
    override fun setLocalAudioPublishEnable(enable: Boolean) {
        Loger.d(TAG, "setLocalAudioPublishEnable enable=$enable")
        mRTCEngine?.muteLocalAudio(!enable)
    }

    override fun setLocalVideoPublishEnable(enable: Boolean) {
        Loger.d(TAG, "setLocalVideoPublishEnable enable=$enable")
        // Inverted for the same reason as audio publishing.
        mRTCEngine?.muteLocalVideo(!enable)
    }

    /**
     * 开启/停止屏幕采集
     */
    fun setScreenShareEnabled(
        enable: Boolean,
        mediaProjection: MediaProjection?
    ) {
        Loger.d(TAG, "setScreenShareEnabled enable=$enable")

        if (enable) {
            // A null mediaProjection still creates the ImageReader but no virtual display, so no
            // screen frames arrive.
            startScreenCapture(mediaProjection)
        } else {
            stopScreenCapture()
        }
    }

    /**
     * 停止屏幕录制
     */
    private fun stopScreenCapture() {
        // Every step checks for null, so calling this without an active capture, as release does,
        // only logs. Pending delayed frames are cancelled before the cached image is closed, so no
        // queued runnable is left holding a closed image.
        isScreenCapturing = false

        // 清除待处理的消息
        uiHandler.removeMessages(SCREEN_FRAME_MSG_ID)

        // 关闭缓存的图像
        mLastScreenImage?.close()
        mLastScreenImage = null

        // 中断录制线程
        mScreenRecordThread?.interrupt()

        // 等待线程结束（最多等待1秒）
        try {
            mScreenRecordThread?.join(1000)
        } catch (e: InterruptedException) {
            Loger.e(TAG, "Interrupted while waiting for screen record thread", e)
        }

        // 释放MediaProjection相关资源
        mVirtualDisplay?.release()
        mVirtualDisplay = null

        mImageReader?.close()
        mImageReader = null

        mScreenRecordThread = null

        Loger.d(TAG, "Screen capture stopped and resources released")

    }

    /**
     * 开始屏幕录制
     */
    private fun startScreenCapture(mediaProjection: MediaProjection?) {
        val context = mContext ?: return

        // The virtual display mirrors the device at its full pixel size and density, so the
        // reader's images match the screen one to one.
        val metrics = context.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels

        // mRtcConfig must already be set by startDot. Frames are scaled from display size to these
        // dimensions, and the interval passed below is 1000 / fps in whole milliseconds; fps 15
        // gives 66 ms.
        val targetWidth = mRtcConfig!!.width
        val targetHeight = mRtcConfig!!.height
        val densityDpi = metrics.densityDpi

        // 创建ImageReader用于接收屏幕数据
        mImageReader = createScreenFrameCaptureImageReader(
            width, height,
            width, height,
            targetWidth, targetHeight,
            1000L / mRtcConfig!!.fps,
            { lastScreenRecordFrameTime },
            { lastScreenRecordFrameTime = it },
            uiHandler,
            "screen"
        )

        // 创建VirtualDisplay
        mVirtualDisplay = mediaProjection?.createVirtualDisplay(
            "ScreenCapture",
            width, height, densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            mImageReader?.surface,
            null, null
        )

        isScreenCapturing = true
        Loger.d(TAG, "Screen capture started with ImageReader, width=$width, height=$height")
    }

    /**
     * 使用权限数据开始屏幕录制
     */
    fun startScreenShareWithPermission(data: Intent, resultCode: Int) {
        Loger.d(TAG, "startScreenShareWithPermission resultCode=$resultCode")
    }

    /**
     * 切换摄像头
     */
    fun swtichCamera() {
        // Needs an existing preview view, so it does nothing before video capture is enabled. It
        // flips the flag, then bindCameraUseCases unbinds and rebinds with the other lens on the
        // current provider.
        val context = mContext ?: return
        val previewView = mCameraPreviewView ?: return

        // 切换摄像头状态
        isFrontCamera = !isFrontCamera
        Loger.d(TAG, "Switch camera to ${if (isFrontCamera) "front" else "back"}")

        // 重新绑定用例
        bindCameraUseCases(context, previewView)
    }

    /**
     * 切换预览视图样式
     */
    fun swtichPreviewViewStyle(style: Int) {
        // Repeated calls with the current style return early, so resizePreviewView never runs
        // twice in a row toward the same container.
        if (style == mPreviewStyle) {
            return;
        }
        mPreviewStyle = style
        Loger.d(TAG, "swtichPreviewViewStyle style=$style")
        if (mPreviewStyle == 1) {
            // 小窗模式
            mSmallVideoViewGroup?.visibility = View.VISIBLE
            // Moves the current child of the full container into the small window; if the full
            // container is empty, nothing moves.
            createSmallCameraView()
            mVideoViewGroup?.visibility = View.INVISIBLE
        } else {
            // 全屏预览
            mVideoViewGroup?.visibility = View.VISIBLE
            // Either builds the first preview or moves the view back from the small window.
            createCameraView()
            mSmallVideoViewGroup?.visibility = View.INVISIBLE
        }
    }

    /**
     * 重置预览视图样式
     */
    fun resetPreviewViewStyle() {
        // Only the style value and the containers' visibility change here; no view is moved
        // between containers.
        mPreviewStyle = 0
        Loger.d(TAG, "resetPreviewViewStyle style=\$0")
        // 全屏预览
        mVideoViewGroup?.visibility = View.VISIBLE
        mSmallVideoViewGroup?.visibility = View.INVISIBLE
    }

    /**
     * Replaces whatever the full container holds with a RelativeLayout wrapper holding the view at
     * the container's size.
     */
    private fun addPreviewView(videoView: View) {
        val fl = mVideoViewGroup!!
        fl.removeAllViews()
        val context = mContext!!
        val metrics: DisplayMetrics = context.getResources().getDisplayMetrics()
        // Both dimensions test only the height, which reads 0 before layout; an unmeasured
        // container on a 1080x2400 display gives a 1080x2400 wrapper.
        val flWidth = if (fl.getHeight() <= 0) (1.0 * metrics.widthPixels).toInt() else fl.width
        val flHeight = if (fl.getHeight() <= 0) (1.0 * metrics.heightPixels).toInt() else fl.height

        val root = RelativeLayout(context)
        val rootLp: FrameLayout.LayoutParams = FrameLayout.LayoutParams(flWidth, flHeight)

        // 设置根布局的位置（左上角对齐到 fl 的对应位置）
        rootLp.leftMargin = 0
        rootLp.topMargin = 0

        // 设置 videoView 占满 fl
        val videoLp = RelativeLayout.LayoutParams(flWidth, flHeight)
        root.addView(videoView, videoLp)

        // 将 root 添加到 fl 的指定层级
        fl.addView(root, 0, rootLp)
        fl.requestLayout()
    }

    /**
     * Moves the first child between the two containers: true moves it to the full container, false
     * to the small window. Each direction returns early if the destination already has a child, so
     * a view is never placed twice.
     */
    private fun resizePreviewView(isBig: Boolean) {
        if (isBig) {
            // 全屏预览
            if (mVideoViewGroup?.childCount ?: 0 > 0) {
                Loger.e(TAG, "resizePreviewView isBig but already big")
                return
            }
            val context = mContext!!
            val fl = mVideoViewGroup!!
            val metrics: DisplayMetrics = context.getResources().getDisplayMetrics()
            val flWidth = if (fl.getHeight() <= 0) (1.0 * metrics.widthPixels).toInt() else fl.width
            val flHeight =
                if (fl.getHeight() <= 0) (1.0 * metrics.heightPixels).toInt() else fl.height

            // The small window's child goes straight into the full container at full size, after
            // its small-mode padding, frame drawable and drag handling are removed.
            val videoView = mSmallVideoViewGroup?.getChildAt(0)
            if (videoView != null) {
                mSmallVideoViewGroup?.removeView(videoView)
                ViewSmoothMover.removeViewMover(videoView)
                val videoLp = ViewGroup.LayoutParams(flWidth, flHeight)
                videoView.setPadding(0, 0, 0, 0)
                videoView.foreground = null
                fl.addView(videoView, 0, videoLp)
                fl.requestLayout()
            }
        } else {
            // 小窗模式
            if (mSmallVideoViewGroup?.childCount ?: 0 > 0) {
                Loger.e(TAG, "resizePreviewView isBig but already small")
                return
            }
            val context = mContext!!
            val fl = mSmallVideoViewGroup!!
            val metrics: DisplayMetrics = context.getResources().getDisplayMetrics()
            // At density 3 the padding is 9 px and the window is 318x468 px; on a pad the two
            // sizes swap, giving a landscape 468x318.
            val padding = XesDensityUtils.dp2px(3f)
            var smallVideoWidth = padding * 2 + XesDensityUtils.dp2px(100f)
            var smallVideoHeight = padding * 2 + XesDensityUtils.dp2px(150f)
            val isPadEnv = PadAdapterUtils.getPadAdapterRules()
                .isPageSupportPad(mVideoViewGroup?.context)
            if (isPadEnv) {
                val tmp = smallVideoWidth
                smallVideoWidth = smallVideoHeight
                smallVideoHeight = tmp
            }

            val videoView = mVideoViewGroup?.getChildAt(0)
            if (videoView != null) {
                mVideoViewGroup?.removeView(videoView)

                val videoLp = FrameLayout.LayoutParams(smallVideoWidth, smallVideoHeight)
                // Places the window against the right edge: on a 1080 px screen with width 318 and
                // a 48 px margin, marginStart is 1080 - 318 - 48 = 714.
                val marginStart = metrics.widthPixels - smallVideoWidth - smallVideoMarginHor
                videoLp.setMarginStart(marginStart.toInt())
                fl.addView(videoView, 0, videoLp)
                videoView.setPadding(padding, padding, padding, padding)
                videoView.foreground =
                    context.getDrawable(com.elbevio.ubiqask.modules.metahome.R.drawable.bg_shape_radius_stroke_3_white_solid_empty)
                fl.requestLayout()
                // 设置拖动和点击事件
                ViewSmoothMover.setViewMover(videoView, smallVideoMarginHor) {
                    mCallback?.onPreviewVideoClick()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }

    /**
     * 创建摄像头预览视图
     */
    private fun createCameraView() {
        // A new PreviewView is created only when none exists and the small window is empty; it
        // goes into the full container and the method returns. In every other case the existing
        // view is moved from the small window to the full container, which does nothing when the
        // full container is already occupied.
        mCameraPreviewView ?: run {
            if (mSmallVideoViewGroup?.childCount ?: 0 <= 0) {
                val context = mContext ?: return
                mCameraPreviewView = PreviewView(context).apply {
                    scaleType = PreviewView.ScaleType.FILL_CENTER
                    implementationMode = PreviewView.ImplementationMode.COMPATIBLE
                }
                addPreviewView(mCameraPreviewView!!)
                return
            }
        }
        resizePreviewView(true)
    }

    /**
     * 创建小视频预览视图
     */
    private fun createSmallCameraView() {
        resizePreviewView(false)
    }

    /**
     * The volatile flags are shared between these callbacks and the main-thread runnables they
     * post. They record whether local or remote speech is active and whether its end event is
     * already queued.
     */
    inner class VideoDotRtcEngineEventObserver : RTCEngine.RtcEngineEventObserver() {
        @Volatile
        private var hasLocalPeddingMsg: Boolean = false
        @Volatile
        private var isLocalVad: Boolean = false
        @Volatile
        private var hasRemotePeddingMsg: Boolean = false
        @Volatile
        private var isRemoteVad: Boolean = false


        override fun onRTCMessage(uid: Long, jsonMsg: String?, timestamp: Long) {
            Loger.d(
                TAG,
                "onRTCMessage uid=$uid, jsonMsg=$jsonMsg, timestamp=$timestamp"
            )
            super.onRTCMessage(uid, jsonMsg, timestamp)
            mCallback?.onRTCMessage(uid, jsonMsg, timestamp)
        }

        /**
         * Raw stream bytes are decoded as UTF-8 text, with null treated as empty, and forwarded
         * through the same onRTCMessage callback with the receive time as the timestamp.
         */
        override fun onStreamMessage(uid: Long, data: ByteArray?) {
            super.onStreamMessage(uid, data)
            val jsonMsg = (data ?: ByteArray(0)).toString(Charsets.UTF_8)
            Loger.d(
                TAG,
                "onStreamMessage uid=$uid, jsonMsg=$jsonMsg, timestamp=${System.currentTimeMillis()}"
            )
            mCallback?.onRTCMessage(uid, jsonMsg, System.currentTimeMillis())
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
            Loger.d(
                TAG,
                "onLocalVideoStateChanged localVideoState=$localVideoState, error=$error"
            )
        }

        /**
         * uid 0 takes the local branch and every other uid the remote one, so all remote users
         * share one active flag. vad 1 starts speech at once, while silence ends it only after 500
         * ms with no further vad 1; silence at 0 ms followed by speech at 300 ms removes the
         * queued message, and no end event fires.
         */
        override fun reportAudioVolumeOfSpeaker(
            channelId: String?,
            uid: Long,
            volume: Int,
            vad: Int
        ) {
            super.reportAudioVolumeOfSpeaker(channelId, uid, volume, vad)
            if (uid == 0L) {
                if (vad == 1) {//有人说话
                    uiHandler.removeMessages(513)
                    if (!isLocalVad) {
                        isLocalVad = true
                        mCallback?.onStartRevVad()
                    }
                    // Cleared because the queued end message was just removed.
                    hasLocalPeddingMsg = false
                } else if (isLocalVad && !hasLocalPeddingMsg) { //判断是否有人说话
                    val msg: Message = Message.obtain(uiHandler, Runnable{
                        isLocalVad = false
                        mCallback?.onEndRevVad()
                        hasLocalPeddingMsg = false
                    })
                    msg.what = 513
                    // Set before sending, so later silent reports do not queue a second end
                    // message and the 500 ms counts from the first silent report.
                    hasLocalPeddingMsg = true
                    uiHandler.sendMessageDelayed(msg, 500)
                }
            } else {
                if (vad == 1) {// 远端用户说话
                    uiHandler.removeMessages(769)
                    hasRemotePeddingMsg = false
                    if(!isRemoteVad) {
                        isRemoteVad = true
                        mCallback?.onRemoteUserActiveStart()
                    }
                } else if(isRemoteVad){
                    val msg: Message = Message.obtain(uiHandler, Runnable {
                        isRemoteVad = false
                        mCallback?.onRemoteUserActiveEnd()
                        hasRemotePeddingMsg = false
                    })
                    msg.what = 769
                    // A message is obtained on every silent report, but only the first one is sent
                    // while an end is pending.
                    if(!hasRemotePeddingMsg) {
                        hasRemotePeddingMsg = true
                        uiHandler.sendMessageDelayed(msg, 500)
                    }
                }

            }
        }
    }

    /**
     * 将YUV数据发送到RTC SDK
     */
    private fun sendYuvToRtc(yuvData: ByteArray, width: Int, height: Int) {
        try {
            Loger.d(
                TAG, "sendYuvToRtc width=$width, height=${height}, dataSize=${yuvData.size}"
            )

            mRTCEngine?.sendCustomVideoData(yuvData, 1, width, height, 0)

        } catch (e: Exception) {
            Loger.e(TAG, "Error sending YUV data to RTC", e)
        }
    }
}

/**
 * Reads only the first plane, so it expects a single-plane RGBA image such as the screen
 * ImageReader produces. Row padding past the image width goes into a wider bitmap and is then
 * cropped away.
 */
fun ImageRecordUtils.Companion.imageToBitmap(image: Image?): Bitmap? {
    if (image == null) return null
    try {
        val buffer: ByteBuffer = image.planes[0].buffer
        val pixelStride: Int = image.planes[0].pixelStride
        val rowStride: Int = image.planes[0].rowStride
        // Width 1080, pixelStride 4 and rowStride 4352 give rowPadding 32 bytes, so the bitmap is
        // 1080 + 8 = 1088 pixels wide before it is cropped back to 1080.
        val rowPadding: Int = rowStride - pixelStride * image.width

        // 创建带填充的位图
        val bitmap: Bitmap = Bitmap.createBitmap(
            image.width + rowPadding / pixelStride,
            image.height,
            Bitmap.Config.ARGB_8888
        )
        // The bitmap row size equals rowStride here, 1088 × 4 = 4352 bytes in the example, so
        // buffer rows line up with bitmap rows.
        bitmap.copyPixelsFromBuffer(buffer);

        // 裁剪掉填充部分
        if (rowPadding != 0) {
            return Bitmap.createBitmap(bitmap, 0, 0, image.width, image.height)
        }

        return bitmap
    } catch (e: Exception) {
        Loger.e("ImageRecordUtils", "Error converting image to bitmap", e)
        return null
    }
}
