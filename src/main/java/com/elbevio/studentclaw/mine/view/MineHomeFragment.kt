/*
 * Runs the "mine" profile screen: it inflates one view binding, wires taps to picker dialogs and
 * navigation helpers, and renders LiveData from three view models. MineHomeViewModel holds user
 * info, the three textbook versions, load state and the logout result; SelectGradeViewModel
 * supplies the grade list; the activity-scoped AccountInfoViewModel supplies the masked phone and
 * avatar. Each picker returns its choice through a lambda that forwards to MineHomeViewModel, and
 * the observers render whatever it publishes. EventBus registration spans onCreateView to
 * onDestroyView so the avatar subscriber methods can receive events.
 */
package com.elbevio.studentclaw.mine.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.elbevio.studentclaw.common.utils.MainPageUtils
import com.elbevio.studentclaw.mine.viewmodel.AccountInfoViewModel
import com.elbevio.studentclaw.mine.viewmodel.MineHomeViewModel
import com.elbevio.studentclaw.profile.view.FillInfoInputDialog
import com.elbevio.studentclaw.profile.view.SelectCityDialog
import com.elbevio.studentclaw.profile.view.SelectGradeDialog
import com.elbevio.studentclaw.profile.view.SelectSchoolDialog
import com.elbevio.studentclaw.profile.viewmodel.SelectGradeViewModel
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.camera.avatar.bean.AvatarUploadBean
import com.elbevio.ubiqask.modules.camera.avatar.bean.PadUploadAvatarBean
import com.elbevio.ubiqask.modules.homework.utils.UbiqPermissionUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.ClawFragmentMineHomeBinding
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.PermissionCallback
import com.evrirex.lib.xespermission.XesPermission
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的主页面 Fragment
 */
class MineHomeFragment : BaseMainFragment() {

