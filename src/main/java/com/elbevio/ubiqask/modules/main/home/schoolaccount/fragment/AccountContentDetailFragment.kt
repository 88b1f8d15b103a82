/*
 * Shows and edits the signed-in user's account profile: the avatar, either an ordinary-user block
 * (nickname, grade) or a school block (teacher or student details), the account bindings, and an
 * unbind action. Each refresh reads the shared user entity from UserBll. AccountDetailViewModel
 * runs the unbind and the bind-state work, and its LiveData results drive toasts, closing the
 * loading dialog and redrawing. Edits go out through Navigation destinations, router modules or
 * fragment transactions, and the results come back through EventBus subscribers that patch the
 * shared entity and the views. Views are wired once in onViewCreated and refreshed in every
 * onResume.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.alibaba.android.arouter.launcher.ARouter
import com.almedex.PersonalSelectAvatarDialog
import com.elbevio.ubiqask.modules.base.CommonDialogFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.setOnUndoubleClickListener
import com.elbevio.ubiqask.modules.camera.avatar.AiAskAvatarCameraFragment
import com.elbevio.ubiqask.modules.camera.avatar.AvatarPictureSelectorActivity
import com.elbevio.ubiqask.modules.camera.avatar.bean.AvatarUploadBean
import com.elbevio.ubiqask.modules.camera.avatar.bean.CloseCameraBean
import com.elbevio.ubiqask.modules.camera.avatar.bean.PadUploadAvatarBean
import com.elbevio.ubiqask.modules.grade.PadAskGradeDialogFragment
import com.elbevio.ubiqask.modules.main.home.personal.PersonGradeEvent
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SureCancelDialog
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassDetailBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SchoolInfoEvent
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ShowSubjectEntity
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bind.AccountBindViewWrapper
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.AccountDetailViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentAccountContentDetailBinding
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll
import com.elbevio.ubiqask.modules.usersettings.view.UserinfoView
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.business.UserBll
import com.evrirex.common.dialog.CommLoadingDialog
import com.evrirex.common.dialog.grade.AskGradeEntity
import com.evrirex.common.entity.SchoolUserInfoEntity
import com.evrirex.common.event.MineAvatarEvent
import com.evrirex.common.event.MineEvent
import com.evrirex.common.event.RefreshUserEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.string.XesStringUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.KeyboardUtils
import com.evrirex.lib.framework.utils.NetWorkHelper
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.imageloader.SingleConfig
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.PermissionCallback
import com.evrirex.lib.xespermission.XesPermission
import com.evrirex.lib.xesrouter.route.EvriRexRouter

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements UserinfoView so that UserinfoBll, which is built with this fragment, can call back
 * into showLoading, dismissLoading, updateSuccess and updateFail.
 */
class AccountContentDetailFragment : Fragment(), UserinfoView {

    /**
     * Holds the binding only between onCreateView and onDestroyView. The binding getter throws
     * outside that span, so asynchronous callbacks check this field before touching views.
     */
    private var _binding: FragmentAccountContentDetailBinding? = null

    private val binding: FragmentAccountContentDetailBinding
        get() = _binding!!
    /**
     * Scoped to this fragment. The same instance is passed to AccountBindViewWrapper, so bind and
     * unbind results from the wrapper reach the observers set up in initObserver.
     */
    internal val viewModel by viewModels<AccountDetailViewModel>()

    private val userinfoBll by lazy { UserinfoBll(this) }

    /**
     * Null when the fragment has no arguments bundle, and false when the bundle lacks "padHome".
     * Some branches test "== true" and others "!= null", so these two cases differ. With an
     * arguments bundle that has no "padHome" key, the school click navigates with
     * findNavController, while the name click goes through the router container.
     */
    private val isInHomePage by lazy { arguments?.getBoolean("padHome", false) }

    private val accountBindViewWrapper by lazy {
        AccountBindViewWrapper()
    }

