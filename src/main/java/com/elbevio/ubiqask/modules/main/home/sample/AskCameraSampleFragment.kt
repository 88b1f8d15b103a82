/*
 * The fragment shows a sample-question guide for the camera flows and picks its mode from the host
 * activity's "type" int extra. On creation it makes the window draw under a transparent status
 * bar, navigation bar and display cutout. Once the view exists it asks CameraSampleViewModel for a
 * random sample and observes the question LiveData, rendering LaTeX text for type 0 or an image
 * for every other type. The capture button then acts on whichever sample is loaded at that moment.
 * Some view model calls receive the fragment itself as their ICameraSampleView.
 */
package com.elbevio.ubiqask.modules.main.home.sample

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.elbevio.ubiqask.base.BaseChatFragment
import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam
import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentCameraGuideBinding
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.elbevio.ubiqask.modules.utils.AskJumpUtils
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.imageloader.SingleConfig

/**
 * @Description :  相机拍题引导
 */

class AskCameraSampleFragment : BaseChatFragment(), ICameraSampleView {

    /**
     * Main-thread handler used only for the delayed type 0 navigation. Its pending callbacks are
     * cleared in onDestroyView, so none can run against a released binding.
     */
    private val uiHandler: Handler = AppMainHandler.createMainHandler()


    /**
     * Read once in onCreate. It selects the visible container, the tip text, the Lottie view and
     * the capture-button branch.
     */
    private var mType = 0//0 步骤拆解 1 试卷纠错 2 错题清零' 3共错32 4 讲多题(试卷解析)
    private var mSampleClickListener: View.OnClickListener? = null

    /**
     * Kept so the endless bobbing animation can be cancelled before it is rebuilt and again when
     * the view is destroyed.
     */
    private var currentAnimator: ObjectAnimator? = null
    /**
     * The provider owner is this fragment rather than its activity, so the view model lives in
     * this fragment's own store and outlives view recreation.
     */
    val homeViewModel by lazy {
        ViewModelProvider(this)[CameraSampleViewModel::class.java]
    }

