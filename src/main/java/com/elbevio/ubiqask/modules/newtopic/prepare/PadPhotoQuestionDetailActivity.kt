/*
 * Shows a question photo above a QuestionDetailFragment that holds the question and its answer
 * explanation. onCreate reads the intent extras. When showPhoto is false, the top area is hidden
 * and the fragment is told to go full screen. Otherwise the photo is loaded, from a remote URL
 * through Glide or from a local path through BitmapFactory, and the voice icon reflects the stored
 * TTS setting. The activity stays registered with EventBus from onCreate to onDestroy, so
 * QuestionImage events can replace the photo or hide the top area. contentFragment is shared by
 * creation, the TTS toggle and teardown.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityPadPhotoQuestionDetailBinding
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionImage
import com.elbevio.ubiqask.modules.newtopic.prepare.view.QuestionDetailFragment
import com.elbevio.ubiqask.modules.newtopic.utils.UserConfigBll
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.XesBaseActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PadPhotoQuestionDetailActivity : XesBaseActivity() {
    private lateinit var binding:ActivityPadPhotoQuestionDetailBinding
    /**
     * Defaults to true when the extra is absent, so the top area shows unless the caller passes
     * false.
     */
    private val showPhoto: Boolean by lazy {
        intent.getBooleanExtra("showPhoto", true)
    }
    /**
     * May be null; then no photo is loaded at start, though a later QuestionImage event can still
     * supply one.
     */
    private val uri: String? by lazy {
        intent.getStringExtra("uri")
    }

    companion object {
        val TAG: String = PadPhotoQuestionDetailActivity::class.java.simpleName
    }

    /**
     * 题目、答案讲解fragment
     */
    private var contentFragment: QuestionDetailFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; while registered, setImgUrlEvent receives
        // QuestionImage events on the main thread.
        EventBus.getDefault().register(this)
        UbiqStatusBarUtils.setTransparentStatusBar(window, false) //状态栏透明化
        binding=ActivityPadPhotoQuestionDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // When false, the back and voice buttons and the photo are never wired up, because their
        // whole container is hidden.
        if (!showPhoto) {
            binding.compositionContentContainer.llTopView.visibility = View.GONE
        } else {
            setAutoPlayTtsState()
            binding.compositionContentContainer.ivBack.setOnClickListener {
                finish()
            }
            binding.compositionContentContainer.ivVoice.setOnClickListener {
                setAutoPlayTts()
            }
            uri?.let {
                // Any value starting with "http", "https" included, goes to Glide; anything else,
                // such as "/sdcard/q.jpg", is read as a file path.
                if (it.startsWith("http")) {
                    downloadImage(this, it)
                } else {
                    val photoView = binding.compositionContentContainer.ivQuestionPhoto
                    loadPathNative(photoView, it)
                }
            }
        }
        // Only a fresh start creates the fragment; after recreation the fragment manager restores
        // it, so adding again would stack a second copy. The restored one is looked up instead.
        if (savedInstanceState == null) {
            contentFragment = QuestionDetailFragment()
            val bundle = Bundle()
            // The fragment gets the inverse of showPhoto: showPhoto=true gives fullScreen=false,
            // leaving room for the top area.
            bundle.putBoolean("fullScreen", !showPhoto)
            bundle.putString("psId", intent.getStringExtra("psId"))
            bundle.putString("questionId", intent.getStringExtra("questionId"))
            // Missing extras fall back to -1 for subject and 0 for type.
            bundle.putInt("subject", intent.getIntExtra("subject", -1))
            bundle.putString("sessionId", intent.getStringExtra("sessionId"))
            bundle.putInt("type", intent.getIntExtra("type", 0))
            bundle.putString("sourceId", intent.getStringExtra("sourceId"))
            contentFragment!!.arguments = bundle
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fl_main_content, contentFragment!!)
            transaction.commitAllowingStateLoss()
        } else {
            // as? yields null if the container holds no fragment or one of another type; the null
            // checks in setAutoPlayTts and onDestroy then skip it.
            contentFragment =
                supportFragmentManager.findFragmentById(R.id.fl_main_content) as? QuestionDetailFragment
        }
    }

    /**
     * Only reads the stored setting to pick the icon; it never changes the setting.
     */
    private fun setAutoPlayTtsState() {
        val enable: Boolean =
            UserConfigBll.getInstance().isClassroomTtsEnableInPrepared
        if (enable) {
            binding.compositionContentContainer.ivVoice.setImageResource(R.drawable.ic_topic_question_voice_open)
        } else {
            binding.compositionContentContainer.ivVoice.setImageResource(R.drawable.ic_topic_question_voice_close)
        }
    }

    /**
     * Flips the stored flag before updating the icon, so setAutoPlayTtsState shows the new state
     * on the next open. Example: stored true gives enable=false, the close icon, and stopVoice on
     * the fragment.
     */
    private fun setAutoPlayTts() {
        val enable: Boolean =
            !UserConfigBll.getInstance().isClassroomTtsEnableInPrepared
        UserConfigBll.getInstance().isClassroomTtsEnableInPrepared =enable
        if (enable) {
            binding.compositionContentContainer.ivVoice.setImageResource(R.drawable.ic_topic_question_voice_open)
        } else {
            binding.compositionContentContainer.ivVoice.setImageResource(R.drawable.ic_topic_question_voice_close)
        }
        // Only switching off acts on the fragment; switching on starts no playback here.
        if (!enable && contentFragment != null) {
            contentFragment!!.stopVoice()
        }
    }

    /**
     * If decoding throws, the platform error icon is shown instead of the photo.
     */
    private fun loadPathNative(photoView: ImageView, path: String) {
        try {
            photoView.setImageBitmap(BitmapFactory.decodeFile(path))
        } catch (e: Exception) {
            e.printStackTrace()
            photoView.setImageResource(android.R.drawable.stat_notify_error)
        }
    }

    /**
     * On success the bitmap replaces the current photo. No failure callback is overridden here, so
     * a failed load leaves the view as it was.
     */
    private fun downloadImage(context: Context, url: String) {
        Glide.with(context).asBitmap().load(url).into(object : SimpleTarget<Bitmap?>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap?>?
            ) {
                binding.compositionContentContainer.ivQuestionPhoto.setImageBitmap(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setImgUrlEvent(event: QuestionImage) {
        // TextUtils.isEmpty returns true for null as well as "", so the !! below runs only on a
        // non-empty value.
        if (TextUtils.isEmpty(event.imgUrl)) {
            binding.compositionContentContainer.llTopView.visibility = View.GONE
        } else {
            downloadImage(this, event.imgUrl!!)
        }
    }

    /**
     * Each teardown step has its own try, so a failure while removing the fragment cannot skip the
     * EventBus unregister; super.onDestroy runs last.
     */
    override fun onDestroy() {
        try {
            if (contentFragment != null) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(contentFragment!!)
                transaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