    /**
     * Replaced by a new dialog on every showLoading call, so dismissLoading only reaches the most
     * recently created one.
     */
    private var mLoadingDialog: CommLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        _binding = FragmentAccountContentDetailBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initObserver, so views and listeners are ready before any LiveData
        // value is delivered to viewLifecycleOwner observers.
        initView()
        initObserver()
        // Registration lasts from onViewCreated to onDestroyView, matching the view, so
        // subscribers below only run while _binding is set.
        EventBus.getDefault().register(this)
    }



    private fun initView() {
        // One listener serves both the avatar and its tip icon. When the network state reads 0, it
        // shows a toast and returns before any request. Otherwise it asks UserinfoBll for the
        // avatar status.
        val click = object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                //判断是否没有网络
                if (
                    NetWorkHelper.getNetWorkState(context) == 0
                ) {
                    XesToastUtils.showToast("网络异常，请重试")
                    return
                }
                userinfoBll.getUserInfoAvatarStatus()
            }
        }
        binding.ivUserAvatar.setOnClickListener(click)
        binding.ivUserAvatarTips.setOnClickListener(click)
        initUserInfo()
        // Builds the bind rows once. onResume later calls refreshAccountBind on the same container
        // and view model.
        accountBindViewWrapper.initAccountBind(requireActivity(), binding.clBinds, viewModel)
        // Also called from onResume, so on first display the avatar loads twice.
        showUserAvatar()
    }


    /**
     * Account 数据展示
     */
    private fun initUserInfo() {
        // On pad layouts, PadAskGradeDialogFragment replaces fl_container_pad on the back stack
        // and the fl_switch_pad_bg overlay is shown; onGradeChanged hides that overlay again.
        // Elsewhere, the dialog is built from a router path and added without a container. The "as
        // DialogFragment" cast throws if navigation returns anything else.
        binding.tvNormalGrade.setOnUndoubleClickListener() {
            // 年级切换弹框
            if (isPad()) {
                KeyboardUtils.hideSoftInput(activity, binding.tvName)
                val fragmentActivity = activity
                val supportFragmentManager = fragmentActivity?.supportFragmentManager
                val beginTransaction =
                    if (fragmentActivity != null && supportFragmentManager != null) {
                        supportFragmentManager.beginTransaction()
                    } else {
                        null
                    }
                beginTransaction?.replace(
                    R.id.fl_container_pad,
                    PadAskGradeDialogFragment.newInstance()
                )
                beginTransaction?.addToBackStack(null)
                beginTransaction?.commit()
                requireActivity().findViewById<View>(R.id.fl_switch_pad_bg).visibility = View.VISIBLE
            } else {
                val gradeDialog = ARouter.getInstance().build("/gpthome/askgrade/xesmodule").navigation() as DialogFragment
                val beginTransaction = requireActivity().supportFragmentManager.beginTransaction()
                beginTransaction.add(gradeDialog, "mineDialog").commitAllowingStateLoss()
            }
        }
        // Captured once when the listeners are set up. The grade and class listeners below pass
        // this same object to toSelectClass rather than re-reading the entity at click time.
        val schoolInfo = UserBll.getInstance().myUserInfoEntity.schoolUserInfo
        // The school is editable only when the school user status is 2. The pad home opens the
        // editor module at the SCHOOL page; other screens navigate with type 1. Any other status
        // only shows a toast.
        binding.tvSchool.setOnUndoubleClickListener() {
            // 切换学校
            if (
                UserBll.getInstance().myUserInfoEntity.getSchoolUserStatus() == 2
            ) {
                if (isInHomePage == true) {
                    padHomeEdit(StartPage.SCHOOL)
                } else {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    findNavController().navigate(R.id.toUpdateSchool, bundle)
                }
            } else {
                XesToastUtils.showToast("暂不支持修改学校")
            }

        }
        // The role type and school info are read at click time. A role type of 2 picks the first
        // warning text and any other value picks the second. The callback treats isSure == 0 as
        // confirmation: it shows the loading dialog, and the httpStatusLivedata observer dismisses
        // it after the request.
        binding.tvUnbindSchoolAccount.setOnClickListener(object :
            OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                val info = UserBll.getInstance().myUserInfoEntity.schoolUserInfo
                val roleType = UserBll.getInstance().myUserInfoEntity.getSchoolRoleType()
                val dialog = SureCancelDialog(
                    context,
                    "确认解绑账号",
                    "${if (roleType == 2) "解绑账号后，您的学习数据及信息将无法同步至教师端，是否确认解绑？" else "解绑账号后，您将无法查看和管理班级学员数据，是否确认解绑？"}",
                    "解绑账号",
                    "取消"
                ) { isSure ->
                    // 确认后解绑当前学校账号
                    if (isSure == 0) {
                        showLoading()
                        viewModel.unbindSchoolAccount(roleType, info)
                    }
                }

                dialog.show()
            }
        })
        // With status 2, this opens grade editing (the pad home module page, or the toSelectGrade
        // destination). Any other status goes to class selection with the captured school info.
        binding.tvGrade.setOnUndoubleClickListener() {
            // 跳转到修改年级页面
            if (
                UserBll.getInstance().myUserInfoEntity.getSchoolUserStatus() == 2
            ) {
                if (isInHomePage == true) {
                    padHomeEdit(StartPage.GRADE)
                } else {
                    findNavController().navigate(R.id.toSelectGrade)
                }
            } else {
                toSelectClass(schoolInfo)
            }
        }
        // Same status split as the grade row. With status 2 it opens the invite-code entry instead
        // of grade editing.
        binding.tvClass.setOnUndoubleClickListener() {
            // 跳转到修改年级班级页面
            if (
                UserBll.getInstance().myUserInfoEntity.getSchoolUserStatus() == 2
            ) {
                if (isInHomePage == true) {
                    padHomeEdit(StartPage.INPUT_CODE)
                } else {
                    findNavController().navigate(R.id.toInputCode)
                }
            } else {
                toSelectClass(schoolInfo)
            }
        }

        // Sends type 1 to EditInfoFragment. When isInHomePage is non-null, the fragment is hosted
        // by the container module, which receives its class name and the args bundle. For
        // teachers, initTeacherInfo later replaces this listener with one that targets a different
        // navigation id.
        binding.tvName.setOnUndoubleClickListener() {
            // 跳转到修改姓名页面
            val bundle = Bundle()
            bundle.putInt("type", 1)
            if (isInHomePage != null) {
                val containerBundle = Bundle()
                containerBundle.putString("class", EditInfoFragment::class.java.canonicalName)
                containerBundle.putBundle("args", bundle)
                EvriRexRouter.startModule("/gpthome/container/xrsmodule", containerBundle)
            } else {
                findNavController().navigate(R.id.toEditInfo, bundle)
            }
        }

    }

    /**
     * The ordinary-user block appears only when the role type is 0 and the binding status is 0. A
     * null userBindingEntity fails the comparison, so a role-0 user with no binding entity falls
     * through to setSchoolUserInfo and then to the student layout.
     */
    private fun refreshUserInfo() {
        if (
            UserBll.getInstance().myUserInfoEntity.getSchoolRoleType() == 0 &&
            UserBll.getInstance().myUserInfoEntity.userBindingEntity?.accountBindingStatus == 0
        ) {
            setNormalUserInfo()
        } else {
            setSchoolUserInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        showUserAvatar()
        refreshAccountBind()
    }


    /**
     * Redraws the profile block, then the bind rows and the student id through the wrapper.
     * Finally it decides whether the unbind button shows.
     */
    private fun refreshAccountBind() {
        refreshUserInfo()
        accountBindViewWrapper.refreshAccountBind(requireActivity(), binding.clBinds, viewModel)
        accountBindViewWrapper.refreshStudentInfo(
            requireActivity(),
            binding.tvStudentId,
            binding.clBinds
        )
        // The unbind button shows only when the role type is non-zero and the binding status is
        // not 1, and a null binding entity counts as "not 1". For example: role 2 with a null
        // entity shows it, role 2 with status 1 hides it, and role 0 always hides it.
        if (UserBll.getInstance().myUserInfoEntity.schoolRoleType != 0) {
            if (
                !(UserBll.getInstance().myUserInfoEntity.userBindingEntity?.accountBindingStatus == 1)
            ) {
                binding.tvUnbindSchoolAccount.isVisible = true
                return
            }
        }

        binding.tvUnbindSchoolAccount.isVisible = false
    }

    /**
     * Returns false while the fragment is detached, so requireActivity is only reached when an
     * activity exists.
     */
    private fun isPad(): Boolean {
        return if (activity == null) {
            false
        } else PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())
    }

    /**
     * 设置显示普通用户信息
     */
    private fun setNormalUserInfo() {
        // Swaps the visible block. The empty listener on tvNormalName replaces any earlier one, so
        // tapping the nickname does nothing.
        binding.clSchoolUserInfo.isVisible = false
        binding.clNormalInfo.isVisible = true
        val normalUserInfo = UserBll.getInstance().myUserInfoEntity
        binding.tvNormalName.text = normalUserInfo.nickName
        binding.tvNormalName.setOnUndoubleClickListener { }
        binding.tvNormalGrade.text = normalUserInfo.gradeName
    }

    /**
     * 设置显示机构用户信息
     */
    private fun setSchoolUserInfo() {
        binding.clSchoolUserInfo.isVisible = true
        binding.clNormalInfo.isVisible = false
        // With binding status 1, the four school fields are disabled and their compound drawables
        // removed. This method has no branch that re-enables them or restores the drawables.
        if (
            UserBll.getInstance().myUserInfoEntity.userBindingEntity?.accountBindingStatus == 1
        ) {
            binding.tvName.isEnabled = false
            binding.tvSchool.isEnabled = false
            binding.tvGrade.isEnabled = false
            binding.tvClass.isEnabled = false
            binding.tvName.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            binding.tvSchool.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            binding.tvGrade.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            binding.tvClass.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
        }
        // Role type 1 selects the teacher layout. Every other value, including 0 when reached
        // through the binding-status check, selects the student layout.
        if (UserBll.getInstance().myUserInfoEntity.getSchoolRoleType() == 1) {
            initTeacherInfo()
        } else {
            initStudentInfo()
        }
    }

    /**
     * Each of school and grade follows one pattern: an empty or null value shows the placeholder
     * string in the secondary color, and a present value shows the text in the auxiliary color.
     * Class follows the same pattern unless the status is 2.
     */
    private fun initStudentInfo() {
        val info = UserBll.getInstance().myUserInfoEntity.schoolUserInfo
        binding.groupStudent.isVisible = true
        val studentName = if (TextUtils.isEmpty(info?.getStudentDetail()?.getStudentName())) {
            UserBll.getInstance().myUserInfoEntity.nickName
        } else {
            info?.getStudentDetail()?.getStudentName()
        }
        // The student name falls back to the nickname when empty, and a null result becomes ""
        // before truncation.
        binding.tvName.text = getTruncatedNickName(studentName ?: "")
        if (TextUtils.isEmpty(info?.getStudentDetail()?.getSchoolName())) {
            binding.tvSchool.setTextColor(
                resources.getColor(
                    R.color.ubiq_color_text_secondary,
                    null
                )
            )
            binding.tvSchool.text = resources.getString(R.string.userinfo_item_empty)
        } else {
            binding.tvSchool.setTextColor(
                resources.getColor(
                    R.color.ubiq_color_text_auxiliary,
                    null
                )
            )
            binding.tvSchool.text = info?.getStudentDetail()?.getSchoolName()
        }
        if (TextUtils.isEmpty(info?.getStudentDetail()?.getGradeName())) {
            binding.tvGrade.setTextColor(
                resources.getColor(
                    R.color.ubiq_color_text_secondary,
                    null
                )
            )
            binding.tvGrade.text = resources.getString(R.string.userinfo_item_empty)
        } else {
            binding.tvGrade.setTextColor(
                resources.getColor(
                    R.color.ubiq_color_text_auxiliary,
                    null
                )
            )
            binding.tvGrade.text = info?.getStudentDetail()?.getGradeName()
        }
        // 选择班级
        if (
            UserBll.getInstance().myUserInfoEntity.getSchoolUserStatus() == 2
        ) {
            // This branch sets only the text, so the class row keeps whatever text color it had
            // before.
            binding.tvClass.text = "去加入班级"
        } else {
            if (TextUtils.isEmpty(info?.getStudentDetail()?.getClassName())) {
                binding.tvClass.setTextColor(
                    resources.getColor(
                        R.color.ubiq_color_text_secondary,
                        null
                    )
                )
                binding.tvClass.text = resources.getString(R.string.userinfo_item_empty)
            } else {
                binding.tvClass.setTextColor(
                    resources.getColor(
                        R.color.ubiq_color_text_auxiliary,
                        null
                    )
                )
                binding.tvClass.text = info?.getStudentDetail()?.getClassName()
            }
        }
    }

    /**
     * Reads teacher details straight from the shared entity. The grade group maps 1, 2 and 3 to
     * the three stage labels, and any other value shows an empty string.
     */
    private fun initTeacherInfo() {
        val info = UserBll.getInstance().myUserInfoEntity.schoolUserInfo
        binding.groupTeacher.isVisible = true
        binding.tvName.text = info.getTeacherDetail().getTeacherName()
        binding.tvSchool.text = info.getTeacherDetail().getSchoolName()

        binding.tvGradeGroup.text = when (info.getTeacherDetail().getGradeGroup()) {
            1 -> "小学"
            2 -> "初中"
            3 -> "高中"
            else -> {
                ""
            }
        }

        // Only the first subject is shown. An empty list leaves the subject text unchanged.
        if (info.getTeacherDetail().subjectList.isNotEmpty()) {
            binding.tvSubject.text = info.getTeacherDetail().subjectList[0].getSubjectName()
        }

        // Replaces the name listener set in initUserInfo. It sends the same type 1 bundle, but
        // uses the nav_edit_info destination.
        binding.tvName.setOnUndoubleClickListener() {
            // 跳转到修改姓名页面
            val bundle = Bundle()
            bundle.putInt("type", 1)
            if (isInHomePage != null) {
                val containerBundle = Bundle()
                containerBundle.putString("class", EditInfoFragment::class.java.canonicalName)
                containerBundle.putBundle("args", bundle)
                EvriRexRouter.startModule("/gpthome/container/xrsmodule", containerBundle)
            } else {
                findNavController().navigate(R.id.nav_edit_info, bundle)
            }
        }

        // The empty listener makes taps on the grade group do nothing.
        binding.tvGradeGroup.setOnUndoubleClickListener { }

        // A class label of 1 opens the school account module with the teacher's schoolId and stops
        // there. A label of 3 only shows a toast. Any other value opens EditInfoFragment with type
        // 3, either through the container or through navigation.
        binding.tvSubject.setOnUndoubleClickListener() {
            // 跳转到修改学科页面
            if (
                UserBll.getInstance().myUserInfoEntity.lsbClassLabel == 1
            ) {
                val bundle = Bundle()
                bundle.putString(
                    "schoolId",
                    UserBll.getInstance().myUserInfoEntity.schoolUserInfo.teacherDetail.schoolId
                )
                EvriRexRouter.startModule("/gpthome/schoolaccountmain/xrsmodule", bundle)
                return@setOnUndoubleClickListener
            } else if (
                UserBll.getInstance().myUserInfoEntity.lsbClassLabel == 3
            ) {
                XesToastUtils.showToast("暂不支持修改学科")
                return@setOnUndoubleClickListener
            }
            val bundle = Bundle()
            bundle.putInt("type", 3)
            if (isInHomePage != null) {
                val containerBundle = Bundle()
                containerBundle.putString("class", EditInfoFragment::class.java.canonicalName)
                containerBundle.putBundle("args", bundle)
                EvriRexRouter.startModule("/gpthome/container/xrsmodule", containerBundle)
            } else {
                findNavController().navigate(R.id.nav_edit_info, bundle)
            }
        }
    }


    /**
     * 选择班级
     */
    private fun toSelectClass(info: SchoolUserInfoEntity) {
        // Builds edit-mode arguments with bindType 2. gradeGroup defaults to 0 when the student
        // detail is null, and schoolId may be null.
        val bundle = Bundle()
        bundle.putBoolean("isEdit", true)
        bundle.putInt("bindType", 2)
        bundle.putInt("gradeGroup", info.getStudentDetail()?.getGradeGroup() ?: 0)
        bundle.putString("schoolId", info.getStudentDetail()?.getSchoolId())
        val classIds = ArrayList<String>()
        // The single classIds entry is "grade|classId", built by a string template. Grade "G3"
        // with class id "12" gives "G3|12", and null parts are written as the text "null".
        classIds.add(
            "${info.getStudentDetail()?.getGradeName()}|${info.getStudentDetail()?.getClassId()}"
        )
        bundle.putStringArrayList("classIds", classIds)
        val padAdapterRules = PadAdapterUtils.getPadAdapterRules()
        val pageSupportPad = padAdapterRules.isPageSupportPad(activity)
        // Pad layouts show AddClassFragment inside CommonDialogFragment; other layouts navigate to
        // nav_updateClass with the same bundle.
        if (pageSupportPad) {
            val fragment = AddClassFragment()
            fragment.arguments = bundle
            CommonDialogFragment.showDialog(requireActivity(), fragment)
        } else {
            findNavController().navigate(R.id.nav_updateClass, bundle)
        }
    }

    /**
     * 超过10个字的名字用...代替
     */
    private fun getTruncatedNickName(nickName: String): String {
        // Counts UTF-16 units. A 12-unit name becomes its first 10 units plus "...", which is 13
        // units. A name of exactly 10 units stays as it is.
        val nickNameResult = if (nickName.length > 10) {
            nickName.substring(0, 10) + "..." //名字超过10位截取前10位用...表示
        } else {
            nickName
        }
        return nickNameResult
    }


    fun initObserver() {
        // A COMPLETE load state finishes the host activity.
        viewModel.loadState.observe(viewLifecycleOwner) {
            if (it == MainDataState.COMPLETE) {
                activity?.finish()
            }
        }
        viewModel.unbindResultLivedata.observe(viewLifecycleOwner) {
            // A first value of 1 means the unbind succeeded. The toast says teacher for role type
            // 1 and student otherwise. The activity finishes only when isInHomePage is null.
            if (it.first == 1) {
                val roleType = UserBll.getInstance().myUserInfoEntity.getSchoolRoleType()
                XesToastUtils.showToast("解绑${if (roleType == 1) "教师" else "学生"}账号成功")
                if (isInHomePage == null) {
                    requireActivity().finish()
                }
                // Main-thread EventBus posts reach MAIN subscribers right away, so SchoolInfoEvent
                // handlers run before the role type is reset. This fragment's own onSchoolEvent
                // ignores the "unbind" name.
                EventBus.getDefault().post(
                    SchoolInfoEvent(
                        "unbind",
                        true
                    )
                )
                // The role type is reset to 0 before RefreshUserEvent is posted. updateUserInfo,
                // in this fragment, then asks UserinfoBll to reload the user.
                UserBll.getInstance().myUserInfoEntity.setSchoolRoleType(0)
                EventBus.getDefault().post(RefreshUserEvent())
            }
        }

        // Any HTTP status, success or failure, closes the loading dialog opened by the unbind
        // confirmation.
        viewModel.httpStatusLivedata.observe(viewLifecycleOwner) {
            dismissLoading()
        }

        // Any emitted value triggers a full redraw of the profile and the bind rows.
        viewModel.unbindPhoneStatus.observe(viewLifecycleOwner) {
            refreshAccountBind()
        }
    }


    /**
     * The image loads asynchronously as a circle. The success callback checks _binding because the
     * view may be destroyed before loading ends. Failures leave the current image in place. An
     * empty URL sets the default drawable right away.
     */
    private fun showUserAvatar() {
        val userAvatar = UserBll.getInstance().myUserInfoEntity.avatarUrl
        if (!XesStringUtils.isEmpty(userAvatar)) {
            ImageLoader.with(context)
                .load(userAvatar)
                .asCircle()
                .asBitmap(object : SingleConfig.BitmapListener {
                    override fun onSuccess(drawable: Drawable?) {
                        if (_binding != null) {
                            binding.ivUserAvatar.setImageDrawable(drawable)
                        }
                    }

                    override fun onFail() {}
                })
        } else {
            binding.ivUserAvatar.setImageResource(R.drawable.ic_round_person)
        }
    }


    /**
     * Does nothing while detached. Each call creates a new dialog and overwrites the earlier
     * reference.
     */
    override fun showLoading() {
        context?.let {
            mLoadingDialog = CommLoadingDialog(it)
            mLoadingDialog!!.showLoading()
        }
    }

    /**
     * Dismisses only a dialog that exists and is currently showing.
     */
    override fun dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog?.dismiss()
        }
    }

    /**
     * Both result callbacks are empty. Screen updates after profile changes come through EventBus
     * events instead.
     */
    override fun updateSuccess() {}

    override fun updateFail(msg: String?) {}

    /**
     * 修改头像
     */
    private fun updataAvatar() {
        val changeAvatar = UserBll.getInstance().myUserInfoEntity.changeAvatar
        if (changeAvatar) {
            var dialog = PersonalSelectAvatarDialog()
            val bottomDialogLayout = activity?.findViewById<View>(R.id.fl_bottom_dialog)
            dialog.setAvatarDialogListener(object : PersonalSelectAvatarDialog.AvatarDialogListener {
                override fun onCameraOptionSelected() {
                    // The camera opens at once when permission code 201 is already held. Otherwise
                    // the request below opens it from onGuarantee.
                    if (hasCameraPermission()) {
                        openCamera()  // 直接调用openCamera
                    } else {
                        requestCameraPermission()
                    }
                    bottomDialogLayout?.visibility = View.GONE
                }

                override fun onAlbumOptionSelected() {
                    openGallery()
                    bottomDialogLayout?.visibility = View.GONE
                }

                override fun onCancelSelected() {
                    bottomDialogLayout?.visibility = View.GONE
                }
            })
            if (isInHomePage == true) {
                bottomDialogLayout?.visibility = View.VISIBLE
                parentFragmentManager.beginTransaction()
                    .add(R.id.fl_bottom_dialog, dialog)
                    .commitAllowingStateLoss()
            } else {
                dialog.show(parentFragmentManager, "PersonalSelectAvatarDialog")
            }
        }
    }

    private fun hasCameraPermission(): Boolean {
        // Uses the same permission code, 201, that requestCameraPermission asks for.
        return XesPermission.checkPermissionHave(context, 201)
    }

    private fun requestCameraPermission() {
        if (!XesPermission.checkPermissionHave(context, 201)) {
            // Only onGuarantee acts, by opening the camera. A denial or finish is logged and
            // nothing else happens.
            XesPermission.checkCustomPermission(context, "相机权限：为了拍摄照片，请开启相机权限", object : PermissionCallback() {
                override fun onFinish() {
                    Log.d("TAG", "onFinish: ")
                }

                override fun onDeny(permission: String, position: Int) {
                    Log.d("TAG", "onDeny: ")
                }

                override fun onGuarantee(permission: String, position: Int) {
                    Log.d("TAG", "sucdess: ")
                    openCamera()
                }

            }, 201)
        }
    }


    /**
     * 打开相机
     */
    fun openCamera() {
        // Does nothing while detached. The camera fragment replaces fl_preview on a back-stack
        // entry named by its TAG, so the close and upload handlers can pop it inclusively by that
        // name. Any exception is printed and swallowed.
        activity?.let { context ->
            try {
                val askCameraFragment = AiAskAvatarCameraFragment.newInstance(View.OnClickListener { })
                val flPreview = getFlPreview()
                flPreview?.visibility = View.VISIBLE  // 设置预览区域可见
                parentFragmentManager.beginTransaction()
                    .replace(R.id.fl_preview, askCameraFragment, AiAskAvatarCameraFragment.TAG)
                    .addToBackStack(AiAskAvatarCameraFragment.TAG)
                    .commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        val TAG: String = AccountContentDetailFragment::class.java.simpleName
    }

    //打开相册
    private fun openGallery() {
        // With permission code 205 held, opens the picker in single-select mode with request code
        // 1001. Without it, requests the permission first.
        if (hasGalleryPermission()) {
            val intent = Intent(Intent(activity, AvatarPictureSelectorActivity::class.java))
            intent.putExtra("scheme", "/basechat/avatarcameraedit/xrsmodule")
            intent.putExtra("maxNum", 1)
            intent.putExtra("SelectMode", 1)
            startActivityForResult(intent, 1001)
        } else {
            requestGalleryPermission()
        }
    }

    private fun requestGalleryPermission() {
        if (!XesPermission.checkPermissionHave(context, 205)) {
            // onGuarantee calls openGallery again, which now passes the permission check and
            // starts the picker.
            XesPermission.checkCustomPermission(context, "存储权限：为了获取相册需要您授权存储权限", object : PermissionCallback() {
                override fun onFinish() {
                    Log.d("TAG", "onFinish: ")
                }

                override fun onDeny(permission: String, position: Int) {
                    Log.d("TAG", "onDeny: ")
                }

                override fun onGuarantee(permission: String, position: Int) {
                    Log.d("TAG", "sucdess: ")
                    openGallery()
                }

            }, 205)
        }
    }


    private fun hasGalleryPermission(): Boolean {
        return XesPermission.checkPermissionHave(context, 205)
    }

    /**
     * Hides the overlay shown by the pad grade flow, then redraws the profile block.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGradeChanged(event: PersonGradeEvent?) {
        requireActivity().findViewById<View>(R.id.fl_switch_pad_bg).visibility = View.GONE
        refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAvatarMineEvent(event: MineAvatarEvent?) {
        // A null event is ignored. Otherwise the avatar chooser opens.
        event?:return
        updataAvatar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseCameraEvent(event: CloseCameraBean?){
        event?:return
        val flPreview = getFlPreview()
        flPreview?.visibility = View.GONE
        parentFragmentManager.popBackStack(AiAskAvatarCameraFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        //设置statusbar透明
        UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window,false)
    }

    /**
     * 上传头像
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadAvatarEvent(event: PadUploadAvatarBean?) {
        // Only a non-empty URL is sent to UserinfoBll as the new user image.
        event?:return
        if (event.url.isNotEmpty()) {
            userinfoBll.updateUserImage(event.url)
        }
    }

    private fun getFlPreview(): View? {
        return activity?.findViewById(R.id.fl_preview)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadAvatarEvent(event: AvatarUploadBean?) {
        // Acts only when the flag equals the literal "isUploadSuccess". It then closes the preview
        // the same way the close-camera handler does.
        event?:return
        if (event.isUploadSuccess.equals("isUploadSuccess")) {
            // 直接隐藏预览区域
            val flPreview = getFlPreview()
            flPreview?.visibility = View.GONE
            parentFragmentManager.popBackStack(
                AiAskAvatarCameraFragment.TAG,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineEvent(mineEvent: MineEvent?) {
        mineEvent?:return
        // The avatar config event reloads the user through UserinfoBll. A general config event
        // redraws the avatar and the profile, and a nickname event redraws only the profile. Other
        // values are ignored.
        if (mineEvent.what == MineEvent.USER_CONFIG_AVATAQQR) {
            userinfoBll.getUserInfo()
        } else if (mineEvent.what == MineEvent.USER_CONFIG) {
            showUserAvatar()
            refreshUserInfo()
        } else if (mineEvent.what == MineEvent.NICKNAME) {
            Loger.d("MineFragment", "昵称更新.")
            refreshUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(user: RefreshUserEvent) {
        userinfoBll.getUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSchoolEvent(schoolEvent: SchoolInfoEvent?) {
        schoolEvent ?: return
        val teacherInfo =UserBll.getInstance().myUserInfoEntity.schoolUserInfo?: null
        when (schoolEvent.name) {
            "name" -> {
                teacherInfo?.getTeacherDetail()?.setTeacherName(schoolEvent.value as String)
                binding.tvName.text = teacherInfo?.getTeacherDetail()?.getTeacherName()
            }

            "subject" -> {
                // Replaces the first subject when the list is non-empty, and appends otherwise.
                // Either way, the first entry is then shown.
                if (teacherInfo?.getTeacherDetail()?.subjectList?.isNotEmpty() == true) {
                    teacherInfo.getTeacherDetail()?.subjectList?.set(
                        0,
                        schoolEvent.value as ShowSubjectEntity
                    )
                } else {
                    teacherInfo?.getTeacherDetail()?.subjectList?.add(
                        schoolEvent.value as ShowSubjectEntity
                    )
                }
                if (teacherInfo?.getTeacherDetail()?.subjectList?.isNotEmpty() == true) {
                    binding.tvSubject.text =
                        teacherInfo.getTeacherDetail()?.subjectList?.get(0)!!.getSubjectName()
                }
            }

            "class" -> {
                // Expects a map with a "grade" String and a "class" ClassDetailBean. The class row
                // shows the grade and class names joined without a separator.
                val value = schoolEvent.value as HashMap<*, *>
                val gradeName = value["grade"] as String
                val classDetail = value["class"] as ClassDetailBean
                teacherInfo?.getStudentDetail()?.setGradeName(gradeName)
                teacherInfo?.getStudentDetail()?.setClassId(classDetail.classId)
                teacherInfo?.getStudentDetail()?.setClassName(classDetail.className)
                binding.tvClass.text =
                    "${teacherInfo?.getStudentDetail()?.getGradeName()}${teacherInfo?.getStudentDetail()?.getClassName()}"
            }

            "grade" -> {
                // The "grade" value is written to the class row, not the grade row.
                binding.tvClass.text = schoolEvent.value as String
            }
        }
    }


    /**
     * 修改年级回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineEvent(mineEvent: AskGradeEntity?) {
        // Updates only the ordinary-user grade text and leaves the shared entity unchanged.
        mineEvent?:return
        binding.tvNormalGrade.text = mineEvent.grade
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters before the binding is cleared, so no subscriber can run against a null
        // binding.
        EventBus.getDefault().unregister(this)
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 跳转到平板主页-编辑信息页面
     */
    private fun padHomeEdit(startPage: StartPage) {
        // Opens the school account module in edit mode on the pad home, at the page given by the
        // StartPage id.
        val bundle = Bundle()
        bundle.putBoolean("edit", true)
        bundle.putBoolean("padHome", true)
        bundle.putInt("startPage", startPage.id)
        EvriRexRouter.startModule("/gpthome/schoolaccountmain/xrsmodule", bundle)
    }
}
