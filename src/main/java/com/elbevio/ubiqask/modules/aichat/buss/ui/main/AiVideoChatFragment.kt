/*
 * Runs the AI video call screen: it inflates the layout and keeps the call state in an
 * activity-scoped view model, then redraws the header, footer, avatar, subtitle and screen-record
 * panels whenever that model's LiveData values change. The chosen scene is turned into child
 * fragments in flSceneContainer through the shared SceneManager. Screen sharing runs in a fixed
 * order: the footer's start click asks for MediaProjection permission, a granted result binds
 * ScreenCaptureService, the projection is created once the connection is up, and the footer's
 * record click is then replayed. Turning sharing off hands the state to the view model and unbinds
 * the service. As an IChatControlView, the fragment gives scenes and the view model its
 * containers, wave view, subtitles and mic state, and onDestroyView tears all of it down.
 */
package com.elbevio.ubiqask.modules.aichat.buss.ui.main

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotSceneType
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg
import com.elbevio.ubiqask.modules.aichat.buss.scenses.BaseScene
import com.elbevio.ubiqask.modules.aichat.buss.scenses.IChatControlView
import com.elbevio.ubiqask.modules.aichat.buss.scenses.SceneManager
import com.elbevio.ubiqask.modules.aichat.buss.uibean.ChatSubtitleDomain
import com.elbevio.ubiqask.modules.aichat.rtc.ScreenCaptureService
import com.elbevio.ubiqask.modules.aichat.widget.AiVideoCallFooterView
import com.elbevio.ubiqask.modules.aichat.widget.ChooseScenseView
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.main.home.chatdot.ChatDotFragment
import com.elbevio.ubiqask.modules.main.home.chatdot.SimpleChatDotFragment
import com.elbevio.ubiqask.modules.main.home.chatdot.type.SpeakStatus
import com.elbevio.ubiqask.modules.main.home.chatdot.widget.DotAudioVisualizeView
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentAiVideoMainBinding
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.log.Loger
import com.evrirex.ui.dialog.ConfirmAlertDialog
import org.libpag.PAGFile

/**
 * AI 视频通话页面
 *
 */
class AiVideoChatFragment : BaseMainFragment(), IChatControlView {

    companion object {
        /**
         * Resolves to the simple class name and tags this fragment's own log lines; the scene and
         * speak-status logs below use the ChatDotFragment and SimpleChatDotFragment tags instead.
         */
        val TAG = "${com.elbevio.ubiqask.modules.aichat.buss.ui.main.AiVideoChatFragment::class.java.simpleName}"
    }

    /**
     * Non-null only from onCreateView until onDestroyView sets it back to null; the binding getter
     * throws outside that window.
     */
    var _binding: FragmentAiVideoMainBinding? = null

    val binding: FragmentAiVideoMainBinding
        get() = _binding!!

    /**
     * Scoped to the host activity, so its LiveData values outlive this fragment's view and are
     * shared with other fragments of the same activity.
     */
    private val viewmodel: AiVideoChatViewModel by activityViewModels()

    /**
     * The same instance is fetched again inside the scene observer, so both references point at
     * one manager.
     */
    val senceManager: SceneManager = SceneManager.getInstance()

    // 用于存储 MediaProjection
    private var mediaProjection: MediaProjection? = null

    // 录屏前台服务
    private var screenCaptureService: ScreenCaptureService? = null
    /**
     * Set only when permission is requested; the launcher callback binds the service only while it
     * is non-null.
     */
    private var mediaProjectionManager: MediaProjectionManager? = null
    /**
     * Non-null while a bind is in progress or active; a failed bind and every unbind reset it, so
     * unbinding twice does nothing.
     */
    private var screenCaptureServiceConnection: ServiceConnection? = null

