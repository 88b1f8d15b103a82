/*
 * Shows a story as a sequence of image pages, fed by incoming DotMsg messages, in a pager whose
 * swiping is turned off. IMAGE messages append URLs to viewModel.pageImages and pre-download them;
 * only the first URL goes straight into imageAdapter. Each PAGE_ROLLING action moves the next
 * waiting URL into the adapter. A turn, from a button or from that action, copies a page's
 * drawable into the ivCurrentPage overlay. executePageTurnAnimation then rotates, fades and scales
 * the overlay and plays a sound, and endAnimation hides it and clears isPageTurning so the next
 * turn can start.
 */
package com.elbevio.ubiqask.modules.aichat.buss.scenses.story

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotMsgType
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotSceneType
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotActionType
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsgData
import com.elbevio.ubiqask.modules.aichat.buss.scenses.BaseScene
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSceneStoryBinding
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.log.Loger
import org.libpag.PAGView
import java.io.File

class StoryScene : BaseScene() {
    private val TAG: String = "StoryScene"
    /**
     * Scoped to this fragment; holds pageImages, every URL received so far, and the isAutoMic
     * flag.
     */
    private val viewModel: StorySceneViewModel by viewModels()
    private var isLoadingImage = false
    /**
     * Starts empty and is filled in arrival order from viewModel.pageImages, so pager position n
     * shows pageImages[n].
     */
    private val imageAdapter: ImagePagerAdapter by lazy { ImagePagerAdapter(mutableListOf()) }
    /**
     * At most one player is kept; it is released before each new sound, on completion, on error
     * and in onDetach.
     */
    private var pageTurnMediaPlayer: MediaPlayer? = null

    private var isPageTurning = false

    companion object {
        /**
         * All four animators in the set share this value, so they finish together.
         */
        private const val PAGE_TURN_DURATION = 800L  // 动画总时长
    }

    private var _binding: FragmentSceneStoryBinding? = null

    /**
     * Non-null view of _binding; reading it before onCreateView has run throws.
     */
    private val binding get() = _binding!!

