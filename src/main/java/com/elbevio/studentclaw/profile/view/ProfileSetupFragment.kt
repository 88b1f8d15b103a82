/*
 * Runs a profile setup form for nickname, grade, region and textbooks, with a looping mascot
 * animation above it. Tapping a row opens a dialog, and the dialog's callback writes the choice
 * into ProfileSetupViewModel. LiveData observers then copy those values back into the text views,
 * show or hide the textbook row, and enable the confirm button. A second view model,
 * SelectGradeViewModel, only supplies the grade list for the picker. Auto-locate is requested when
 * data first loads and after a permission grant. It is also retried from onResume if system
 * location was off at load time.
 */
package com.elbevio.studentclaw.profile.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.elbevio.studentclaw.mine.view.SelectTextbookFragment
import com.elbevio.studentclaw.profile.util.LocationCache
import com.elbevio.studentclaw.profile.util.isSystemLocationEnabled
import com.elbevio.studentclaw.profile.viewmodel.ProfileSetupViewModel
import com.elbevio.studentclaw.profile.viewmodel.SelectGradeViewModel
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.ClawFragmentProfileSetupBinding
import com.evrirex.common.business.UserBll
import com.evrirex.common.util.MainEnter
import org.libpag.PAGFile

/**
 * 个人信息完善页面 Fragment。
 *
 * 包含吉祥物动画、基本信息表单（昵称、年级、地区、教材）和关闭按钮。
 * 使用 PAG 动画播放吉祥物动效。
 */
class ProfileSetupFragment : BaseMainFragment() {

    /**
     * Inflated once on first access and kept for the fragment's lifetime, so onCreateView hands
     * back the same root view every time it is called.
     */
    private val viewBinding by lazy {
        ClawFragmentProfileSetupBinding.inflate(layoutInflater)
    }
    private val viewModel: ProfileSetupViewModel by viewModels()
    /**
     * Only the grade list comes from here; the grade the user picks is stored in viewModel through
     * onGradeSelected.
     */
    private val gradeViewModel: SelectGradeViewModel by viewModels()

