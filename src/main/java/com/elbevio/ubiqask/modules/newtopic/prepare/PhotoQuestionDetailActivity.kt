/*
 * Shows a question detail screen: a photo of the question at the top, loaded from a local file
 * path or an http URL through Glide, and a QuestionDetailFragment in a bottom sheet below it. When
 * the showPhoto extra is false, or an EventBus QuestionImage arrives with an empty imgUrl, the
 * photo area is hidden and the sheet is locked fully expanded. Otherwise the sheet can be dragged.
 * Its slide callback resizes both the photo area and the sheet from the sheet's top offset, and
 * its state callback tells the fragment to show or hide its bottom view. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy, where it also removes the sheet callback
 * and the fragment.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garrora.smart.kit_cropper.util.DpUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityPhotoQuestionDetailBinding
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionImage
import com.elbevio.ubiqask.modules.newtopic.prepare.view.IQuestionDetailView
import com.elbevio.ubiqask.modules.newtopic.prepare.view.QuestionDetailFragment
import com.elbevio.ubiqask.modules.newtopic.utils.UserConfigBll
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.XesBaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoQuestionDetailActivity : XesBaseActivity() {

  companion object {
    val TAG = PhotoQuestionDetailActivity::class.java.simpleName
  }

  lateinit var binding: ActivityPhotoQuestionDetailBinding
  /**
   * Defaults to true when the extra is absent, so photo mode is the default.
   */
  private val showPhoto by lazy {
    intent.getBooleanExtra("showPhoto", true)
  }

  /**
   * Null when the extra is absent; onCreate then loads no image at all.
   */
  private val uri by lazy {
    intent.getStringExtra("uri")
  }

  /**
   * Null when the binding has no bottom sheet, which turns every later ?. call on the behavior
   * into a no-op.
   */
  private val mBottomSheetBehavior: BottomSheetBehavior<LinearLayout>? by lazy {
    binding.bottomSheet?.let { BottomSheetBehavior.from(it) }
  }

  /**
   * 顶部区域的起始高度
   */
  val topViewStartHeight by lazy {
    // Read first inside onSlide, after layout. Being lazy, the value is then fixed even though
    // onSlide keeps changing this view's height, so every resize is measured from the original
    // height.
    binding.compositionContentContainer.llTopView.height
  }

  /**
   * 底部总布局的起始高度
   */
  val startBottomHeight by lazy {
    // Captured once in the same way, so the sheet's height is always derived from its first
    // laid-out height rather than from its current one.
    binding.bottomSheet.height
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Paired with the unregister call in onDestroy; setImgUrlEvent depends on this registration.
    EventBus.getDefault().register(this)
    binding = ActivityPhotoQuestionDetailBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // Text-only mode: this is the same setup that setImgUrlEvent applies for an empty image URL.
    if (!showPhoto) {
      UbiqStatusBarUtils.setTransparentStatusBar(window, false)
      binding.compositionContentContainer.llTopView.visibility = View.GONE
      mBottomSheetBehavior?.isDraggable = false
      mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
      binding.vSpace.visibility = View.GONE
      binding.flMainContent.setBackgroundColor(
        this.getColor(R.color.ubiq_color_background)
      )
    } else {
      UbiqStatusBarUtils.setTransparentStatusBar(window, true)

      initBottomSheetBehavior()

      setAutoPlayTtsState()

      binding.compositionContentContainer.ivBack.setOnClickListener {
        finish()
      }

      binding.compositionContentContainer.ivVoice.setOnClickListener {
        setAutoPlayTts()
      }

      // The spacer's layout height is reduced by the status bar height. For example, 200px minus a
      // 60px status bar gives 140px.
      val statusBarHeight = getStatusBarHeight(this)
      val layoutParams = binding.vSpace.layoutParams
      layoutParams?.apply {
        height -= statusBarHeight
        binding.vSpace.layoutParams = this
      }

      uri?.let {
        // Any string starting with "http", which includes https, is downloaded; anything else is
        // decoded as a file path.
        if (it.startsWith("http")) {
          downloadImage(this, it)
        } else {
          loadPathNative(binding.compositionContentContainer.ivQuestionPhoto, it)
        }
      }
    }

    // The fragment is added only on first creation. After recreation the fragment manager restores
    // it, and contentFragment is looked up from the container.
    if (savedInstanceState == null) {
      contentFragment = QuestionDetailFragment().apply {
        val args = Bundle().apply {
          putBoolean("fullScreen", !showPhoto)
          putString("psId", intent.getStringExtra("psId"))
          putString("questionId", intent.getStringExtra("questionId"))
          // The subject defaults to -1 and the type to 0 when the extras are missing.
          putInt("subject", intent.getIntExtra("subject", -1))
          putString("sessionId", intent.getStringExtra("sessionId"))
          putInt("type", intent.getIntExtra("type", 0))
          putString("sourceId", intent.getStringExtra("sourceId"))
        }
        arguments = args
      }
      supportFragmentManager.beginTransaction().apply {
        // Not null here, because it was assigned just above.
        add(R.id.fl_main_content, contentFragment!!)
        commitAllowingStateLoss()
      }
    } else {
      // as? yields null if the container holds no fragment or a fragment of another type.
      contentFragment =
        supportFragmentManager.findFragmentById(R.id.fl_main_content) as? QuestionDetailFragment
    }
  }

  /**
   * The icon mirrors the stored preference when the screen opens.
   */
  private fun setAutoPlayTtsState() {
    binding.compositionContentContainer.ivVoice.setImageResource(
      if (UserConfigBll.getInstance().isClassroomTtsEnableInPrepared) {
        R.drawable.ic_topic_question_voice_open
      } else {
        R.drawable.ic_topic_question_voice_close
      }
    )
  }

  private fun setAutoPlayTts() {
    // Flips the stored preference; the new value is written back before the icon is updated.
    val autoPlayTtsEnable = !UserConfigBll.getInstance().isClassroomTtsEnableInPrepared
    UserConfigBll.getInstance().isClassroomTtsEnableInPrepared = autoPlayTtsEnable
    binding.compositionContentContainer.ivVoice.setImageResource(
      if (autoPlayTtsEnable) R.drawable.ic_topic_question_voice_open else R.drawable.ic_topic_question_voice_close
    )

    // Turning the voice off stops any current playback, but turning it on starts nothing.
    if (!autoPlayTtsEnable) {
      contentFragment?.stopVoice()
    }
  }

  private fun getStatusBarHeight(context: Context): Int {
    var result = 0
    // Looks up the platform dimension by name; if the lookup fails, the result stays 0 and the
    // spacer is left unchanged.
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
      result = context.resources.getDimensionPixelSize(resourceId)
    }
    return result
  }

  private fun initBottomSheetBehavior() {
    mBottomSheetBehavior?.halfExpandedRatio = 0.7f
    // With fitToContents off, the sheet can rest at the half-expanded position, 70% of the
    // parent's height.
    mBottomSheetBehavior?.isFitToContents = false
    mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    // Posting defers the callback setup until after layout, so the lazy heights and the decor view
    // height are measured values rather than 0.
    binding.bottomSheet.post(Runnable {
      val activityH by lazy {
        window.decorView.height
      }

      // Stored in a field so that onDestroy can remove it.
      bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        var lastSlideOffset: Float = 0F
        override fun onStateChanged(bottomSheet: View, newState: Int) {
          when (newState) {
            BottomSheetBehavior.STATE_DRAGGING -> {
              // ignore 拖动
            }
            BottomSheetBehavior.STATE_SETTLING -> {
              // ignore 松手后自动滚动到指定位置
            }
            BottomSheetBehavior.STATE_EXPANDED,
            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
              // Expanded and half-expanded both show the fragment's bottom view, while collapsed
              // hides it.
              kotlin.run {
                contentFragment?.let {
                  (it as IQuestionDetailView).showBottomView()
                }
              }
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
              kotlin.run {
                contentFragment?.let {
                  (it as IQuestionDetailView).hideBottomView()
                }
              }
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
              // ignore
            }
          }

        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
          // A repeated offset would only relayout the same sizes, so it is skipped.
          if (slideOffset == lastSlideOffset) {
            return
          }
          val top = bottomSheet.top
          // 图片展示区域高度
          val layoutParams = binding.compositionContentContainer.llTopView.layoutParams
          // The photo area grows by the sheet's top offset. For example, a start of 400 plus a top
          // of 300 gives 700, capped at the window height minus 172dp: 2000 − 516 = 1484 at
          // density 3.
          layoutParams.height = topViewStartHeight + top
          val i = activityH - DpUtil.dp2px(172)
          if (layoutParams.height > i) {
            layoutParams.height = i
          }
          binding.compositionContentContainer.llTopView.layoutParams = layoutParams

          // 底部总布局区域高度
          val lytLp = binding.bottomSheet.layoutParams
          // The sheet shrinks by the same top offset, so the two heights keep a constant sum
          // unless the photo area hits its cap.
          lytLp.height = startBottomHeight - top
          binding.bottomSheet.layoutParams = lytLp
          lastSlideOffset = slideOffset

          // At an offset of 0.7 or below, the content background becomes the dark color; above
          // that it is transparent.
          if (slideOffset <= 0.7) {
            binding.flMainContent.setBackgroundColor(
              this@PhotoQuestionDetailActivity.getColor(R.color.ubiq_color_text_important)
            )
          } else {
            binding.flMainContent.setBackgroundColor(
              Color.TRANSPARENT
            )
          }
        }
      }
      mBottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback!!)
    })

  }

  /**
   * decodeFile returns null for files it cannot decode, which leaves the view empty; only a thrown
   * exception shows the error icon.
   */
  private fun loadPathNative(iv: ImageView, path: String) {
    try {
      val bitmap = BitmapFactory.decodeFile(path)
      iv.setImageBitmap(bitmap)
    } catch (e: Exception) {
      e.printStackTrace()
      iv.setImageResource(android.R.drawable.stat_notify_error)
    }
  }

  private fun downloadImage(context: Context, url: String) {
    // No failure callback is overridden, so a failed download leaves the photo view as it was.
    Glide.with(context)
      .asBitmap()
      .load(url)
      .into(object : SimpleTarget<Bitmap?>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
          binding.compositionContentContainer.ivQuestionPhoto.setImageBitmap(resource)
        }

        // Left empty, so the bitmap already set stays on the view when Glide clears the load.
        override fun onLoadCleared(errorDrawable: Drawable?) {
        }
      })
  }

  /**
   * Set only in photo mode, after the posted runnable has run.
   */
  private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

  var contentFragment: QuestionDetailFragment? = null
  override fun onDestroy() {
    try {
      // Null in text-only mode, or if the screen is destroyed before the posted setup ran.
      if (bottomSheetCallback != null) {
        mBottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback!!)
      }
      EventBus.getDefault().unregister(this)
      contentFragment?.let {
        supportFragmentManager.beginTransaction().apply {
          remove(it)
          commitAllowingStateLoss()
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    super.onDestroy()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun setImgUrlEvent(event: QuestionImage) {
    // TextUtils.isEmpty is true for both null and "", so both switch to text-only mode.
    if (TextUtils.isEmpty(event.imgUrl)) {
      UbiqStatusBarUtils.setTransparentStatusBar(window, false)
      binding.compositionContentContainer.llTopView.visibility = View.GONE
      mBottomSheetBehavior?.isDraggable = false
      mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
      binding.vSpace.visibility = View.GONE
      binding.flMainContent.setBackgroundColor(
        this@PhotoQuestionDetailActivity.getColor(R.color.ubiq_color_background)
      )
    } else {
      // A non-empty URL only loads the image; it does not restore a photo area that was hidden
      // earlier.
      downloadImage(this, event.imgUrl!!)
    }
  }
}