    /**
     * Reports the STORY scene type value as this scene's id.
     */
    override fun getSceneId(): String {
        return DotSceneType.STORY.value
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment attaches the returned root itself.
        _binding = FragmentSceneStoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.ivCollapse.setOnClickListener {
            minimizeView(binding.clStory, binding.ivCollapse)
            binding.ivCollapse.isVisible = false
            binding.ivExpand.isVisible = true
            binding.clStory.isVisible = false

            // Uses the pager position as an index into pageImages, so the collapsed thumbnail
            // shows the page being read.
            val data = viewModel.pageImages[binding.vpStory.currentItem]
            ImageLoader.with(requireActivity()).load(data)
                .into(binding.ivExpand)
        }
        binding.ivExpand.setOnClickListener {
            // The collapse button comes back only inside the callback passed to maximizeView, not
            // straight away like the panel.
            maximizeView(binding.clStory, binding.ivExpand) {
                binding.ivCollapse.isVisible = true
            }
            binding.ivExpand.isVisible = false
            binding.clStory.isVisible = true
        }

        // The arrow buttons only move among pages already in the adapter; unlike PAGE_ROLLING they
        // never add a page.
        binding.ivNext.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                handlePageRolling(true)
            }
        })

        binding.ivBack.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                handlePageRolling(false)
            }
        })


        // buAdd is nullable, so this handler is wired only when the layout has that view. It feeds
        // a locally built IMAGE message through onRevMessage, the same path a received message
        // takes.
        binding.buAdd?.setOnClickListener {
            onRevMessage(
                DotMsg(
                    msg_type = DotMsgType.IMAGE.value,
                    msg_id = "test_msg_004",
                    interaction_id = "test_interaction_004",
                    action = "",
                    status = null,
                    data = DotMsgData(
                        content = null, content_type = "image/jpeg", target_scene_type = null,
                        scene_type = null, location_type = null, image_size = null, bboxes = null,
                        image =
                            "https://picsum.photos/800/1200?random=${imageAdapter.data.size}"
                    ),
                    scene_type = DotSceneType.STORY.value
                )
            )
        }
        // Feeds a PAGE_ROLLING action through onRevMessage, the same path a received action takes.
        binding.buNext.setOnClickListener {
            onRevMessage(
                DotMsg(
                    msg_type = DotMsgType.ACTION.value,
                    msg_id = "test_msg_002",
                    interaction_id = "test_interaction_002",
                    action = DotActionType.PAGE_ROLLING.value,
                    status = null,
                    data = null,
                    scene_type = DotSceneType.STORY.value
                )
            )
            Loger.i("currentItem-->${binding.vpStory.currentItem}  viewModel.pageImages.size-->${viewModel.pageImages.size}")
        }


        binding.vpStory.apply {
            adapter = imageAdapter
            // Keeping three pages on each side laid out lets neighbouring pages have views for
            // getViewByPosition to find during a turn.
            offscreenPageLimit = 3
            // Swiping is off, so the page changes only through the setCurrentItem calls in this
            // class.
            isUserInputEnabled = false
        }
        binding.vpStory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // isSelected marks whether each arrow can move. Example: with 3 items at position
                // 2, next is false and back is true.
                binding.ivNext.isSelected = position < imageAdapter.itemCount - 1
                binding.ivBack.isSelected = position != 0
            }
        })

    }

    /**
     * Puts back every transform the page-turn animators touch, plus translation and scaleY, and
     * hides the view, so the next turn starts from a neutral overlay.
     */
    private fun setImageViewInit(iv: ImageView) {
        iv.setVisibility(View.GONE);
        iv.setAlpha(1f);
        iv.setTranslationX(0f);
        iv.setTranslationY(0f);
        iv.setRotationY(0f);
        iv.setScaleX(1f);
        iv.setScaleY(1f);
    }

    /**
     * Pages turn only one way at a time: isPageTurning blocks re-entry. It is set just before an
     * animation starts, and endAnimation clears it back to false.
     */
    private fun handlePageRolling(isForward: Boolean) {
        if (isPageTurning) return

        var onItem: Int = binding.vpStory.currentItem
        val nextItem: Int

        val iv: ImageView?


        if (isForward) {
            // Forward: the overlay gets the page being left (onItem). The pager jumps to nextItem
            // at once, without smooth scrolling, so the old page turns away over the new one.
            nextItem = onItem + 1
            iv = if (nextItem in 0..<imageAdapter.itemCount) {
                imageAdapter.getViewByPosition(
                    onItem,
                    R.id.iv
                ) as ImageView
            } else {
                null
            }
            binding.vpStory.setCurrentItem(nextItem, false)
        } else {
            // Backward: the overlay gets the previous page, which swings in over the current one.
            // The pager moves back only later, in endAnimation.
            nextItem = onItem - 1
            iv = if (nextItem in 0..<imageAdapter.itemCount) {
                imageAdapter.getViewByPosition(
                    nextItem,
                    R.id.iv
                ) as ImageView
            } else {
                null
            }
        }

        // If there is no view or its image has not loaded, no animation runs. In the forward case
        // the pager has already jumped, so the move happens without a turn effect.
        if (iv == null || iv.drawable == null) return
        isPageTurning = true
        executePageTurnAnimation(isForward, iv.drawable)
    }

    /**
     * 执行翻页动画
     *
     * @param isForward 是否向前翻页
     * @param drawable  当前页面图像
     */
    private fun executePageTurnAnimation(isForward: Boolean, drawable: Drawable) {

        val curPage = binding.ivCurrentPage

        // The drawable is set on every pass, including the retries posted below.
        curPage.setImageDrawable(drawable)

        // Before layout the size is 0 and the pivots cannot be placed, so the call retries after
        // the next layout pass; isPageTurning stays true meanwhile.
        if (curPage.width == 0 || curPage.height == 0) {
            curPage.post { executePageTurnAnimation(isForward, drawable) }
            return
        }

        val width = curPage.width.toFloat()
        val height = curPage.height.toFloat()


        // cameraDistance is in pixels, so it is scaled by density. A far camera keeps the
        // rotationY perspective from stretching the page edge across the screen.
        curPage.cameraDistance = 8000 * curPage.context.resources.displayMetrics.density
        // The pivot is in the overlay's own coordinates, so the hinge sits that many pixels from
        // its left edge: the sum of the x offsets of clStory and flStoryContainer.
        curPage.pivotX = binding.clStory.getX() + binding.flStoryContainer.getX()
        // Centring pivotY makes the turn symmetric from top to bottom.
        curPage.pivotY = height / 2

        // 根据翻页方向设置不同的初始状态
        val startRotationY: Float
        val endRotationY: Float
        val startAlpha: Float
        val endAlpha: Float
        val startScaleX: Float
        val endScaleX: Float

        // The backward values mirror the forward ones: the page starts edge-on at -90 degrees,
        // half width and partly faded, then opens flat to full opacity.
        if (isForward) {
            // 正向翻页
            startRotationY = 0f
            endRotationY = -90f
            startAlpha = 1f
            endAlpha = 0f
            startScaleX = 1f
            endScaleX = 0.5f
        } else {
            // 反向翻页
            startRotationY = -90f
            endRotationY = 0f
            startAlpha = 0.6f
            endAlpha = 1f
            startScaleX = 0.5f
            endScaleX = 1f
        }

        // 创建旋转动画
        val rotationAnim = ObjectAnimator.ofFloat(
            curPage, "rotationY",
            startRotationY, endRotationY
        )
        rotationAnim.setDuration(PAGE_TURN_DURATION)
        // A factor of 2 gives a fast start and a slow finish, like a page settling.
        rotationAnim.setInterpolator(DecelerateInterpolator(2f))

        // 创建透明度动画
        val alphaAnim = ObjectAnimator.ofFloat(
            curPage, "alpha",
            startAlpha, endAlpha
        )
        alphaAnim.setDuration(PAGE_TURN_DURATION)
        // Opacity changes at a steady rate for the whole turn.
        alphaAnim.setInterpolator(LinearInterpolator())

        // 创建缩放动画
        val scaleAnim = ObjectAnimator.ofFloat(
            curPage, "scaleX",
            startScaleX, endScaleX
        )
        scaleAnim.setDuration(PAGE_TURN_DURATION)
        scaleAnim.setInterpolator(DecelerateInterpolator(1.5f))

        // 阴影(高度)动画
        val shadowAnim = ValueAnimator.ofFloat(8f, 10f, 0f)
        shadowAnim.setDuration(PAGE_TURN_DURATION)
        shadowAnim.setInterpolator(DecelerateInterpolator())
        shadowAnim.addUpdateListener { animation ->
            val elevation = (animation.getAnimatedValue() as Float)
            ViewCompat.setElevation(curPage, elevation)
            ViewCompat.setTranslationZ(curPage, elevation)
        }

        // 组合并启动动画
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(rotationAnim, alphaAnim, scaleAnim, shadowAnim)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The overlay becomes visible only when the set starts, so it never shows in its
                // pre-start pose.
                binding.ivCurrentPage.setVisibility(View.VISIBLE)
                playPageTurnSound()
            }

            // Both end and cancel lead to endAnimation, so the flags are cleared however the set
            // stops.
            override fun onAnimationEnd(animation: Animator) {

                endAnimation(isForward)
            }

            override fun onAnimationCancel(animation: Animator) {
                endAnimation(isForward)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()
    }

    /**
     * The backward turn moves the pager only here, after the overlay has finished covering it.
     * Example: going back from page 2 ends on page 1.
     */
    private fun endAnimation(isForward: Boolean) {
        if (!isForward) {
            var onItem: Int = binding.vpStory.currentItem
            binding.vpStory.setCurrentItem(onItem - 1, false)
        }
        binding.ivCurrentPage.setVisibility(View.GONE)
        isLoadingImage = false
        isPageTurning = false
        setImageViewInit(binding.ivCurrentPage)
    }


    override fun onRevMessage(dotMsg: DotMsg) {
        // Messages can arrive while the fragment is detached; binding and requireActivity need it
        // attached, so such messages are only logged.
        if (!isAdded || context == null) {
            Loger.d(TAG, "Story_onRevMessage: Fragment not attached, ignore message: $dotMsg")
            return
        }
        Loger.d(TAG, "Story_onRevMessage: $dotMsg")
        binding.testTv.text = "$dotMsg"
        // Runs first, so any message other than LOADING stops the loading animations before being
        // handled.
        clearView(dotMsg)
        if (dotMsg.msg_type == DotMsgType.ACTION.value) {
            val action = dotMsg.action
            if (action == DotActionType.LOADING.value) {
                // Both loading views are shown before loading is called on them, each with its own
                // animation name.
                binding.pagLoading.isVisible = true
                binding.pgLoading.isVisible = true
                loading(
                    binding.pagLoading,
                    "ai_chat_story_progress"
                )
                loading(
                    binding.pgLoading,
                    "ai_chat_dictation_progress", 1
                )
            } else if (action == DotActionType.PAGE_ROLLING.value) {
                val currentItem = binding.vpStory.currentItem
                // Worked out before a page is added, so it reflects whether the reader was on the
                // last revealed page. Example: 2 items, current 1, 4 URLs received: isLast is
                // true, pageImages[2] is added and the pager turns to it. At current 0 the page is
                // added without turning.
                val isLast: Boolean = currentItem == imageAdapter.itemCount - 1
                Loger.i("currentItem-->${currentItem}  viewModel.pageImages.size-->${viewModel.pageImages.size}")
                // Pages are revealed one at a time: the adapter gets the next image it does not
                // yet hold, only when that image has already arrived.
                val url: String? = if (imageAdapter.itemCount < viewModel.pageImages.size) {
                    viewModel.pageImages[imageAdapter.itemCount]
                } else {
                    null
                }
                url?.let {
                    imageAdapter.addData(it)
                    if (isLast) {
                        handlePageRolling(true)
                    }
                    // Keeps the collapsed thumbnail on the newly added image.
                    if (binding.ivExpand.isVisible) {
                        ImageLoader.with(requireActivity()).load(url)
                            .into(binding.ivExpand)
                    }
                }

            } else if (action == DotActionType.REFRESH_SCREEN.value) {
                // Both lists are cleared, so the next IMAGE message finds an empty adapter and
                // seeds it again.
                binding.clStory.isVisible = false
                viewModel.pageImages.clear()
                imageAdapter.data.clear()
                imageAdapter.notifyDataSetChanged()
                // Resets the auto-mic flag so the next IMAGE message calls setMicState(false, ...)
                // again.
                viewModel.isAutoMic = false
                setMicState(true, "")
            } else if (action == DotActionType.INTERACTION_END.value) {
                // Same mic reset as REFRESH_SCREEN, but the pages are kept.
                viewModel.isAutoMic = false
                setMicState(true, "")
            }
        } else if (dotMsg.msg_type == DotMsgType.IMAGE.value) {
            binding.clStory.isVisible = true
            // Only the first image after a reset flips isAutoMic and calls setMicState with the
            // mute notice; later images skip this.
            if (!viewModel.isAutoMic) {
                viewModel.isAutoMic = true
                setMicState(false, context?.getString(R.string.videodot_mute_notice) ?: "")
            }
            val url = dotMsg.data?.image
            url?.let {
                viewModel.pageImages.add(it)
                // 预下载图片
                ImageLoader.with(requireActivity()).load(url)
                    .downloadOnly(object : RequestListener<File> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<File>,
                            isFirstResource: Boolean
                        ): Boolean = false

                        override fun onResourceReady(
                            resource: File,
                            model: Any,
                            target: Target<File>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean = false
                    })
                // Only the first image enters the adapter directly; later ones wait for a
                // PAGE_ROLLING action.
                if (imageAdapter.itemCount == 0) {
                    imageAdapter.addData(url)
                }
            }
        }
    }

    /**
     * A LOADING action leaves the animations running; every other message stops and hides both
     * loading views.
     */
    private fun clearView(dotMsg: DotMsg) {
        if (dotMsg.msg_type == DotMsgType.ACTION.value && DotActionType.LOADING.value == dotMsg.action) {
        } else {
            stopPag(binding.pagLoading)
            stopPag(binding.pgLoading)
            binding.pagLoading.isVisible = false
            binding.pgLoading.isVisible = false
        }
    }


    /**
     * hidePagView is called only while the view is playing; a stopped view is left alone.
     */
    private fun stopPag(pagView: PAGView) {
        if (pagView.isPlaying) {
            hidePagView(pagView)
        }
    }


    /**
     * Stops both loading animations and frees any page-turn sound when the fragment leaves its
     * host.
     */
    override fun onDetach() {
        super.onDetach()
        stopPag(binding.pagLoading)
        stopPag(
            binding.pgLoading
        )
        releasePageTurnSound()
    }

    /**
     * 播放页面切换音效
     */
    private fun playPageTurnSound() {
        try {
            // The overlay animation can outlive the fragment, so the sound is skipped once it is
            // detached.
            if (!isAdded || context == null) return

            // 释放之前的MediaPlayer
            releasePageTurnSound()

            pageTurnMediaPlayer =
                MediaPlayer.create(context, R.raw.ai_book_page_rolling)

            pageTurnMediaPlayer?.apply {
                setOnCompletionListener {
                    // 播放完成后释放资源
                    release()
                    pageTurnMediaPlayer = null
                }

                setOnErrorListener { _, what, extra ->
                    Loger.e(TAG, "playPageTurnSound error: what=$what, extra=$extra")
                    release()
                    pageTurnMediaPlayer = null
                    // Returning true marks the error as handled, so MediaPlayer does not call the
                    // completion listener as well.
                    true
                }

                start()
            }
        } catch (e: Exception) {
            Loger.e(TAG, "playPageTurnSound exception: ${e.message}")
            releasePageTurnSound()
        }
    }

    /**
     * 释放页面切换音效资源
     */
    private fun releasePageTurnSound() {
        pageTurnMediaPlayer?.let { mediaPlayer ->
            try {
                // isPlaying can throw if the player is in an error state, which is why this block
                // is wrapped in try.
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.stop()
                }
                mediaPlayer.release()
            } catch (e: Exception) {
                Loger.e(TAG, "releasePageTurnSound exception: ${e.message}")
            }
            // The field is cleared even when stop or release threw, so the player is never reused.
            pageTurnMediaPlayer = null
        }
    }
}
