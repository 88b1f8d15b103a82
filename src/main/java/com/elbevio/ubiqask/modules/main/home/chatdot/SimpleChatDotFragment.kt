/*
 * Full-screen voice chat page: it starts a voice session, then mirrors the session's state as
 * layout changes, animations and prompt text. Nearly all state lives in an activity-scoped
 * ChatDotViewModel. The fragment observes its LiveData fields (call status, dot commands, last
 * message, speak, avatar and mute status) and sometimes writes them back to trigger or reset those
 * observers. Avatar animations are PAG files chosen by avatar status. A one-shot funny-face clip
 * blocks other switches until it ends. Delayed work goes through mHandler with distinct message
 * codes, so pending jumps and notice updates can be cancelled in onStop or by newer states.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot

import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.basechat.utils.ReportJumpUtils
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.PageDotState
import com.elbevio.ubiqask.modules.call.main.MainPushViewModel
import com.elbevio.ubiqask.modules.main.AskMainActivity
import com.elbevio.ubiqask.modules.main.home.chatdot.bean.DotChatMessage
import com.elbevio.ubiqask.modules.main.home.chatdot.type.AvatarStatus
import com.elbevio.ubiqask.modules.main.home.chatdot.type.SpeakStatus
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentChatDotSimpleBinding
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.elbevio.ubiqask.modules.utils.VibratorUtils
import com.evrirex.common.activitymanager.ActivityManager
import com.evrirex.common.bean.Pop
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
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
 * Also reports foreground state and TTS start/end callbacks through IAskTtsStatusView, and listens
 * for login events on the default EventBus.
 */
class SimpleChatDotFragment : BaseMainFragment(), IAskTtsStatusView {

  /**
   * Set in onCreateView and cleared in onDestroyView. The non-null binding getter throws outside
   * that window, so delayed callbacks that may outlive the view read _binding instead.
   */
  private var _binding: FragmentChatDotSimpleBinding? = null
  private val binding: FragmentChatDotSimpleBinding get() = _binding!!
  private var viewModel: ChatDotViewModel? = null

