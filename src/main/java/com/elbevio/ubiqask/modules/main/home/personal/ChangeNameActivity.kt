/*
 * Lets the user edit their nickname, submit it through UserinfoBll, and cache the accepted name.
 * onCreate registers with EventBus and sends an avatar update if the intent carries one. It then
 * prefills the field from UserBll's cached user info. A confirm tap validates the trimmed text,
 * stores it in mPendingName, requests the change and records an analytics click. UserinfoBll
 * reports back through the UserinfoView callbacks: updateSuccess writes the name into UserBll,
 * posts a MineEvent and finishes, while updateFail only toasts.
 */
package com.elbevio.ubiqask.modules.main.home.personal

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityChangeNamelBinding
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll
import com.elbevio.ubiqask.modules.usersettings.view.UserinfoView
import com.evrirex.common.business.UserBll
import com.evrirex.common.event.MineEvent
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.ResUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.string.XesStringUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.KeyboardUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * description : 修改昵称
 */
class ChangeNameActivity : BaseActivity(), UserinfoView {

    private lateinit var binding: ActivityChangeNamelBinding
    private lateinit var mUserinfoBll: UserinfoBll
    /**
     * Name sent with the latest request; stays null until a confirm tap passes validation, and
     * updateSuccess reads it.
     */
    private var mPendingName: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangeNamelBinding.inflate(layoutInflater)
        enableEdgeToEdge()
        setContentView(binding.root)
        // Pads the root by the system bar insets so content clears the status and navigation bars
        // under edge-to-edge; the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        mUserinfoBll = UserinfoBll(this)
        //增加是否已经注册判断避免报错
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val avatar: String? = intent.getExtras()?.getString("avatar")
        //修改头像
        if (!avatar.isNullOrEmpty()) {
            // Only a non-empty "avatar" extra triggers this request; a missing extra gives null
            // and skips it.
            mUserinfoBll.updateUserImage(avatar)
        }
        initView()
    }

    private fun initView() {
        // Both the prefill and the check in onNicknameClick read the same cached nickname, so
        // submitting the field unedited is rejected as unchanged.
        val nickName = UserBll.getInstance().myUserInfoEntity.nickName
        binding.etNickname.setText(nickName)
        binding.ivBack.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                finish()
            }
        })

        //点击确定
        binding.tvNickname.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                onNicknameClick()
            }
        })
    }

    /**
     * 确定按钮
     */
    private fun onNicknameClick() {
        val userInfo = UserBll.getInstance().getMyUserInfoEntity()
        // 获取昵称
        var nickname = userInfo.getNickName()
        // Trimming turns "  Ann " into "Ann" and makes whitespace-only input count as empty.
        var newName = binding.etNickname.text.toString().trim()
        if (XesStringUtils.isEmpty(newName)) {
            XesToastUtils.showToast(ResUtils.getString(R.string.user_nickname_tips_null))
            return
        }
        // An equal name shows a toast and sends no request; the comparison is case-sensitive.
        if (nickname == newName) {
            XesToastUtils.showToast(ResUtils.getString(R.string.user_nickname_tips_same))
            return
        }
        KeyboardUtils.hideSoftInput(mContext, binding.etNickname)
        //修改昵称和年级接口
        mPendingName = newName
        mUserinfoBll.updateUserNameAndGrade(newName, null)
        //埋点
        sensorsTrack(nickname, newName)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Empty with no super call, so the base behaviour does not run; the status bar is set up in
     * onStatusBarConfig instead.
     */
    override fun setStatusBar() {

    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        statusBarConfig.setStatusBarColor(R.color.ubiq_color_background)
        statusBarConfig.setEnableStatusBar(true)
    }

    /**
     * The saved name is the one that was sent with the request, not whatever the field holds when
     * the callback arrives.
     */
    override fun updateSuccess() {
        // If the activity is already destroyed, nothing is saved, shown, posted or finished.
        if (isDestroyed) {
            return
        }
        // Falls back to the trimmed field text only when no validated confirm tap has set
        // mPendingName.
        var newName = mPendingName ?: binding.etNickname.text.toString().trim()
        val myUserInfoEntity = UserBll.getInstance().myUserInfoEntity
        myUserInfoEntity.nickName = newName
        //保存nickname
        UserBll.getInstance().saveMyUserInfo(myUserInfoEntity)
        XesToastUtils.showToast(ResUtils.getString(R.string.user_nickname_tips_update_success))
        // Posted after the save, and the cached entity was changed in place, so subscribers
        // reading UserBll see the new name.
        EventBus.getDefault().post(MineEvent(MineEvent.NICKNAME))
        //关闭当前页面
        finish()

    }

    override fun updateFail(msg: String?) {
        // A null or empty message shows nothing, and the page stays open with mPendingName still
        // holding the last sent name.
        if (!msg.isNullOrEmpty()) {
            XesToastUtils.showToast(msg)
        }

    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    /**
     * 昵称修改页埋点
     */
    private fun sensorsTrack(afterName: String, newName: String) {
        var mJsonObject = JSONObject()
        try {
            mJsonObject.put("originalNickname", afterName)//修改前的昵称
            mJsonObject.put("newNickname", newName)//修改后的昵称
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        SensorsDataUtils.trackByClick("click_nicknameChangePage", mJsonObject)
    }


    override fun onDestroy() {
        super.onDestroy()
        //取消EventBus注册
        EventBus.getDefault().unregister(this)

    }
}
