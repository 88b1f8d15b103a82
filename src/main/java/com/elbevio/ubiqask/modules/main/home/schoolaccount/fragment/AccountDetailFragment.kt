/*
 * Shows the campus account detail screen, whose layout hosts an AccountContentDetailFragment
 * inside a container view. onCreateView inflates the binding. onViewCreated passes this fragment's
 * arguments on to the embedded fragment, makes the status bar transparent and applies the title
 * styling. onResume then picks the title again from the current user's info. The padHome argument,
 * read once and lazily, turns on the home-page styling.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.garrora.smart.kit_cropper.util.DpUtil
import com.elbevio.ubiqask.base.BaseFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentAccountDetailBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.business.UserBll

/**
 * 校园账号详情页
 */
class AccountDetailFragment : BaseFragment() {

    private var _binding: FragmentAccountDetailBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Null only when no arguments were passed; getBoolean returns false, never null, when the key
     * is absent.
     */
    private val isInHomePage: Boolean? by lazy {
        arguments?.getBoolean("padHome", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAccountDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取导航传递的参数
        arguments?.let {
            // The embedded fragment gets the very same Bundle object. This runs only when
            // arguments exist, so with no arguments the embedded fragment keeps whatever it had.
            binding.fragmentContainerView.getFragment<AccountContentDetailFragment>().arguments = it
        }
        requireActivity().window.let {
            UbiqStatusBarUtils.setTransparentStatusBar(it, false)
        }
        setUserInfo()
    }


    /**
     * 设置用户信息
     */
    private fun setUserInfo() {
        // Applies the home-page styling only when padHome is true.
        if (isInHomePage == true){
            binding.clContainer.setBackgroundResource(R.drawable.bg_ask_camera)
            binding.stbTitle.hideBackBtn()
            val param = binding.stbTitle.layoutParams as ConstraintLayout.LayoutParams
            // Only the top margin is set, to 20 dp converted to pixels. The left, right and bottom
            // margins become 0, which replaces any margins set in the layout.
            param.setMargins(0,DpUtil.dp2px(20),0,0)
            // Assigning the params back makes the view apply the changed margin.
            binding.stbTitle.layoutParams = param
        }
        // onResume runs after onViewCreated, so it overwrites this title.
        binding.stbTitle.setCenterTitle("校园账号")


    }

    override fun onResume() {
        super.onResume()
        val userInfoEntity = UserBll.getInstance().myUserInfoEntity
        val userBindingEntity = userInfoEntity.userBindingEntity
        // "编辑资料" appears only when all three conditions hold. For example, role type 0 with a null
        // binding entity falls through to "校园账号", and so does role type 1 with a binding status of
        // 0.
        if (userInfoEntity.schoolRoleType == 0 && userBindingEntity != null && userBindingEntity.accountBindingStatus == 0) {
            binding.stbTitle.setCenterTitle("编辑资料")
        }else{
            binding.stbTitle.setCenterTitle("校园账号")
        }
    }

    companion object{
        val TAG: String = AccountDetailFragment::class.java.simpleName
    }
}
