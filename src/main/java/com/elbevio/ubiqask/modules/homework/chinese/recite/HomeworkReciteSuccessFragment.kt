/*
 * Shows the page after a recitation, where the user can play back the recording, see the text from
 * viewModel.getAsrContent(), and then re-record or submit. All data comes from
 * HomeworkReciteViewModel, which is shared with the host activity. Re-record pops the back stack
 * and then calls the listener set through setOnBtnReRecordClickListener. Submit calls
 * summitReciteHomework only after the user confirms in a dialog. Back and the title's left button
 * finish the whole activity.
 */
package com.elbevio.ubiqask.modules.homework.chinese.recite

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.base.setOnUndoubleClickListener
import com.elbevio.ubiqask.modules.homework.utils.HomeworkNoticeUtils
import com.elbevio.ubiqask.modules.homework.widgets.HomeworkMediaPlayer
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentHomeworkReciteSuccessBinding

class HomeworkReciteSuccessFragment : BaseMainFragment() {

    companion object {
        fun newInstance(): HomeworkReciteSuccessFragment {
            return HomeworkReciteSuccessFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    var _binding: FragmentHomeworkReciteSuccessBinding? = null
    val binding get() = _binding!!

    /**
     * Scoped to the activity, so this page reads the audio path and text that sibling fragments
     * stored there.
     */
    internal val viewModel: HomeworkReciteViewModel by activityViewModels()

    /**
     * Null until setOnBtnReRecordClickListener is called; in that case re-record only pops the
     * back stack.
     */
    private var onBtnReRecordClickListener: OnBtnReRecordClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        super.initMainParams(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHomeworkReciteSuccessBinding.inflate(inflater, container, false)
        setSystemWindowsFitView(binding.includeHeader.stbTitle)
        return binding.root
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        super.initMainView(savedInstanceState)
        binding.includeHeader.stbTitle.setLeftClickListener {
            activity?.finish()
        }

        // 返回即关闭页面
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Tied to viewLifecycleOwner, so this callback is removed when the view is
                // destroyed.
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            })

        // 重新录制
        binding.btnReRecord.setOnUndoubleClickListener {
            // Pops before notifying, so the listener runs after the previous entry is restored.
            activity?.supportFragmentManager?.popBackStack()
            onBtnReRecordClickListener?.onBtnReRecordClick()
        }

        // 提交作业
        binding.btnSubmit.setOnUndoubleClickListener {
            activity?.let {
                HomeworkNoticeUtils.showComfirmHomeworkDialog(
                    it,
                    null
                ) {
                    // Runs only from the dialog's callback, so nothing is submitted without
                    // confirmation.
                    viewModel.summitReciteHomework(requireActivity())
                }
            }
        }

        // 音频试听：有本地录音则播放本地文件，否则播放默认音频
        val audioFile = viewModel.localAudioFilePath
        // A null path or a missing file both fall back to the fixed remote audio.
        if (audioFile != null && audioFile.exists()) {
            binding.viewPlayer.setDataSource(Uri.fromFile(audioFile).toString())
        } else {
            binding.viewPlayer.setDataSource("https://static.cdn.example/math-demo/app/media/a2.mp3")
        }

        binding.tvText.text = viewModel.getAsrContent()

    }

    override fun initMainObserver(savedInstanceState: Bundle?) {
        super.initMainObserver(savedInstanceState)

        // 加载状态
        viewModel.extLoadState.observe(viewLifecycleOwner, {
            when (it) {
                MainExtDataState.SHOW_SMALL_LOADING -> onShowLoadingView()
                MainExtDataState.HIDE_SMALL_LOADING -> onHideLoadingView()
                else -> {}
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initMainData(savedInstanceState: Bundle?) {
        super.initMainData(savedInstanceState)
    }

    override fun retryMainData() {

    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return binding.clBaseStatusPage
    }

    override fun onStop() {
        super.onStop()
        // Keeps audio from playing while the page is not visible.
        HomeworkMediaPlayer.pauseAllPlayers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive.
        _binding = null
    }

    fun setOnBtnReRecordClickListener(listener: OnBtnReRecordClickListener) {
        this.onBtnReRecordClickListener = listener
    }

    /**
     * Lets the host start a new recording after this page is popped.
     */
    interface OnBtnReRecordClickListener {
        fun onBtnReRecordClick()
    }
}