    fun setSampleCloseListener(listener: View.OnClickListener?) {
        mSampleClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing activity or a missing extra both fall back to 0, the step-breakdown mode.
        mType = activity?.intent?.getIntExtra("type", 0) ?: 0
        transparentStatusBar(requireActivity().window)
        UbiqStatusBarUtils.setTransparentNavigationBar(requireActivity().window, false)
        // Cutout mode exists only from API 28. The attributes object is assigned back because
        // editing the copy alone does not apply it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = requireActivity().window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            requireActivity().window.attributes = lp
        }
    }

    // 沉浸式状态栏
    private fun transparentStatusBar(window: Window) {
        // The new flags are ORed onto the current value, so flags set elsewhere are kept.
        var systemUi = window.decorView.systemUiVisibility
        systemUi = systemUi or
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN        // 布局内容全屏显示
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE           // 保持大小不变，不会随系统状态栏和导航栏的显示或隐藏而改变
                        );
        systemUi = systemUi or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR //状态栏字体深色
        window.decorView.systemUiVisibility = systemUi;
        window.statusBarColor = Color.TRANSPARENT
    }

    private var _binding: FragmentCameraGuideBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentCameraGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initData()
        view.setOnTouchListener { _, _ -> true }//拦截触摸事件，防止穿透到下层
    }

    private fun getLottieAnimView(): LottieAnimationView {
        // The second Lottie view is nullable in the binding, so for any non-zero type this throws
        // if the inflated layout lacks it.
        return if (mType == 0) binding.lottieLoading else binding.lottieLoading2!!
    }

    /**
     * A running animation is cancelled before playAnimation, so repeated calls restart the scan
     * from the beginning.
     */
    override fun showLottieAnim() {
        getLottieAnimView().apply {
            imageAssetsFolder = "images"
            visibility = View.VISIBLE
            imageAssetsFolder = "lottie/images"
            setAnimation("lottie/scan.json")
            if (isAnimating) {
                cancelAnimation()
            }
            playAnimation()
        }
    }

    override fun hideLottieAnim() {
        getLottieAnimView().apply {
            if (isAnimating) {
                cancelAnimation()
            }
            visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // tvRefresh is only made visible here, so only type 0 offers a refresh.
        if (mType == 0) {//步骤拆解
            binding.clSampleType?.visibility = View.VISIBLE
            binding.clSampleType2?.visibility = View.GONE
            binding.tvRefresh.visibility = View.VISIBLE
            binding.btnSampleTip.text = getString(R.string.hint_sample_question)
        } else {
            binding.clSampleType2?.visibility = View.VISIBLE
            binding.clSampleType?.visibility = View.GONE
            when (mType) {
                1 -> binding.btnSampleTip.text = getString(R.string.hint_sample_error)
                3 -> binding.btnSampleTip.text = getString(R.string.hint_sample_paper_correction)
                4 -> binding.btnSampleTip.text = getString(R.string.hint_sample_paper_explain)
                else ->
                    binding.btnSampleTip.text = getString(R.string.hint_sample_error_clear)
            }
        }
        // The first request always asks with index 0.
        homeViewModel.getRandomQuestion(requireContext(), 0, type = mType)
        binding.tvRefresh.setOnClickListener {
            // Refresh passes the index the view model last published, or 0 if none has been set
            // yet.
            homeViewModel.getRandomQuestion(requireContext(), homeViewModel.getQuestionIndexLiveData().value ?: 0, type = mType)
        }

        // Null emissions are ignored. Each non-null sample stops the scan animation and re-shows
        // the matching container.
        homeViewModel.getQuestionLiveData().observe(viewLifecycleOwner) {
            it?.let {
                hideLottieAnim()
                if (mType == 0) { //获取问题，渲染
                    binding.clSampleType!!.visibility = View.VISIBLE
                    binding.tvTitle.text = it.subjectName
                    binding.tvContent.visibility = View.VISIBLE
                    XesRichTextViewHelper.setLatexText(binding.tvContent, it.question, false, Integer.MAX_VALUE)
                } else {//获取图片链接，渲染
                    binding.clSampleType2!!.visibility = View.VISIBLE
                    val imgUrl = homeViewModel.getQuestionLiveData().value?.imgUrl
                    // The image view is shown only for a non-empty URL. tvDesc appears only after
                    // a successful load, and a failed load leaves it hidden.
                    if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                        binding.ivContent.visibility = View.VISIBLE
                        ImageLoader.with(context).load(imgUrl).into(binding.ivContent, object : SingleConfig.BitmapListener {
                            override fun onSuccess(drawable: Drawable?) {
                                // The load can finish after onDestroyView, when the binding getter
                                // throws. The catch keeps that late callback from crashing.
                                try {
                                    binding.tvDesc.visibility = View.VISIBLE
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onFail() {
                            }
                        })
                    }
                }
            }
        }
        // A null result means failure and shows a toast; otherwise the result is handed to the
        // wrong-collect page. In both cases the scan animation stops and the capture button is
        // re-enabled.
        homeViewModel.paperEraseLiveData.observe(viewLifecycleOwner) { result ->
            hideLottieAnim()
            if (result == null) {
                XesToastUtils.showToast("处理失败")
            } else {
                AskJumpUtils.jumpToWrongCollectAndClearPage(requireContext(), result, false)
            }
            setCameraEnabled(true) //恢复相机按钮
        }

        binding.btnCapture.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(view: View?) {
                if (mType == 0) {//0 步骤拆解
                    showLottieAnim()
                    val question = homeViewModel.getQuestionLiveData().value
                    // The check needs a loaded question with non-empty text before the delayed
                    // jump is scheduled.
                    if (question != null && !TextUtils.isEmpty(question.question)) {
                        // The 1100 ms delay lets the scan animation play first. The body rechecks
                        // isAdded and re-reads the LiveData, because a refresh may replace the
                        // sample during the delay. It navigates only when both the question text
                        // and its id are non-empty; subject is force-unwrapped, so a null subject
                        // throws here.
                        uiHandler?.postDelayed({
                            if (isAdded) {
                                val question = homeViewModel.getQuestionLiveData().value?.question
                                val questionId = homeViewModel.getQuestionLiveData().value?.questionId
                                val imgUrl = homeViewModel.getQuestionLiveData().value?.imgUrl
                                val subject = homeViewModel.getQuestionLiveData().value?.subject?.toInt()
                                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(questionId)) {
                                    hideLottieAnim()
                                    AskJumpUtils.jumpToCreateTopic1(context!!, questionId!!, subject!!)
                                }
                            }
                        }, 1100)
                    }
                } else if (mType == 2) {//2 错题清零
                    // Type 2 wraps the sample's network image as the only page of a
                    // CameraPageParams. Nothing happens when no image URL is loaded.
                    homeViewModel.getQuestionLiveData().value?.imgUrl?.let {
                        val cameraPageParam = CameraPageParams(2)
                        cameraPageParam.images.add(CameraOnePageParam().apply {
                            netSrcImage = it
                        })
                        homeViewModel.submitErrorMarkRecord(requireActivity(), this@AskCameraSampleFragment, it, cameraPageParam)
                    }
                } else if (mType == 1) {//1试卷批改
                    // Type 1 hands the image URL and the fragment's lifecycleScope to the view
                    // model, and does nothing without a URL.
                    homeViewModel.getQuestionLiveData().value?.imgUrl?.let {
                        homeViewModel.paperErase(this@AskCameraSampleFragment, lifecycleScope, it)
                    }


                } else if (mType == 3) {//3 共错
                    // Types 3 and 4 differ only in the page reference they pass. A missing URL
                    // becomes an empty string instead of skipping the jump.
                    TopicJumpUtils.jumpToMultiQuestionsByUrl(requireContext(), homeViewModel.getQuestionLiveData().value?.imgUrl
                            ?: "", MultiAskPageReference.SAMPLE_CORRECTION)
                } else if (mType == 4) {//4 讲多题
                    TopicJumpUtils.jumpToMultiQuestionsByUrl(requireContext(), homeViewModel.getQuestionLiveData().value?.imgUrl
                            ?: "", MultiAskPageReference.SAMPLE_MULTI_EXPLAIN)
                }
            }


        })
        // Closes the whole host activity, not just this fragment.
        binding.btnSample.setOnClickListener {
            activity?.finish()
        }
        // Cancelling first keeps two animators from driving the same view if initData runs again.
        currentAnimator?.cancel()
        // translationY swings between 6 and -6 pixels, taking 500 ms each way and reversing
        // forever.
        currentAnimator = ObjectAnimator.ofFloat(binding.llSampleTip, "translationY", 6f, -6f).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 500
            start()
        }

    }

    private fun initViewModel() {


    }

    override fun onDestroyView() {
        // The animator is cancelled before teardown, and handler callbacks are removed before the
        // binding is cleared. Any later order would let the animation or a pending runnable touch
        // views after release.
        currentAnimator?.cancel()
        super.onDestroyView()
        homeViewModel.getQuestionLiveData().removeObservers(viewLifecycleOwner)
        uiHandler.removeCallbacksAndMessages(null)
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun hideLoadingView() {
    }

    /**
     * This runs from the erase observer and through the ICameraSampleView interface. It reads the
     * binding, so it is only valid while the view exists.
     */
    override fun setCameraEnabled(enabled: Boolean) {
        binding.btnCapture.isEnabled = enabled
    }

    override fun showErrorToast(msg: String?) {
    }

    override fun showLoadingView() {
    }

    /**
     * Returns the host activity, so context lookups through this fragment get an Activity, or null
     * once the fragment is detached.
     */
    override fun getContext(): Context? {
        return activity
    }

    companion object {
        val TAG = "AskCameraSampleFragment"
    }
}
