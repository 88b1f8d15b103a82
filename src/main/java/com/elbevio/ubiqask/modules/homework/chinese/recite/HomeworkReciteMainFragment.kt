/*
 * Runs the recitation recording screen, driven by the status value in a ViewModel shared with the
 * host activity. Setting that status moves the screen from a permission check, to a three-step
 * countdown, to recording, and then to pause, completion or a restart that goes back to the
 * countdown. Two runnables on the base class's mHandler carry the timing: one ticks the countdown
 * once a second, and one refreshes the elapsed and remaining time every 100 ms. The recording flag
 * and the countdown-finished flag live in the ViewModel, so the click handlers and lifecycle
 * callbacks all read the same state.
 */
package com.elbevio.ubiqask.modules.homework.chinese.recite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.setOnUndoubleClickListener
import com.elbevio.ubiqask.modules.homework.utils.UbiqPermissionUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentHomeworkReciteBinding
import com.evrirex.common.config.AppConfig
import com.evrirex.lib.frameutils.toast.XesToastUtils
import java.util.concurrent.TimeUnit

/**
 * 古诗词背诵
 */
class HomeworkReciteMainFragment : BaseMainFragment(), IHomeworkReciteMainView {

    /**
     * Assigned in onCreateView, so any use before that point throws.
     */
    private lateinit var binding: FragmentHomeworkReciteBinding
    /**
     * Scoped to the activity, so its status, flags and recorded seconds outlive this view and are
     * shared with anything else in that activity using the same ViewModel.
     */
    private val viewmodel: HomeworkReciteViewModel by activityViewModels()

    /**
     * Ticks still to show in the current countdown; startCountdown resets it to 3.
     */
    private var countdownNumber = 3
    /**
     * Non-null only while a countdown is pending; the final tick clears it so onStart does not
     * start it again.
     */
    private var countdownRunnable: Runnable? = null

    /**
     * Time of the last volume sample passed to the visualizer, used to throttle
     * onAudioVolumnChange.
     */
    private var mLastAsrVolumeTime: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Uses the single-argument inflate, so the layout is not attached to the container; the
        // system attaches the returned root.
        binding = FragmentHomeworkReciteBinding.inflate(layoutInflater)
        binding.visualizeView.setSpectrumColor(
            this.resources.getColor(R.color.ubiq_color_main,null),
            this.resources.getColor(R.color.ubiq_color_main,null),
        )

