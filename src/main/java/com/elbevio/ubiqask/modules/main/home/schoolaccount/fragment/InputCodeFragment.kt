/*
 * Lets the user type an invitation code and shows what the code binds to. After the text has
 * reached 7 characters and stayed unchanged for 500 ms, the fragment asks InputCodeViewModel for
 * the invite details. Observers on that view model's LiveData then show the school and class info,
 * enable or disable the next button, and choose bindType depending on the activity-scoped
 * BindSchoolViewModel.idType. Pressing next passes bindType and the detail fields in a Bundle to
 * nav_bindInfo. One-time setup is guarded by isNavigationViewInit, while observers and the back
 * callback are re-registered for every new view lifecycle.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.garrora.smart.kit_cropper.util.DpUtil
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.InviteDetailBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.BindSchoolViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.DialogActivityViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.InputCodeViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentInputCodeBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import org.json.JSONObject

class InputCodeFragment : Fragment(){
    companion object {
        val TAG: String = InputCodeFragment::class.java.simpleName
    }

    /**
     * Inflated once and kept, so returning to this fragment through the back stack reuses the same
     * view, with the typed code and the visible info still in place.
     */
    private var _binding: FragmentInputCodeBinding? = null
    private val viewModel: InputCodeViewModel by viewModels()
    /**
     * Activity-scoped, so a later destination can read the two texts filled in when next is
     * pressed.
     */
    private val dialogViewModel: DialogActivityViewModel by activityViewModels()
    //上次请求邀请码详情的时间（仅记录；频率限制由输入停止500毫秒后的延迟请求完成）
    private var lastEdit = 0L
    //输入邀请码 绑定类型 1：绑定班级 2仅绑定学校 3绑定教务组班级
    private var bindType = 0
    //当前邀请码详情
    private var currentInviteDetail: InviteDetailBean? = null

    /**
     * Set on the first onViewCreated. Later calls, which happen when the kept view is attached
     * again, skip layout and listener setup and only rebind observers to the new
     * viewLifecycleOwner.
     */
    private var isNavigationViewInit = false
    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The status bar is made transparent only together with the first inflation.
        if (_binding == null) {
            _binding = FragmentInputCodeBinding.inflate(inflater, container, false)
            val window: Window = requireActivity().window
            UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        }
        return binding.root
    }

    /**
     * Enabled from the start. Because it is added with viewLifecycleOwner, it is removed when the
     * view is destroyed and added again on the next onViewCreated.
     */
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            backPress()
        }
    }

    private val mActivityViewModel: BindSchoolViewModel by activityViewModels()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        if (isNavigationViewInit){
            initObserver()
            return
        }
        isNavigationViewInit = true

        // The banner height comes from width divided by ratio. On a pad it is dp2px(700) / 2.8,
        // which equals 250 dp. On a phone with a 1080 px screen and 24 px for 8 dp, it is (1080 -
        // 24) / 1.89 = 558.7, truncated to 558 px.
        val width: Float
        val ratio: Float
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            width = DpUtil.dp2px(700).toFloat()
            ratio = 2.8f
        } else {
            val screenWidth: Int = resources.displayMetrics.widthPixels
            width = (screenWidth - DpUtil.dp2px(8)).toFloat()
            ratio = 1.89f
        }
        val height = (width / ratio).toInt()
        val params: ViewGroup.LayoutParams = binding.ivBgInvitationCode.getLayoutParams()
        params.height = height
        binding.ivBgInvitationCode.setLayoutParams(params)
        // An idType of 0 selects the student texts and hides the jump link. Any other value
        // selects the teacher setup, whereas the observer treats only 1 as teacher.
        if (mActivityViewModel.idType == 0){
            binding.stbTitle.setCenterTitle("学生账号设置")
            binding.etInvitationCode.hint = "填写学校邀请码或班级码"
            binding.ivBgInvitationCode.setImageResource(R.drawable.bg_class_invitation_code)
            binding.tvJumpInvitation.visibility = View.GONE
            binding.tvJumpInvitationLine.visibility = View.GONE
        }else{
            binding.tvJumpInvitationLine.visibility = View.VISIBLE
            binding.stbTitle.setCenterTitle("教师账号设置")
            // The page address is read from the app's JSON config string. When that config is
            // empty, a toast is shown and no navigation happens.
            binding.tvJumpInvitation.setOnClickListener {
                val newConfigData = AppBll.getInstance().newConfigData
                if (!TextUtils.isEmpty(newConfigData)) {
                    val jsonObject = JSONObject(newConfigData)
                    //图片页地址
                    val imageUrl = jsonObject.optString("OpenSpecialClassUrl")
                    val arg = Bundle()
                    arg.putString("imageUrl",imageUrl)
                    findNavController().navigate(R.id.toImage, arg)
                } else {
                    XesToastUtils.showToast("参数错误，请退出重试")
                }
            }
        }
        binding.stbTitle.setLeftClickListener { backPress() }
        // Tapping anywhere on the card focuses the input field and asks for the soft keyboard, so
        // the user does not have to hit the field itself.
        binding.clInvitationCode.setOnClickListener {
            binding.etInvitationCode.requestFocus()
            //获取InputMethodManager，并显示软键盘
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.etInvitationCode, InputMethodManager.SHOW_IMPLICIT)
        }
        //输入框监听
        binding.etInvitationCode.removeTextChangedListener(textWatcher)
        binding.etInvitationCode.addTextChangedListener(textWatcher)
        // The button becomes enabled only inside observer branches, and those run after
        // currentInviteDetail has been assigned, so the detail is present when this click handler
        // can run.
        binding.tvNext.setOnClickListener {
            val arg = Bundle()
            arg.putInt("bindType",bindType)
            arg.putString("schoolId",currentInviteDetail!!.schoolId)
            arg.putString("classId",currentInviteDetail!!.classId)
            arg.putInt("gradeGroup",currentInviteDetail!!.gradeGroup)
            // For schoolRoleType 2 with existing student details, the dialog texts compare the
            // current school and grade with the new school, grade and class. A missing grade or
            // class name is shown as empty.
            if (UserBll.getInstance().myUserInfoEntity.schoolRoleType == 2){
                val studentDetail = UserBll.getInstance().myUserInfoEntity.schoolUserInfo.studentDetail
                studentDetail?.let {
                    dialogViewModel.tvContext1.value = "${it.schoolName}，${it.gradeName}"
                    dialogViewModel.tvContext2.value = "${currentInviteDetail?.schoolName}，${currentInviteDetail?.gradeName ?: ""}${currentInviteDetail?.className ?: ""}"
                }
            }
            findNavController().navigate(R.id.nav_bindInfo, arg)

        }
        initObserver()
    }

    /**
     * Any HTTP status other than 1 disables next and hides the school info. Because observers are
     * tied to viewLifecycleOwner, those from a destroyed view are dropped before these are added
     * again.
     */
    fun initObserver(){
        viewModel.httpStatusLivedata.observe(viewLifecycleOwner){
            if (it != 1){
                binding.tvNext.alpha = 0.4f
                binding.tvNext.isEnabled = false
                binding.clSchoolInfo.visibility = View.GONE
            }
        }
        viewModel.inviteDetailLivedata.observe(viewLifecycleOwner){
            // The detail is stored even when it is rejected below; a rejected code also disables
            // the button.
            currentInviteDetail = it
            // The teacher path accepts only type 1 codes and binds with type 3. The student path
            // below rejects type 1 codes.
            if (mActivityViewModel.idType == 1){
                //老师
                if (it.type != 1){
                    binding.tvNext.alpha = 0.4f
                    binding.tvNext.isEnabled = false
                    XesToastUtils.showToast("邀请码无效")
                    return@observe
                }
                binding.clSchoolInfo.visibility = View.VISIBLE
                binding.tvSchool.text = it.schoolName
                binding.tvNext.alpha = 1f
                binding.tvNext.isEnabled = true
                bindType = 3
            }else{
                //学生
                if (it.type == 1){
                    binding.tvNext.alpha = 0.4f
                    binding.tvNext.isEnabled = false
                    XesToastUtils.showToast("邀请码无效")
                    return@observe
                }
                binding.clSchoolInfo.visibility = View.VISIBLE
                binding.tvSchool.text = it.schoolName
                // An empty gradeCode means a school-only code, which is accepted as bindType 2.
                // Otherwise the class row is shown and next is enabled only when isJoin is 1; if
                // not, the red warning appears. bindType is 1 in both cases.
                if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(it.gradeCode)){
                    binding.tvNext.alpha = 1f
                    binding.tvNext.isEnabled = true
                    binding.tvRedWarn.visibility = View.GONE
                    bindType = 2
                }else{
                    binding.groupClass.visibility = View.VISIBLE
                    binding.tvClass.text = it.gradeName + it.className
                    if (it.isJoin == 1){
                        binding.tvNext.alpha = 1f
                        binding.tvNext.isEnabled = true
                        binding.tvRedWarn.visibility = View.GONE
                    }else{
                        binding.tvNext.alpha = 0.4f
                        binding.tvNext.isEnabled = false
                        binding.tvRedWarn.visibility = View.VISIBLE
                    }
                    bindType = 1
                }
            }
        }
    }

    /**
     * Reads the field's text when the runnable runs rather than when it is posted, so the request
     * uses the latest code. The length check guards against text that has become shorter in the
     * meantime.
     */
    private val inviteDetailRunnable = Runnable {
        val code = binding.etInvitationCode.text?.toString()
        if (code != null && code.length >= 7) {
            viewModel.getInviteDetail(code)
            lastEdit = System.currentTimeMillis()
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Every change cancels the pending request. For example, typing a 7th and then an 8th
        // character within 500 ms produces a single request, made for the 8-character code.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            //有内容时居中，清空以后恢复为垂直居中
            if (!s.isNullOrEmpty()) {
                binding.etInvitationCode.gravity = Gravity.CENTER
            } else {
                binding.etInvitationCode.gravity = Gravity.CENTER_VERTICAL
            }
            // 限制高频请求：输入停止500毫秒后再请求邀请码详情
            binding.etInvitationCode.removeCallbacks(inviteDetailRunnable)
            if (s != null && s.length >= 7) {
                binding.etInvitationCode.postDelayed(inviteDetailRunnable, 500)
            }
            // Below 7 characters the screen goes back to its empty state, so details shown for a
            // longer code do not stay visible.
            if (s == null || s.length < 7) {
                //邀请码不足7位时禁用下一步并隐藏学校信息
                binding.tvNext.alpha = 0.4f
                binding.tvNext.isEnabled = false
                binding.clSchoolInfo.visibility = View.GONE
                binding.tvRedWarn.visibility = View.GONE
                binding.groupClass.visibility = View.GONE
            }
        }

    }

    /**
     * popBackStack returns false when this is the start destination, and in that case the whole
     * activity is closed.
     */
    fun backPress(){
        if (!findNavController().popBackStack()) {
            requireActivity().finish()
        }
    }

}