    /**
     * Both viewModels delegates are scoped to this fragment, so their state is dropped when the
     * fragment is destroyed.
     */
    private val viewModel by viewModels<MineHomeViewModel>()
    private val gradeViewModel by viewModels<SelectGradeViewModel>()
    /**
     * Scoped to the hosting activity, so other fragments of that activity share this instance and
     * its phone and avatar values.
     */
    private val userInfoViewModel by activityViewModels<AccountInfoViewModel>()
    /**
     * Inflated on first access and then reused; onCreateView returns its root.
     */
    private val viewBinding by lazy {
        ClawFragmentMineHomeBinding.inflate(layoutInflater)
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Paired with the unregister in onDestroyView, because EventBus rejects registering a
        // subscriber that is already registered.
        EventBus.getDefault().register(this)
        setSystemWindowsFitView(viewBinding.topView)

        return viewBinding.root
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        // requireContext throws if the fragment is not attached.
        viewModel.init(requireContext())
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        // 返回按钮（弹出回退栈）
        viewBinding.ivClose.setOnClickListener {
            // Pops the activity's back stack, returning to the previous entry rather than
            // finishing the activity.
            requireActivity().supportFragmentManager.popBackStack()
        }
        viewBinding.ivAvatar.setOnClickListener {
            showAvatarPicker()
        }
        viewBinding.ivEdit.setOnClickListener {
            showNicknamePicker()
        }

        // 功能入口点击
        viewBinding.llAccountItem.setOnClickListener {
            MainPageUtils.showAccountItem()
        }
        viewBinding.llGradeItem.setOnClickListener {
            showGradePicker()
        }
        viewBinding.llSchoolItem.setOnClickListener {
            showRegionPicker()
        }
        viewBinding.llTextbookItem.setOnClickListener {
            showTextbookPicker()
        }
        viewBinding.llAboutItem.setOnClickListener {
            MainPageUtils.showAboutPage()
        }
        viewBinding.llFeedbackItem.setOnClickListener {
            MainPageUtils.showFeedbackPage()
        }
        viewBinding.llLogoutItem.setOnClickListener {
            showLogoutConfirmDialog()
        }
        viewBinding.ivContractMe.setOnClickListener {
            ContactMeDialog.newInstance("https://static.example/math-demo/app/stuclaw/stuclaw_qrcode.jpg")
                .show(childFragmentManager, "ContactMe")
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * added again with a new view.
     */
    override fun initMainObserver(savedInstanceState: Bundle?) {
        // 用户信息
        viewModel.userInfo.observe(viewLifecycleOwner) { info ->
            viewBinding.tvNickname.text = info.nickname

            // 合并展示：学校 + 年级
            val schoolGradeText = buildSchoolGradeText(info.school, info.grade)
            // Example: school "City·No.1 School" and grade "Grade 3" give "No.1 School · Grade 3";
            // if both are empty the text is "" and the subtitle is hidden.
            viewBinding.tvSchoolGrade.text = schoolGradeText
            updateNicknameConstraint(schoolGradeText.isEmpty())
            // 手机号
            if (info.maskedPhone.isNotEmpty()) {
                viewBinding.tvAccountValue.text = info.maskedPhone
            }

            // 年级和学校
            viewBinding.tvGradeValue.text = info.grade
            viewBinding.tvSchoolValue.text = info.school

            val ops = RequestOptions.bitmapTransform(CircleCrop())
                .placeholder(R.drawable.claw_icon_default)
                .error(R.drawable.claw_icon_default)
            // Both an empty string and the literal text "null" count as no avatar, and the default
            // drawable is loaded instead.
            val avatarUrl = info.avatarUrl.takeIf { it.isNotEmpty() && it != "null" }
            Glide.with(this)
                .load(avatarUrl ?: R.drawable.claw_icon_default)
                .apply(ops)
                .into(viewBinding.ivAvatar)
        }

        // 教材版本（三科合并展示）
        val updateTextbookText = {
            viewBinding.tvTextbookValue.text = viewModel.getTextbookSummaryText(
                viewModel.mathVersion.value ?: "",
                viewModel.chineseVersion.value ?: "",
                viewModel.englishVersion.value ?: ""
            )
        }
        // Any one of the three versions changing recomputes the summary from the current value of
        // all three, using "" for any that is still null.
        viewModel.mathVersion.observe(viewLifecycleOwner) { updateTextbookText() }
        viewModel.chineseVersion.observe(viewLifecycleOwner) { updateTextbookText() }
        viewModel.englishVersion.observe(viewLifecycleOwner) { updateTextbookText() }

        // 加载状态
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MainDataState.LOADING -> showLoadingView()
                // Success and error both hide the loading view; any other state leaves it
                // unchanged.
                MainDataState.SUCCESS, MainDataState.ERROR -> dismissLoadingView()
                else -> {}
            }
        }

        // 退出登录
        viewModel.logoutResult.observe(viewLifecycleOwner) { success ->
            if (success) {
                // Only a true result finishes the hosting activity; false leaves the screen open.
                activity?.finish()
            }
        }

        // 观察脱敏手机号
        userInfoViewModel.maskedPhone.observe(viewLifecycleOwner) { phone ->
            if (!phone.isNullOrEmpty()) {
                // Both this observer and the user-info observer write tvAccountValue, so whichever
                // publishes last sets the shown value.
                viewBinding.tvAccountValue.text = phone
            }
        }

        userInfoViewModel.avatarImg.observe(viewLifecycleOwner) { avatarImg ->
            Loger.i("avatarImg-->$avatarImg")
            // Uses the same empty/"null" guard as the user-info avatar, but here an invalid value
            // leaves the current image untouched instead of loading the default.
            if (avatarImg.isNotEmpty() && avatarImg != "null") {
                val ops = RequestOptions.bitmapTransform(CircleCrop())
                    .placeholder(R.drawable.claw_icon_default)
                    .error(R.drawable.claw_icon_default)
                Glide.with(this).load(avatarImg).apply(ops).into(viewBinding.ivAvatar)
                // Forwards the new avatar so MineHomeViewModel keeps the same value that is now
                // displayed.
                viewModel.onAvatarChanged(avatarImg)
            }
        }
    }

    override fun initMainData(savedInstanceState: Bundle?) {
        viewModel.loadUserInfo()
        viewModel.loadSubjectList()
        // The grade view model gets its context before it is asked to load the list.
        gradeViewModel.init(requireContext())
        gradeViewModel.loadGradeList()
        userInfoViewModel.loadMaskedPhone()
    }

    override fun onDestroyView() {
        val eventBus = EventBus.getDefault()
        // Only unregisters when registration happened, so each view lifecycle registers and
        // unregisters exactly once.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread; this handler only logs the bean as JSON.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAvatarPicker(avatarUploadBean: AvatarUploadBean?) {
        if ("isUploadSuccess" == avatarUploadBean?.isUploadSuccess) {

        }

        Loger.i("AvatarUploadBean-->${GsonUtils.toJson(avatarUploadBean)}")

    }

