/*
 * A toolbar with back, menu, share and switch-solutions buttons that passes their clicks to
 * callbacks the host sets through setters. The menu button toggles a popup with theme, error,
 * TTS-settings and voice entries. The popup field also serves as the open or closed state, and its
 * dismiss listener clears it. The voice entry flips a local flag, redraws its icon and reports the
 * new value. In portrait each popup hangs below its anchor; in landscape it moves beside or above
 * the anchor. changeTheme re-applies theme attributes to every button.
 */
package com.elbevio.ubiqask.modules.newtopic.main.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garrora.smart.kit_cropper.util.DpUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetToolbarNewTopicBinding
import com.elbevio.ubiqask.modules.newtopic.utils.setBackgroundAll
import com.elbevio.ubiqask.modules.newtopic.utils.drawableStart
import com.elbevio.ubiqask.modules.utils.getThemeColor
import com.elbevio.ubiqask.modules.utils.getThemeDrawable
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils

class NewTopicToolbar @kotlin.jvm.JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : ConstraintLayout(context, attrs, defStyleAttr) {
  companion object {
    val TAG = "NewTopicToolbar"
  }

  private var mShareListener: (() -> Unit)? = null
  private var mMutePopupWindow: PopupWindow? = null
  /**
   * Posted 5 s after the mute notice shows and removed on every hide, so an old timer cannot close
   * a notice shown later.
   */
  private var muteNoticeTask = Runnable { hideMuteNotice() }
  /**
   * Inflates the toolbar layout into this view. The first read happens in init(), so the child
   * views exist once construction finishes.
   */
  private val binding: WidgetToolbarNewTopicBinding by lazy {
    WidgetToolbarNewTopicBinding.inflate(LayoutInflater.from(context), this)
  }

  private fun isPortraitScreen(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
  }

  private var mOnBackClickListener: OnClickListener? = null
  private var mOnRotateClickListener: (() -> Unit)? = null
  private var mOnThemeClickListener: (() -> Unit)? = null
  private var mOnVoiceClickListener: ((Boolean) -> Unit)? = null
  private var mOnErrorClickListener: (() -> Unit)? = null
  private var mTtsConfigListener: (() -> Unit)? = null
  private var mSwitchSolutionsListener: (() -> Unit)? = null
  private var menuPopupWindow: PopupWindow? = null

  /**
   * Initializers run in declaration order, so the fields above are set before init(). voiceState
   * below is assigned only after init() returns, so init() must not rely on it.
   */
  init {
    init()
  }

  /**
   * True means voice on. The menu's voice entry flips it, setTtsStatus sets it, and
   * refreshTtsStatus uses it to pick the icon.
   */
  private var voiceState = true

