/*
 * Lets the user pick a voice timbre and a speaking speed, optionally after choosing one of two
 * teachers, and previews each choice by streaming an audio clip. onCreate reads the intent extras,
 * builds the grids and asks the view model for the voice list. The view model's LiveData then
 * fills the timbre and speed adapters, toggles the loading and error views, and closes the screen
 * after a successful save. Selections in either grid restart the shared MediaPlayer through
 * playVoice, and changing teacher resets that player and reloads the lists for the new teacher.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityVoiceSetBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.newtopic.domain.TeacherEntity
import com.elbevio.ubiqask.modules.newtopic.prepare.adapter.TeacherChooseAdapter
import com.elbevio.ubiqask.modules.newtopic.prepare.adapter.TeacherSpeedAdapter
import com.elbevio.ubiqask.modules.newtopic.prepare.adapter.TeacherTimberAdapter
import com.elbevio.ubiqask.modules.newtopic.prepare.present.VoiceSetViewModel
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.elbevio.ubiqask.modules.widget.decoration.GridSpacingDecoration
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import org.json.JSONObject

class VoiceSetActivity : BaseMainActivity() {
    private lateinit var binding: ActivityVoiceSetBinding

    val viewModel: VoiceSetViewModel by viewModels()
    /**
     * Teacher type used for loading and for the submit tracking; onCreate overwrites it from the
     * "type" extra (default 1), or with 0 when teacher choice is enabled.
     */
    private var type: Int = TeacherType.XIAO_SI.intValue()
    /**
     * Copies the initial XIAO_SI value of type before onCreate runs, so it is not changed by the
     * intent extra; only the teacher grid updates it afterwards.
     */
    var teacherType: Int = type
    /**
     * Nullable because of intent?.; every check compares it with true, so null behaves like false.
     */
    private val needChooseTeacher: Boolean? by lazy {
        intent?.getBooleanExtra("needChooseTeacher", false)
    }
    /**
     * One player is shared by all previews: it starts as soon as asynchronous preparation
     * finishes, and its completion callback tells the timbre adapter that playback ended.
     */
    val player: MediaPlayer by lazy {
        MediaPlayer().apply {
            setOnPreparedListener { it.start() }
            setOnCompletionListener {
                timbreAdapter.setFinishTimberPosition()
            }
        }
    }

    private val timbreAdapter: TeacherTimberAdapter by lazy {
        TeacherTimberAdapter(mutableListOf()).apply {
            // Selects the clicked timbre, then marks it as playing through setStarTimberPosition
            // on this same adapter.
            setOnItemClickListener { _, _, position ->
                setSelectedPosition(position).also {
                    setStarTimberPosition()
                }
            }
            // When the adapter reports a selection, the preview for the current timbre and speed
            // is played.
            selectedLister = {
                playVoice()
            }
        }
    }

    private val speedAdapter: TeacherSpeedAdapter by lazy {
        TeacherSpeedAdapter(mutableListOf()).apply {
            // A speed change also marks the selected timbre as playing, because the preview clip
            // depends on both choices.
            setOnItemClickListener { _, _, position ->
                setSelectedPosition(position)
                timbreAdapter.setStarTimberPosition()
            }
            selectedLister = {
                //播放点击位置
                playVoice()
            }
        }
    }
    private val teacherAdapter: TeacherChooseAdapter by lazy {
        TeacherChooseAdapter(mutableListOf()).apply {
            // Position 0 maps to XIAO_SI and any other position to XIAO_ZHI; clicking the teacher
            // already chosen does nothing.
            setOnItemClickListener { _, _, position ->
                val teacher =
                    if (position == 0) TeacherType.XIAO_SI.intValue() else TeacherType.XIAO_ZHI.intValue()
                if (teacherType != teacher) {
                    teacherType = teacher
                    setSelectedPosition(position)
                }
            }
            // On a teacher switch the running preview is stopped and reset before the view model
            // reloads the lists for teacherType, and the timbre heading is relabelled.
            selectedLister = {
                //重置播放器
                player.stop()
                player.reset()
                viewModel.switchVoiceList(teacherType)
                binding.tvTimbre.text = "${if (teacherType == TeacherType.XIAO_SI.intValue()) "小思" else "小智"}音色"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoiceSetBinding.inflate(layoutInflater)
        type = intent.getIntExtra("type", 1)
        // Teacher choice overrides the "type" extra, so the first request uses 0 rather than the
        // passed type.
        if (needChooseTeacher == true) type = 0
        setContentView(binding.root)
        initView()
        initObservers()
        // Runs after initObservers, so the observers are registered before the load starts.
        viewModel.getVoiceList(type)
    }

    /**
     * 初始化数据内容
     */
    private fun initTeachers() {
        if (needChooseTeacher == true) {
            binding.tvTeachers.visibility = View.VISIBLE
            binding.rvTeachers.visibility = View.VISIBLE
            // A two-column grid: one column for each of the two teachers listed below.
            binding.rvTeachers.layoutManager = GridLayoutManager(mContext, 2)
            binding.rvTeachers.addItemDecoration(
                GridSpacingDecoration(
                    2,
                    resources.getDimension(R.dimen.ubiq_spacing_common).toInt(), false
                )
            )
            val teacherList = mutableListOf<TeacherEntity>()
            // The first teacher is created with the selected flag set, matching teacherType's
            // starting value of XIAO_SI.
            teacherList.add(TeacherEntity("小思老师", true, TeacherType.XIAO_SI.intValue()))
            teacherList.add(TeacherEntity("小智老师", false, TeacherType.XIAO_ZHI.intValue()))
            teacherAdapter.setNewInstance(teacherList)
            binding.rvTeachers.adapter = teacherAdapter
        } else {
            binding.tvTeachers.visibility = View.GONE
            binding.rvTeachers.visibility = View.GONE
        }
    }

    private fun initView() {
        initTeachers()
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        if (needChooseTeacher == true) {
            binding.stbTitle.setCenterTitle("讲解语音设置")
        } else {
            binding.stbTitle.setCenterTitle((if (type == 1) "小思" else "小智") + "讲解语音")
        }
        // With teacher choice the label follows teacherType; otherwise type 1 gives the first
        // label and any other value the second.
        binding.tvTimbre.text = "${if (if (needChooseTeacher == true) teacherType == TeacherType.XIAO_SI.intValue() else type == 1) "小思" else "小智"}音色"
        //音色选择
        binding.rvTimbre.layoutManager = GridLayoutManager(mContext, 2)
        binding.rvTimbre.addItemDecoration(
            GridSpacingDecoration(
                2,
                resources.getDimension(R.dimen.ubiq_spacing_common).toInt(), false
            )
        )
        binding.rvTimbre.adapter = timbreAdapter
        //语速选择
        binding.rvSpeed.layoutManager = GridLayoutManager(mContext, 4)
        binding.rvSpeed.addItemDecoration(
            GridSpacingDecoration(
                4,
                resources.getDimension(R.dimen.ubiq_spacing_common).toInt(), false
            )
        )
        binding.rvSpeed.adapter = speedAdapter
        binding.tvSubmit.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Both arguments may be null when a grid has no selection; the view model receives
                // them unchanged.
                viewModel.modifyVoice(
                    timbreAdapter.currentSelected?.timbre, speedAdapter.currentSelected?.speedOption
                )
                val jsonObject = JSONObject()
                // Tracking source: teacher-choice mode reports "mine"; otherwise XIAO_SI and
                // XIAO_ZHI map to their classroom sources and any other type falls back to "mine".
                if (needChooseTeacher == true) {
                    jsonObject.put("page_source", "mine")
                } else {
                    when (type) {
                        TeacherType.XIAO_SI.intValue() -> {
                            jsonObject.put("page_source", "xs_classroom")
                        }
                        TeacherType.XIAO_ZHI.intValue() -> {
                            jsonObject.put("page_source", "xz_classroom")
                        }
                        else -> {
                            jsonObject.put("page_source", "mine")
                        }
                    }
                }
                SensorsDataUtils.trackByShow("jz_mine_voice_setting_click", jsonObject)
            }
        })
    }

    private fun initObservers() {
        // Maps the load state onto the base class's loading and error views; the other states
        // leave them unchanged.
        viewModel.loadState.observe(this, {
            when (it) {
                MainDataState.LOADING -> {
                    onShowLoadingView()
                }
                MainDataState.SUCCESS -> {
                    onHideLoadingView()
                    onHideEmptyView()
                    onHideErrorView()
                }
                MainDataState.ERROR -> {
                    onShowErrorView()
                    onHideEmptyView()
                    onHideLoadingView()
                }
                else -> {}
            }
        })

        viewModel.voiceInfoLivedata.observe(this, {
            // A null result passes null to both adapters.
            timbreAdapter.setNewInstance(it?.voiceList)
            speedAdapter.setNewInstance(it?.speedList)
        })
        viewModel.setResultLivedata.observe(this, {
            // Only a result of 1 counts as success, showing a toast and closing the screen; other
            // values are ignored.
            if (it == 1) {
                XesToastUtils.showToast("设置成功")
                finish()
            }
        })
    }

    /**
     * 获取timber和speed拼接播放链接
     */
    private fun getPlayUrl(): String {
        // Builds the clip address from the selected timbre and speed option; the !! makes this
        // throw if either grid has no selection.
        return "https://static.voice-cdn.example/math-demo/wx-math-ai/voice/${timbreAdapter.currentSelected!!.timbre}-${speedAdapter.currentSelected!!.speedOption}.mp3"
    }

    override fun retryMainData() {
        // Retries with type, not teacherType, so the reload uses the type set in onCreate.
        viewModel.getVoiceList(type)
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return binding.clBaseStatusPage
    }

    //播放语音
    fun playVoice() {
        // stop then reset returns the player to its idle state so that setDataSource is accepted,
        // even while a previous clip is playing or preparing.
        player.stop()
        player.reset()
        player.setDataSource(getPlayUrl())
        // Preparation runs asynchronously; the prepared listener starts playback.
        player.prepareAsync()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the timbre adapter's playing mark before the player is released; if the player
        // was never used, the lazy delegate creates it here only to release it.
        timbreAdapter.setFinishTimberPosition() //取消数据
        player.release()
    }
}
