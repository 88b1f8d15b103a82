/*
 * Lets the user search schools by name and pick one, sharing state through the activity-scoped
 * mActivityViewModel. Each text change either clears the results or calls getSchoolNameList. The
 * observer on schoolListLiveData then fills BindSchoolAdapter and switches between the list and
 * the empty view. Tapping a result stores it in selectedSchool and opens the name-and-grade step,
 * while tvToInput opens school creation; both pass the incoming type argument along.
 * onContentFragment must run before init, because init uses the lateinit binding and the adapter
 * it creates.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.BindSchoolAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SchoolBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentBindSchoolBinding

class BindSchoolFragment : BaseBindSchoolAccountFragment() {

    private lateinit var binding: FragmentBindSchoolBinding
    private var mSchoolAdapter: BindSchoolAdapter? = null

    private var type = 0

    override fun onContentFragment(): View {

        // Type 0, which is also the default when no argument is given, selects the first title in
        // getTitle; any other value selects the second.
        type = arguments?.getInt("type") ?: 0

        binding = FragmentBindSchoolBinding.inflate(layoutInflater)

        // The base footer button is hidden because a school is chosen by tapping a list row.
        baseBinding.tvButton.visibility = View.GONE

        mSchoolAdapter = BindSchoolAdapter(arrayListOf()).apply {
            // Stores the tapped school in the shared view model, then navigates, passing type on
            // unchanged.
            onItemClick = {
                mActivityViewModel.selectedSchool.postValue(it)

                findNavController().navigate(R.id.toBindNameAndGrade, Bundle().apply {
                    putInt("type", type)
                })
            }
        }

        binding.rlSchoolList.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding.rlSchoolList.adapter = mSchoolAdapter

        binding.tvToInput.setOnClickListener { view ->
            findNavController().navigate(R.id.toCreateSchool, Bundle().apply {
                putInt("type", type)
            })
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        return binding.root
    }

    override fun managerInput(): List<View> {
        return listOf(
            binding.root,
            binding.clEmpty,
            binding.rlSchoolList,
            binding.tvToInput
        )
    }

    override fun init() {

        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty input clears the LiveData, the adapter's data and the visible list
                // directly instead of querying, so getSchoolNameList is never called with an empty
                // name.
                if (TextUtils.isEmpty(text)) {
                    mActivityViewModel.schoolListLiveData.value = arrayListOf()

                    mSchoolAdapter?.data?.clear()
                    mSchoolAdapter?.notifyDataSetChanged()

                    binding.groupRl.visibility = View.INVISIBLE
                    binding.clEmpty.visibility = View.GONE
                } else {
                    mActivityViewModel.getSchoolNameList(text.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        mActivityViewModel.schoolListLiveData.observe(viewLifecycleOwner, Observer<List<SchoolBean>?> {

            // Only a non-empty result reveals the group; an empty one leaves its visibility to the
            // branches below.
            if (!it.isNullOrEmpty()) {
                binding.groupRl.visibility = View.VISIBLE
            }

            // Results are applied only while the box still has text, so a response that arrives
            // after the user cleared the input does not fill the list again.
            if(!TextUtils.isEmpty(binding.etInput.text.toString())){
                mSchoolAdapter?.setNewInstance(it?.toMutableList())

                emptyLayout()
            }else{
                if(binding.etInput.isFocused){
                    binding.groupRl.visibility = View.INVISIBLE
                }
            }

        })
    }

    /**
     * Reads the LiveData's current value, not the observed list: size 0 shows the empty state,
     * while a non-empty list, or null (where null?.size == 0 is false), shows the list.
     */
    private fun emptyLayout() {
        if (mActivityViewModel.schoolListLiveData.value?.size == 0) {
            binding.clEmpty.visibility = View.VISIBLE
            binding.rlSchoolList.visibility = View.GONE
            binding.tv1.visibility = View.VISIBLE
        } else {
            binding.clEmpty.visibility = View.GONE
            binding.rlSchoolList.visibility = View.VISIBLE
        }
    }

    override fun onClearData() {
        mActivityViewModel.schoolListLiveData.value = null
    }

    override fun getTitle(): String {
        return if (type == 0) {
            "学校选择"
        } else {
            "更换学校"
        }
    }

}