        setSystemWindowsFitView(binding.stbTitle)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before initData sets IDLE, so the IDLE value reaches the status
        // observer once the view lifecycle starts and kicks off the permission check.
        initParams()
        initView()
        initPageObserver()
        initData()
    }

    private fun initData() {
        viewmodel.statusLiveData.value = HomeworkReciteViewModel.STATUS_IDLE
    }

    private fun initParams() {
        viewmodel.initParams(arguments, this)
    }

    private fun initPageObserver() {
        viewmodel.statusLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                // 初始化：检查权限
                HomeworkReciteViewModel.STATUS_IDLE -> {
                    checkEnvBeforeStart()
                }

                // 准备：开始倒计时
                HomeworkReciteViewModel.STATUS_COUNTDOWN -> {
                    // A restart also lands here, so the error and record panels are hidden again
                    // before the countdown panel is shown.
                    binding.clFooterPanel.visibility = View.VISIBLE
                    binding.llCountdownPanel.visibility = View.VISIBLE
                    binding.clErrorPanel.visibility = View.GONE
                    binding.clRecordPanel.visibility = View.GONE
                    startCountdown()
                }

                // 录音中
                HomeworkReciteViewModel.STATUS_RECORDING -> {
                    binding.llCountdownPanel.visibility = View.GONE
                    binding.clRecordPanel.visibility = View.VISIBLE
                    startRecording()
                }

                // 暂停
                HomeworkReciteViewModel.STATUS_RECORDING_ERROR -> {
                    // An error status is handled as a pause: recorded time is kept and recording
                    // can resume from the microphone button.
                    pauseRecording()
                }

                // 完成
                HomeworkReciteViewModel.STATUS_RECORDING_COMPLETE -> {
                    completeRecording()
                }

                // 重新录制
                HomeworkReciteViewModel.ACTION_RESTART -> {
                    reRecord()
                }
            }
        })

        viewmodel.testAsrContentLD.observe(viewLifecycleOwner, Observer {
            if (AppConfig.DEBUG) {
                binding.tvAsr.text = it
            }
        })

        viewmodel.homeworkLiveData.observe(viewLifecycleOwner, Observer {
            // Falls back to the task name when extra is null or has no title.
            binding.tvPoemTitle.text = it.extra?.title ?: it.taskName
            binding.tvPoemAuthor.text = it.extra?.author ?: ""
        })
    }

    private fun refreshRecordingUI(
        isRecording: Boolean,
    ) {
        // While recording, only the remaining-time panel and the stop icon are shown; once
        // stopped, the elapsed-time text and the re-record and complete buttons come back.
        if (isRecording) {
            binding.btnRerecord.visibility = View.GONE
            binding.btnComplete.visibility = View.GONE
            binding.llCountdownRecordTime.visibility = View.VISIBLE
            binding.tvCountdownRecordTimeDesc.visibility = View.GONE
            binding.btnMicrophone.setImageResource(R.drawable.icon_ubiq_player_stop)
        } else {
            binding.btnMicrophone.setImageResource(R.drawable.icon_ubiq_player_record)
            binding.llCountdownRecordTime.visibility = View.GONE
            binding.tvCountdownRecordTimeDesc.visibility = View.VISIBLE
            binding.btnRerecord.visibility = View.VISIBLE
            binding.btnComplete.visibility = View.VISIBLE
        }
    }

    private fun initView() {
        binding.stbTitle.setLeftClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        binding.btnMicrophone.setOnClickListener {
            // Clicks during the countdown are ignored, so recording cannot start before the
            // countdown posts the RECORDING status.
            if (viewmodel.isCountdownFinished) {
                toggleRecording()
            }
        }
        binding.btnRerecord.setOnUndoubleClickListener {
            reRecord()
        }
        binding.btnComplete.setOnUndoubleClickListener {
            completeRecording()
        }
    }

    private fun checkEnvBeforeStart() {
        // 隐藏底部布局
        binding.clFooterPanel.visibility = View.GONE
        // On grant the status moves to COUNTDOWN; on denial it moves to PAGE_ERROR and a toast is
        // shown, and the footer stays hidden.
        val permissionStr = getString(R.string.permission_camera)
        UbiqPermissionUtils.doAfterGrantCameraPermission(
            requireActivity(),
            permissionStr,
            {
                viewmodel.statusLiveData.value = HomeworkReciteViewModel.STATUS_COUNTDOWN
            },
            {
                viewmodel.statusLiveData.value = HomeworkReciteViewModel.STATUS_PAGE_ERROR
                XesToastUtils.showToast(getString(R.string.recite_permission_record_required))
            }
        )
    }

    private fun startCountdown() {
        // 清空之前的倒计时
        countdownRunnable?.let { mHandler.removeCallbacks(it) }
        // 重置倒计时
        countdownNumber = 3
        // Cleared here and set again on the final tick; the microphone click handler reads it to
        // block toggling.
        viewmodel.isCountdownFinished = false
        // 显示倒计时TextView
        binding.tvCountdown.visibility = View.VISIBLE
        binding.tvCountdown.text = countdownNumber.toString()
        // 禁用所有按钮
        binding.btnMicrophone.isEnabled = false
        binding.btnRerecord.isEnabled = false
        binding.btnComplete.isEnabled = false
        // 创建倒计时Runnable
        countdownRunnable = object : Runnable {
            override fun run() {
                // Trace from 3: the first tick after 1 s shows 3 again and leaves 2, the ticks at
                // 2 s and 3 s show 2 and 1, and the tick at 4 s takes the else branch. The
                // countdown therefore lasts about four seconds.
                if (countdownNumber > 0) {
                    binding.tvCountdown.text = countdownNumber.toString()
                    countdownNumber--
                    mHandler.postDelayed(this, 1000)
                } else {
                    // 倒计时结束
                    binding.tvCountdown.visibility = View.GONE
                    viewmodel.isCountdownFinished = true
                    // 启用所有按钮
                    binding.btnMicrophone.isEnabled = true
                    binding.btnRerecord.isEnabled = true
                    binding.btnComplete.isEnabled = true
                    // 开始录音
                    viewmodel.statusLiveData.value = HomeworkReciteViewModel.STATUS_RECORDING
                    countdownRunnable = null
                }
            }
        }
        // 开始倒计时
        countdownRunnable?.let { mHandler.postDelayed(it, 1000) }
    }

    /**
     * 切换录音状态（开始/暂停）
     */
    private fun toggleRecording() {
        // The ViewModel flag is the single source for the microphone button's current mode.
        if (viewmodel.isRecording) {
            // 如果正在录音，暂停录音
            pauseRecording()
        } else {
            // 如果没有正在录音，开始录音
            startRecording()
        }
    }

    /**
     * Only the pending callback is removed; countdownNumber keeps its value, so onStart can
     * continue the countdown from where it stopped.
     */
    override fun onStop() {
        super.onStop()
        // 页面退出时，如果正在录音，暂停
        if (viewmodel.isRecording) {
            pauseRecording()
        }
        // 取消倒计时回调
        countdownRunnable?.let { mHandler.removeCallbacks(it) }
    }

    override fun onStart() {
        super.onStart()
        // 页面恢复时，不自动恢复录音
        // 恢复未完成的倒计时
        countdownRunnable?.let { mHandler.postDelayed(it, 1000) }
    }

    /**
     * 开始录音
     */
    private fun startRecording() {
        // Refuses to start once the recorded seconds reach the maximum. Without this check the
        // poller would post COMPLETE at once.
        if (viewmodel.getRecordSeconds() >= viewmodel.getMaxRecordDurationSeconds()) {
            XesToastUtils.showToast("录制时长已达上限")
            return
        }

        // Set before the poller is posted, because updateRecordTimeRunnable stops itself as soon
        // as this flag is false.
        viewmodel.isRecording = true

        refreshRecordingUI(viewmodel.isRecording)

        updateRecordTimeText()

        // 开始更新录制时间
        mHandler.post(updateRecordTimeRunnable)

        viewmodel.startOrResumeAudioRecord()
    }

    /**
     * 暂停录音
     */
    private fun pauseRecording() {
        // Clearing the flag also stops any tick of updateRecordTimeRunnable that is already queued
        // from posting again.
        viewmodel.isRecording = false

        refreshRecordingUI(viewmodel.isRecording)

        updateRecordTimeText()

        // 停止更新录制时间
        mHandler.removeCallbacks(updateRecordTimeRunnable)

        viewmodel.stopAudioRecord()
    }


    /**
     * 重新录制
     */
    private fun reRecord() {
        // 停止当前录音
        stopRecording()

        // 重置录音相关数据
        viewmodel.resetAudioRecord()
        // 更新UI
        refreshRecordingUI(viewmodel.isRecording)

        // After resetAudioRecord the display should show zero elapsed time and the full remaining
        // time; the COUNTDOWN status then restarts the countdown through the observer.
        updateRecordTimeText()
        // 重新开始倒计时
        viewmodel.statusLiveData.value = HomeworkReciteViewModel.STATUS_COUNTDOWN
    }

    /**
     * 完成录音
     */
    private fun completeRecording() {
        // Stopping first keeps the poller from posting COMPLETE again while completeRecord runs.
        stopRecording()

        viewmodel.completeRecord(requireActivity(), this)
    }

    /**
     * 停止录音（内部通用方法）
     */
    private fun stopRecording() {
        // 暂停录音
        viewmodel.isRecording = false
        // 更新UI
        refreshRecordingUI(viewmodel.isRecording)
        // 停止更新录制时间
        mHandler.removeCallbacks(updateRecordTimeRunnable)
        // 停止录音
        viewmodel.stopAudioRecord()
        // Refreshes the text after stopAudioRecord so the final second count is shown.
        updateRecordTimeText()
    }

    /**
     * Polls every 100 ms while recording. At the limit it posts COMPLETE and does not repost, and
     * the observer then calls completeRecording.
     */
    private val updateRecordTimeRunnable = object : Runnable {
        override fun run() {
            if (viewmodel.isRecording) {
                if (viewmodel.getRecordSeconds() >= viewmodel.getMaxRecordDurationSeconds()) {
                    // 已达最大时长，完成录音
                    viewmodel.statusLiveData.value = HomeworkReciteViewModel.STATUS_RECORDING_COMPLETE
                } else {
                    updateRecordTimeText()
                    mHandler.postDelayed(this, 100)
                }
            }
        }
    }

    /**
     * 更新录音时间
     */
    private fun updateRecordTimeText() {
        val recordTime = viewmodel.getRecordSeconds()
        // 最大录制时长
        val maxSecond = viewmodel.getMaxRecordDurationSeconds()
        // Example: with a maximum of 120 and 75 seconds recorded, remaining is 45, minutes is 1
        // and seconds is 15. The elapsed text is built from 1 and 15, and the remaining time shows
        // 00:45.
        val remainingSeconds = (maxSecond - recordTime).toInt()

        val minutes = TimeUnit.SECONDS.toMinutes(recordTime)
        val seconds = recordTime % 60

        // 更新已录制时长显示
        binding.tvCountdownRecordTimeDesc.text =
            getString(R.string.recite_recorded_time_format, minutes, seconds)

        // 更新倒计时显示 - 不足10秒时显示文本，否则显示时间
        if (remainingSeconds <= 9 && remainingSeconds > 0) {
            // A remaining time of 1 to 9 seconds shows the warning string instead of a clock, for
            // example 5 gives the warning with 5.
            binding.tvCountdownRecordTime.text =
                getString(R.string.recite_remaining_time_warning, remainingSeconds)
        } else if (remainingSeconds <= 0) {
            // Zero or negative remaining time is clamped to 00:00.
            binding.tvCountdownRecordTime.text = "00:00"
        } else {
            binding.tvCountdownRecordTime.text = "%02d:%02d".format(remainingSeconds / 60, remainingSeconds % 60)
        }
    }

    /**
     * 实时音量变化回调
     * @param volumn 音量值
     */
    override fun onAudioVolumnChange(volumn: Int, endMs: Long) {
        // 控制刷新频率（90ms）
        val currentTime = System.currentTimeMillis()
        // Drops samples arriving within 90 ms of the last forwarded one; the timestamp only
        // advances when a sample is passed on.
        if (currentTime - mLastAsrVolumeTime <= 90) {
            return
        }

        // 传递音量数据到 visualizeView
        binding.visualizeView.onVolumeDataCapture(volumn)

        mLastAsrVolumeTime = System.currentTimeMillis()
    }

    /**
     * stopRecording touches binding, so this relies on onCreateView having assigned it.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 页面销毁时，释放资源
        stopRecording()
        // 取消倒计时回调
        countdownRunnable?.let { mHandler.removeCallbacks(it) }

        mHandler.removeCallbacks(updateRecordTimeRunnable)
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData() {

    }
}