  // mainPush
  private var activityViewModel: MainPushViewModel? = null
  private var mLlmMessage: String? = null
  /**
   * False while the one-shot funny-face animation plays; showNextPag ignores every request until
   * that animation ends or is cancelled.
   */
  private var canSwitchPag = true
  /**
   * The status whose animation is currently loaded, used to skip reloading the same file; onStop
   * clears it so the next request always reloads.
   */
  private var mCurAvatarPagStatus: AvatarStatus? = null
  /**
   * Holds the most recently created long-press popup; each long press creates a new one.
   */
  private var mPopupMenu: PopupWindow? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Makes the hardware volume keys adjust the music stream while this page's activity is in
    // front.
    this.activity?.volumeControlStream = AudioManager.STREAM_MUSIC
    // Paired with the unregister call in onDestroy, so onLoginEvent receives events for the whole
    // fragment lifetime, not just while the view exists.
    EventBus.getDefault().register(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    _binding = FragmentChatDotSimpleBinding.inflate(inflater, container, false)
    val window = requireActivity().window
    UbiqStatusBarUtils.setTransparentStatusBar(window, false)
    // On layouts that support tablets only the navigation bar is made transparent. Otherwise the
    // root is padded by the system bar insets, top and bottom, keeping its own left and right
    // padding, so content stays clear of both bars.
    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
      UbiqStatusBarUtils.setTransparentNavigationBar(requireActivity().window, true)
    } else {
      ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
        val systemBarInset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(
          binding.root.paddingLeft, systemBarInset.top, binding.root.paddingRight, systemBarInset.bottom
        )
        insets
      }
    }
    // Both view models come from the activity's ViewModelProvider, so their LiveData values
    // outlive this fragment's view and are shared with anything else scoped to the same activity.
    viewModel = ViewModelProvider(this.requireActivity())[ChatDotViewModel::class.java]
    activityViewModel = ViewModelProvider(this.requireActivity())[MainPushViewModel::class.java]
    // A clickable root consumes touches on empty areas instead of letting them reach views
    // underneath.
    binding.root.isClickable = true
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The activity-scoped view model may still hold state from a previous view. It is reset unless
    // the page is DISABLE, so a disabled state survives view recreation.
    if (viewModel?.mCallStatus?.value != PageDotState.DISABLE) {
      viewModel?.resetStatus()
    }
    viewModel?.init(binding.root, this)
    val window = this.activity?.window
    window?.statusBarColor = Color.TRANSPARENT
    initParams()
    initView()
    initData()
    try {
      SensorsDataUtils.trackByShow(
        "jz_chat_pageloading", JSONObject()
      )
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }


  private fun initParams() {
    // Null or empty means no opening message was passed in; initView then shows the built-in
    // greeting and marks the first round.
    mLlmMessage = this.activity?.intent?.getStringExtra(ChatDotActivity.PARAM_LLM_MESSAGE)
    viewModel?.mLLmMessage = mLlmMessage
  }

  /**
   * Loads and loops the avatar animation for a status. Calls are dropped while the funny face
   * plays or when the requested status already matches the loaded one. REMOTE_THINKING and
   * REMOTE_SPEAKING have their own files; null and every other status fall back to the normal
   * file.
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
      AvatarStatus.REMOTE_THINKING -> "pag/xiaosi_avatar_thinking.pag"
      AvatarStatus.REMOTE_SPEAKING -> "pag/xiaosi_avatar_speaking.pag"
      else -> "pag/xiaosi_avatar_normal.pag"
    }
    val pagFile = PAGFile.Load(requireActivity().assets, pagPath)
    binding.ivAvatar.setComposition(pagFile)
    // In libpag a repeat count of 0 loops the composition indefinitely.
    binding.ivAvatar.setRepeatCount(0)
    binding.ivAvatar.play()
  }

  private fun showFunnyFacePag() {
    // Marks the current status as GUILIAN before loading, so later showNextPag(GUILIAN) calls are
    // treated as duplicates and ignored.
    canSwitchPag = false
    mCurAvatarPagStatus = AvatarStatus.GUILIAN
    Loger.d(TAG, "AvatarStatus: $mCurAvatarPagStatus")
    val pagPath = "pag/xiaosi_guilian.pag"
    val pagFile = PAGFile.Load(requireActivity().assets, pagPath)
    binding.ivAvatar.setComposition(pagFile)
    // Plays once, so onAnimationEnd fires and hands control back to the status-driven animations.
    binding.ivAvatar.setRepeatCount(1)
    // A new listener is added on every call; it removes itself when the animation ends or is
    // cancelled.
    binding.ivAvatar.addListener(object : PAGView.PAGViewListener {
      override fun onAnimationStart(view: PAGView?) {
      }

      override fun onAnimationEnd(view: PAGView?) {
        view?.removeListener(this)
        canSwitchPag = true
        // Resumes whatever avatar status the view model now holds. If that is still GUILIAN,
        // showNextPag returns early because the current status already equals it.
        showNextPag(viewModel?.mAvatarStatus?.value)
      }

      override fun onAnimationCancel(view: PAGView?) {
        view?.removeListener(this)
        // On cancel only the gate is reopened; no new animation is loaded until the next status
        // change.
        canSwitchPag = true
      }

      override fun onAnimationRepeat(view: PAGView?) {
      }

      override fun onAnimationUpdate(view: PAGView?) {
      }
    })
    binding.ivAvatar.play()
  }

  private fun initData() {
    // Posting defers the automatic start until after onViewCreated has registered all observers,
    // so the state changes it causes are rendered.
    mHandler.post { doStartClick() }
  }

  override fun onResume() {
    super.onResume()
    // needShowGuide returns false here, so the questionnaire request never asks for the guide.
    viewModel?.getExperienceQuestionnaire(context, needShowGuide())
  }

  private fun requestAudioPermissionWithVoice(callback: PermissionCallback?) {
    activity?.let {
      // Permission code 202 is passed to both the check and the request; the request is only made
      // when the check reports the permission as missing.
      if (!XesPermission.checkPermissionHave(it, 202)) {
        XesPermission.checkCustomPermission(
          it, it.getString(R.string.permission_audio), callback, 202
        )
      }
    }
  }

  private fun doStartClick() {
    // A start is only attempted from IDLE or NEED_LOGIN; presses in any other call state do
    // nothing.
    if ((viewModel?.mCallStatus?.value == PageDotState.IDLE) || (viewModel?.mCallStatus?.value == PageDotState.NEED_LOGIN)) {
      var needLogin = false
      // Tourist logins on two specific app channels (compared case-insensitively) must log in
      // first. Setting NEED_LOGIN makes the call-status observer call viewModel.login().
      if (AppBll.getInstance().isTouristLogin) {
        val channel = AppBll.getAppChannel().lowercase(Locale.getDefault())
        if (TextUtils.equals(channel, "huawei") || TextUtils.equals(channel, "test")) {
          needLogin = true
        }
      }
      if (needLogin) {
        viewModel?.mCallStatus?.value = PageDotState.NEED_LOGIN
        return
      }
      if (!hasAudioPermission()) {
        // If the user denies the permission, nothing happens and the page stays in its current
        // call state.
        requestAudioPermissionWithVoice(object : PermissionCallback() {
          override fun onGuarantee(permission: String?, requestCode: Int) {
            doRealStart()
          }

          override fun onDeny(permission: String?, requestCode: Int) {
          }

          override fun onFinish() {}
        })
      } else {
        doRealStart()
      }
    }
  }

  private fun doRealStart() {
    viewModel?.startModel()
  }

  private fun initView() {
    // Set before the observers exist; mAvatarStatus is set to IDLE again after its observer is
    // registered, which plays the idle animation.
    viewModel?.mAvatarStatus?.value = AvatarStatus.IDLE
    binding.btStart.setOnClickListener(object : OnUnDoubleClickListener() {
      override fun onUnDoubleClick(v: View?) {
        doStartClick()
      }
    })
    binding.btnStop.setOnClickListener(object : OnUnDoubleClickListener() {
      override fun onUnDoubleClick(v: View?) {
        activity?.finish()
      }
    })
    binding.flbAudio.setOnClickListener(object : OnUnDoubleClickListener(300) {
      override fun onUnDoubleClick(v: View?) {
        viewModel?.switchDotMute()

        // After toggling, if the session is now unmuted while the user is speaking, the listening
        // notice, visualizer and idle avatar are restored right away instead of waiting for the
        // next speak-status change.
        if (viewModel?.mMuteStatus?.value == false && viewModel?.mSpeakStatus?.value == SpeakStatus.LOCAL_SPEAKING) {
          binding.tvAudioInputNotice.setText(R.string.chatdot_notice_inputing)
          binding.chatDotVisualizeView.visibility = View.VISIBLE
          showNextPag(AvatarStatus.IDLE)
        }
      }
    })
    binding.flbEnd.setOnClickListener(object : OnUnDoubleClickListener() {
      override fun onUnDoubleClick(v: View?) {
        // The callback sets DISCONNECTED and then IDLE in sequence, so each observer sees both
        // values. The activity is finished right away without waiting for the stop to succeed.
        viewModel?.stopModel(
          changeStatus = true,
          successCallback = Runnable {
            viewModel?.mCallStatus?.value = PageDotState.DISCONNECTED
            viewModel?.mCallStatus?.value = PageDotState.IDLE
          }
        )
        activity?.finish()
      }
    })
    binding.ivAvatar.setOnClickListener(object : OnUnDoubleClickListener() {
      override fun onUnDoubleClick(v: View?) {
        // Disables the avatar after any tap; the last-message observer enables it again only for a
        // complete greeting while the call is IDLE.
        binding.ivAvatar.isEnabled = false
      }
    })
    initObserver()
    initListener()
    setOnLongPressPopupMenuEnable()
    // With no opening message the conversation starts at its first round with a complete greeting.
    // Otherwise isFirstRound is false, which changes the prompt chosen by getSpeakStatusDesc.
    if (mLlmMessage.isNullOrEmpty()) {
      viewModel?.isFirstRound = true
      viewModel?.mLastMessage?.value =
        DotChatMessage(2, "嗨，你好呀，有什么想和我分享的吗？").apply {
          isComplete = true
          isGreeting = true
        }
    } else {
      viewModel?.isFirstRound = false
    }
  }

  private fun initListener() {
    ActivityManager.getInstance().registerAppFrontCallback(activityFrontBackCallback)
  }

  /**
   * Public reset of the start panel to its usable idle look: start button fully opaque and
   * enabled, spinner stopped and hidden, calling panel gone.
   */
  fun setIdleUI() {
    binding.clCalling.visibility = View.GONE
    binding.clStart.visibility = View.VISIBLE
    binding.btStart.alpha = 1f
    binding.btStart.isEnabled = true
    binding.ivRotate.clearAnimation()
    binding.ivRotate.visibility = View.GONE
    binding.tvAudioInputStickNotice.visibility = View.VISIBLE
  }

  private fun initObserver() {
    // Each call state maps to one layout configuration. DISCONNECTED and unknown states leave the
    // screen unchanged.
    viewModel?.mCallStatus?.observe(viewLifecycleOwner) {
      Loger.d(TAG, "mCallStatus: $it")
      when (it) {
        // Shows the connecting layout with a spinning indicator and the connecting notice, and
        // hides the greeting animation.
        PageDotState.CONNECTING -> {
          binding.llStarting.visibility = View.VISIBLE
          binding.clStart.visibility = View.GONE
          binding.ivAvatar.isEnabled = false
          try {
            binding.btStart.setBackgroundResource(R.drawable.bg_shape_615dff_round)
          } catch (e: Exception) {
          }
          binding.btStart.isEnabled = true
          binding.ivRotate.visibility = View.VISIBLE
          val rotateAnim = AnimationUtils.loadAnimation(context, R.anim.dot_rotate)
          binding.ivRotate.startAnimation(rotateAnim)
          binding.lottieView.visibility = View.GONE
          binding.tvAudioInputStickNotice.visibility = View.VISIBLE
          binding.tvAudioInputStickNotice.text = getString(R.string.chatdot_notice_connecting)
        }

        // Slides the calling panel out. The start panel is only shown and faded in once that slide
        // has finished.
        PageDotState.DISCONNECTING -> {
          val outAnim = AnimationUtils.loadAnimation(context, R.anim.dot_bottom_out)
          val inAnim = AnimationUtils.loadAnimation(context, R.anim.dot_fade_in)
          outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
              binding.clCalling.visibility = View.INVISIBLE
              binding.clStart.visibility = View.VISIBLE
              // This inner animation variable is not the one declared for CONNECTED; each branch
              // loads its own.
              binding.clStart.startAnimation(inAnim)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
          })
          binding.clCalling.clearAnimation()
          binding.clCalling.startAnimation(outAnim)
          binding.ivRotate.visibility = View.VISIBLE
          (activity as? AskMainActivity)?.hideNavView(false)
        }

        // Switches from the starting layout to the calling panel, which slides in, and hides the
        // navigation view.
        PageDotState.CONNECTED -> {
          binding.tvAiTag.visibility = View.VISIBLE
          val inAnim = AnimationUtils.loadAnimation(context, R.anim.dot_bottom_in)
          inAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
          })
          (activity as? AskMainActivity)?.hideNavView(true)
          binding.llStarting.visibility = View.GONE
          binding.clCalling.visibility = View.VISIBLE
          binding.clCalling.startAnimation(inAnim)
        }

        PageDotState.IDLE -> {
          binding.tvAiTag.visibility = View.INVISIBLE
          binding.llStarting.visibility = View.GONE
          binding.clCalling.visibility = View.GONE
          binding.clStart.visibility = View.VISIBLE
          binding.tvAudioInputStickNotice.visibility = View.VISIBLE
          try {
            binding.btStart.setBackgroundResource(R.drawable.bg_shape_615dff_round)
            binding.tvAudioInputStickNotice.setText(R.string.chatdot_notice_continue)
          } catch (e: Exception) {
          }
        }

        // Used while leaving for another page: the calling panel slides out and the avatar is
        // disabled.
        PageDotState.JUMPING -> {
          binding.ivAvatar.isEnabled = false
          val outAnim = AnimationUtils.loadAnimation(context, R.anim.dot_bottom_out)
          outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
              binding.clCalling.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
          })
          binding.clCalling.clearAnimation()
          binding.clCalling.startAnimation(outAnim)
          (activity as? AskMainActivity)?.hideNavView(false)
        }

        PageDotState.DISABLE -> {
          binding.clStart.visibility = View.VISIBLE
          binding.ivAvatar.isEnabled = false
          // The start button is dimmed to 40% opacity and disabled, and the navigation view is
          // shown again.
          binding.btStart.alpha = 0.4f
          binding.btStart.isEnabled = false
          binding.tvAudioInputStickNotice.visibility = View.VISIBLE
          binding.ivRotate.clearAnimation()
          binding.ivRotate.visibility = View.GONE
          binding.clCalling.visibility = View.INVISIBLE
          (activity as? AskMainActivity)?.hideNavView(false, true)
        }

        // Reached from doStartClick when a tourist must log in first. LiveData notifies even when
        // the same value is set again, so each new start press repeats the login call.
        PageDotState.NEED_LOGIN -> {
          binding.btStart.isEnabled = true
          binding.ivRotate.visibility = View.GONE
          binding.ivRotate.clearAnimation()
          binding.clCalling.visibility = View.INVISIBLE
          viewModel?.login()
        }

        PageDotState.DISCONNECTED -> {}
        else -> {

        }
      }
    }
    // LiveData replays its last value to a new observer. Clearing it first stops a command left
    // over from an earlier view from firing again; null values are skipped below.
    viewModel?.mLastDotCommandMsg?.value = null
    viewModel?.mLastDotCommandMsg?.observe(viewLifecycleOwner) {
      val msg = it ?: return@observe
      when (msg.type) {
        "study" -> {
          // The jump runs 100 ms later as a Message tagged MSG_WHAT_JUMP, so onStop can drop it
          // and reset the state to IDLE. When it runs, it posts a camera navigation event, clears
          // the command, finishes the activity and sets IDLE 500 ms later.
          val jumpMsg = Message.obtain(mHandler) {
            EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_CAMERA).apply { delayMs = 500 })
            viewModel?.mLastDotCommandMsg?.value = null
            mHandler.postDelayed({
              viewModel?.mCallStatus?.value = PageDotState.IDLE
            }, 500)
            requireActivity().finish()
          }
          jumpMsg.what = MSG_WHAT_JUMP
          mHandler.sendMessageDelayed(jumpMsg, 100)
        }

        "practice" -> {
          val userInfoEntity = UserBll.getInstance().getMyUserInfoEntity()
          // Users whose school status is 4 are routed straight to a module path instead. The
          // command is cleared and the state reset to IDLE 500 ms later, and the activity is not
          // finished.
          if (userInfoEntity != null
            && userInfoEntity.getSchoolUserStatus() == 4
          ) {
            EvriRexRouter.startModule("/gpthome/exercise/xrsmodule")
            mHandler.postDelayed({
              viewModel?.mLastDotCommandMsg?.value = null
              viewModel?.mCallStatus?.value = PageDotState.IDLE
            }, 500)
            return@observe
          }
          val jumpMsg = Message.obtain(mHandler) {
            EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_TRAINING).apply { delayMs = 300 })
            viewModel?.mLastDotCommandMsg?.value = null
            mHandler.postDelayed({
              viewModel?.mCallStatus?.value = PageDotState.IDLE
            }, 500)
            requireActivity().finish()
          }
          jumpMsg.what = MSG_WHAT_JUMP
          mHandler.sendMessageDelayed(jumpMsg, 100)
        }

        "action" -> {
          // Only this exact action text triggers the funny face; any other action content is
          // ignored.
          if (TextUtils.equals(msg.content, "做鬼脸")) {
            showFunnyFacePag()
          }
        }

        "pre_practice", "pre_study" -> {
          // Shows the preparatory text from the command below the starting indicator.
          binding.tvStartingDesc.visibility = View.VISIBLE
          binding.tvStartingDesc.text = "${msg.content}"
        }
      }
    }
    viewModel?.mLastMessage?.observe(viewLifecycleOwner) {
      try {
        // A null message clears the text and disables the avatar. The finally block still scrolls.
        if (it == null) {
          binding.ivAvatar.isEnabled = false
          binding.tvLastMsg.setText("", false)
          return@observe
        }
        // The loading mark only shows for an incomplete message at least two characters long: "ab"
        // with isComplete false shows it, while "a" or any complete message does not.
        val showLoading = !TextUtils.isEmpty(it.message)
          && !it.isComplete && (it.message?.length ?: 0) >= 2
        // The greeting animation is only visible for an empty greeting message; every other
        // message cancels and hides it.
        if (TextUtils.isEmpty(it.message) && it.isGreeting) {
          binding.lottieView.visibility = View.VISIBLE
          binding.lottieView.playAnimation()
        } else {
          binding.lottieView.cancelAnimation()
          binding.lottieView.visibility = View.GONE
        }
        binding.tvLastMsg.setText(it.message, showLoading)
        // The avatar is only tappable for a complete greeting while the call is IDLE.
        binding.ivAvatar.isEnabled =
          it.isGreeting && it.isComplete && (viewModel?.mCallStatus?.value == PageDotState.IDLE)
      } finally {
        // Posting waits until the text view has laid out its new height before scrolling to its
        // bottom. If the view is gone by then, the binding getter throws and the catch logs it.
        binding.tvLastMsg.post {
          try {
            binding.scrollView.scrollTo(0, binding.tvLastMsg.bottom)
          } catch (e: Exception) {
            Log.e(tag, e.toString())
          }
        }
      }
    }

    // Set to IDLE before observing so the first delivery runs the IDLE branch of
    // refreshSpeakStatus and not a stale status.
    viewModel?.mSpeakStatus?.value = SpeakStatus.IDLE
    viewModel?.mSpeakStatus?.observe(viewLifecycleOwner) {
      Loger.d(TAG, "mSpeakStatus: $it")
      refreshSpeakStatus(it)
    }
    viewModel?.mAvatarStatus?.observe(viewLifecycleOwner) {
      Loger.d(TAG, "maybe AvatarStatus: $it")
      when (it) {
        AvatarStatus.IDLE -> {
          showNextPag(AvatarStatus.IDLE)
        }

        AvatarStatus.GUILIAN -> {
          showFunnyFacePag()
        }

        else -> {
        }
      }
    }
    viewModel?.mAvatarStatus?.value = AvatarStatus.IDLE
    viewModel?.mMuteStatus?.observe(viewLifecycleOwner) {
      Loger.d(TAG, "maybe mMuteStatus: $it $mCurAvatarPagStatus")
      // Cancels any pending delayed notice from refreshSpeakStatus so it cannot overwrite the
      // mute-dependent text set here.
      mHandler.removeMessages(MSG_WHAT_DELAY_HIDE)
      if (it == true) {
        binding.flbAudio.setImageResource(R.drawable.icon_dot_mute)
        binding.tvAudioInputNotice.visibility = View.VISIBLE
        binding.tvAudioInputNotice.text = getString(R.string.chatdot_mute)
        binding.chatDotVisualizeView.visibility = View.GONE
      } else {
        binding.flbAudio.setImageResource(R.drawable.selector_icon_dot_audio_night)
        binding.tvAudioInputNotice.visibility = View.VISIBLE
        // When unmuted, the notice follows the currently loaded avatar animation. Only in the
        // idle-like case is the visualizer shown.
        when (mCurAvatarPagStatus) {
          AvatarStatus.REMOTE_SPEAKING -> {
            binding.chatDotVisualizeView.visibility = View.GONE
            binding.tvAudioInputNotice.text = getString(R.string.chatdot_notice_interrupt)
          }

          AvatarStatus.REMOTE_THINKING -> {
            binding.tvAudioInputNotice.text = getString(R.string.chatdot_notice_thinking)
            binding.chatDotVisualizeView.visibility = View.GONE
          }

          else -> {
            binding.tvAudioInputNotice.text = getSpeakStatusDesc(
              null, mCurAvatarPagStatus
            )
            binding.chatDotVisualizeView.visibility = View.VISIBLE
          }
        }
      }
    }
  }

  /**
   * Last notice text chosen by refreshSpeakStatus or its delayed message.
   */
  private var mLastNotMuteNotice = ""

  /**
   * Both arguments are only logged. The result depends only on isFirstRound: the first-round
   * prompt when it is true, the normal listening prompt when it is false or the view model is
   * null.
   */
  private fun getSpeakStatusDesc(
    status: SpeakStatus? = null, avatarStatus: AvatarStatus? = null
  ): String {
    val callStatus = viewModel?.mCallStatus?.value
    Loger.d(
      TAG, "getSpeakStatusDesc: $status ${viewModel?.isFirstRound} $avatarStatus $callStatus"
    )
    return if (viewModel?.isFirstRound != true) {
      getString(R.string.chatdot_notice_inputing)
    } else {
      getString(R.string.chatdot_notice_inputing_first)
    }
  }

  /**
   * Maps a speak status to the notice text, the speaker animation, the visualizer and the avatar
   * animation. Exceptions, such as a binding access after the view is destroyed, are logged and
   * swallowed.
   */
  private fun refreshSpeakStatus(status: SpeakStatus?, withDelay: Boolean = true) {
    val isMute = (viewModel?.mMuteStatus?.value == true)
    Loger.d(TAG, "refreshSpeakStatus: $status $isMute $withDelay")
    try {
      when (status) {
        null -> {
        }

        SpeakStatus.REMOTE_SPEAKING -> {
          mHandler.removeMessages(MSG_WHAT_DELAY_HIDE)
          binding.chatDotVisualizeView.visibility = View.GONE
          // Muted sessions show the mute notice instead of the interrupt hint.
          mLastNotMuteNotice = if (isMute) {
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

        SpeakStatus.REMOTE_THINKING -> {
          binding.lottieSpeakerStatus.visibility = View.VISIBLE
          binding.lottieSpeakerStatus.playAnimation()
          showNextPag(AvatarStatus.REMOTE_THINKING)
          mLastNotMuteNotice = getString(R.string.chatdot_notice_thinking)
          binding.tvAudioInputNotice.text = mLastNotMuteNotice
          binding.chatDotVisualizeView.visibility = View.GONE
        }

        SpeakStatus.IDLE -> {
          mHandler.removeMessages(MSG_WHAT_DELAY_HIDE)
          binding.lottieSpeakerStatus.visibility = View.INVISIBLE
          binding.lottieSpeakerStatus.cancelAnimation()
          // When muted, only the stored notice changes and the visualizer is hidden; the visible
          // notice text is left as it was.
          if (isMute) {
            mLastNotMuteNotice = getString(R.string.chatdot_mute)
            binding.chatDotVisualizeView.visibility = View.GONE
          } else {
            mLastNotMuteNotice = getSpeakStatusDesc(status)
            binding.tvAudioInputNotice.text = mLastNotMuteNotice
            binding.chatDotVisualizeView.visibility = View.VISIBLE
          }
          showNextPag(AvatarStatus.IDLE)
        }

        else -> {
          // Any other status (for example LOCAL_SPEAKING) shows the idle avatar. The notice is
          // only updated when it is visible and the fragment is attached, and its text is computed
          // now and applied by a Message tagged MSG_WHAT_DELAY_HIDE.
          binding.lottieSpeakerStatus.visibility = View.INVISIBLE
          binding.lottieSpeakerStatus.cancelAnimation()
          showNextPag(AvatarStatus.IDLE)
          if (binding.tvAudioInputNotice.visibility == View.VISIBLE && isAdded && context != null) {
            val str = if (isMute) {
              getString(R.string.chatdot_mute)
            } else {
              getSpeakStatusDesc(status)
            }
            // the view may already be destroyed when the delayed message runs
            val delayHideMsg = Message.obtain(mHandler) {
              _binding?.tvAudioInputNotice?.visibility = View.VISIBLE
              _binding?.tvAudioInputNotice?.text = str
              _binding?.chatDotVisualizeView?.visibility = if (isMute) View.GONE else View.VISIBLE
              mLastNotMuteNotice = str
            }
            delayHideMsg.what = MSG_WHAT_DELAY_HIDE
            if (withDelay) {
              // A new delayed update is only queued when none is pending. So three calls within
              // 500 ms apply the text captured by the first one. IDLE, REMOTE_SPEAKING and mute
              // changes remove the pending message.
              if (!mHandler.hasMessages(MSG_WHAT_DELAY_HIDE)) {
                mHandler.sendMessageDelayed(delayHideMsg, 500)
              }
            } else {
              // Without delay the update is queued at once, even if a delayed one is already
              // pending.
              mHandler.sendMessage(delayHideMsg)
            }
          }
        }
      }
    } catch (e: Exception) {
      Log.e(TAG, "refreshSpeakStatus: ", e)
    }
  }

  /**
   * Sets up the message list with a fresh empty list. Each list update replaces the adapter data
   * and scrolls to the last item when there is one.
   */
  private fun initRV() {
    val layoutManager = LinearLayoutManager(context)
    binding.rvChatdot.visibility = View.VISIBLE
    binding.rvChatdot.layoutManager = layoutManager
    binding.rvChatdot.overScrollMode = View.OVER_SCROLL_NEVER
    val adapter = ChatDotAdapter()
    binding.rvChatdot.adapter = adapter
    viewModel?.messageListLiveData?.value = mutableListOf()
    viewModel?.messageListLiveData?.observe(viewLifecycleOwner) {
      adapter.setData(it)
      if (adapter.itemCount > 0) {
        binding.rvChatdot.scrollToPosition(adapter.itemCount - 1)
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // Paired with pauseDot in onStop.
    viewModel?.resumePage()
  }

  override fun onStop() {
    super.onStop()
    (activity as? AskMainActivity)?.hideNavView(false, true)
    // Cleared so that showNextPag reloads an animation after the page returns, even if the status
    // is unchanged.
    mCurAvatarPagStatus = null
    viewModel?.pauseDot()
    // A jump still queued in the handler would never run after stopping, so it is dropped and the
    // call state is put back to IDLE.
    if (mHandler.hasMessages(MSG_WHAT_JUMP)) {
      mHandler.removeMessages(MSG_WHAT_JUMP)
      viewModel?.mCallStatus?.value = PageDotState.IDLE
    }
  }

  /**
   * Counts as foreground only in the RESUMED state, not merely STARTED.
   */
  override fun isPageForeground(): Boolean
    {
      val currentState = lifecycle.currentState
      return currentState == Lifecycle.State.RESUMED
    }

  override fun onRefreshMessageStatus(
    chatMessage: AskMessage?, msgId: String?, fullUpdate: Boolean, payload: String?
  ) {
    if (payload == "PAYLOAD_TTS_START") {
      Loger.d(TAG, "onRefreshMessageStatus: TTS_START")
      chatMessage?.isGreeting
    } else if (payload == "PAYLOAD_TTS_END") {
      // The end of TTS playback returns the speak status to IDLE, which restores the listening
      // notice through refreshSpeakStatus.
      viewModel?.mSpeakStatus?.value = SpeakStatus.IDLE
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // After this, binding throws; only _binding-guarded code may touch views.
    _binding = null
    // Stops any voice still playing and removes the callback registered in initListener.
    TTSPresenter.getInstance().stopVoice()
    ActivityManager.getInstance().unRegisterAppFrontCallback(activityFrontBackCallback)
  }

  override fun onDestroy() {
    super.onDestroy()
    viewModel?.releaseDot()
    Log.d(TAG, "onDestroy:onDestroyonDestroy ")
    // A sticky Pop event still held by EventBus is removed on destroy so later subscribers do not
    // receive it.
    val stickyEvent: Pop? = EventBus.getDefault().getStickyEvent(Pop::class.java)
    if (stickyEvent != null) EventBus.getDefault().removeStickyEvent(stickyEvent)
    EventBus.getDefault().unregister(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onLoginEvent(event: LoginActionEvent?) {
    if (event == null) return
    // Only a login that was not already active resets the session.
    if (!event.isAlreadyLogin) {
      viewModel?.resetSession()
    }
  }

  /**
   * Registered in initListener and unregistered in onDestroyView; its body is empty.
   */
  private val activityFrontBackCallback: ActivityManager.ActivityFrontBackCallback =
    ActivityManager.ActivityFrontBackCallback { }

  /**
   * Returns false for empty text so the long press is not consumed; otherwise it opens the popup
   * and reports the press as handled.
   */
  private val onLongClickListener = View.OnLongClickListener { v ->
    if (TextUtils.isEmpty(binding.tvLastMsg.text)) {
      Loger.d(TAG, "setOnLongPressPopupMenuEnable onLongClick: text is empty")
      return@OnLongClickListener false
    }
    onItemLongClick(v)
    true
  }

  private fun onItemLongClick(view: View) {
    val popupView = LayoutInflater.from(this.context)
      .inflate(R.layout.view_dot_popup_option, null, false)
    // The window wraps its content and is focusable, so a touch outside dismisses it.
    val mPopupMenu = PopupWindow(
      popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
    ).also {
      this.mPopupMenu = it
    }
    mPopupMenu.isFocusable = true
    mPopupMenu.setBackgroundDrawable(null)
    // The popup is shifted right by half the anchor's width minus 40 dp; a 600 px wide view at 3x
    // density gives 300 - 120 = 180 px.
    mPopupMenu.showAsDropDown(view, view.width / 2 - XesDensityUtils.dp2px(40f), 0)
    VibratorUtils.vibrateFeedback(context)
    popupView.findViewById<View>(R.id.tv_report).setOnClickListener(
      object : OnUnDoubleClickListener() {
        override fun onUnDoubleClick(v: View?) {
          // The report is opened with two freshly generated random UUID strings, not identifiers
          // from the message.
          ReportJumpUtils.jumpToReport(
            context, UUID.randomUUID().toString(), UUID.randomUUID().toString()
          )
        }
      })
  }

  private fun setOnLongPressPopupMenuEnable() {
    binding.tvLastMsgCover.setOnLongClickListener(onLongClickListener)
  }

  /**
   * Opens a URL in the browser activity. On tablet-capable layouts the bundle asks for landscape
   * and a maximum width from resources.
   */
  private fun openBrowser(url: String) {
    val bundle = Bundle()
    bundle.putBoolean(
      "landscape",
      PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
    )
    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
      bundle.putInt(
        "maxWidth",
        resources.getDimensionPixelSize(R.dimen.ubiq_default_max_width)
      )
    }
    BrowserActivity.openBrowser(context, url, bundle)
  }

  private fun needShowGuide(): Boolean {
    return false
  }

  override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
    return null
  }


  override fun retryMainData() {
  }

  companion object {
    val TAG: String = SimpleChatDotFragment::class.java.simpleName

    /**
     * Distinct what codes let removeMessages and hasMessages act on pending notice updates and
     * pending jumps separately.
     */
    const val MSG_WHAT_DELAY_HIDE = 0x101
    const val MSG_WHAT_JUMP = 0x201
    const val SP_DOT_GUIDE = "sp_dot_guide"
    fun newInstance(): SimpleChatDotFragment {
      return SimpleChatDotFragment()
    }
  }
}
