/*
 * Runs a class settings screen that shows the class name and school passed in as arguments and
 * loads the invite details by class code to set the allow-join switch. Flipping the switch sends a
 * class update, and the exit button asks for confirmation before calling exitClass with the
 * signed-in teacher's id. The view model answers through three LiveData streams that initObserver
 * watches. A success result pops back to the class overview, and every HTTP status update hides
 * the loading view.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SureCancelDialog
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.ClassSetViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentClassSetBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.XesBaseFragment
import com.evrirex.common.business.UserBll
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils

class ClassSetFragment : XesBaseFragment() {
    companion object {
        val TAG = ClassSetFragment::class.java.simpleName
    }

    private var _binding: FragmentClassSetBinding? = null
    /**
     * Throws if read while _binding is null, so it is only usable after onCreateView has run.
     */
    private val binding get() = _binding!!

    internal val viewModel: ClassSetViewModel by viewModels()

    /**
     * Each argument is read lazily on first use and is null when the key is missing.
     */
    private val classCode by lazy { arguments?.getString("classCode") }
    internal val classId by lazy { arguments?.getString("classId") }
    private val className by lazy { arguments?.getString("className") }
    private val school by lazy { arguments?.getString("school") }
    private var isNavigationViewInit: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // The binding is kept rather than cleared, so a recreated view gets the same root back and
        // the status bar is only changed on the first inflation.
        if (_binding == null) {
            _binding = FragmentClassSetBinding.inflate(inflater, container, false)
            requireActivity()
            .window.let {
                UbiqStatusBarUtils.setTransparentStatusBar(it, false)
            }

        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because the binding is reused, this flag keeps the listeners, observers and first load
        // from being set up a second time.
        if (isNavigationViewInit) return
        isNavigationViewInit = true
        binding.stbTitle.setCenterTitle("班级设置")
        binding.stbTitle.setLeftClickListener {
            findNavController().popBackStack()
        }

        binding.tvName.text = className
        binding.tvSchool.text = school
        binding.swiAllowJoin.setOnCheckedChangeListener { compoundButton, isChecked ->
            viewModel.updateClass("$classId", if (isChecked) 1 else 0)
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton)
        }
        binding.tvExit.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                SureCancelDialog(
                    this@ClassSetFragment.context,
                    "确认退出班级",
                    "退出班级后，您将无法看到和该班级有关的数据及信息，是否确认退出？",
                    "退出班级", "取消"
                ) {
                    // Only result 0 starts the exit; any other value does nothing here. The
                    // loading view shown next is hidden by the httpStatus observer.
                    when (it) {
                        0 -> {
                            showLoadingView()
                            viewModel.exitClass(
                                "$classId",
                                UserBll.getInstance()
                                    .getMyUserInfoEntity().schoolUserInfo.teacherDetail.teacherId
                            )
                        }
                    }
                }.show()
            }
        })
        initObserver()
        viewModel.getInviteDetail("$classCode")
    }

    fun initObserver() {
        viewModel.inviteDetailLivedata.observe(viewLifecycleOwner) {
            // Only isJoin == 1 turns the switch on, and jumpDrawablesToCurrentState skips the
            // toggle animation.
            binding.swiAllowJoin.isChecked = it.isJoin == 1
            binding.swiAllowJoin.jumpDrawablesToCurrentState()
        }
        viewModel.exitResultLivedata.observe(viewLifecycleOwner) {
            // Only a first value of 1 counts as success; any other value leaves the screen as it
            // is.
            if (it.first == 1) {
                XesToastUtils.showToast("退出班级成功")
                // Pops back to the class overview destination and keeps it, because inclusive is
                // false.
                findNavController().popBackStack(R.id.nav_classoverview, false)
            }


        }
        // Every status emission hides the loading view, whether the request succeeded or failed.
        viewModel.httpStatusLivedata.observe(viewLifecycleOwner) {
            hideLoadingView()
        }
    }
}