  private fun showMuteNotice(anchorView: View) {
    if (muteNoticeTask != null) {
      hideMuteNotice()
    }
    val contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_topic_mute, null)
    val width = ViewGroup.LayoutParams.WRAP_CONTENT
    val height = ViewGroup.LayoutParams.WRAP_CONTENT
    // Created focusable, then set non-focusable with outside touches off below. Taps outside
    // neither close the notice nor get held by it, so only the 5 s timer or hideMuteNotice closes
    // it.
    mMutePopupWindow = PopupWindow(contentView, width, height, true)
    // 设置成透明背景色，不然无法实现点击外部区域关闭popupWindow
    mMutePopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    mMutePopupWindow!!.animationStyle = android.R.style.Animation_Toast
    mMutePopupWindow!!.isOutsideTouchable = false
    mMutePopupWindow!!.isFocusable = false // 禁止直接关闭
    if (isPortraitScreen()) {
      // Portrait: 214 dp left of the anchor's left edge and 6 dp below its bottom.
      mMutePopupWindow!!.showAsDropDown(anchorView, XesDensityUtils.dp2px(-214F), XesDensityUtils.dp2px(6F))
    } else {
      // Measures the content without limits so that measuredHeight is known before the popup
      // shows.
      contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
      val rect = Rect()
      anchorView.getGlobalVisibleRect(rect)
      // Landscape: lifts the notice by its own height plus 60 dp from the anchor's bottom. For
      // example, a notice 40 px tall at 3x density gives yOff = -(180 + 40) = -220 px.
      val yOff = -XesDensityUtils.dp2px(60F) - contentView.measuredHeight
      mMutePopupWindow!!.showAsDropDown(anchorView, 0, yOff)
    }
    postDelayed(muteNoticeTask, 5000)
  }

  /**
   * When no notice is open, this only removes the pending timer.
   */
  private fun hideMuteNotice() {
    removeCallbacks(muteNoticeTask)
    if (mMutePopupWindow != null) {
      mMutePopupWindow!!.dismiss()
      mMutePopupWindow = null
    }
  }

  private fun init() {
    binding.backTv.setOnClickListener(object : OnUnDoubleClickListener() {
      override fun onUnDoubleClick(v: View?) {
        mOnBackClickListener?.onClick(v)
      }
    })

    // Toggles the menu: a null menuPopupWindow means the menu is closed.
    binding.menuIv.setOnClickListener(object : OnUnDoubleClickListener(100) {
      override fun onUnDoubleClick(v: View?) {
        if (menuPopupWindow == null) {
          showMenu()
        } else {
          cancelMenu()
        }
      }
    })
    binding.shareIv.setOnClickListener(object : OnUnDoubleClickListener(300) {
      override fun onUnDoubleClick(v: View?) {
        mShareListener?.invoke()
      }
    })
    // Share starts hidden and disabled. setShareIsEnable changes only its enabled state and alpha,
    // so something else must make it visible.
    binding.shareIv.visibility = View.GONE
    binding.multiSolutionsIv.setOnClickListener(object : OnUnDoubleClickListener(300) {
      override fun onUnDoubleClick(v: View?) {
        mSwitchSolutionsListener?.invoke()
      }
    })
    setShareIsEnable(false)
  }

  fun setSwitchSolutionsIsEnable(isEnabled: Boolean) {
    // INVISIBLE rather than GONE keeps the button's space, so the constrained neighbours do not
    // move.
    binding.multiSolutionsIv.visibility = if (isEnabled) View.VISIBLE else View.INVISIBLE
  }

  fun getSolutionSwitchView() = binding.multiSolutionsIv

  fun setTtsStatus(voiceState: Boolean) {
    this.voiceState = voiceState
  }

  /**
   * Sets the on or off icon at the start of the given TextView at its intrinsic size. It runs when
   * the menu opens and after each voice toggle.
   */
  fun refreshTtsStatus(voiceIv: TextView) {
    val voiceIcon = if (voiceState) R.drawable.ic_topic_voice_open else R.drawable.ic_topic_voice_close
    voiceIv.setCompoundDrawablesRelativeWithIntrinsicBounds(
        context.getDrawable(voiceIcon),
        null, null, null)
  }

  /**
   * Does nothing when the menu is already closed. Dismissing also runs the dismiss listener, which
   * clears the field a second time.
   */
  private fun cancelMenu() {
    if (menuPopupWindow != null) {
      menuPopupWindow?.dismiss()
      menuPopupWindow = null
    }
  }

  private fun showMenu() {
    val contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_topic_menu, null)
    val width = ViewGroup.LayoutParams.WRAP_CONTENT
    val height = ViewGroup.LayoutParams.WRAP_CONTENT
    // Focusable, so a tap outside, on the menu button too, only closes the menu; a tap that
    // reached the button as well would open it again, the dismiss listener having cleared it.
    menuPopupWindow = PopupWindow(contentView, width, height, true)
    menuPopupWindow?.setOnDismissListener { menuPopupWindow = null }
    contentView.findViewById<TextView>(R.id.themeTv).setOnClickListener(object : OnUnDoubleClickListener() {
      override fun onUnDoubleClick(v: View?) {
        // Dismissing here also clears menuPopupWindow through the dismiss listener.
        menuPopupWindow?.dismiss()
        mOnThemeClickListener?.invoke()
      }
    })
    contentView.findViewById<TextView>(R.id.errorTv).setOnClickListener(object : OnUnDoubleClickListener() {
      override fun onUnDoubleClick(v: View?) {
        menuPopupWindow?.dismiss()
        mOnErrorClickListener?.invoke()
      }
    })
    contentView.findViewById<TextView>(R.id.ttsSettingsTv).setOnClickListener(object : OnUnDoubleClickListener() {
      override fun onUnDoubleClick(v: View?) {
        menuPopupWindow?.dismiss()
        mTtsConfigListener?.invoke()
      }
    })
    val voiceTv = contentView.findViewById<TextView>(R.id.voiceTv)
    voiceTv.setOnClickListener(object : OnUnDoubleClickListener(200) {
      override fun onUnDoubleClick(v: View?) {
        // Flipped first so the icon and the callback both see the new value. The hint runs only
        // when voice is turned off, and the menu closes last.
        voiceState = !voiceState
        refreshTtsStatus(voiceTv)
        mOnVoiceClickListener?.invoke(voiceState)
        if (!voiceState) {
          showVoiceHint()
        }
        menuPopupWindow?.dismiss()
      }
    })
    refreshTtsStatus(voiceTv)
    // Measured before showing so that the portrait offset can use measuredWidth.
    contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
    // Outside touches dismiss the menu, and the dismiss listener clears the field.
    menuPopupWindow?.isOutsideTouchable = true
    if (isPortraitScreen()) {//竖屏
      // Portrait: the menu's right edge sits 12 dp right of the button's left edge. For example, a
      // 300 px menu at 2x density gives xOff = -300 + 24 = -276 and a drop of 8 px.
      menuPopupWindow?.showAsDropDown(
          binding.menuIv,
          -contentView.measuredWidth + DpUtil.dp2px(12),
          DpUtil.dp2px(4))
    } else {//横屏
      contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
      val rect = Rect()
      binding.menuIv.getGlobalVisibleRect(rect)
      // Landscape: starts one button width plus 8 dp to the right of the button's left edge. It is
      // raised by its own height, so its bottom lines up with the button's bottom; for example, a
      // 500 px menu gives yOff = -500.
      val xOff = rect.width() + XesDensityUtils.dp2px(8F)
      val yOff = -contentView.measuredHeight
      menuPopupWindow?.showAsDropDown(binding.menuIv, xOff, yOff)
    }
  }

  private fun showVoiceHint() {
    // 语音关闭提示
  }

  fun setOnBackListener(listener: OnClickListener) {
    this.mOnBackClickListener = listener
  }

  fun setOnVoiceClickListener(listener: (Boolean) -> Unit) {
    this.mOnVoiceClickListener = listener
  }

  fun setOnThemeClickListener(listener: () -> Unit) {
    this.mOnThemeClickListener = listener
  }

  fun setOnErrorClickListener(listener: () -> Unit) {
    this.mOnErrorClickListener = listener
  }

