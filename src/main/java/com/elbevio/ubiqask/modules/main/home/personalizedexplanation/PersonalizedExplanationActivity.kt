/*
 * Shows a settings page for spoken explanations, with grids for question style, content type,
 * voice timbre and speed, plus an auto-play on/off pair. onCreate hooks the load-state observer,
 * asks the view model for data, and rebuilds all four grids and the switch each time
 * personalizedExplantionData emits. A click in a grid makes that item the only selected one,
 * copies its value into the matching view-model selection LiveData, then calls saveTtsSpeed.
 * Timbre and speed clicks also stop speech first, pair the new value with the other grid's
 * selected item, and write it to the user config. The timbre items' isClick flags are set after
 * such a click and cleared when the TTS end payload arrives.
 */
package com.elbevio.ubiqask.modules.main.home.personalizedexplanation

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.call.main.ui.setting.PersonalizedExplanationViewModel
import com.elbevio.ubiqask.modules.main.home.personalizedexplanation.adapter.PersonalContentAdapter
import com.elbevio.ubiqask.modules.main.home.personalizedexplanation.adapter.PersonalQuestionAdapter
import com.elbevio.ubiqask.modules.main.home.personalizedexplanation.adapter.PersonalSpeedAdapter
import com.elbevio.ubiqask.modules.main.home.personalizedexplanation.adapter.PersonalTimberAdapter
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityPersonalizedExplanationBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.presenter.TTSPresenter
import com.elbevio.ubiqask.modules.topic.view.IAskTtsStatusView
import com.elbevio.ubiqask.modules.widget.decoration.GridSpacingDecoration
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.business.UserBll
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesBarUtils
import java.util.UUID

/**
 * Acts as the TTS status view so it can react to speech-end events through onRefreshMessageStatus.
 */
class PersonalizedExplanationActivity : BaseMainActivity(), IAskTtsStatusView {
    private lateinit var binding: ActivityPersonalizedExplanationBinding
    /**
     * Each adapter stays null until the data LiveData first emits, and is replaced on every later
     * emission, so every use goes through a safe call.
     */
    private var mContentAdapter: PersonalContentAdapter? = null
    private var mQuestionAdapter: PersonalQuestionAdapter? = null
    private var mTimberAdapter: PersonalTimberAdapter? = null
    private var mLastMsgId: String? = null
    private var mSpeedAdapter: PersonalSpeedAdapter? = null


