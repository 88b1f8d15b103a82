/*
 * Collects a student's name and grade on one step of the school-account binding flow and submits
 * them through the activity's shared view model. Name typing and grade taps store their values in
 * that view model (mName, mCurrGradeEntity), and checkButtonState disables the button until both
 * are set. Grades come from the view model's cached list or, when that is empty, from UserinfoBll,
 * whose config callback turns the JSON into sections for a three-column grid. The button either
 * confirms a bind (type 0) or updates an existing student, and observers on bindState and
 * updateState report the result and, on success, post RefreshUserEvent and finish the activity.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.config.bean.ConfigEntity
import com.elbevio.ubiqask.modules.basechat.config.AskAppConfig
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.BindGradeAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.type.CloseGuidePageEvent
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentNameGradeBindBinding
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll
import com.elbevio.ubiqask.modules.usersettings.view.ConfigView
import com.elbevio.ubiqask.modules.usersettings.view.UserinfoView
import com.evrirex.common.business.UserBll
import com.evrirex.common.dialog.grade.AskGradeEntity
import com.evrirex.common.dialog.grade.AskGradeSection
import com.evrirex.common.dialog.grade.GradeDataParser
import com.evrirex.common.event.RefreshUserEvent
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.MainEnter
import com.evrirex.common.util.ToastUtils
import com.evrirex.lib.frameutils.string.XesStringUtils
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus

class BindNameAndGradeFragment : BaseBindSchoolAccountFragment(), UserinfoView,
    ConfigView {
    private lateinit var mViewBinding: FragmentNameGradeBindBinding

    override fun onContentFragment(): View {
        mViewBinding = FragmentNameGradeBindBinding.inflate(layoutInflater)
        baseBinding.tvButton.text = "完成绑定"
        return mViewBinding.root
    }

    override fun managerInput(): List<View> {
        return listOf(mViewBinding.root, mViewBinding.recyclerGrade)
    }

    private val mAdapter: BindGradeAdapter by lazy {
        BindGradeAdapter(arrayListOf())
    }
    private var mUserinfoBll: UserinfoBll? = null
    private var type = 0

    override fun init() {
        // Missing arguments or a missing key give 0, the bind path; any other value takes the
        // update path below.
        type = arguments?.getInt("type", 0) ?: 0
        baseBinding.tvButton.setOnClickListener {
            val name = mViewBinding.etName.text.toString()
            // Only an empty field is rejected here; any other text, spaces included, goes on.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast("请填写姓名")
                return@setOnClickListener
            }
            if (type == 0) {
                // bindConfirm takes no arguments, so it depends on the name and grade already
                // stored in the view model by the watcher and the item clicks.
                mActivityViewModel.bindConfirm()
            } else {
                val selectSchool = mActivityViewModel.selectedSchool.value?.schoolId
                // With no grade selected, -1 is sent as gradeNumber.
                val gradeId = mActivityViewModel.mCurrGradeEntity?.id?:-1
                mActivityViewModel.updateStudent(studentName = name, gradeNumber = gradeId, schoolId = selectSchool)
            }
        }
        mViewBinding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text is stored as null rather than "", since checkButtonState tests for
                // null.
                mActivityViewModel.mName =
                    if ((s?.isEmpty() == true)) null else s.toString()
                checkButtonState()
            }

            override fun afterTextChanged(s: Editable?) {

            }


        })
        mUserinfoBll = UserinfoBll(this)
        mUserinfoBll?.setConfigView(this)
        mViewBinding.recyclerGrade.layoutManager = GridLayoutManager(context, 3)
        mViewBinding.recyclerGrade.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            hideKeyboard()
            // Header rows are section titles, so tapping one only hides the keyboard and changes
            // nothing.
            if (!mAdapter.data[position].isHeader) {
                setSelectPosition(position)
                checkButtonState()
            }
        }
        // Restores a name kept in the view model; setText fires the watcher above, which writes
        // the same value back and rechecks the button.
        if (mActivityViewModel.mName != null) {
            mViewBinding.etName.setText(mActivityViewModel.mName)
        }

        getGradeData()
        // Runs after getGradeData, so a grade preselected from the cached list already counts
        // here.
        checkButtonState()
        mActivityViewModel.updateState.observe(viewLifecycleOwner, Observer {
            // 1 means the update succeeded; every other value is shown as a failure.
            if (it == 1) {
                EventBus.getDefault().post(RefreshUserEvent())
                ToastUtils.showToast("更改成功")
                requireActivity().finish()
            } else {
                ToastUtils.showToast("更改失败")
            }
        })

        mActivityViewModel.bindState.observe(viewLifecycleOwner, Observer {
            // 0 means the bind succeeded; null or any other code is a failure.
            if (it == null || it != 0) {
                ToastUtils.showToast("绑定失败")
            } else {
                ToastUtils.showToast("绑定成功")
                // At the start of the flow, closeOnly chooses between closing the guide page by
                // event and opening home; otherwise neither happens before finishing.
                if (mActivityViewModel.isStart) {
                    if (mActivityViewModel.closeOnly) {
                        EventBus.getDefault().post(CloseGuidePageEvent())
                    } else {
                        MainEnter.openHome(requireActivity())
                    }

                }
                EventBus.getDefault().post(RefreshUserEvent())
                requireActivity().finish()
            }
        })
    }

    private fun getGradeData() {
        // Reusing the cached list avoids a second request when the fragment is recreated.
        if (mActivityViewModel.mGraderList != null && mActivityViewModel.mGraderList?.isNullOrEmpty() == false) {
            mAdapter.addData(mActivityViewModel.mGraderList!!)
            getSelectedGrade()
            return
        }
        // The result arrives later through onConfigSuccess or onConfigFail.
        mUserinfoBll?.getGradeList()
    }

    override fun getTitle(): String {
        return mActivityViewModel.selectedSchool.value?.schoolName ?: ""
    }

    override fun onConfigSuccess(data: String) {
        // The payload is tried first as a bare list of grades; if that throws, it is parsed as a
        // whole ConfigEntity, which is also stored in AskAppConfig and supplies gradeList; if both
        // fail the list is null.
        val gradeList: List<AskGradeEntity>? =
            try {
                GsonUtils.fromJson(
                    data,
                    object : TypeToken<List<AskGradeEntity?>?>() {}.type
                )
            } catch (e: Exception) {
                try {
                    val askConfig = GsonUtils.fromJson(data, ConfigEntity::class.java)
                    AskAppConfig.getInstance().configEntity = askConfig
                    askConfig.gradeList
                } catch (ex: Exception) {
                    Loger.e("获取配置信息 getAppConfig() error", ex)
                    null
                }
            }
        val askGradeSections: List<AskGradeSection<AskGradeEntity>>? =
            GradeDataParser.parseGradeBean2(gradeList)

        // A null or empty section list leaves the grid unchanged.
        if (askGradeSections != null && askGradeSections.size > 0) {
            mAdapter.addData(askGradeSections)
            getSelectedGrade()
        }
    }

    private fun getSelectedGrade() {
        // Preselects the grade whose id, as a string, equals the user's stored gradeCode, e.g.
        // gradeCode "3" matches an entity with id 3.
        val mGradeCode = UserBll.getInstance().myUserInfoEntity.gradeCode
        if (XesStringUtils.isEmpty(mGradeCode)) {
            return
        }
        // The loop does not stop at a match, so with several matches the last one stays selected.
        for (i in 0..mAdapter.data.size - 1) {
            if (!mAdapter.data[i].isHeader) {
                val grade = mAdapter.data[i].gradeEntity as AskGradeEntity
                if (mGradeCode == grade.id.toString()) {
                    setSelectPosition(i)
                }
            }
        }
    }


    private fun setSelectPosition(position: Int) {
        // Leaves exactly one row marked selected and clears all others, headers included.
        for (i in 0 until mAdapter.data.size) {
            if (position == i) {
                mAdapter.data[i].isSelected = true
            } else {
                mAdapter.data[i].isSelected = false
            }
        }
        // Callers pass only non-header positions, whose gradeEntity is expected to be an
        // AskGradeEntity.
        mActivityViewModel.mCurrGradeEntity =
            mAdapter.data[position].gradeEntity as AskGradeEntity
        mAdapter.notifyDataSetChanged()
    }

    private fun checkButtonState() {
        // Passes true, disabling the button, while either the name or the grade is missing.
        setUnNext(mActivityViewModel.mName == null || mActivityViewModel.mCurrGradeEntity == null)

    }

    /**
     * The loading and update callbacks do nothing; results of the submit reach this fragment
     * through the view-model observers instead.
     */
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun updateSuccess() {
    }

    override fun updateFail(msg: String?) {

    }

    override fun onConfigFail(msg: String?) {
    }

    override fun onConfigLoading() {
    }

    /**
     * Clearing the shared name and grade means a later init restores nothing and starts with the
     * button disabled.
     */
    override fun onClearData() {
        super.onClearData()
        mActivityViewModel.mName = null
        mActivityViewModel.mCurrGradeEntity = null
    }

}
