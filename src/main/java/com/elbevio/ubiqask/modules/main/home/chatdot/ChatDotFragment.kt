/*
 * Drives a voice-chat home page in which the user talks to an animated avatar. The fragment
 * renders state held in an activity-scoped ChatDotViewModel: LiveData observers for call state,
 * speaking state, mute state, avatar state, the last message and the last command turn each change
 * into view visibility, animations and PAG avatar files. Clicks go back into the view model, which
 * starts and stops the session, toggles mute or plays a greeting. The TTS presenter reports
 * playback through onRefreshMessageStatus, and that report feeds the speaking state. A shared
 * Handler runs delayed notice updates and page jumps; each message carries a `what` tag so it can
 * be cancelled in onStop. A questionnaire popup and tip icon are shown when the view model
 * delivers a Pop.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot

import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.basechat.utils.ReportJumpUtils
import com.elbevio.ubiqask.modules.base.PageDotState
import com.elbevio.ubiqask.modules.call.main.MainPushViewModel
import com.elbevio.ubiqask.modules.main.AskMainActivity
import com.elbevio.ubiqask.modules.main.home.chatdot.type.AvatarStatus
import com.elbevio.ubiqask.modules.main.home.chatdot.type.SpeakStatus
import com.elbevio.ubiqask.modules.main.home.common.HomeBaseFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentChatDotBinding
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.elbevio.ubiqask.modules.utils.VibratorUtils
import com.evrirex.common.activitymanager.ActivityManager
import com.evrirex.common.bean.Pop
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.sharedata.ShareDataManager
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.PermissionCallback
import com.evrirex.lib.xespermission.XesPermission
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity
import java.util.Locale
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * Implements IAskTtsStatusView, so the view model and TTS presenter can ask whether the page is in
 * front and can report playback start and end through onRefreshMessageStatus.
 */
class ChatDotFragment : HomeBaseFragment(), IAskTtsStatusView {
    /**
     * Registered in initListener and unregistered in onDestroyView. Its body does nothing when the
     * app moves between foreground and background.
     */
    private val activityFrontBackCallback = ActivityManager.ActivityFrontBackCallback {
    }
    /**
     * Holds the last notice text that refreshSpeakStatus set, whether that was the mute text or a
     * non-mute notice.
     */
    private var mLastNotMuteNotice = ""
    private var _binding: FragmentChatDotBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView. Code that can run after
     * the view is gone, such as delayed runnables, uses `_binding` with safe calls instead.
     */
    internal val binding get() = _binding!!
    /**
     * False while the one-shot funny-face animation plays. This blocks showNextPag so that
     * speaking-state changes cannot replace the animation before it finishes.
     */
    private var canSwitchPag = true
    /**
     * Tracks which avatar animation is loaded now. Null means none is loaded, so the next
     * showNextPag call always loads a file. onStop resets it to null for that reason.
     */
    private var mCurAvatarPagStatus: AvatarStatus? = null

    /**
     * Obtained from the activity's ViewModelProvider, so its state outlives this fragment's view.
     * Observers below clear some values before they subscribe, so stale ones are not replayed.
     */
    internal var viewModel: ChatDotViewModel? = null

    private var activityViewModel: MainPushViewModel? = null

