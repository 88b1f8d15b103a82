/*
 * Fills the account-binding section of a screen from the current user's binding entity held by
 * UserBll. It shows or hides the student id, shows the phone number, and picks which view groups
 * appear. initAccountBind wires the click listeners. refreshAccountBind stores safePhoneNum, which
 * the student-id click handler reads later, so the phone number passed on that click comes from
 * the latest refresh. The unbind click reads the binding entity again when tapped instead of
 * reusing the setup-time value.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bind

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.utils.TextUtils
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.UnbindAccountDialog
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.AccountDetailViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.IncludeAccountBindDetailBinding
import com.elbevio.ubiqask.modules.utils.NormalJumpUtils
import com.evrirex.common.business.UserBll
import com.evrirex.common.login.LoginTalAccUtils
import com.evrirex.lib.framework.are.ContextManager

class AccountBindViewWrapper {
    /**
     * Built once per wrapper from the context that ContextManager holds, not from the Context
     * passed into the methods.
     */
    var mChatHttpManager =
        AskHttpManager(ContextManager.getContext())

    /**
     * Written only by refreshAccountBind and read by the student-id click listener; stays null
     * until the first refresh.
     */
    private var safePhoneNum: String? = null

    fun refreshStudentInfo(
        context: Context,
        tvStudentId: TextView,
        binding: IncludeAccountBindDetailBinding
    ) {
        // The entity may be null, which makes accountNumber null; TextUtils.isEmpty treats null
        // and "" alike, so both hide the view.
        val userBindingEntity = UserBll.getInstance().myUserInfoEntity.userBindingEntity
        val accountNumber = userBindingEntity?.accountNumber
        if (TextUtils.isEmpty(accountNumber)) {
            tvStudentId.visibility = View.GONE
        } else {
            tvStudentId.visibility = View.VISIBLE
            tvStudentId.text = context.getString(R.string.userinfo_studentid, accountNumber)
        }
    }

    fun initAccountBind(
        context: Activity,
        binding: IncludeAccountBindDetailBinding,
        viewModel: AccountDetailViewModel
    ) {
        val userBindingEntity = UserBll.getInstance().myUserInfoEntity.userBindingEntity
        // Read once at setup; refreshAccountBind later overwrites the text set from it.
        val phoneNum = userBindingEntity?.phoneNumber

        binding.tvBindPhoneNum.setOnClickListener {
            NormalJumpUtils.jumpToBindPhoneNum(context)
        }

        binding.tvBindStudentIdNum.setOnClickListener {
            // safePhoneNum is read at click time, so this passes the value from the most recent
            // refreshAccountBind, or null if none has run.
            NormalJumpUtils.jumpToBindStudentId(context, safePhoneNum)
        }

        binding.tvUnbindPhoneNum.text = phoneNum
        binding.tvUnbindPhoneNum.setOnClickListener {
            val userBindingEntity = UserBll.getInstance().myUserInfoEntity.userBindingEntity
            // needReLogin is false only when the entity exists and loginType is 2. For example, a
            // null entity gives true, and loginType 1 gives true.
            val needReLogin = !(userBindingEntity != null
                    && userBindingEntity.loginType == 2)
            // The confirm lambda passes the same needReLogin flag to the view model that the
            // dialog was built with.
            UnbindAccountDialog(context, needReLogin) {
                viewModel.unbindStudentPhoneNum(needReLogin)
            }.show()
        }
    }

    fun refreshAccountBind(
        context: Activity,
        binding: IncludeAccountBindDetailBinding,
        viewModel: AccountDetailViewModel
    ) {
        val userBindingEntity = UserBll.getInstance().myUserInfoEntity.userBindingEntity
        // Cached here so the student-id click listener sees the current number.
        safePhoneNum = userBindingEntity?.phoneNumber

        if (TextUtils.isEmpty(safePhoneNum)) {
            LoginTalAccUtils.initTalAccSDK()

        } else {
            binding.tvUnbindPhoneNum.text = safePhoneNum
        }

        // Runs after both branches and replaces their text with the entity's current phone number,
        // which is null if the entity is missing.
        binding.tvUnbindPhoneNum.text =
            UserBll.getInstance().myUserInfoEntity.userBindingEntity?.phoneNumber
        // Three layouts: phone status 1 with account status 1, phone status 1 alone, and
        // everything else, including a null entity.
        if (UserBll.getInstance().myUserInfoEntity.userBindingEntity != null
            && UserBll.getInstance().myUserInfoEntity.userBindingEntity.phoneBindingStatus == 1
        ) {
            if (UserBll.getInstance().myUserInfoEntity.userBindingEntity != null
                && UserBll.getInstance().myUserInfoEntity.userBindingEntity.accountBindingStatus == 1
            ) {
                //手机号已绑定 学号已绑定  解绑手机号
                binding.groupUnbindBindPhone.visibility = View.VISIBLE
                binding.groupBindPhone.visibility = View.GONE
                binding.groupBindStudentId.visibility = View.GONE
                binding.v2Line1.visibility = View.GONE
                binding.v2Line2.visibility = View.GONE
                binding.tvUnbindPhoneNumDesc.setText("解绑手机号")
                // When enabled, the click listener from initAccountBind opens the unbind dialog;
                // the right arrow marks the row as tappable.
                binding.tvUnbindPhoneNum.isEnabled = true
                binding.tvUnbindPhoneNum.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    context.getDrawable(R.drawable.ic_mine_setting_right_grey_arrow),
                    null
                )
            } else {
                //手机号已绑定 学号未绑定
                binding.groupUnbindBindPhone.visibility = View.VISIBLE
                binding.groupBindPhone.visibility = View.GONE
                binding.groupBindStudentId.visibility = View.VISIBLE
                binding.tvUnbindPhoneNumDesc.setText("手机号")
                // Disabled, and the arrow is cleared below, so the row shows the number but does
                // not open the unbind dialog.
                binding.tvUnbindPhoneNum.isEnabled = false
                binding.tvUnbindPhoneNum.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                binding.v2Line1.visibility = View.GONE
                binding.v2Line2.visibility = View.VISIBLE
            }
        } else {
            //都未绑定
            binding.groupUnbindBindPhone.visibility = View.GONE
            // Only the bind-phone group is visible; the student-id group stays hidden until a
            // phone is bound.
            binding.groupBindPhone.visibility = View.VISIBLE
            binding.groupBindStudentId.visibility = View.GONE
            binding.v2Line1.visibility = View.GONE
            binding.v2Line2.visibility = View.GONE
        }
    }
}