    /**
     * Activity Result Launcher
     *
     * 用于申请录屏权限，在 resultCode 为 Activity.RESULT_OK 时，
     * 绑定录屏前台服务
     */
    private val screenCaptureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            // Binding needs both an OK result and non-null data; the ActivityResult is passed
            // along because its code and data are turned into the MediaProjection only after the
            // service connects.
            mediaProjectionManager?.let { mediaProjectionManager ->
                // 绑定前台服务
                bindScreenCaptureService(result)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching to the container, as the fragment API requires,
        // and the root is returned.
        _binding = FragmentAiVideoMainBinding.inflate(inflater, container, false)
        binding.viewStatusBar.apply {
            setSystemWindowsFitView(this)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        super.initMainParams(savedInstanceState)
        // Fragment arguments go to the view model unchanged and may be null.
        viewmodel.initMainParams(arguments)
    }

    override fun initMainData(savedInstanceState: Bundle?) {
        super.initMainData(savedInstanceState)
        // The fragment passes itself as the control view, which is how the view model reaches the
        // IChatControlView callbacks below; retryMainData repeats this call.
        viewmodel.initData(requireActivity(), this)
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        super.initMainView(savedInstanceState)
        // Avatar, header, footer and background are set up in that order.
        initAvatarView()
        initHeaderViews()
        initFooterViews()
        initBgViews()
    }

    override fun initMainObserver(savedInstanceState: Bundle?) {
        super.initMainObserver(savedInstanceState)

        // The view model outlives the view, so the state is reset first; the first emission then
        // only hides the status views instead of replaying an old state.
        viewmodel.loadState.value = MainDataState.IDLE
        viewmodel.loadState.observe(viewLifecycleOwner) {
            when (it) {
                // EMPTY leaves clContent as it is, ERROR also hides it, and LOADING changes only
                // the loading and error views.
                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onShowEmptyView()
                }
                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onHideMainData()
                    onShowErrorView()
                }
                MainDataState.IDLE -> {
                    onHideAllStatusView()
                }
                MainDataState.LOADING -> {
                    onShowLoadingView()
                    onHideErrorView()
                }
                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
                }
                else -> onHideAllStatusView()
            }
        }
        // The camera, screen-record and subtitle flags each rerun refreshControlView, which reads
        // all three values itself, so the order of their emissions does not matter.
        viewmodel.mIsVideoOpened.observe(this) {
            refreshControlView()
        }
        viewmodel.mIsScreenRecordOpened.observe(this) {
            refreshControlView()
        }
        viewmodel.mIsSubtitleSelected.observe(this) { selected ->
            refreshControlView()
            binding.aiVideoHeaderView.setSubtitleEnabled(selected)
        }
        // Example: with the video open and the scene cleared, the scene fragment is removed and
        // the footer gets style (1, 2); a new scene with none shown calls addScene, a different
        // one calls setScene, both with style (2, 2); the same scene again does nothing.
        viewmodel.mCurScene.observe(this) { curScene ->
            binding.aiVideoHeaderView.setScene(curScene)
            val sceneManager = SceneManager.getInstance()
            val oldScene = sceneManager.currentSceneType
            // Each created scene gets its own new speak-status LiveData starting at THINKING,
            // while the mic status LiveData is shared with the view model.
            val onSceneCreated: (BaseScene) -> Unit = { scene ->
                Loger.d(ChatDotFragment.TAG, "Scene created: ${scene.getSceneId()}")
                val mSpeakStatus = MutableLiveData(SimpleSpeakStatus.THINKING)
                scene.init(this, mSpeakStatus, viewmodel.mMicStatus)
            }
            // A BASE scene id counts as no scene, the same value getSceneId returns for this
            // fragment.
            if (null == curScene || curScene.sceneId == DotSceneType.BASE.value) {
                sceneManager.removeScene(childFragmentManager)
                val videoMode = if (viewmodel.mIsVideoOpened.value == true) 2 else 1
                binding.aiVideoCallView.setStyleType(1, videoMode)
            } else if (curScene != oldScene) {
                if (null == oldScene) {
                    // 添加场景
                    binding.aiVideoCallView.setStyleType(2, 2)
                    sceneManager.addScene(curScene, childFragmentManager, R.id.flSceneContainer, onSceneCreated)
                } else {
                    // 切换场景
                    binding.aiVideoCallView.setStyleType(2, 2)
                    sceneManager.setScene(curScene, childFragmentManager, R.id.flSceneContainer, onSceneCreated)
                }
            }
        }
        // The value is set before observing, so both this observer and the mic observer below have
        // a non-null status for their !! read.
        viewmodel.mSpeakStatus.value = SpeakStatus.IDLE
        viewmodel.mSpeakStatus.observe(viewLifecycleOwner) {
            Loger.d(ChatDotFragment.TAG, "mSpeakStatus: $it")
            val micStatus = viewmodel.mMicStatus.value == true
            binding.aiVideoCallView.setSpeakStatus(viewmodel.mSpeakStatus.value!!, micStatus)
        }
        viewmodel.mSimpleSpeakStatus.value = SimpleSpeakStatus.IDLE
        viewmodel.mSimpleSpeakStatus.observe(viewLifecycleOwner) {
        }
        // A mic change redraws the footer with the latest speak status.
        viewmodel.mMicStatus.observe(viewLifecycleOwner) { micStatus ->
            binding.aiVideoCallView.setSpeakStatus(viewmodel.mSpeakStatus.value!!, micStatus)
        }
    }

    override fun onHideMainData() {
        super.onHideMainData()
        // Hides the whole main content area; onShowMainData reverses it.
        binding.clContent.visibility = View.GONE
    }

    override fun onShowMainData() {
        super.onShowMainData()
        binding.clContent.visibility = View.VISIBLE
    }

    /**
     * Header status comes from camera and subtitle: both off gives 1, camera on gives 2, subtitles
     * on gives 3, both on gives 4.
     */
    private fun refreshControlView() {
        val isCameraOpen = viewmodel.mIsVideoOpened.value == true
        val isSubtitleOpen = viewmodel.mIsSubtitleSelected.value == true
        val isScreenRecordOpen = viewmodel.mIsScreenRecordOpened.value == true
        if (isCameraOpen) {
            if (isSubtitleOpen) {
                binding.aiVideoHeaderView.setStatus(4)
            } else {
                binding.aiVideoHeaderView.setStatus(2)
            }
        } else {
            if (isSubtitleOpen) {
                binding.aiVideoHeaderView.setStatus(3)
            } else {
                binding.aiVideoHeaderView.setStatus(1)
            }
        }
        // Screen recording takes priority: with recording and subtitles both on, the record view
        // shows, the avatar and header are hidden, and the subtitle block below still shows
        // subtitles.
        if (isScreenRecordOpen) {
            binding.screenRecordView.visibility = View.VISIBLE
            binding.avatarView.visibility = View.INVISIBLE
            binding.aiVideoHeaderView.visibility = View.INVISIBLE
        } else if (isSubtitleOpen || isCameraOpen) {
            binding.avatarView.visibility = View.INVISIBLE
            binding.screenRecordView.visibility = View.INVISIBLE
            binding.aiVideoHeaderView.visibility = View.VISIBLE
        } else {
            binding.avatarView.visibility = View.VISIBLE
            binding.screenRecordView.visibility = View.INVISIBLE
            binding.aiVideoHeaderView.visibility = View.VISIBLE
        }
        if (isSubtitleOpen) {
            binding.subtitleView.visibility = View.VISIBLE
            binding.subtitleView.setData(viewmodel.mSubtitleList)
            binding.flOperateContainer.background = resources.getDrawable(R.drawable.bg_chat_dot)
        } else {
            // Turning subtitles off also clears every child view of the scene container, not only
            // the subtitle panel.
            binding.flSceneContainer.removeAllViews()
            binding.subtitleView.visibility = View.INVISIBLE
            binding.flOperateContainer.background = null
        }
        binding.aiVideoCallView.setUiStyle(isCameraOpen, isSubtitleOpen)
        // While recording, the footer's second enable flag is false; the first is always true.
        binding.aiVideoCallView.setEnable(true, !isScreenRecordOpen)
    }

    private fun initAvatarView() {
        setSystemWindowsFitView(binding.aiVideoHeaderView)
        // Each avatar status goes to the avatar view and to the footer, together with the current
        // mic value, which may still be null.
        viewmodel.mSimpleSpeakStatus.observe(viewLifecycleOwner) {
            Loger.d(SimpleChatDotFragment.TAG, "maybe AvatarStatus: $it")
            binding.avatarView.setAvatarStatus(it)
            binding.aiVideoCallView.setAvatarStatus(it, viewmodel.mMicStatus.value)
        }
    }

    private fun initHeaderViews() {
        binding.aiVideoHeaderView.setOnSceneClickListener {
            // Every click adds a new picker to dialogContainer, filled from the view model's scene
            // list; a pick goes to switchScene.
            ChooseScenseView.addToParent(binding.dialogContainer).apply {
                setScenes(viewmodel.sceneInfoList)
                setOnSceneSelectedListener { curScene ->
                    viewmodel.switchScene(curScene)
                }
                show()
            }
        }
        binding.aiVideoHeaderView.setOnCameraClickListener {
            viewmodel.switchCamera()
        }
        binding.aiVideoHeaderView.setOnSceneClearClickListener {
            // Passing null is the same request as clearing the scene.
            viewmodel.switchScene(null)
        }
        binding.aiVideoHeaderView.setOnSubtitleClickListener { selected ->
            viewmodel.mIsSubtitleSelected.value = selected
            // The preview size changes only while video is open: subtitles on gives
            // switchPreviewSize(false), off gives true; turning the camera on with subtitles
            // already on also asks for false.
            if (viewmodel.mIsVideoOpened.value == true) {
                if (selected) {
                    viewmodel.switchPreviewSize(false)
                } else {
                    viewmodel.switchPreviewSize(true)
                }
            }
        }
    }

    private fun initBgViews() {
        val assetManager = resources.assets
        // Tablet and phone layouts load different background animation assets.
        val pagFile = if (isPadPage()) {
            PAGFile.Load(assetManager, "pag/scene/bg_light_pad.pag")
        } else {
            PAGFile.Load(assetManager, "pag/scene/bg_light.pag")
        }
        binding.pagBg.apply {
            setComposition(pagFile)
            setRepeatCount(0)
            setScaleMode(1)
            play()
        }
    }

    private fun initFooterViews() {
        binding.aiVideoCallView.setOnCallActionListener(object : AiVideoCallFooterView.OnVideoCallActionListener {

            override fun onMicStatusChanged(isMicOn: Boolean) {
                viewmodel.setAudioEnable(isMicOn)
            }

            override fun onCameraStatusChanged(isVideoOn: Boolean) {
                // The view model is updated before the flags. Turning the camera off also clears
                // mCurScene, so the scene observer removes any scene fragment.
                viewmodel.setVideoEnable(isVideoOn)
                if (isVideoOn) {
                    binding.flVideoContainer.visibility = View.VISIBLE
                    viewmodel.mIsVideoOpened.value = true
                    if (viewmodel.mIsSubtitleSelected.value == true) {
                        viewmodel.switchPreviewSize(false)
                    }
                } else {
                    viewmodel.mIsVideoOpened.value = false
                    binding.flVideoContainer.visibility = View.GONE
                    viewmodel.mCurScene.value = null
                }
            }

            // Returns true only when the camera is being turned off while screen recording is
            // flagged on; then a confirm dialog is shown and the flag goes back to the footer,
            // otherwise nothing is shown and false is returned.
            override fun onCameraStatusBeforeChanged(isVideoOn: Boolean): Boolean {
                // 关闭相机时，若正在录屏，跳出弹窗提示用户
                val isCanceled = (!isVideoOn && viewmodel.mIsScreenRecordOpened.value == true)
                if (isCanceled) {
                    val dialog = ConfirmAlertDialog(this@AiVideoChatFragment.context, ContextManager.getApplication(), false, 1)
                    dialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
                        override fun onUnDoubleClick(v: View?) {
                            dialog.cancelDialog()
                        }
                    })
                    dialog.setVerifyBtnListener(object : OnUnDoubleClickListener() {
                        override fun onUnDoubleClick(v: View?) {
                            // On confirm, the recording toggle is replayed before the camera
                            // toggle, in that order.
                            dialog.cancelDialog()
                            // 点击确定，关闭录屏
                            binding.aiVideoCallView.doScreenRecordClick()
                            // 点击确定，切换相机状态
                            binding.aiVideoCallView.doCameraClick()
                        }
                    })
                    dialog.initInfo("正在屏幕共享中，是否退出？", 1)
                    dialog.showDialog()
                }
                return isCanceled
            }

            override fun onScreenShareChanged(isEnabled: Boolean) {
                // The current projection is passed on; it stays null until permission has been
                // granted and the service connected.
                setScreenShareStart(isEnabled)
            }

            override fun onScreenShareStartClick() {
                // Starts the permission flow; sharing itself starts only after the service
                // connects.
                requestScreenCapturePermission()
            }

            override fun onHangup() {
                // Stops the call before finishing the activity; onDestroyView later calls
                // stopDot(false) and release.
                viewmodel.stopDot()
                activity?.finish()
            }
        })
        // The exit button on the recording overlay replays the footer's record toggle, so it
        // follows the same path as the footer button.
        binding.screenRecordView.setOnExitScreenRecordClickListener {
            binding.aiVideoCallView.doScreenRecordClick()
        }
    }

    private fun setScreenShareStart(enabled: Boolean) {
        // mediaProjection is not reset here, so a later enable passes the same instance; disabling
        // also unbinds the service.
        viewmodel.setScreenShareEnabled(enabled, mediaProjection)
        if (!enabled) {
            unbindScreenCaptureService()
        }
    }

    override fun getSceneId(): String {
        // Returns the same BASE id that the scene observer treats as no scene.
        return DotSceneType.BASE.value
    }

    override fun onRevMessage(dotMsg: DotMsg) {
        viewmodel.handleDotMessage(dotMsg)
    }

    override fun getWaveView(): DotAudioVisualizeView {
        return binding.aiVideoCallView.getWaveView()
    }

    override fun getVideoContainer(): ViewGroup {
        // The full-size video area; getSmallVideoContainer returns the top container.
        return binding.flVideoContentContainer
    }

    override fun getSmallVideoContainer(): ViewGroup {
        return binding.topContainer
    }

    override fun onSceneAttach() {
    }

    override fun getContext(): Context? {
        return super.getContext()
    }

    override fun onSceneDetach() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The scene is removed while childFragmentManager is still usable; the binding reference
        // is cleared last.
        super.onDestroyView()
        // The scene manager outlives the call: the call's scene leaves with it, or the next
        // call's scene could not replace it.
        senceManager.removeScene(childFragmentManager)
        unbindScreenCaptureService()
        viewmodel.stopDot(false)
        viewmodel.release()
        _binding = null
    }

    override fun retryMainData() {
        // Rerunning initMainData calls viewmodel.initData again with a null saved state.
        initMainData(null)
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        // Gives the base class the status page it uses for its loading, empty and error views.
        return binding.clBaseStatusPage
    }

    override fun switchBgMode(type: Int) {
        // Only type 1 sets the chat background; any other value makes it transparent.
        if (type == 1) {
            binding.flVideoBgContainer.background = resources.getDrawable(R.drawable.bg_chat_dot, null)
        } else {
            binding.flVideoBgContainer.background = resources.getDrawable(R.color.transparent, null)
        }
    }

    override fun setMicState(isOpen: Boolean, text: String) {
        binding.aiVideoCallView.setMicState(isOpen, text)
    }

    /**
     * Uses only the first list. Example: [[eight ints]] with rectSize [w, h] shows the view with
     * those points and sizes. A first list of another length, or a rectSize that is null or not
     * two items, hides it. Null or empty data leaves visibility unchanged.
     */
    override fun setSquare(data: List<List<Int>>?, rectSize: List<Int>?) {
        if (null != data && data.isNotEmpty()) {
            val points = data.get(0)
            if (points.size == 8) {
                if (null != rectSize && rectSize.size == 2) {
                    binding.quadrangleView?.apply {
                        visibility = View.VISIBLE
                        setQuadranglePoints(points.toIntArray(), rectSize.get(0), rectSize.get(1))
                    }
                } else {
                    binding.quadrangleView.visibility = View.INVISIBLE
                }
            } else {
                binding.quadrangleView.visibility = View.INVISIBLE
            }
        }
    }

    // 请求屏幕录屏权限
    private fun requestScreenCapturePermission() {
        val activity = requireActivity()
        // The manager is looked up on each request and kept so the launcher callback and service
        // connection can use it.
        mediaProjectionManager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        try {
            // 创建屏幕录屏权限申请Intent
            val intent = mediaProjectionManager?.createScreenCaptureIntent()
            // A failure to create or launch the intent is only logged; no sharing state changes.
            screenCaptureLauncher.launch(intent)
        } catch (e: Exception) {
            Loger.e(TAG, "申请屏幕录制权限失败", e)
        }
    }

    // 绑定前台服务
    private fun bindScreenCaptureService(result: ActivityResult) {
        // Returns without binding when the fragment is no longer attached.
        val context = this.context ?: return
        val serviceIntent = Intent(context, ScreenCaptureService::class.java)
        // A new connection object is created for each bind and stored so
        // unbindScreenCaptureService can release exactly that one.
        screenCaptureServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                Loger.d(TAG, "屏幕录制服务建立连接")
                (service as? ScreenCaptureService.ScreenCaptureBinder)?.let { binder ->
                    screenCaptureService = binder.getService()
                    // 服务已绑定
                    val isBind = binder.isServiceBound()
                    Loger.d(TAG, "服务 bind 状态: $isBind")
                    val isBindFromService = screenCaptureService?.bindState
                    Loger.d(TAG, "服务 bind 状态（通过服务实例）: $isBindFromService")
                }
                val data = result.data
                // result.data was checked for null in the launcher before this bind started.
                mediaProjection = mediaProjectionManager?.getMediaProjection(result.resultCode, data!!)
                // The record toggle is replayed only when a projection was obtained, so a failed
                // getMediaProjection leaves sharing off while the service stays bound.
                if (null != mediaProjection) {
                    // 开启屏幕录制
                    binding.aiVideoCallView.doScreenRecordClick()
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                Loger.d(TAG, "屏幕录制服务断开连接")
                // Only the service reference is cleared here; the connection stays stored, so a
                // later unbind still runs.
                screenCaptureService = null
            }
        }
        try {
            // BIND_AUTO_CREATE creates the service if it is not running; if binding throws, the
            // connection is dropped, which makes a later unbind do nothing.
            context.bindService(serviceIntent, screenCaptureServiceConnection!!, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            Loger.e(TAG, "绑定屏幕录制服务失败", e)
            screenCaptureServiceConnection = null
        }
    }

    // 解绑前台服务
    private fun unbindScreenCaptureService() {
        // Does nothing when no connection is stored; the service reference is cleared in every
        // case. It is called both when sharing stops and in onDestroyView.
        screenCaptureServiceConnection?.let { connection ->
            try {
                context?.unbindService(connection)
            } catch (e: Exception) {
                Loger.e(TAG, "解绑屏幕录制服务失败", e)
            }
            screenCaptureServiceConnection = null
        }
        screenCaptureService = null
    }

    // 获取录屏服务绑定状态
    private fun getScreenCaptureServiceBindState(): Boolean {
        // Reports false while no service is connected, otherwise the service's own bind state.
        if (null == screenCaptureService) return false
        return screenCaptureService!!.bindState
    }

    override fun onRevNewSubtitle() {
        // Adds a new subtitle row; streamed updates then refill the newest row.
        binding.subtitleView.appendItem()
    }

    override fun onRevStreamSubtitle(subtitle: ChatSubtitleDomain) {
        // Refreshes the newest row; text from the user is also shown as the footer's
        // speech-recognition text.
        binding.subtitleView.refreshLastItem(subtitle)
        if (subtitle.isFromUser) {
            binding.aiVideoCallView.setAsrText(subtitle.subtitleText)
        }
    }
}
