/*
 * Hosts a VideoPlayerView as a full-screen video page. It reads its launch arguments, sets the
 * activity orientation and immersive window flags, seeks to a start position once the video is
 * prepared, and reports progress over HTTP. Progress is reported at most once per reportTime
 * during playback, and again at completion, on exit and when the view is destroyed. On exit it
 * also sends one analytics event. isFullscreen tracks whether the screen is landscape and keeps
 * the fullscreen button icon in sync, while isCompleted stops repeated 100% reports. Progress
 * values here use a 0–100 scale.
 */
package com.evrirex.common.video

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.NavigationBarUtils
import com.evrirex.jiuzhang.modules.video.NoTitleDialog
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.parentsmeeting.base.R
import org.json.JSONObject

/**
 * Fragment形式的视频播放器
 * 支持竖屏/横屏切换、全屏/小屏模式切换、播放进度上报
 */
class VideoPlayerFragment : Fragment() {

    /**
     * Orientation mode read from the arguments in onCreate; it is used once by
     * applyWindowAndOrientation, and afterwards only isFullscreen changes.
     */
    private var initialOrientation: Int = ORIENTATION_AUTO
    internal lateinit var videoPlayerView: VideoPlayerView
    /**
     * True while the screen is landscape with immersive flags applied; toggleOrientation uses this
     * flag, not the real configuration, to choose the direction.
     */
    private var isFullscreen = false
    /**
     * Set once playback ends or comes within the last second; onDestroyView then skips its
     * progress report, and exitSensorData marks the study status "completed".
     */
    private var isCompleted = false
    /**
     * Latest progress, on a 0–100 scale, stored by onProgressChanged.
     */
    private var currentProgress = 0f
    /**
     * Time of the last accepted exit request, used by handleExit to drop a second request within
     * EXIT_CLICK_INTERVAL.
     */
    private var lastExitClickTime: Long = 0
    private var resourceId: String? = null
    /**
     * Start position on a 0–100 scale, because initData multiplies the 0–1 argument by 100.
     */
    private var startPositionPercent: Float = 0f
    private var sensorsData: SensorsData? = null

    /**
     * Stays -1 until the first onPlay, and each later onPlay overwrites it, so the reported study
     * time counts from the most recent play start.
     */
    private var studyTimeStart = -1L
    /**
     * Starting at -1 makes the first progress callback report at once, since now minus -1 is far
     * above reportTime.
     */
    private var oldReportTime = -1L
    private var reportTime = 5000L // 上报时间
    /**
     * Created on the first reportProgress call, using the application context from ContextManager.
     */
    private val aiHttpManager: VideoHttpManager by lazy {
        VideoHttpManager(ContextManager.getContext())
    }