/**
 * 点击播报设置
 */
  fun setOnTtsConfigListener(listener: () -> Unit) {
    this.mTtsConfigListener = listener
  }

  fun setOnRotateClickListener(listener: () -> Unit) {
    this.mOnRotateClickListener = listener
  }

  fun setShareClickListener(listener: () -> Unit) {
    mShareListener = listener
  }

  /**
   * Disabled share keeps its visibility but shows at image alpha 0x63 out of 255; enabled share is
   * fully opaque.
   */
  fun setShareIsEnable(isEnabled: Boolean) {
    binding.shareIv.isEnabled = isEnabled
    binding.shareIv.imageAlpha = if (isEnabled) {
      255
    } else {
      0x63
    }
  }

  fun setSwitchFunctionListener(listener: () -> Unit) {
    mSwitchSolutionsListener = listener
  }

  /**
   * Reads the drawables and colours from the context's current theme, so call it after the theme
   * has changed. backTv is styled according to whether it is an ImageView or a TextView at
   * runtime; any other type is left as it is.
   */
  fun changeTheme() {
    binding.menuIv.run {
      setBackgroundAll(R.attr.themeButtonBackground, R.attr.themePadToolBarBackground)
      setImageDrawable(context.getThemeDrawable(R.attr.themeToolbarMenu))
    }
    binding.backTv.run {
      when (this) {
        is ImageView -> {
          background = context.getThemeDrawable(R.attr.themePadToolBarBackground)
          setImageDrawable(context.getThemeDrawable(R.attr.themeToolbarExitClose))
        }
        is TextView -> {
          background = context.getThemeDrawable(R.attr.themeButtonBackground)
          setTextColor(context.getThemeColor(R.attr.themeToolbarTextColor))
          drawableStart(context.getThemeDrawable(R.attr.themeToolbarExitClose))
        }
      }
    }
    binding.multiSolutionsIv.run {
      setBackgroundAll(R.attr.themeButtonBackground, R.attr.themePadToolBarBackground)
      setImageDrawable(context.getThemeDrawable(R.attr.themeToolbarMultiSolution))
    }
    binding.shareIv.run {
      setBackgroundAll(R.attr.themeButtonBackground, R.attr.themePadToolBarBackground)
      setImageDrawable(context.getThemeDrawable(R.attr.themeToolbarShare))
    }
  }
}