    /**
     * Sticky delivery means a PadUploadAvatarBean posted before registration still reaches this
     * method as soon as onCreateView registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun uploadAvatarEvent(event: PadUploadAvatarBean) {
        // Removing the sticky event keeps it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(PadUploadAvatarBean::class.java)
        Loger.i("PadUploadAvatarBean=2-->${GsonUtils.toJson(event)}")
        if (event.url.isNotEmpty()) {
        }
    }

    /** @return "学校简称 · 年级" */
    private fun buildSchoolGradeText(school: String, grade: String): String {
        // Keeps the text after the last "·", trimmed: "City·No.1 School" gives "No.1 School"; a
        // name without "·" is kept whole, and an empty school gives "".
        val schoolShort = school.split("·").lastOrNull()?.trim() ?: ""
        // Joins with " · " only when both parts exist, otherwise returns whichever part is
        // non-empty, or "".
        return when {
            schoolShort.isNotEmpty() && grade.isNotEmpty() -> "$schoolShort · $grade"
            schoolShort.isNotEmpty() -> schoolShort
            grade.isNotEmpty() -> grade
            else -> ""
        }
    }

    /**
     * Clones the card's current constraints, changes only the nickname's vertical links, then
     * applies them back.
     */
    private fun updateNicknameConstraint(centerAlone: Boolean) {
        val clContainer = viewBinding.clUserCard
        val cs = ConstraintSet()
        cs.clone(clContainer)
        val tvNicknameId = R.id.tv_nickname
        val tvSchoolGradeId = R.id.tv_school_grade
        // With no subtitle, linking the nickname's top and bottom to the parent with a zero bottom
        // margin centers it vertically in the card.
        if (centerAlone) {
            viewBinding.tvSchoolGrade.visibility = View.GONE
            cs.connect(tvNicknameId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            cs.connect(
                tvNicknameId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            cs.setMargin(tvNicknameId, ConstraintSet.BOTTOM, 0)
        } else {
            viewBinding.tvSchoolGrade.visibility = View.VISIBLE
            cs.connect(tvNicknameId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // With a subtitle, the nickname sits above it with a 6dp gap converted to pixels.
            cs.connect(tvNicknameId, ConstraintSet.BOTTOM, tvSchoolGradeId, ConstraintSet.TOP)
            cs.setMargin(tvNicknameId, ConstraintSet.BOTTOM, XesDensityUtils.dp2px(6f))
        }
        cs.applyTo(clContainer)
    }

    private fun showLogoutConfirmDialog() {
        val message = getString(R.string.claw_mine_logout_confirm)
        // The view model gets the activity and the confirm text; its outcome comes back through
        // the logoutResult observer.
        viewModel.handleLogout(requireActivity(), message)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * A retry reloads only the user info and masked phone, not the subject or grade lists.
     */
    override fun retryMainData() {
        viewModel.loadUserInfo()
        userInfoViewModel.loadMaskedPhone()
    }

    /** 跳转选择学校 */
    private fun showRegionPicker() {
        val dialog = SelectSchoolDialog.newInstance()
            .apply {
                onSchoolSelected = { school ->
                    viewModel.onSchoolSelected(school)
                    dismiss()
                }
                // Passes this school dialog so a region picked in the city picker can update its
                // search area.
                onLocationClick = {
                    showCityPicker(this)
                }
                // Manual entries take the same path as a picked school, plus a confirmation toast.
                onManualAddClick = { school ->
                    // 手动添加，callback 回填学校信息
                    viewModel.onSchoolSelected(school)
                    dismiss()
                    Toast.makeText(this@MineHomeFragment.context, "添加成功", Toast.LENGTH_SHORT).show()
                }
            }
        dialog.show(childFragmentManager, "SelectSchool")
    }

    /** 跳转选市区 */
    private fun showCityPicker(schoolDialog: SelectSchoolDialog? = null) {
        // Seeded with the view model's current region ids, so the picker opens at the saved
        // selection.
        val dialog =
            SelectCityDialog.newInstance(viewModel.provinceId, viewModel.cityId, viewModel.districtId)
                .apply {
                    // The view model is updated first because the district id and short text sent
                    // to the school dialog are read back from it afterwards.
                    onCitySelected = { provinceId, cityId, districtBean ->
                        viewModel.onRegionSelected(provinceId, cityId, districtBean)
                        // 更新学校弹窗搜索区域
                        schoolDialog?.onRegionChanged(
                            viewModel.districtId,
                            viewModel.getRegionShortText()
                        )
                    }
                }
        dialog.show(childFragmentManager, "SelectCity")
    }

    /** 年级列表为空时不弹出，否则提交给 SelectGradeDialog */
    private fun showGradePicker() {
        val gradeList = gradeViewModel.gradeListLD.value
        // Until gradeListLD holds at least one grade, tapping the grade row does nothing.
        if (gradeList.isNullOrEmpty()) return
        SelectGradeDialog.newInstance(viewModel.gradeId).apply {
            onGradeSelected = { grade ->
                viewModel.onGradeSelected(grade.gradeId, grade.gradeName ?: "")
            }
            // The grades are handed to the dialog before it is shown.
            submitGrades(gradeList)
            show(this@MineHomeFragment.childFragmentManager, "SelectGrade")
        }
    }

    /** 跳转教材版本弹窗 */
    private fun showTextbookPicker() {
        // Seeded with the current grade and district ids.
        val dialog = SelectTextbookFragment.newInstance(viewModel.gradeId, viewModel.districtId)
            .apply {
                // When the dialog closes, all three chosen versions are forwarded together, each
                // to its own view model method.
                onDismissed = { math, chinese, english ->
                    viewModel.onMathVersionSelected(math)
                    viewModel.onChineseVersionSelected(chinese)
                    viewModel.onEnglishVersionSelected(english)
                }
            }
        dialog.show(childFragmentManager, "SelectTextbook")
    }

    /** 跳转昵称弹窗 */
    private fun showNicknamePicker() {
        // Prefilled with the current nickname, or "" if user info has not arrived yet.
        FillInfoInputDialog.forNickname(
            viewModel.userInfo.value?.nickname ?: ""
        ).apply {
            onTextConfirmed = { value ->
                viewModel.onNicknameChanged(value)
            }
        }.show(childFragmentManager, "FillInfoNickname")
    }

    // ====================== 头像选取 ======================

    /** 拍照 */
    private fun onCameraClick() {
        // Opens the avatar camera page directly when camera permission is already held; otherwise
        // it opens only after the permission is granted.
        if (!UbiqPermissionUtils.hasCameraPermission(requireActivity())) {
            UbiqPermissionUtils.requestCameraPermission(
                requireActivity(),
                "拍照：上传头像需要拍照，请授权拍照权限",
                object : PermissionCallback() {
                    override fun onDeny(permission: String?, position: Int) {
                        // A denial only shows a toast, and the camera page is not opened.
                        XesToastUtils.showToast("无拍照权限，暂无法使用")
                    }
                    override fun onGuarantee(permission: String?, position: Int) {
                        MainPageUtils.showAvatarCameraPage()
                    }
                    override fun onFinish() {}
                })
        } else {
            MainPageUtils.showAvatarCameraPage()
        }
    }

    /** 展示头像选取弹窗 */
    private fun showAvatarPicker() {
        // The picker dialog only reports which option was tapped; this fragment runs the camera or
        // gallery flow.
        AvatarPickerDialog.newInstance().apply {
            onTakePhotoClick = { onCameraClick() }
            onPickGalleryClick = { openGallery() }
        }.show(childFragmentManager, "AvatarPicker")
    }

    // ====================== 相册 ======================

    private fun openGallery() {
        // Opens the gallery only when the permission checked by hasGalleryPermission is held;
        // otherwise it asks for that permission first.
        if (hasGalleryPermission()) {
            MainPageUtils.openAvatarGallery()
        } else {
            requestGalleryPermission()
        }
    }

    private fun requestGalleryPermission() {
        // The same permission code is used for the check here, the request below and
        // hasGalleryPermission.
        if (!XesPermission.checkPermissionHave(context, 205)) {
            XesPermission.checkCustomPermission(context, "存储权限：为了获取相册需要您授权存储权限",
                object : PermissionCallback() {
                    override fun onFinish() {
                        Log.d("TAG", "onFinish: ")
                    }

                    override fun onDeny(permission: String?, position: Int) {
                        Log.d("TAG", "onDeny: ")
                    }

                    override fun onGuarantee(permission: String?, position: Int) {
                        Log.d("TAG", "sucdess: ")
                        // After a grant, openGallery checks the permission again before opening
                        // the gallery.
                        openGallery()
                    }
                }, 205)
        }
    }

    private fun hasGalleryPermission() = XesPermission.checkPermissionHave(context, 205)
}