    companion object {
        fun newInstance() = ChatDotFragment()
        /**
         * Handler message tags. They let the delayed notice update and the delayed jump be checked
         * with hasMessages and cancelled with removeMessages separately.
         */
        const val MSG_WHAT_DELAY_HIDE = 257
        const val MSG_WHAT_JUMP = 513
        val TAG: String = ChatDotFragment::class.java.simpleName
        /**
         * Stored through ShareDataManager with the extra argument 2. needShowGuide reads it with a
         * default of true.
         */
        const val SP_DOT_GUIDE = "sp_dot_guide"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While this activity is in front, the hardware volume keys change the media stream, which
        // is the stream that carries the avatar's speech playback.
        activity?.volumeControlStream = AudioManager.STREAM_MUSIC
        // Registered here and unregistered in onDestroy, so onLoginEvent receives events for the
        // whole fragment lifetime, not only while a view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatDotBinding.inflate(inflater, container, false)
        UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, false)
        // On pages that support pads, the navigation bar is made transparent. On other pages the
        // root is padded by the system-bar insets instead.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            UbiqStatusBarUtils.setTransparentNavigationBar(
                requireActivity().window,
                true
            )
        } else {
            // Puts the status-bar height on top and the navigation-bar height on the bottom of the
            // root's own padding. The left and right padding are kept.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // 给 root view 添加安全区域的 top 和 bottom 间距
                v.setPadding(
                    binding.root.paddingLeft,
                    systemBars.top,
                    binding.root.paddingRight,
                    systemBars.bottom
                )
                // Returns the insets unconsumed so that child views can still read them.
                insets
            }
        }

        // Both view models are scoped to the activity. The same instances come back after this
        // fragment's view is recreated, and any other requester on the same activity gets them
        // too.
        viewModel = ViewModelProvider(requireActivity()).get(ChatDotViewModel::class.java)
        activityViewModel = ViewModelProvider(requireActivity()).get(MainPushViewModel::class.java)
        // A clickable root consumes touches that fall on its empty areas, so they do not reach
        // views beneath it.
        binding.root.isClickable = true

        version_status = "old"
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A DISABLE state survives view recreation. Every other state is reset before the view
        // model binds to the new root view.
        if (viewModel?.mCallStatus?.value != PageDotState.DISABLE) {
            viewModel?.resetStatus()
        }
        viewModel?.init(binding.root, this)
        val window = activity?.window
        window?.setStatusBarColor(Color.TRANSPARENT)

        initView()
        initData()
        // The show-tracking call is wrapped in a try block, so an analytics failure cannot
        // interrupt view setup.
        try {
            SensorsDataUtils.trackByShow("jz_chat_pageloading", JSONObject())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps an avatar state to a PAG asset and starts playing it. The call is skipped while the
     * funny face plays or when the requested state is already loaded, so repeated speaking-state
     * updates do not restart the animation. Null and unlisted states such as GUILIAN fall back to
     * the normal file.
     */
    private fun showNextPag(status: AvatarStatus? = AvatarStatus.IDLE) {
        if (!canSwitchPag) {
            return
        }
        if (mCurAvatarPagStatus == status) {
            return
        }
        mCurAvatarPagStatus = status
        Loger.d(TAG, "real AvatarStatus: $status")
        val pagPath = when (status) {
            AvatarStatus.IDLE -> "pag/xiaosi_avatar_normal.pag"
            AvatarStatus.REMOTE_THINKING -> "pag/xiaosi_avatar_thinking.pag"
            AvatarStatus.REMOTE_SPEAKING -> "pag/xiaosi_avatar_speaking.pag"
            else -> "pag/xiaosi_avatar_normal.pag"
        }
        val pagFile =
            PAGFile.Load(requireActivity().assets, pagPath)
        binding.ivAvatar.apply {
            composition = pagFile
            // A repeat count of 0 makes libpag loop the file without end, so the state animation
            // keeps playing until another file replaces it.
            setRepeatCount(0)
            play()
        }

    }

    /**
     * Plays the funny-face file once and locks out showNextPag until it ends. Setting
     * mCurAvatarPagStatus to GUILIAN makes the later showNextPag(IDLE) count as a change, so it is
     * not dropped as a duplicate.
     */
    private fun showFunnyFacePag() {
        canSwitchPag = false
        mCurAvatarPagStatus = AvatarStatus.GUILIAN
        Loger.d(TAG, "AvatarStatus: $mCurAvatarPagStatus")
        val pagFile =
            PAGFile.Load(requireActivity().assets, "pag/xiaosi_guilian.pag")
        binding.ivAvatar.apply {
            composition = pagFile
            setRepeatCount(1)
            // A new listener is added on every call; it removes itself when the animation ends
            // or is cancelled.
            addListener(object : PAGView.PAGViewListener {

                override fun onAnimationStart(view: PAGView) {
                }

                // When playback ends, the lock is released and the avatar catches up to the view
                // model's mAvatarStatus. Speaking states that refreshSpeakStatus skipped during
                // the animation are not replayed here.
                override fun onAnimationEnd(view: PAGView) {
                    view.removeListener(this)
                    canSwitchPag = true
                    showNextPag(viewModel?.mAvatarStatus?.value)
                }

                // On cancel, only the lock is released and no file is loaded, so the avatar keeps
                // whatever was playing when the cancel happened.
                override fun onAnimationCancel(view: PAGView) {
                    view.removeListener(this)
                    canSwitchPag = true
                }

                override fun onAnimationRepeat(view: PAGView) {
                }

                override fun onAnimationUpdate(view: PAGView) {
                }
            })
            play()
        }

    }

    /**
     * Every branch fetches the greeting. Only the pad branch also writes false to SP_DOT_GUIDE,
     * which makes needShowGuide return false on later calls.
     */
    private fun initData() {
        if (needShowGuide() && !PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            //进入页面获取问候语
            viewModel?.getGreetings()
        } else if(needShowGuide() && PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            //平板
            ShareDataManager.getInstance().put(SP_DOT_GUIDE, false, 2)
            //进入页面获取问候语
            viewModel?.getGreetings()
        } else {
            //进入页面获取问候语
            viewModel?.getGreetings()
        }
    }

    override fun onResume() {
        super.onResume()
        val shouldShow = needShowGuide()
        // Runs on every resume, so the questionnaire check is repeated each time the page returns
        // to the foreground. Its result arrives through experienceQuestionnaireBeanLiveData.
        viewModel?.getExperienceQuestionnaire(context, shouldShow)

    }
    //是否需要显示引导页
    private fun needShowGuide(): Boolean {
        // Returns true until SP_DOT_GUIDE has been stored as false, because true is the default
        // passed here.
        return ShareDataManager.getInstance().getBoolean(
            SP_DOT_GUIDE,
            true,
            2
        )
    }

    /**
     * Prompts only when permission 202 is not already held. If the permission is held, the
     * callback is never invoked.
     */
    private fun requestAudioPermissionWithVoice(callback: PermissionCallback) {
        if (!XesPermission.checkPermissionHave(context, 202)) {
            XesPermission.checkCustomPermission(
                context,
                context?.getString(R.string.permission_audio),
                callback,
                202
            )
        }
    }

    private fun initView() {

        // Set before the observers attach, so the first avatar delivery is IDLE.
        viewModel?.mAvatarStatus?.value = AvatarStatus.IDLE
        binding.btStart.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // The start button only acts in IDLE or NEED_LOGIN. Taps during a connecting or
                // active call do nothing.
                if (viewModel?.mCallStatus?.value == PageDotState.IDLE
                    || viewModel?.mCallStatus?.value == PageDotState.NEED_LOGIN
                ) {
                    //游客登录且渠道为 huawei 或 test 时，进入需登录状态
                    if (AppBll.getInstance().isTouristLogin && (TextUtils.equals(AppBll.getAppChannel().lowercase(Locale.getDefault()), "huawei") || TextUtils.equals(AppBll.getAppChannel().lowercase(Locale.getDefault()), "test"))) {
                        // Moving to NEED_LOGIN makes the mCallStatus observer call
                        // viewModel.login(). The session is not started on this path.
                        viewModel?.mCallStatus?.value = PageDotState.NEED_LOGIN
                    } else {
                        if (hasAudioPermission()) {
                            viewModel?.startModel()
                        } else {
                            // Without audio permission the session does not start here. Any later
                            // start depends on AudioPermissionCallback.
                            requestAudioPermissionWithVoice(AudioPermissionCallback(this@ChatDotFragment))
                        }
                    }

                }
            }
        })
        //静音控制按钮
        binding.flbAudio.setOnClickListener(object : OnUnDoubleClickListener(300) {
            override fun onUnDoubleClick(v: View) {
                viewModel?.switchDotMute()
                // Reads the mute status after switchDotMute returns. It is true only when the
                // value is now exactly false, not null.
                val toMute = viewModel?.mMuteStatus?.value == false
                // If the user is unmuted while speaking, the input notice, visualizer and idle
                // avatar are restored straight away. That state would otherwise show nothing for
                // their speech.
                if (toMute && viewModel?.mSpeakStatus?.value == SpeakStatus.LOCAL_SPEAKING) {
                    binding.tvAudioInputNotice.setText(R.string.chatdot_notice_inputing)
                    binding.chatDotVisualizeView.visibility = View.VISIBLE
                    showNextPag(AvatarStatus.IDLE)
                }
            }
        })
        binding.flbEnd.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // The completion callback sets DISCONNECTED and then IDLE. Both values are
                // dispatched, but the observer here has no DISCONNECTED branch, so only IDLE
                // changes the layout.
                viewModel?.stopModel(true, false) {
                    viewModel?.mCallStatus?.value = PageDotState.DISCONNECTED
                    viewModel?.mCallStatus?.value = PageDotState.IDLE
                }
            }
        })
        binding.ivAvatar.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Disabled at once so that repeated taps cannot request more greetings. The
                // mLastMessage observer enables it again once a greeting is complete and the call
                // state is IDLE.
                binding.ivAvatar.isEnabled = false
                viewModel?.switchGreeting(true)
            }
        })
        initObserver()
        initListener()
        setOnLongPressPopupMenuEnable()
    }

    private fun initListener() {
        //监听应用前后台切换
        ActivityManager.getInstance().registerAppFrontCallback(activityFrontBackCallback)

    }

    /**
     * A radio group for switching between model types 1 to 4. It becomes visible only in debug
     * builds. When the view model reports type 2, the second button is pre-checked.
     */
    private fun initTest() {
        if (AppConfig.DEBUG) {
            binding.rgChatdot.visibility = View.VISIBLE
        }
        if (viewModel?.getCurType() == 2) {
            binding.rgChatdot.check(R.id.radioButton2)
        }
        binding.rgChatdot.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.radioButton1) {
                viewModel?.switchModel(1)
            } else if (checkedId == R.id.radioButton2) {
                viewModel?.switchModel(2)
            } else if (checkedId == R.id.radioButton3) {
                viewModel?.switchModel(3)
            } else if (checkedId == R.id.radioButton4) {
                viewModel?.switchModel(4)
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
    }

    /**
     * Not read by any code in this class.
     */
    var tempTestIndex = 0

    /**
     * Restores the start-button layout: the calling panel is hidden, the start button is fully
     * opaque and enabled, the spinner is stopped and hidden, and the mic and notice are shown.
     */
    internal fun setIdleUI() {
        binding.clCalling.visibility = View.GONE
        binding.btStart.visibility = View.VISIBLE
        binding.btStart.alpha = 1.0f
        binding.btStart.isEnabled = true
        binding.ivRotate.clearAnimation()
        binding.ivRotate.visibility = View.GONE
        binding.ivMic.visibility = View.VISIBLE
        binding.tvAudioInputStickNotice.visibility = View.VISIBLE
    }

    private fun initObserver() {
        // The transitions are driven by view animations, and their end listeners are separate
        // classes. Each state below sets up or reverses the calling panel and the start button and
        // shows or hides the host activity's navigation.
        viewModel?.mCallStatus?.observe(viewLifecycleOwner) {
            Loger.d(TAG, "mCallStatus: $it")
            when (it) {
                PageDotState.IDLE -> {
                    binding.tvAiTag.visibility = View.INVISIBLE
                    binding.tvAudioInputStickNotice.visibility = View.VISIBLE
                    binding.apply {
                        try {
                            // The resource calls are wrapped in a try block, and failures are
                            // swallowed so that the layout reset below still runs.
                            btStart.setBackgroundResource(R.drawable.bg_shape_615dff_round)
                            tvAudioInputStickNotice.setText(R.string.chatdot_notice_click)
                        } catch (e: Exception) {
                        }
                    }
                    // The layout is reset only if neither view is mid-animation. A running fade or
                    // slide, whose end listener finishes the transition, is left alone.
                    if (binding.clCalling.animation == null && binding.btStart.animation == null) {
                        setIdleUI()
                    }
                }

                PageDotState.CONNECTING -> {
                    binding.ivMic.visibility = View.GONE
                    binding.btStart.visibility = View.VISIBLE
                    binding.ivAvatar.isEnabled = false
                    binding.btStart.apply {
                        try {
                            setBackgroundResource(R.drawable.bg_shape_615dff_round)
                        } catch (e: Exception) {
                        }
                        isEnabled = true
                    }
                    binding.ivRotate.visibility = View.VISIBLE
                    // The rotate animation spins the indicator until a later state clears it.
                    binding.ivRotate.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.dot_rotate
                        )
                    )
                    binding.lottieView.visibility = View.GONE
                    binding.tvAudioInputStickNotice.visibility = View.VISIBLE
                    binding.tvAudioInputStickNotice.text = getString(R.string.chatdot_notice_connecting)

                }

                PageDotState.CONNECTED -> {
                    binding.tvAiTag.visibility = View.VISIBLE
                    val fadeOutAnimation =
                        AnimationUtils.loadAnimation(context, R.anim.dot_fade_out)
                    val bottomInAnimation =
                        AnimationUtils.loadAnimation(context, R.anim.dot_bottom_in)
                    // The start button fades out while the calling panel slides up from the
                    // bottom. Each animation's end listener gets this fragment, so it can finish
                    // the layout change.
                    fadeOutAnimation.setAnimationListener(FadeOutEndListener(this))
                    bottomInAnimation.setAnimationListener(BottomInEndListener(this))
                    val activity = activity as? AskMainActivity
                    activity?.hideNavView(true)

                    binding.apply {
                        this.btStart.visibility = View.VISIBLE
                        // The start button is made visible before its fade-out runs, so that the
                        // fade can be seen.
                        btStart.startAnimation(fadeOutAnimation)
                        clCalling.visibility = View.VISIBLE
                        clCalling.startAnimation(bottomInAnimation)
                    }
                }

                PageDotState.DISCONNECTING -> {
                    val bottomOutAnimation =
                        AnimationUtils.loadAnimation(context, R.anim.dot_bottom_out)
                    val fadeInAnimation =
                        AnimationUtils.loadAnimation(context, R.anim.dot_fade_in)
                    // The fade-in animation goes to the slide-out listener, so the start button
                    // fades back in only after the calling panel has finished leaving.
                    bottomOutAnimation.setAnimationListener(
                        BottomOutEndListener(
                            this,
                            fadeInAnimation
                        )
                    )
                    binding.apply {
                        // Any running animation on the panel is cleared first, so that a slide-in
                        // still in progress does not fight the slide-out.
                        clCalling.clearAnimation()
                        clCalling.startAnimation(bottomOutAnimation)
                        ivMic.visibility = View.GONE
                        ivRotate.visibility = View.VISIBLE
                    }
                    val activity = activity as? AskMainActivity
                    activity?.hideNavView(false)
                }

                PageDotState.JUMPING -> {
                    binding.apply {
                        ivMic.visibility = View.GONE
                        ivAvatar.isEnabled = false
                    }
                    val bottomOutAnimation =
                        AnimationUtils.loadAnimation(context, R.anim.dot_bottom_out)
                    // JumpEndListener takes over once the panel has slid out. No fade-in is
                    // chained here, unlike DISCONNECTING.
                    bottomOutAnimation.setAnimationListener(JumpEndListener(this))
                    binding.clCalling.clearAnimation()
                    binding.clCalling.startAnimation(bottomOutAnimation)
                    val activity = activity as? AskMainActivity
                    activity?.hideNavView(false)
                }

                PageDotState.DISABLE -> {
                    binding.apply {
                        btStart.visibility = View.VISIBLE
                        ivAvatar.isEnabled = false
                        // The start button is dimmed to 40% opacity and disabled, so the page
                        // cannot start a call in this state.
                        btStart.alpha = 0.4f
                        btStart.isEnabled = false
                        tvAudioInputStickNotice.visibility = View.VISIBLE
                        ivRotate.clearAnimation()
                        ivRotate.visibility = View.GONE
                        clCalling.visibility = View.INVISIBLE
                    }
                    val activity = activity as? AskMainActivity
                    // The extra true argument to hideNavView is passed only here and in onStop.
                    activity?.hideNavView(false, true)
                }

                PageDotState.NEED_LOGIN -> {
                    binding.btStart.isEnabled = true
                    binding.ivRotate.visibility = View.GONE
                    binding.ivRotate.clearAnimation()
                    binding.clCalling.visibility = View.INVISIBLE
                    // The login request is made from the observer, so any code that sets
                    // NEED_LOGIN, including the start button, triggers it.
                    viewModel?.login()
                }

                else -> {}
            }
        }
        //最后的指令payload
        viewModel?.mLastDotCommandMsg?.value = null
        // The command is cleared before subscribing. The activity-scoped LiveData would otherwise
        // replay the last command to the new view, and the jump would repeat.
        viewModel?.mLastDotCommandMsg?.observe(viewLifecycleOwner) {
            it ?: return@observe
            when (it.type) {
                "study" -> {
                    //学习作业
                    val runnable = Runnable {
                        EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_CAMERA))
                        viewModel?.mLastDotCommandMsg?.value = null
                        mHandler.postDelayed({
                            viewModel?.mCallStatus?.value = PageDotState.IDLE
                        }, 500)
                    }
                    // The handler runs the Runnable attached to the message. The MSG_WHAT_JUMP tag
                    // lets onStop cancel a jump that has not happened yet.
                    val msg = Message.obtain(mHandler, runnable)
                    msg.what = MSG_WHAT_JUMP
                    // The jump runs 100 ms later. Inside it, the command is cleared and the state
                    // returns to IDLE a further 500 ms after the navigation event.
                    mHandler.sendMessageDelayed(msg,100)
                }

                "practice" -> {
                    val myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity()
                    // Users whose schoolUserStatus is 4 go to a separate module route, and the
                    // whole activity is finished. There is no delay and no return to IDLE.
                    if (myUserInfoEntity != null && myUserInfoEntity.schoolUserStatus == 4) {
                        EvriRexRouter.startModule("/gpthome/exercise/xrsmodule")
                        requireActivity().finish()
                    } else {
                        //跳转到练习
                        val runnable = Runnable {
                            EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_TRAINING))
                            viewModel?.mLastDotCommandMsg?.value = null
                            mHandler.postDelayed({
                                viewModel?.mCallStatus?.value = PageDotState.IDLE
                            }, 500)
                        }
                        val msg = Message.obtain(mHandler, runnable)
                        msg.what = MSG_WHAT_JUMP
                        mHandler.sendMessageDelayed(msg,100)
                    }

                }

                "pre_study", "pre_practice" -> {
                    binding.tvAudioInputStickNotice.visibility = View.VISIBLE
                    // Shows the command's content as the bottom notice.
                    binding.tvAudioInputStickNotice.text = "${it.content}"
                }

                "action" -> {
                    // The funny face plays only for this exact content text. Any other "action"
                    // content, and any unlisted type, is ignored.
                    if (TextUtils.equals(it.content, "做鬼脸")) {
                        showFunnyFacePag()
                    }
                }
            }
        }
        // Renders the latest chat text with an optional typing effect. It also decides whether the
        // avatar can be tapped for another greeting.
        viewModel?.mLastMessage?.observe(viewLifecycleOwner) { it ->
            try {
                if (it == null) {
                    // A null message clears the text and disables the avatar. The finally block
                    // below still schedules the scroll.
                    binding.ivAvatar.isEnabled = false
                    binding.tvLastMsg.setText("", false)
                    return@observe
                }
                // Typing runs only for incomplete text of at least two characters. For example,
                // "Hi" with isComplete false types out, "H" is set at once, and complete text is
                // never typed.
                var needTyping = !TextUtils.isEmpty(it.message) && !it.isComplete
                if (it.message != null && it.message!!.length < 2) {
                    needTyping = false
                }
                // An empty greeting shows the loading animation until the greeting text starts
                // arriving.
                if (TextUtils.isEmpty(it.message) && it.isGreeting) {
                    binding.lottieView.visibility = View.VISIBLE
                    binding.lottieView.playAnimation()
                } else {
                    binding.lottieView.cancelAnimation()
                    binding.lottieView.visibility = View.GONE
                }
                binding.tvLastMsg.setText(it.message, needTyping)
                // The avatar is tappable only for a complete greeting while the call state is
                // IDLE. This is what enables it again after the tap handler disables it.
                binding.ivAvatar.isEnabled = it.isGreeting && it.isComplete && viewModel?.mCallStatus?.value == PageDotState.IDLE
            } finally {
                //无论如何都滚动到底部
                binding.tvLastMsg.post {
                    try {
                        binding.scrollView.scrollTo(0, binding.tvLastMsg.bottom)
                    } catch (e: Exception) {
                        Log.e(tag, e.toString())
                    }
                }
            }
        }
        // Reset to IDLE before subscribing, so a stale speaking state from the previous view is
        // not rendered.
        viewModel?.mSpeakStatus?.value = SpeakStatus.IDLE
        viewModel?.mSpeakStatus?.observe(viewLifecycleOwner) {
            Loger.d(TAG, "mSpeakStatus: $it")
            refreshSpeakStatus(it)
        }
        // Only IDLE and GUILIAN are handled here. The thinking and speaking avatars are driven
        // from refreshSpeakStatus.
        viewModel?.mAvatarStatus?.observe(viewLifecycleOwner) {
            Loger.d(TAG, "maybe AvatarStatus: $it")
            when (it) {
                AvatarStatus.IDLE -> showNextPag(AvatarStatus.IDLE)
                AvatarStatus.GUILIAN -> showFunnyFacePag()
                else -> {}
            }
        }
        // Set again after subscribing, so this observer's first delivery is IDLE.
        viewModel?.mAvatarStatus?.value = AvatarStatus.IDLE
        viewModel?.mMuteStatus?.observe(viewLifecycleOwner) {
            Loger.d(TAG, "maybe mMuteStatus: $it")
            // A pending delayed notice update is cancelled first, so that it cannot overwrite the
            // notice chosen here.
            mHandler.removeMessages(MSG_WHAT_DELAY_HIDE)
            if (it == true) {
                binding.flbAudio.setImageResource(R.drawable.icon_dot_mute)
                binding.tvAudioInputNotice.visibility = View.VISIBLE
                binding.tvAudioInputNotice.setText(getString(R.string.chatdot_mute))
                binding.chatDotVisualizeView.visibility = View.GONE
            } else {
                binding.flbAudio.setImageResource(R.drawable.selector_icon_dot_audio_night)
                binding.tvAudioInputNotice.visibility = View.VISIBLE
                // When unmuted, the notice follows the avatar animation currently loaded. GUILIAN
                // and null fall through to the input notice with the visualizer shown.
                when (mCurAvatarPagStatus) {
                    AvatarStatus.REMOTE_SPEAKING -> {
                        binding.chatDotVisualizeView.visibility = View.GONE
                        binding.tvAudioInputNotice.setText(getString(R.string.chatdot_notice_interrupt))
                    }

                    AvatarStatus.REMOTE_THINKING -> {
                        binding.tvAudioInputNotice.setText(getString(R.string.chatdot_notice_thinking))
                        binding.chatDotVisualizeView.visibility = View.GONE
                    }

                    else -> {
                        binding.tvAudioInputNotice.setText(getString(R.string.chatdot_notice_inputing))
                        binding.chatDotVisualizeView.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Only a non-null pop is acted on. Its status decides between the dialog and the tip icon.
        viewModel?.experienceQuestionnaireBeanLiveData?.observe(viewLifecycleOwner) {
            val pop = it.pop
            if (pop != null) {
                Log.d(TAG, "eventShowPopOrTipspopShow1111" + pop)
                eventShowPopOrTips(pop)
            }
        }
    }

    /**
     * Maps a speaking state to the notice text, the visualizer, the thinking animation and the
     * avatar. The mute flag is read once at entry and is also captured by the delayed runnable.
     */
    private fun refreshSpeakStatus(status: SpeakStatus?, withDelay: Boolean = true) {
        val muteStatus = viewModel?.mMuteStatus?.value == true
        if (status == null) {
            return
        }
        try {

            when (status) {

                SpeakStatus.REMOTE_SPEAKING -> {
                    // Remote speech cancels any pending delayed notice, so that a late input
                    // notice cannot replace the interrupt notice.
                    mHandler.removeMessages(MSG_WHAT_DELAY_HIDE)
                    binding.chatDotVisualizeView.visibility = View.GONE
                    mLastNotMuteNotice = if (muteStatus) {
                        getString(R.string.chatdot_mute)
                    } else {
                        getString(R.string.chatdot_notice_interrupt)
                    }
                    binding.tvAudioInputNotice.text = mLastNotMuteNotice
                    binding.tvAudioInputNotice.visibility = View.VISIBLE
                    binding.lottieSpeakerStatus.visibility = View.INVISIBLE
                    binding.lottieSpeakerStatus.cancelAnimation()
                    showNextPag(AvatarStatus.REMOTE_SPEAKING)
                }

                SpeakStatus.IDLE -> {
                    mHandler.removeMessages(MSG_WHAT_DELAY_HIDE)
                    binding.lottieSpeakerStatus.visibility = View.INVISIBLE
                    binding.lottieSpeakerStatus.cancelAnimation()
                    // When muted, only the stored notice and the visualizer change. The notice
                    // text is left as the mute observer set it.
                    if (muteStatus) {
                        mLastNotMuteNotice = getString(R.string.chatdot_mute)
                        binding.chatDotVisualizeView.visibility = View.GONE
                    } else {
                        mLastNotMuteNotice = getString(R.string.chatdot_notice_inputing)
                        binding.tvAudioInputNotice.text = mLastNotMuteNotice
                        binding.chatDotVisualizeView.visibility = View.VISIBLE
                    }
                    showNextPag(AvatarStatus.IDLE)
                }

                SpeakStatus.REMOTE_THINKING -> {
                    binding.lottieSpeakerStatus.visibility = View.VISIBLE
                    // The thinking animation plays in place of the visualizer until another state
                    // hides it.
                    binding.lottieSpeakerStatus.playAnimation()
                    showNextPag(AvatarStatus.REMOTE_THINKING)
                    mLastNotMuteNotice = getString(R.string.chatdot_notice_thinking)
                    binding.tvAudioInputNotice.text = mLastNotMuteNotice
                    binding.chatDotVisualizeView.visibility = View.GONE
                }

                else -> {
                    binding.lottieSpeakerStatus.visibility = View.INVISIBLE
                    binding.lottieSpeakerStatus.cancelAnimation()
                    showNextPag(AvatarStatus.IDLE)

                    // Nothing is scheduled while the notice is hidden. getString also needs the
                    // fragment to be attached, hence the isAdded check.
                    if (binding.tvAudioInputNotice.visibility != View.VISIBLE) {
                        return
                    }
                    if (!isAdded || context == null) {
                        return
                    }
                    val notice = if (muteStatus) {
                        getString(R.string.chatdot_mute)
                    } else {
                        getString(R.string.chatdot_notice_inputing)
                    }
                    // Uses `_binding` with safe calls because it may run after onDestroyView has
                    // cleared the binding.
                    val runnable = Runnable {
                        _binding?.tvAudioInputNotice?.visibility = View.VISIBLE
                        _binding?.tvAudioInputNotice?.text = notice
                        if (muteStatus) {
                            _binding?.chatDotVisualizeView?.visibility = View.GONE
                        } else {
                            _binding?.chatDotVisualizeView?.visibility = View.VISIBLE
                        }
                        mLastNotMuteNotice = notice
                    }
                    val msg = Message.obtain(mHandler, runnable)
                    msg.what = MSG_WHAT_DELAY_HIDE
                    if (withDelay) {
                        // Only one delayed update is kept at a time, and the first one wins with
                        // the notice it captured. Example: LOCAL_SPEAKING at 0 ms schedules an
                        // update for 500 ms. REMOTE_SPEAKING at 200 ms removes it, so the
                        // interrupt notice stays.
                        if (!mHandler.hasMessages(MSG_WHAT_DELAY_HIDE)) {
                            mHandler.sendMessageDelayed(msg, 500)
                        }
                    } else {
                        mHandler.sendMessage(msg)
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so an exception partway through can leave the views
            // only partly updated.
            Log.e(TAG, "refreshSpeakStatus: ", e)
        }
    }

    /**
     * Sets up the message list. The list value is replaced with an empty one before observing, so
     * the adapter starts empty and does not start with a list kept by the activity-scoped view
     * model.
     */
    private fun initRV() {
        val rvLayoutManager = LinearLayoutManager(context)
        binding.rvChatdot.apply {
            visibility = View.VISIBLE
            layoutManager = rvLayoutManager
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        val adapter = ChatDotAdapter()
        binding.rvChatdot.adapter = adapter
        viewModel?.messageListLiveData?.value = arrayListOf()
        viewModel?.messageListLiveData?.observe(
            viewLifecycleOwner,
            ChatDotListObserver(adapter, this)
        )
    }

    override fun onStart() {
        super.onStart()
        viewModel?.resumePage()
    }

    /**
     * Restores the activity's navigation and pauses the session. It also clears the loaded-avatar
     * marker, so the same state reloads its animation when the page returns.
     */
    override fun onStop() {
        super.onStop()
        (activity as? AskMainActivity)?.hideNavView(false, true)
        mCurAvatarPagStatus = null
        viewModel?.pauseDot()
        // A pending jump is dropped. Its runnable would have set IDLE, so IDLE is set here
        // instead.
        if (mHandler.hasMessages(MSG_WHAT_JUMP)) {
            mHandler.removeMessages(MSG_WHAT_JUMP)
            viewModel?.mCallStatus?.value = PageDotState.IDLE
        }
        viewModel?.completeMessage()
    }

    /**
     * True only in RESUMED. STARTED alone, for example under a dialog, counts as not in the
     * foreground.
     */
    override fun isPageForeground(): Boolean
        = this.lifecycle.currentState == Lifecycle.State.RESUMED

    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?,
        msgId: String?,
        fullUpdate: Boolean,
        payload: String?
    ) {
        // TTS start matters only for greetings, where isGreeting is 1: the avatar switches to
        // speaking and the greeting text streams. TTS end sets IDLE for any message, and other
        // payloads are ignored.
        if (payload == "PAYLOAD_TTS_START") {
            Loger.d(TAG, "onRefreshMessageStatus: TTS_START")
            if (chatMessage != null && chatMessage.isGreeting == 1) {
                viewModel?.mSpeakStatus?.value = SpeakStatus.REMOTE_SPEAKING
                viewModel?.showGreetingByStreamAfterPlay(chatMessage.content)
            }
        } else if (payload == "PAYLOAD_TTS_END") {
            viewModel?.mSpeakStatus?.value = SpeakStatus.IDLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super, so anything that touches `binding` after this point throws. The
        // delayed runnables use `_binding` for that reason.
        _binding = null
        TTSPresenter.getInstance().stopVoice()
        // This pairs with the registration made during view setup, so each view registers the
        // callback once and unregisters it once.
        ActivityManager.getInstance().unRegisterAppFrontCallback(activityFrontBackCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.releaseDot()
        Log.d(TAG, "onDestroy:onDestroyonDestroy ")
        // A sticky Pop event, if present, is removed so that it is not delivered to a later
        // subscriber.
        var pop = EventBus.getDefault().getStickyEvent(Pop::class.java)
        if (pop != null){
            EventBus.getDefault().removeStickyEvent(pop)
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        if (null == event) return
        if (!event.isAlreadyLogin) {
            viewModel?.resetSession()
        }
    }

    /**
     * Status 1 opens the questionnaire dialog at once, status 2 shows only the tip icon, and other
     * values are ignored.
     */
    fun eventShowPopOrTips(event: Pop){
        if (event.status ==1){
            Log.d(TAG, "eventShowPopOrTipspopShow1")
            popShow(event)
        }else if (event.status ==2){
            Log.d(TAG, "eventShowPopOrTipspopShow2w")
            showTips(event)
        }
    }

    /**
     * Shows the pad or the phone tip icon and hides the other one. Tapping the icon hides it and
     * opens the dialog. Listeners are replaced on each call, so only the latest event is used.
     */
    fun showTips(event: Pop?) {
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            binding.ivExperiencePhone.visibility = View.GONE
            binding.ivExperiencePad.visibility = View.VISIBLE
        } else {
            binding.ivExperiencePhone.visibility = View.VISIBLE
            binding.ivExperiencePad.visibility = View.GONE
        }
        binding.ivExperiencePhone.setOnClickListener {
            binding.ivExperiencePhone.visibility = View.GONE
            Log.d(TAG, "eventShowPopOrTipspopShow2")
            popShow(event)
        }
        binding.ivExperiencePad.setOnClickListener {
            binding.ivExperiencePad.visibility = View.GONE
            Log.d(TAG, "eventShowPopOrTipspopShow3")
            popShow(event)
        }
    }

    /**
     * Adds the questionnaire layout into a container in the activity, full size and centred,
     * rather than using a dialog window. If the container is not found, addView is skipped by the
     * safe call and nothing appears.
     */
    fun popShow(event: Pop?){
        var rootView: FrameLayout? = null
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            rootView = activity?.findViewById<FrameLayout>(R.id.guide_container_chat)
        }else{
            rootView = activity?.findViewById<FrameLayout>(R.id.guide_container)
        }
        val view = layoutInflater.inflate(R.layout.dialog_app_questionnaire, rootView, false)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        rootView?.addView(view, layoutParams)
        // Returning true consumes every touch, so the page beneath cannot be used while the
        // overlay is shown.
        view?.setOnTouchListener { _, _ -> true }
        val tv_app_update_version_content = view.findViewById<TextView>(R.id.tv_app_update_version_content)
        tv_app_update_version_content.text = event?.content

        val btn_app_update_version_close = view.findViewById<ImageButton>(R.id.btn_app_update_version_close)
        // Closing reports (1, 0), removes the overlay and brings the tip icon back, so the
        // questionnaire can be opened again.
        btn_app_update_version_close.setOnClickListener {
            view?.setOnTouchListener { _, _ -> false }
            rootView?.removeView(view)
            viewModel?.setExperienceQuestionnaire(1,0)
            showTips(event)
        }

        val tv_app_update_version = view.findViewById<TextView>(R.id.tv_app_update_version)
        // The overlay is always removed. The (1, 1) report, hiding both tip icons and opening the
        // browser happen only when the event has a URL. With no URL, the tip is not shown again
        // either.
        tv_app_update_version.setOnClickListener {
            view?.setOnTouchListener { _, _ -> false }
            rootView?.removeView(view)
            event?.let {
                it.url?.let {
                    viewModel?.setExperienceQuestionnaire(1,1)
                    binding.ivExperiencePhone.visibility = View.GONE
                    binding.ivExperiencePad.visibility = View.GONE
                    openBrowser(it)
                }
            }

        }
    }

    /**
     * Returning null means the base class gets no page-status binding from this fragment.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData() {
        //暂无需要实现的逻辑
    }

    private var mPopupMenu: PopupWindow? = null
    /**
     * Returns false when the last message is empty, so the long press is not consumed. Otherwise
     * it shows the report popup and consumes the press.
     */
    private var onLongClickListener: View.OnLongClickListener? = object : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            if (TextUtils.isEmpty(binding.tvLastMsg.text)) {
                Loger.d(TAG, "setOnLongPressPopupMenuEnable onLongClick: text is empty")
                return false
            }
            onItemLongClick(view)
            return true
        }
    }

    private fun onItemLongClick(view: View) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.view_dot_popup_option, null, false)
        // A focusable popup that wraps its content. It is created anew, and mPopupMenu reassigned,
        // on every long press.
        mPopupMenu = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopupMenu?.apply {
            isFocusable = true
            setBackgroundDrawable(null)
            // Offsets the popup horizontally to half the anchor width minus 40 dp. Example: with a
            // 400 px anchor at 3x density, 200 - 120 = 80 px.
            showAsDropDown(view, view.width / 2 - XesDensityUtils.dp2px(40F), 0)
        }
        VibratorUtils.vibrateFeedback(context)
        popupView.findViewById<View>(R.id.tv_report).setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(view: View) {
                // Each report opens with two new random UUIDs.
                ReportJumpUtils.jumpToReport(context, UUID.randomUUID().toString(), UUID.randomUUID().toString())
            }
        })
    }

    private fun setOnLongPressPopupMenuEnable() {
        // The listener is attached to the cover view, while the emptiness check reads the text of
        // tvLastMsg.
        binding.tvLastMsgCover.setOnLongClickListener(onLongClickListener)
    }

    private fun openBrowser(url: String){
        val options = Bundle()
        // The landscape flag is true on pad-supporting pages, and a maximum width is passed only
        // in that case.
        options.putBoolean("landscape",PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context))
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)){
            options.putInt("maxWidth",resources.getDimensionPixelSize(R.dimen.ubiq_default_max_width))
        }
        BrowserActivity.openBrowser(context,url,options)
    }
}