    companion object {
        const val EXTRA_VIDEO_URL = "extra_video_url"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_SCREEN_ORIENTATION = "extra_screen_orientation"
        const val EXTRA_START_POSITION = "extra_start_position"
        const val EXTRA_RESOURCE_ID = "resourceId"


        /**
         * 横屏
         */
        const val ORIENTATION_LANDSCAPE = 2
        /**
         * 竖屏
         */
        const val ORIENTATION_PORTRAIT = 1
        /**
         * 自动旋转
         */
        const val ORIENTATION_AUTO = 0

        private const val TAG = "VideoPlayerFragment"
        private const val EXIT_CLICK_INTERVAL = 800L // 双击时间间隔
        const val SENSORS_DATA = "SensorsData"
        const val STUDY_TIME = "study_time"

        /**
         * 创建 Fragment 实例
         *
         * @param screenOrientation 屏幕方向（ORIENTATION_AUTO、ORIENTATION_PORTRAIT、ORIENTATION_LANDSCAPE）
         * @param startPositionFraction 开始播放位置（0-1 的小数，例如 0.5 表示 50%）
         * @param sensorsData 神策埋点数据
         */
        @JvmStatic
        fun newInstance(
            videoUrl: String?,
            title: String? = null,
            screenOrientation: Int = ORIENTATION_LANDSCAPE,
            resourceId: String? = null,
            startPositionFraction: Float = 0f,
            sensorsData: SensorsData? = null
        ): VideoPlayerFragment {
            // Packs the parameters into arguments, which onCreate and initData read back;
            // sensorsData is stored with putSerializable, so a null value is simply absent when
            // read.
            return VideoPlayerFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_VIDEO_URL, videoUrl)
                    putString(EXTRA_TITLE, title)
                    putInt(EXTRA_SCREEN_ORIENTATION, screenOrientation)
                    putString(EXTRA_RESOURCE_ID, resourceId)
                    putFloat(EXTRA_START_POSITION, startPositionFraction)
                    putSerializable(SENSORS_DATA, sensorsData)
                }
            }
        }
    }

    /**
     * Created disabled; onResume enables it and onPause disables it, so the dispatcher routes back
     * presses to handleExit only while the fragment is resumed.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleExit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialOrientation = arguments?.getInt(EXTRA_SCREEN_ORIENTATION, ORIENTATION_AUTO) ?: ORIENTATION_AUTO
        // Registered with this fragment as lifecycle owner, so the dispatcher drops it when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.qa_activity_video_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: this sets isFullscreen before the icon sync below, and initView must
        // assign the lateinit videoPlayerView before initData uses it.
        applyWindowAndOrientation()
        initView(view)
        initData()
        initBackPressHandling(view)
        // 同步按钮图标：确保按钮显示与当前状态一致
        videoPlayerView.updateFullscreenButtonIcon(isFullscreen)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 初始化返回键处理
     */
    private fun initBackPressHandling(root: View) {
        // 设置焦点，确保可以捕获按键事件
        root.isFocusableInTouchMode = true
        root.requestFocus()
        // Handles back only on ACTION_UP and consumes it; if the dispatcher callback also fires,
        // the debounce in handleExit drops the second call.
        root.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                handleExit()
                true
            } else {
                false
            }
        }
    }


    /**
     * Any orientation value other than the three constants skips the when block, leaving
     * requestedOrientation and isFullscreen unchanged.
     */
    private fun applyWindowAndOrientation() {
        val activity = requireActivity()
        // 根据屏幕方向参数设置
        when (initialOrientation) {
            ORIENTATION_PORTRAIT -> {
                // 竖屏，使用非全面屏
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                isFullscreen = false
            }
            ORIENTATION_LANDSCAPE -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                isFullscreen = true
            }
            ORIENTATION_AUTO -> {
                // 自动旋转
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                // 根据当前配置判断全面屏状态
                isFullscreen = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            }
        }
        // A zero-alpha color makes the navigation bar fully transparent.
        NavigationBarUtils.transparentNavigationBar(activity.window, Color.parseColor("#00FFFFFF"), true)
        if (isFullscreen){
            enterImmersiveMode()
        }else{
            exitImmersiveMode()
        }
    }


    override fun onDestroy() {
        if (activity != null) {
            // Clears immersive flags on the host activity so the fullscreen state does not persist
            // after this fragment is gone.
            exitImmersiveMode()
        }
        super.onDestroy()
    }

    private fun initView(root: View) {
        videoPlayerView = root.findViewById(R.id.video_player_view)

        videoPlayerView.setOnVideoPlayerListener(object : VideoPlayerView.OnVideoPlayerListener {
            override fun onPrepared(duration: Int) {
                Log.d(TAG, "onPrepared回调, duration=$duration 毫秒")
                // 视频准备好后，如果有开始位置参数，则跳转
                if (startPositionPercent > 0 && duration > 0) {
                    // For example, a 0.5 argument gives 50, so a 120000 ms video seeks to 120000 *
                    // 50 / 100 = 60000 ms.
                    val seekPosition = (duration * startPositionPercent / 100f).toInt()
                    Log.d(TAG, "跳转到位置: $seekPosition 毫秒 (百分比: $startPositionPercent%, 总时长: $duration 毫秒)")
                    // Playback starts only after the seek completes, so the video does not briefly
                    // play from the start.
                    videoPlayerView.seekTo(seekPosition, object : VideoPlayerView.OnSeekCompleteListener {
                        override fun onSeekComplete() {
                            // 跳转完成后开始播放
                            videoPlayerView.play()
                        }
                    })
                } else if (startPositionPercent > 0 && duration <= 0) {
                    // With a start position but no known duration, no seek can be computed, so
                    // playback starts from the beginning.
                    Log.w(TAG, "视频时长为0，无法跳转，直接播放")
                    videoPlayerView.play()
                } else {
                    Log.d(TAG, "自动开始播放")
                    // 没有开始位置参数，默认自动播放
                    videoPlayerView.play()
                }
            }

            override fun onPlay() {
                studyTimeStart = System.currentTimeMillis()
                Log.d(TAG, "onPlay回调 - 开始播放")
            }

            override fun onPause() {
                Log.d(TAG, "onPause回调 - 暂停播放")
            }

            override fun onCompletion() {
                Log.d(TAG, "onCompletion回调 - 播放完成")
                isCompleted = true
                reportProgress(100f)
            }

            override fun onError(error: String) {
                Log.e(TAG, "onError回调: $error")
                // exit needs requireActivity and parentFragmentManager, so an error that arrives
                // after the fragment is detached only logs.
                if (!isAdded) return
                XesToastUtils.showToast("视频播放失败:$error")
                // An error exits without the confirmation dialog and reports the progress reached
                // so far.
                val currentProgress = if (::videoPlayerView.isInitialized) {
                    videoPlayerView.getCurrentProgress()
                } else {
                    0f
                }
                exit(currentProgress)
            }

            override fun onFullscreenClick() {
                toggleOrientation()
            }

            override fun onBackClick() {
                handleExit()
            }

            override fun onProgressChanged(progress: Float, currentPosition: Int, duration: Int) {
                currentProgress = progress
                val currentTime = System.currentTimeMillis()
                // Throttles reports: with reportTime 5000, callbacks at 0, 3000 and 6000 ms send
                // reports at 0 and 6000 only.
                if(currentTime - oldReportTime > reportTime){
                    oldReportTime = currentTime
                    reportProgress(progress)
                }
                // 检查是否播放完成
                val remainingTime = duration - currentPosition
                // Treats the last second as completion, for example duration 60000 at position
                // 59200 leaves 800 ms; a remaining time of exactly 0 is left to onCompletion.
                if (remainingTime <= 1000 && remainingTime > 0 && !isCompleted) {
                    isCompleted = true
                    // 播放完成，上报进度
                    reportProgress(100f)
                }
            }
        })
    }

    private fun initData() {
        // 从arguments中获取参数
        val videoUrl = arguments?.getString(EXTRA_VIDEO_URL)
        val title = arguments?.getString(EXTRA_TITLE)
        // 获取开始位置（百分比，0-1 的小数，例如 0.5 表示 50%）
        startPositionPercent = (arguments?.getFloat(EXTRA_START_POSITION, 0f) ?: 0f) * 100
        resourceId = arguments?.getString(EXTRA_RESOURCE_ID)
        // Only a SensorsData instance is kept; anything else leaves sensorsData null, and
        // exitSensorData then sends nothing.
        when (val serialized = arguments?.getSerializable(SENSORS_DATA)) {
            is SensorsData -> {
                sensorsData = serialized
            }
        }
        Log.d(TAG, "initData: videoUrl=$videoUrl")
        Log.d(TAG, "initData: title=$title")
        Log.d(TAG, "initData: startPositionPercent=$startPositionPercent")

        // 设置视频URL（必须调用，否则无法播放）
        if (!videoUrl.isNullOrEmpty()) {
            Log.d(TAG, "设置视频URL: $videoUrl")
            // Without this call the player has no source; an empty URL is only logged, and
            // onPrepared is then not expected to fire.
            videoPlayerView.setVideoUrl(videoUrl)
        } else {
            Log.e(TAG, "视频URL为空！")
        }

        // 设置标题
        if (!title.isNullOrEmpty()) {
            videoPlayerView.setTitle(title)
        }
    }

    /**
     * 切换横竖屏方向（基于当前屏幕方向）
     */
    private fun toggleOrientation() {
        if (isFullscreen) {
            // 当前是全面屏，切换到非全面屏
            switchToPortrait()
        } else {
            // 当前是非全面屏，切换到全面屏
            switchToLandscape()
        }
    }

    /**
     * 切换到横屏（全面屏）
     */
    private fun switchToLandscape() {
        isFullscreen = true
        // Requesting a fixed orientation stops sensor rotation, so after one toggle the auto mode
        // no longer applies.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        enterImmersiveMode()
        videoPlayerView.updateFullscreenButtonIcon(true)
    }

    /**
     * 切换到竖屏（非全面屏）
     */
    private fun switchToPortrait() {
        isFullscreen = false
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        exitImmersiveMode()
        videoPlayerView.updateFullscreenButtonIcon(false)
    }

    /**
     * 配置改变时的回调（横竖屏切换时会被调用）
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Keeps isFullscreen and the window flags in line with system-driven rotation, such as in
        // auto mode; other orientation values change nothing.
        super.onConfigurationChanged(newConfig)
        // 根据新的配置更新全面屏状态
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // 进入全面屏
                isFullscreen = true
                enterImmersiveMode()
                // 检查videoPlayerView是否已初始化
                if (::videoPlayerView.isInitialized) {
                    videoPlayerView.updateFullscreenButtonIcon(true)
                }
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                // 退出全面屏
                isFullscreen = false
                exitImmersiveMode()
                // 检查videoPlayerView是否已初始化
                if (::videoPlayerView.isInitialized) {
                    videoPlayerView.updateFullscreenButtonIcon(false)
                }
            }
        }
    }

    /**
     * 处理退出逻辑
     */
    private fun handleExit() {
        val currentTime = System.currentTimeMillis()
        // For example, presses at 1000 and 1500 ms are 500 ms apart, below 800, so the second is
        // ignored; the first press always passes because the last time starts at 0.
        if (currentTime - lastExitClickTime < EXIT_CLICK_INTERVAL){
            return
        }
        lastExitClickTime = currentTime
        val progress = videoPlayerView.getCurrentProgress()
        // Below 80% the user must confirm in a dialog, and dismissing it keeps playing; at 80% or
        // more exit is immediate.
        if (progress < 80f) {
            NoTitleDialog.show(
                requireActivity(),
                desc = "当前学习未完成，是否确认退出？",
                confirm = {
                exit(progress)
            }
            )
        } else {
            exit(progress)
        }
    }

    /**
     * Sends the analytics event and a final progress report before restoring the system UI, then
     * pops this fragment if the back stack has entries, otherwise finishes the activity.
     */
    private fun exit(progress: Float) {
        exitSensorData()
        reportProgress(progress)
        exitImmersiveMode()
        // 检查是否在Fragment栈中，如果是则popBackStack，否则finish Activity
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * 进入全面屏
     */
    private fun enterImmersiveMode() {
        activity?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // The sticky immersive flag re-hides the status and navigation bars shortly after a
            // user swipe reveals them.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    /**
     * 退出全面屏
     */
    private fun exitImmersiveMode() {
        activity?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /**
     * 退出视屏埋点上报
     * 退出播放
     */
    private fun exitSensorData() {
        sensorsData ?: return
        // A status of "completed" passed in by the caller is kept; otherwise the status comes from
        // whether this session reached the end.
        val studyStatus = when (sensorsData?.studyStatus) {
            "completed" -> {
                "completed"
            }

            else -> {
                if (isCompleted) {
                    "completed"
                } else {
                    "incomplete"
                }
            }
        }
        // 未开始播放时学习时长记为0
        val studyTime = if (studyTimeStart > 0) (System.currentTimeMillis() - studyTimeStart) / 1000L else 0L
        val pageSource = sensorsData?.pageSource ?: "UNKNOWN"
        val subject = sensorsData?.subject ?: "UNKNOWN"
        val params = mutableMapOf<String, String?>()
        params.apply {
            put("page_source", pageSource)
            put("subject", subject)
            put(STUDY_TIME, studyTime.toString())
            put("study_status", studyStatus)
        }
        val obj = JSONObject()
        params.forEach {
            obj.put(it.key, it.value)
        }
        val mode = sensorsData?.mode ?: ""
        // The mode picks the event name; a null or unknown mode falls to the second name.
        val resourceId = when(mode) {
            "standard" -> "jz_prac_kp_video_quit"
            else -> "jz_praclearn_exam_video_quit"
        }
        SensorsDataUtils.trackByClick(resourceId, obj)
    }

    /**
     * 上报播放进度
     */
    private fun reportProgress(progress: Float) {
        // For example, 45 becomes 0.45; resourceId is passed as it is, even when null, and only
        // success is logged.
        val processValue = progress / 100f // 转换为0.0-1.0
        // 调用HTTP接口上报进度
        aiHttpManager.videoProgressReport(resourceId, processValue, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                Log.d(TAG, "进度上报成功: $progress")
            }
        })
    }

    override fun onPause() {
        // Disabled before super.onPause so back presses during the pause are not sent to
        // handleExit.
        backPressedCallback.isEnabled = false
        super.onPause()
        if (::videoPlayerView.isInitialized) {
            videoPlayerView.pause()
        }
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        backPressedCallback.isEnabled = true
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onDestroyView() {
        if (::videoPlayerView.isInitialized) {
            // Fragment 销毁时，上报当前进度
            if (!isCompleted) {
                // Reports the position reached when the view is torn down, unless a 100% report
                // was already sent.
                reportProgress(videoPlayerView.getCurrentProgress())
            }
            // Releases the player; the view is not used after this point.
            videoPlayerView.destroy()
        }
        super.onDestroyView()
    }

    // ==================== 神策数据埋点 ====================
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwards the visibility change to the analytics page tracking, like the pause, resume
        // and view-created hooks.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