    /**
     * Set in initMainData when system location is off. onResume clears it and re-runs auto-locate
     * once location is on, so each pending flag gives at most one retry.
     */
    private var autoLocateRetryPending = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        viewModel.init(requireContext())
        gradeViewModel.init(requireContext())
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        initCloseButton()
        initMascotPag()
        initNicknameItem()
        initGradeItem()
        initRegionItem()
        initTextbookItem()
        initConfirmButton()
    }

    override fun initMainObserver(savedInstanceState: Bundle?) {
        viewModel.nickname.observe(viewLifecycleOwner) { nickname ->
            viewBinding.tvNicknameValue.text = nickname
        }

        // A grade change can show or hide the textbook row, because that row needs both a grade
        // and a province.
        viewModel.gradeText.observe(viewLifecycleOwner) { gradeText ->
            viewBinding.tvGradeValue.text = gradeText
            updateTextbookVisibility()
        }

        // The province, city and district observers each rebuild the whole region label from the
        // view model, so a change to any one of them refreshes the full text. Only province also
        // affects textbook visibility.
        viewModel.province.observe(viewLifecycleOwner) {
            viewBinding.tvRegionValue.text = viewModel.getRegionDisplayText()
            updateTextbookVisibility()
        }
        viewModel.city.observe(viewLifecycleOwner) {
            viewBinding.tvRegionValue.text = viewModel.getRegionDisplayText()
        }
        viewModel.district.observe(viewLifecycleOwner) {
            viewBinding.tvRegionValue.text = viewModel.getRegionDisplayText()
        }

        // One shared lambda, so a change to any of the three subject versions redraws the same
        // summary line.
        val updateTextbook = {
            viewBinding.tvTextbookValue.text = viewModel.getTextbookSummaryText()
        }
        viewModel.mathVersion.observe(viewLifecycleOwner) { updateTextbook() }
        viewModel.chineseVersion.observe(viewLifecycleOwner) { updateTextbook() }
        viewModel.englishVersion.observe(viewLifecycleOwner) { updateTextbook() }

        // The button state follows isFormComplete, but the click handler still runs validate
        // before submitting.
        viewModel.isFormComplete.observe(viewLifecycleOwner) { complete ->
            viewBinding.tvConfirm.isEnabled = complete
        }

        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MainDataState.LOADING -> showLoadingView()
                MainDataState.SUCCESS -> {
                    dismissLoadingView()
                    // The user info is read only to log what was stored after submission; each
                    // field is accessed null-safely because the entity itself may be null.
                    val u = UserBll.getInstance().myUserInfoEntity
                    Log.d(
                        "ProfileSetup",
                        "submit success — UserBll: userId=${u?.userId} nickName=${u?.nickName} " +
                        "gradeId=${u?.gradeId} gradeName=${u?.gradeName} " +
                        "areaName=${u?.areaName} areaCode=${u?.areaCode} " +
                        "cityName=${u?.cityName} cityCode=${u?.cityCode} " +
                        "district=${u?.district} districtCode=${u?.districtCode} " +
                        "schoolId=${u?.schoolId} schoolName=${u?.schoolName}"
                    )
                    // Home is opened first and then the setup activity is finished, so going back
                    // does not return to this form.
                    MainEnter.openHome(activity)
                    activity?.finish()
                }
                MainDataState.ERROR -> {
                    // On error the form values stay in the view model, so the user can tap confirm
                    // again; any other state is ignored.
                    dismissLoadingView()
                    Toast.makeText(context, "提交失败，请重试", Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }
    }

    override fun initMainData(savedInstanceState: Bundle?) {
        gradeViewModel.loadGradeList()
        viewModel.loadAreaTree()
        // Auto-locate runs on every initial data load; startLocationAfterPermissionGranted triggers
        // it again later, and onResume retries it if system location is off at this point.
        autoLocateRetryPending = !requireContext().isSystemLocationEnabled()
        viewModel.triggerAutoLocate(requireContext())
    }

    /**
     * Entry point for the host after a location permission grant; it triggers auto-locate directly
     * and leaves autoLocateRetryPending untouched.
     */
    fun startLocationAfterPermissionGranted() {
        viewModel.triggerAutoLocate(requireContext())
    }

    override fun onResume() {
        super.onResume()
        if (!autoLocateRetryPending) return
        // When detached there is no context; the return keeps the flag set, so a later resume can
        // still retry.
        val ctx = context ?: return
        if (ctx.isSystemLocationEnabled()) {
            autoLocateRetryPending = false
            viewModel.triggerAutoLocate(ctx)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // ── PAG 动画 ──────────────────────────────────

    private fun initMascotPag() {
        val pagFile = PAGFile.Load(resources.assets, "pag/claw_profile_bmp.pag")
        viewBinding.pagMascot.composition = pagFile
        // 0=循环播放
        viewBinding.pagMascot.setRepeatCount(0)
        viewBinding.pagMascot.play()
    }

    // ── Init 方法 ─────────────────────────────────

    private fun initCloseButton() {
        viewBinding.ivClose.setOnClickListener {
            // Finishes the host activity without validating or submitting anything.
            activity?.finish()
        }
    }

    private fun initNicknameItem() {
        viewBinding.clNicknameItem.setOnClickListener {
            showNicknameInput()
        }
    }

    private fun initGradeItem() {
        viewBinding.clGradeItem.setOnClickListener {
            showGradePicker()
        }
    }

    private fun initRegionItem() {
        viewBinding.clRegionItem.setOnClickListener {
            showCityPicker()
        }
    }

    private fun initTextbookItem() {
        viewBinding.clTextbookItem.setOnClickListener {
            showTextbookPicker()
        }
    }

    private fun updateTextbookVisibility() {
        // The row is visible only when province is non-empty and gradeId is non-zero, with a null
        // gradeId counted as 0. Example: a province is set but gradeId is 0, so the row is GONE.
        val show = !viewModel.province.value.isNullOrEmpty() && (viewModel.gradeId.value ?: 0) != 0
        val vis = if (show) View.VISIBLE else View.GONE
        viewBinding.clTextbookItem.visibility = vis
        // The spacer is toggled together with the row so a hidden row leaves no blank gap.
        viewBinding.spaceGap3.visibility = vis
    }

    private fun initConfirmButton() {
        viewBinding.tvConfirm.setOnClickListener {
            // validate returns null when the form is valid; otherwise its message is shown and
            // submitProfile is skipped.
            val error = viewModel.validate()
            if (error != null) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            viewModel.submitProfile()
        }
    }

    // ── 弹窗实现 ──────────────────────────────────

    /**
     * 弹出昵称输入弹窗。
     *
     * 使用 [FillInfoInputDialog.forNickname] 工厂方法创建，
     * 确认后将昵称写入 ViewModel 的 nickname。
     */
    private fun showNicknameInput() {
        val fillDialog = FillInfoInputDialog.forNickname(viewModel.nickname.value ?: "")
        fillDialog.onTextConfirmed = { text ->
            viewModel.nickname.value = text
        }
        fillDialog.show(childFragmentManager, "FillNickname")
    }

    private fun showGradePicker() {
        val list = gradeViewModel.gradeListLD.value
        // Until the grade list has loaded and is non-empty, tapping the grade row does nothing.
        if (list.isNullOrEmpty()) return

        // -1 is passed when no grade has been chosen yet; a null gradeName is stored as an empty
        // string.
        val dialog = SelectGradeDialog.newInstance(viewModel.gradeId.value ?: -1)
        dialog.onGradeSelected = { entity ->
            viewModel.onGradeSelected(entity.gradeId, entity.gradeName ?: "")
        }
        dialog.submitGrades(list)
        dialog.show(childFragmentManager, "SelectGrade")
    }

    private fun showTextbookPicker() {
        // 未选区县时，取缓存定位城市下的第一个区县
        val cityId = viewModel.districtId.takeIf { it > 0 } ?: run {
            // With no district id above 0, this takes the first child of the cached location's
            // city. With nothing cached it falls to 0, which is then passed as the cityId
            // argument.
            val defaultCity = LocationCache.getCachedArea()?.city?.children?.firstOrNull()
            defaultCity?.id ?: 0
        }
        val gradeId = viewModel.gradeId.value ?: 0
        val dialog = SelectTextbookFragment.newInstance(gradeId, cityId)
        // On dismissal the textbooks are marked as manually confirmed and all three versions are
        // written, and each write fires the summary observers above.
        dialog.onDismissed = { mathVersion, chineseVersion, englishVersion ->
            viewModel.isTextbookManuallyConfirmed = true
            viewModel.onMathVersionSelected(mathVersion)
            viewModel.onChineseVersionSelected(chineseVersion)
            viewModel.onEnglishVersionSelected(englishVersion)
        }
        dialog.show(childFragmentManager, "SelectTextbook")
    }

    private fun showCityPicker() {
        // Opens the picker with the current province, city and district ids; the selection is
        // handed back to onRegionSelected.
        val dialog = SelectCityDialog.newInstance(
            viewModel.provinceId,
            viewModel.cityId,
            viewModel.districtId
        )
        dialog.onCitySelected = { province, city, district ->
            viewModel.onRegionSelected(province, city, district)
        }
        dialog.show(childFragmentManager, "SelectCity")
    }

    override fun retryMainData() {
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }
}
