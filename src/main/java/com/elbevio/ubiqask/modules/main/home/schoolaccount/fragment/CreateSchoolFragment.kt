/*
 * Lets the user create a school by typing a name and picking an area, keeping both in the
 * activity-scoped view model shared with the other steps. Text edits store the name, and the
 * address dialog replaces areaList, whose observer redraws the location label. After each change,
 * checkButtonState reports whether either value is still missing. The button asks the view model
 * to create the school, and any emission of createSchoolState navigates onward, passing along the
 * "type" argument.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.navigation.fragment.findNavController

import com.elbevio.ubiqask.modules.main.home.schoolaccount.widget.SelectAddressDialog
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentCreateSchoolBinding
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class CreateSchoolFragment : BaseBindSchoolAccountFragment() {

    override fun getTitle(): String {
        return "手动输入学校"
    }

    private lateinit var mViewBinding: FragmentCreateSchoolBinding
    private var type = 0
    override fun onContentFragment(): View {
        mViewBinding = FragmentCreateSchoolBinding.inflate(layoutInflater)
        return mViewBinding.root
    }

    override fun init() {
         // A missing argument or bundle gives 0, and this value is only forwarded in the
         // navigation bundle below.
         type = arguments?.getInt("type", 0)?:0
        baseBinding.tvButton.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                mActivityViewModel.createSchool(mViewBinding.etSchoolName.text.toString())
            }
        })

        mViewBinding.etSchoolName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text is stored as null, so clearing the field counts as no name, while any
                // non-empty text, even spaces, counts as a name.
                mActivityViewModel.createSchoolName = (if (s?.isEmpty() == true) null else s.toString())
                checkButtonState()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        mViewBinding.tvLocation.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // The current areas are copied with null entries dropped and passed as the
                // dialog's starting selection; with no areas chosen the dialog gets null.
                SelectAddressDialog.newInstance(mActivityViewModel.areaList.value?.let {
                    ArrayList(it)
                }?.filterNotNull()?.let { ArrayList(it) }).apply {
                    // The three picks replace areaList as a whole, which fires the observer below
                    // and updates the label.
                    onSelectClickListener = { provinces, citys, districts ->
                        mActivityViewModel.areaList.value= mutableListOf(provinces,citys,districts)

                        checkButtonState()
                    }
                }.show(requireActivity().supportFragmentManager, "")
            }
        })

        // This sets only the first label; whenever areaList holds a value, its observer overwrites
        // this text.
        if (mActivityViewModel.createSchoolLocation == null) {
            mViewBinding.tvLocation.run {
                setTextColor(Color.parseColor("#666666"))
                text = "请选择"
            }
        } else {
            mViewBinding.tvLocation.text = mActivityViewModel.createSchoolLocation
        }

        mActivityViewModel.areaList.observe(viewLifecycleOwner) {
            // Null areas are skipped and names are joined with "/", with a null name shown as
            // empty; for example three areas A, B and C show as "A/B/C".
            it?.filterNotNull()?.let { areas ->
                mViewBinding.tvLocation.run {
                    setTextColor(resources.getColor(R.color.COLOR_1A1A1A))
                    text = areas.joinToString("/") { it.name ?: "" }
                }
            }
        }

        // The emitted value itself is ignored, so any emission moves to the next step.
        mActivityViewModel.createSchoolState.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.toBindNameAndGrade, Bundle().apply {
                putInt("type", type)
            })
        }
        // This runs after the listeners are set up, so a name and area already kept in the view
        // model decide the first state.
        checkButtonState()
    }

    override fun managerInput(): List<View> {
        return listOf(mViewBinding.root, mViewBinding.tv1)
    }

    fun checkButtonState() {
        // The flag is true while either the name or the area list is null.
        val mark =
            mActivityViewModel.createSchoolName == null || mActivityViewModel.areaList.value == null

        setUnNext(mark)
    }


    override fun onClearData() {
        super.onClearData()
        // Clearing the areas here means the next visit starts without the old location, and the
        // button is disabled again.
        mActivityViewModel.areaList.value = null

    }


}