    /**
     * Activity-scoped view model, so its LiveData and selections survive configuration changes.
     */
    private val viewModel: PersonalizedExplanationViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPersonalizedExplanationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The load-state observer is registered before initViewModel fires the request, so the
        // LOADING state it sets is seen.
        initView()
        initViewModel()
        initData()
    }

    private fun initView() {
        binding.stbTitle.setLeftClickListener {
            finish()
        }
        binding.stbTitle.setCenterTitle("讲解语音")
        binding.ivExplanationTips.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                gotoUserInfoDialog("/gpthome/personalizeddialog/xrsmodule")
            }
        })
        // LOADING only shows the loading view. EMPTY and ERROR hide the other status views first,
        // and only ERROR also hides the content.
        viewModel.loadState.observe(this) { s ->
            when (s) {
                MainDataState.IDLE -> {
                    onHideAllStatusView()
                }

                MainDataState.LOADING -> {
                    onShowLoadingView()
                }

                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onShowEmptyView()
                }

                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onHideMainData()
                    onShowErrorView()
                }

                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()
                    // Resetting to IDLE after showing content means a re-attached observer gets
                    // IDLE, which only hides status views, and not SUCCESS again.
                    viewModel.loadState.value = MainDataState.IDLE
                }

                else -> {
                    onHideAllStatusView()
                }
            }
        }
    }

    //请求页面数据
    private fun initViewModel() {
        viewModel.requestData()
    }

    private fun initData() {
        var myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity()
        var userConfig = myUserInfoEntity.userConfig
        // Runs again on every emission, rebuilding all four grids from the new lists and
        // re-reading the auto-play setting.
        viewModel.personalizedExplantionData.observe(this) {
            initQuestionView()
            initContentView()
            initTimberView()
            initSpeedView()
            switchTTS()
        }
        // Lets the view model push a new switch state, for example after sendSwitchTTsSelect,
        // without rebuilding the grids.
        viewModel.switchTTsSelect.observe(this) {
            setSwitchTTsSelect(it)
        }
    }

    /**
     * Sets the status bar and navigation bar to the same page color, both directly and through the
     * base class's StatusBarConfig.
     */
    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        XesBarUtils.setStatusBarColor(
            this,
            resources.getColor(R.color.personalized_explanation, null)
        )
        statusBarConfig.setEnableStatusBar(true)
        statusBarConfig.setStatusBarColor(R.color.personalized_explanation)
        setNavigationColor(
            resources.getColor(
                R.color.personalized_explanation,
                theme
            )
        )

    }

    private fun initQuestionView() {
        // If socraticType is null, the adapter is null and the grid is left empty, with no click
        // listener.
        mQuestionAdapter = viewModel.personalizedExplantionData.value?.socraticType?.let {
            PersonalQuestionAdapter(
                it
            )
        }
        // 创建 GridLayoutManager，指定每行显示3个item
        binding.rvQuestion.layoutManager = GridLayoutManager(mContext, 3)
        binding.rvQuestion.adapter = mQuestionAdapter
        mQuestionAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                setSelectQuestionPosition(position)
                // saveTtsSpeed runs after the selection LiveData has been updated by the line
                // above.
                viewModel.saveTtsSpeed(this@PersonalizedExplanationActivity)
            }

        })
    }

    private fun initContentView() {
        mContentAdapter = viewModel.personalizedExplantionData.value?.teachType?.let {
            PersonalContentAdapter(it)
        }
        // 创建 GridLayoutManager，指定每行显示3个item
        binding.rvContentType.layoutManager = GridLayoutManager(mContext, 3)
        binding.rvContentType.adapter = mContentAdapter
        mContentAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                setSelectContentPosition(position)
                viewModel.saveTtsSpeed(this@PersonalizedExplanationActivity)
            }

        })
    }

    private fun initTimberView() {
        mTimberAdapter = viewModel.personalizedExplantionData.value?.timbre?.let {
            PersonalTimberAdapter(it)
        }
        // 创建 GridLayoutManager，指定每行显示2个item
        binding.rvTimber.layoutManager = GridLayoutManager(mContext, 2)
        // Timbre tiles sit two per row, spaced by ubiq_spacing_common, with no outer edge spacing.
        binding.rvTimber.addItemDecoration(
            GridSpacingDecoration(
                2,
                resources.getDimension(R.dimen.ubiq_spacing_common).toInt(),
                false
            )
        )
        binding.rvTimber.adapter = mTimberAdapter
        mTimberAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Speech is stopped before the selection changes.
                stopTts()
                mLastMsgId = UUID.randomUUID().toString()
                // The new timbre is marked first, so the speed grid's selected item is what it is
                // paired with.
                setSelectTimberPosition(position)
                val value = mTimberAdapter?.data?.get(position)?.value
                // If no speed item is selected, or the timbre value is null, the user config is
                // left unchanged.
                mSpeedAdapter?.data?.forEach {
                    if (it.isSelect && value != null) {
                        UserBll.getInstance().myUserInfoEntity?.userConfig?.setTimbre(value)
                        Log.d(TAG, "onItemClickonItemClickonItemClick: ${value}")
                        Log.d(TAG, "onItemClickonItemClickonItemClick: ${it.value}")
                        playTts(setStepIndex(value, it.value))
                    }
                }
                viewModel.saveTtsSpeed(this@PersonalizedExplanationActivity)
                // Marks every timbre tile as clicked. onRefreshMessageStatus clears the flags when
                // speech ends.
                setStarTimberPosition()
            }

        })
    }

    private fun initSpeedView() {
        mSpeedAdapter = viewModel.personalizedExplantionData.value?.speedOption?.let {
            PersonalSpeedAdapter(it)
        }
        // 创建 GridLayoutManager，指定每行显示4个item
        binding.rvSpeed.layoutManager = GridLayoutManager(mContext, 4)
        binding.rvSpeed.addItemDecoration(
            GridSpacingDecoration(
                4,
                resources.getDimension(R.dimen.ubiq_spacing_common).toInt(),
                false
            )
        )
        binding.rvSpeed.adapter = mSpeedAdapter
        // Mirrors the timbre handler: stop speech, select, pair with the selected timbre, save,
        // then mark the timbre tiles.
        mSpeedAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                stopTts()
                mLastMsgId = UUID.randomUUID().toString()
                setSelectQSpeedPosition(position)
                val adapter = mSpeedAdapter
                val value = adapter?.data?.get(position)?.value
                // The speed is written to the user config only when some timbre item is selected.
                mTimberAdapter?.data?.forEach {
                    if (it.isSelect && value != null) {
                        UserBll.getInstance().myUserInfoEntity?.userConfig?.setSpeedOption(value)
                        playTts(setStepIndex(it.value, value))
                    }
                }
                viewModel.saveTtsSpeed(this@PersonalizedExplanationActivity)
                setStarTimberPosition()
            }

        })
    }


    /**
     * Single-select: the clicked index is set and every other item is cleared. A position outside
     * the list clears all items and publishes nothing. The whole grid is then rebound.
     */
    private fun setSelectQuestionPosition(position: Int) {
        mQuestionAdapter?.data?.let {
            for (i in 0 until it.size) {
                if (position == i) {
                    it[i].isSelect = true
                    viewModel.socraticTypeSelect.value = it[i].value
                } else {
                    it[i].isSelect = false
                }
            }
            mQuestionAdapter?.notifyDataSetChanged()
        }
    }

    private fun setSelectContentPosition(position: Int) {
        mContentAdapter?.data?.let {
            for (i in 0 until it.size) {
                if (position == i) {
                    it[i].isSelect = true
                    viewModel.teachTypeSelect.value = it[i].value
                } else {
                    it[i].isSelect = false
                }
            }
            mContentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Unlike the other grids, this also keeps isClick true only on the chosen item.
     */
    private fun setSelectTimberPosition(position: Int) {
        mTimberAdapter?.data?.let {
            for (i in 0 until it.size) {
                if (position == i) {
                    it[i].isSelect = true
                    it[i].isClick = true
                    viewModel.timbreSelect.value = it[i].value
                } else {
                    it[i].isSelect = false
                    it[i].isClick = false
                }
            }
            mTimberAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Sets isClick on every timbre item, not just the selected one, and rebinds the grid.
     */
    private fun setStarTimberPosition() {
        mTimberAdapter?.data?.let {
            for (i in 0 until it.size) {
                it[i].isClick = true
            }
            mTimberAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Clears isClick on every timbre item, undoing setStarTimberPosition.
     */
    private fun setFinishTimberPosition() {
        mTimberAdapter?.data?.let {
            for (i in 0 until it.size) {
                it[i].isClick = false
            }
            mTimberAdapter?.notifyDataSetChanged()
        }
    }

    private fun setSelectQSpeedPosition(position: Int) {
        mSpeedAdapter?.data?.let {
            for (i in 0 until it.size) {
                if (position == i) {
                    it[i].isSelect = true
                    viewModel.speedOptionSelect.value = it[i].value

                } else {
                    it[i].isSelect = false
                }
            }
            mSpeedAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The route must resolve to a DialogFragment. The non-null cast throws if navigation returns
     * null or another type. commitAllowingStateLoss lets the add go through even after state has
     * been saved, but it may be lost on restore.
     */
    private fun gotoUserInfoDialog(path: String) {
        val fragment: DialogFragment =
            ARouter.getInstance().build(path).navigation() as DialogFragment
        supportFragmentManager?.beginTransaction()?.add(fragment, "personalized")
            ?.commitAllowingStateLoss()
    }

    /**
     * Returns the included status-page binding that the base class's loading, empty and error
     * views use.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return binding.clBaseStatusPage
    }

    /**
     * Re-issues the same request that onCreate makes, so the load-state observer runs again.
     */
    override fun retryMainData() {
        viewModel.requestData()
    }

    override fun onShowMainData() {
        super.onShowMainData()
        binding.clContent.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        binding.clContent.visibility = View.GONE
    }

    /**
     * The page counts as foreground only in RESUMED. Started but paused counts as background.
     */
    override fun isPageForeground(): Boolean {
        return lifecycle.currentState == Lifecycle.State.RESUMED
    }

    override fun onRefreshMessageStatus(
        chatMessage: AskMessage?,
        msgId: String?,
        fullUpdate: Boolean,
        payload: String?
    ) {
        // Only the payload is checked. TextUtils.equals accepts a null payload and returns false,
        // so other refresh events are ignored.
        if (TextUtils.equals(payload, "PAYLOAD_TTS_END")) {
            setFinishTimberPosition()
        }
    }


    override fun getContext(): Context {
        return this
    }

    /**
     * Maps a timbre key and speed option (1–4) to an index. Each of the four known timbres has its
     * own block of four numbers, and options 1 and 2 are swapped within each block. Example:
     * "zh_female_cancan_mars_bigtts" with option 2 gives 5, and with option 3 gives 7. An unknown
     * timbre or an option outside 1–4 gives 0.
     */
    private fun setStepIndex(timbre: String, speedOption: Int): Int {
        when (timbre) {
            "zh_female_tianmeixiaoyuan_moon_bigtts" -> {
                return when (speedOption) {
                    1 -> 2
                    2 -> 1
                    3 -> 3

                    4 -> 4
                    else -> 0
                }

            }

            "zh_female_yuanqinvyou_moon_bigtts"  -> {
                return when (speedOption) {
                    1 -> 10
                    2 -> 9
                    3 -> 11

                    4 -> 12
                    else -> 0
                }
            }

            "zh_female_cancan_mars_bigtts" -> {
                return when (speedOption) {
                    1 -> 6
                    2 -> 5
                    3 -> 7

                    4 -> 8
                    else -> 0
                }
            }

            "BV406_V2_streaming"  -> {
                return when (speedOption) {
                    1 -> 14
                    2 -> 13
                    3 -> 15

                    4 -> 16
                    else -> 0
                }
            }

            else -> {
                return 0
            }
        }
    }

    private fun playTts(stepIndex: Int) {
        Log.d(TAG, "onItemClickonItemClickonItemClick: ${null}")
    }

    private fun stopTts() {
        TTSPresenter.getInstance().stopVoice()
    }

    /**
     * Stopping in onStop ends any speech when the page leaves the screen.
     */
    override fun onStop() {
        super.onStop()
        stopTts()
    }


    private fun switchTTS() {
        // Auto-play defaults to on if reading the user config throws, for example when the user
        // entity is missing. Otherwise it is on only when autoPlay equals 1.
        var isAutoPlay = true
        try {
            val userConfig = UserBll.getInstance().myUserInfoEntity.userConfig
            isAutoPlay = userConfig.autoPlay == 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setSwitchTTsSelect(isAutoPlay)
        // Each button updates the highlight right away, then sends the choice to the view model.
        // These listeners are set again on every data emission.
        binding.tvOpen.setOnClickListener {
            setSwitchTTsSelect(true)
            viewModel.sendSwitchTTsSelect(context, true)
        }
        binding.tvClose.setOnClickListener {
            setSwitchTTsSelect(false)
            viewModel.sendSwitchTTsSelect(context, false)
        }
    }

    /**
     * true highlights "open" (e8e8ff background, main color) and resets "close" (ffffff
     * background, important-text color). false does the reverse. Colors come from the application
     * context's resources.
     */
    private fun setSwitchTTsSelect(boolean: Boolean) {
        if (boolean) {
            binding.tvOpen.setBackgroundResource(R.drawable.shap_ruond_personalquestion_e8e8ff)
            val resources =
                BaseApplication.getContext().resources
            binding.tvOpen.setTextColor(
                resources.getColor(
                    R.color.ubiq_color_main, null
                )
            )
            binding.tvClose.setBackgroundResource(R.drawable.shap_ruond_personalquestion_ffffff)
            val resources1 =
                BaseApplication.getContext().resources
            binding.tvClose.setTextColor(
                resources1.getColor(
                    R.color.ubiq_color_text_important, null
                )
            )
        } else {
            binding.tvOpen.setBackgroundResource(R.drawable.shap_ruond_personalquestion_ffffff)
            val resources1 =
                BaseApplication.getContext().resources
            binding.tvOpen.setTextColor(
                resources1.getColor(
                    R.color.ubiq_color_text_important, null
                )
            )
            binding.tvClose.setBackgroundResource(R.drawable.shap_ruond_personalquestion_e8e8ff)
            val resources =
                BaseApplication.getContext().resources
            binding.tvClose.setTextColor(
                resources.getColor(
                    R.color.ubiq_color_main, null
                )
            )
        }
    }


}
