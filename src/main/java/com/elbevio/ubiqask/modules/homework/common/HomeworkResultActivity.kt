/*
 * Shows the success page after a homework task is finished and lets the user go on to the next
 * unfinished task or return to the list. onCreate reads the homework id and type from the intent,
 * looks up the shared session for that id, and decides from both which buttons and hint to show.
 * It also posts a completion event and, after a 300 ms delay, plays a gift animation once, then
 * stops it and frees its cache. initParams must run before initView, because the button setup
 * reads the type and session it fills in.
 */
package com.elbevio.ubiqask.modules.homework.common

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.homework.HomeworkConstants
import com.elbevio.ubiqask.modules.homework.domain.EventHomeworkTaskComplete
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager
import com.elbevio.ubiqask.modules.homework.utils.UbiqPermissionUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityHomeworkResultBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import org.greenrobot.eventbus.EventBus
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * 功能描述：作业完成 - 成功提示页
 *
 */
class HomeworkResultActivity : BaseMainActivity() {
    private lateinit var binding: ActivityHomeworkResultBinding

    var mHwIdParam: String? = null
    /**
     * getIntExtra falls back to -1, so this is never null after initParams, and -1 matches none of
     * the three types checked in hasMultiTask.
     */
    private var mTypeParam: Int? = null
    /**
     * Holds whatever HomeworkSessionManager returns for the id; it is only used where it turns out
     * to be a HomeworkSessionDomain.
     */
    private var sessionData: Any? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityHomeworkResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With edge-to-edge enabled, the root is padded by the system bar insets so content stays
        // clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        initParams()
        initView()
        initData()
    }

    private fun initParams() {
        mHwIdParam = intent.getStringExtra(HomeworkConstants.PARAM_HOMEWORK_ID)
        mTypeParam = intent.getIntExtra(HomeworkConstants.PARAM_HOMEWORK_TYPE, -1)
        val hwId = mHwIdParam
        if (hwId != null) {
            // When no id was passed, sessionData stays null, so hasLeaveTask is false and the
            // continue button is hidden.
            sessionData = HomeworkSessionManager.getSession(hwId)
        }
    }

    private fun initData() {
        // Posted every time this page is created, before the animation is scheduled.
        EventBus.getDefault().post(EventHomeworkTaskComplete())
        // 显示礼物特效
        pageHandler.postDelayed({showGiftPag()}, 300)
    }

    private fun initView() {
        binding.stbTitle.setLeftClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnBackToList.setOnClickListener {
            finish()
        }
        binding.btnContinue.setOnClickListener {
            // Continue acts only when the type is poetry, recite or dictation and the session
            // still has an unfinished task; for example, type -1 or a session with a null
            // firstUnCompleteIndex makes the click do nothing.
            if (hasMultiTask() && hasLeaveTask() && mTypeParam != null && mHwIdParam != null) {
                // The first unfinished index is written into the shared session's
                // selectedTaskIndex before jumping, so the choice is stored in the session object
                // kept by HomeworkSessionManager.
                if (sessionData is HomeworkSessionDomain){
                    (sessionData as HomeworkSessionDomain).firstUnCompleteIndex?.let {selectedIndex ->
                        (sessionData as HomeworkSessionDomain).selectedTaskIndex = selectedIndex
                        when {
                            // For poetry, the jump is issued from the camera permission callback
                            // rather than directly.
                            mTypeParam != null && mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_POETRY -> {
                                // 背诗需要先获取相机权限
                                UbiqPermissionUtils.doAfterGrantCameraPermission(
                                    this,
                                    getString(R.string.permission_camera)
                                ) {
                                    HomeworkJumpUtils.jumpToPoetry(this@HomeworkResultActivity, mHwIdParam!!)
                                }
                            }

                            mTypeParam != null && mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_RECITE -> {
                                HomeworkJumpUtils.jumpToRecite(this, mHwIdParam!!)
                            }

                            mTypeParam != null && mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_DICTATION -> {
                                HomeworkJumpUtils.jumpToHomeworkDictate(this, mHwIdParam!!)
                            }
                        }
                    }
                }
                // Finish runs right after the jump is requested, whichever branch was taken.
                finish()
            }
        }

        // Visibility and texts are set once here; they are not updated if the session changes
        // later.
        if (hasMultiTask() && hasLeaveTask()) {
            binding.btnContinue.visibility = View.VISIBLE
            binding.tvSuccessHint.setText("前往作答下一个作业任务~")
        } else {
            binding.btnContinue.visibility = View.GONE
            binding.tvSuccessHint.setText("太棒了，您已完成作业任务！")
            binding.btnBackToList.apply {
                setText("返回作业列表")
                setBackgroundResource(R.drawable.bg_shape_615dff_round)
                setTextColor(resources.getColor(R.color.white, null))
            }
        }
    }

    /**
     * True only for the three homework types that can have further tasks.
     */
    private fun hasMultiTask(): Boolean {
        return  (mTypeParam != null && (mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_POETRY)
                ||(mTypeParam != null && (mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_RECITE))
                ||( mTypeParam != null && (mTypeParam == HomeworkConstants.HOMEWORK_INT_TYPE_DICTATION)))

    }

    /**
     * True only when the session is a HomeworkSessionDomain with a non-null first unfinished
     * index.
     */
    private fun hasLeaveTask(): Boolean {
        if (sessionData is HomeworkSessionDomain){
            if ((sessionData as HomeworkSessionDomain).firstUnCompleteIndex != null) {
                return true
            }
        }
        return false
    }

    // 显示礼物动画
    private fun showGiftPag() {
        // 设置pag动画
        val pagFile = PAGFile.Load(assets, "pag/training_full_gift.pag")
        binding.pag.apply {
            visibility = View.VISIBLE
            composition = pagFile
            // The animation plays a single time, and onAnimationEnd then calls hideGiftPag.
            setRepeatCount(1)
            addListener(object : PAGView.PAGViewListener {
                override fun onAnimationStart(pagView: PAGView?) {
                }

                override fun onAnimationEnd(pagView: PAGView?) {
                    // 动画播放结束，隐藏动画视图
                    hideGiftPag()
                }

                override fun onAnimationCancel(pagView: PAGView?) {
                }

                override fun onAnimationRepeat(pagView: PAGView?) {
                }

                override fun onAnimationUpdate(pagView: PAGView?) {
                }
            })
            play()
        }
    }

    // 隐藏动画并清理资源
    private fun hideGiftPag() {
        // Stops playback, frees the cache and hides the view; the same stop and free steps are
        // repeated 300 ms later.
        binding.pag.apply {
            stop()
            freeCache()
            visibility = View.GONE
            invalidate()
        }

        // 确保资源完全释放
        binding.pag.postDelayed({
            binding.pag.apply {
                stop()
                freeCache()
                invalidate()
            }
        }, 300)
    }

    /**
     * Returning null means this page supplies no page status view.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    /**
     * Left empty, so a retry request does nothing on this page.
     */
    override fun retryMainData() {
    }

}
