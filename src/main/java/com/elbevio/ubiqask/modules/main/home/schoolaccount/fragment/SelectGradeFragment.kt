/*
 * Shows a three-column grid of grades with section headers, marks the user's current grade, and
 * sends the chosen grade id through the shared activity view model when the button is pressed.
 * Grades come from the view model's cached list, or, when that is empty, from a request whose
 * answer arrives in onConfigSuccess. Both paths add the grades to the adapter and then call
 * getSelectedGrade. The view model's updateState then decides between a success toast plus leaving
 * the screen, or a failure toast.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.config.bean.ConfigEntity
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.BindGradeAdapter
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentGradeSelectBinding
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll
import com.elbevio.ubiqask.modules.usersettings.view.ConfigView
import com.elbevio.ubiqask.modules.usersettings.view.UserinfoView
import com.evrirex.common.business.UserBll
import com.evrirex.common.dialog.grade.AskGradeEntity
import com.evrirex.common.dialog.grade.GradeDataParser
import com.evrirex.common.event.RefreshUserEvent
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.frameutils.string.XesStringUtils
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus

class SelectGradeFragment : BaseBindSchoolAccountFragment(), UserinfoView, ConfigView {

    private lateinit var mViewBinding: FragmentGradeSelectBinding
    private var mUserinfoBll: UserinfoBll? = null
    private val mAdapter: BindGradeAdapter by lazy {
        BindGradeAdapter(mutableListOf())
    }
    /**
     * Index into mAdapter.data of the selected grade item. At -1 nothing is selected, and the
     * confirm button does nothing.
     */
    private var selectPosition = -1

    override fun managerInput(): List<View> {
        return listOf(mViewBinding.root, mViewBinding.recyclerGrade)
    }

    override fun getTitle(): String {
        return "选择年级"
    }

    override fun onContentFragment(): View {
        // init and managerInput both read mViewBinding, so this inflate must run before either of
        // them.
        mViewBinding = FragmentGradeSelectBinding.inflate(layoutInflater)
        baseBinding.tvButton.text = "确定"
        return mViewBinding.root
    }

    override fun init() {
        mUserinfoBll = UserinfoBll(this)
        mUserinfoBll?.setConfigView(this)
        mViewBinding.recyclerGrade.layoutManager = GridLayoutManager(context, 3)
        mViewBinding.recyclerGrade.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            hideKeyboard()
            // Header rows are labels rather than grades, so tapping one leaves the selection
            // unchanged.
            if (!mAdapter.data[position].isHeader) {
                setSelectPosition(position)
            }
        }
        getGradeData()
        baseBinding.tvButton.setOnClickListener {
            if (selectPosition >= 0) {
                if (!mAdapter.data[selectPosition].isHeader) {
                    val section =
                        mAdapter.data[selectPosition].gradeEntity
                    // Only the third argument, the grade id, is filled in; the other fields are
                    // passed as null.
                    mActivityViewModel.updateStudent(null, null, section.id, null)
                }
            }
        }
        mActivityViewModel.updateState.observe(viewLifecycleOwner) {
            // Only 1 counts as success. On a pad home screen the whole activity is closed;
            // otherwise the back stack is popped to the account detail page, which stays open.
            if (it == 1) {
                EventBus.getDefault().post(RefreshUserEvent())
                ToastUtils.showToast("更改成功")
                if (mActivityViewModel.isPadHome) {
                    requireActivity().finish()
                } else {
                    findNavController().popBackStack(R.id.nav_account_detail, false)
                }
            } else {
                ToastUtils.showToast("更改失败")
            }
        }
    }

    private fun getGradeData() {
        val gradeList = mActivityViewModel.mGraderList
        if (gradeList != null && gradeList.size > 0) {
            mAdapter.addData(gradeList)
            getSelectedGrade()
        } else {
            // No cached grades: request them, result arrives in onConfigSuccess
            mUserinfoBll?.getGradeList()
        }
    }

    override fun onConfigSuccess(data: String) {
        // The response is either a bare grade list or a full config entity
        val list: List<AskGradeEntity>? = try {
            val type = object : TypeToken<List<AskGradeEntity>>() {}.type
            GsonUtils.fromJson(data, type)
        } catch (e: Exception) {
            try {
                val entity = GsonUtils.fromJson(data, ConfigEntity::class.java)
                // The parsed config is also stored globally as a side effect of reading the
                // grades.
                AskAppConfig.getInstance().setConfigEntity(entity)
                entity.getGradeList()
            } catch (e: Exception) {
                Loger.e("获取配置信息 getAppConfig()" + " error", e)
                null
            }
        }
        // If this yields null or no items, the grid stays empty and no selection is made.
        val parseGradeBean = GradeDataParser.parseGradeBean2(list)
        if (parseGradeBean != null && parseGradeBean.size > 0) {
            mAdapter.addData(parseGradeBean)
            getSelectedGrade()
        }
    }

    private fun getSelectedGrade() {
        val grade =
            UserBll.getInstance().myUserInfoEntity.schoolUserInfo.studentDetail.gradeNumber.toString()
        if (XesStringUtils.isEmpty(grade)) {
            return
        }
        // The loop does not break. If several items share the id, the last one stays selected,
        // because each setSelectPosition call clears the others.
        for (i in 0 until mAdapter.data.size) {
            if (!mAdapter.data[i].isHeader) {
                if (grade == mAdapter.data[i].gradeEntity.id.toString()) {
                    setSelectPosition(i)
                }
            }
        }
    }

    private fun setSelectPosition(position: Int) {
        // Every other item's flag is cleared, so at most one item is marked. notifyDataSetChanged
        // then redraws the whole grid.
        for (i in 0 until mAdapter.data.size) {
            if (position == i) {
                mAdapter.data[i].setSelected(true)
            } else {
                mAdapter.data[i].setSelected(false)
            }
        }
        selectPosition = position
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Loading, update and config-failure callbacks are left empty, so failures to fetch grades
     * show nothing to the user.
     */
    override fun showLoading() {

    }

    override fun updateFail(msg: String?) {

    }

    override fun updateSuccess() {

    }

    override fun onConfigFail(msg: String?) {

    }

    override fun dismissLoading() {

    }

    override fun onConfigLoading() {

    }
}
