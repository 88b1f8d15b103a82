/*
 * Shows a full-screen province, city and district picker driven by SelectCityViewModel. The
 * fragment passes taps and back or breadcrumb clicks to the view model. It observes currentLevel
 * (0, 1, 2) to switch which of three RecyclerViews is visible and to restyle the breadcrumb, and
 * currentList to fill the adapter for that level. A choice is reported once through onCitySelected
 * and then the dialog is dismissed, either at a city with no children or at any district. Initial
 * ids arrive through newInstance arguments and reach the view model before the first load, and on
 * each list update the selected id is reapplied to the adapter and scrolled into view.
 */
package com.elbevio.studentclaw.profile.view

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.studentclaw.profile.view.adapter.CityAdapter
import com.elbevio.studentclaw.profile.viewmodel.SelectCityViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.AreaBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogSelectCityBinding

/**
 * 选择城市弹窗：按省/市/区逐级选择，支持返回键与关闭取消，选好后通过 onCitySelected 回调。
 * 支持回显：传入 provinceId、cityId、districtId 可在加载后高亮并滚动到已选项。
 */
class SelectCityDialog : DialogFragment() {

    private var _binding: ClawDialogSelectCityBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws if the binding is used
     * outside that window, such as from a late callback.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModels<SelectCityViewModel>()

    /**
     * Each level keeps its own adapter, created lazily with an empty list. As fragment fields they
     * outlive view recreation, while the RecyclerViews are rebound to them in setupRecyclerViews.
     */
    private val provinceAdapter by lazy { CityAdapter(mutableListOf()) }
    private val cityAdapter by lazy { CityAdapter(mutableListOf()) }
    private val districtAdapter by lazy { CityAdapter(mutableListOf()) }

    /**
     * 选择省/市/区完成回调，在 dismiss 前调用
     */
    var onCitySelected: ((province: AreaBean, city: AreaBean, district: AreaBean?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.claw_select_school_dialog_style
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ClawDialogSelectCityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing ids default to 0. They are handed over before the observers attach and before
        // loadAreaList, so the view model already holds them when loading begins.
        arguments?.let { args ->
            viewModel.setPendingInitialSelection(
                args.getInt(ARG_PROVINCE_ID, 0),
                args.getInt(ARG_CITY_ID, 0),
                args.getInt(ARG_DISTRICT_ID, 0)
            )
        }
        setupRecyclerViews()
        setupClickListeners()
        observeViewModel()
        viewModel.loadAreaList()

        // Reports the view creation to the tracking helper once setup is done.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun setupRecyclerViews() {
        listOf(
            binding.rvProvince to provinceAdapter,
            binding.rvCity to cityAdapter,
            binding.rvDistrict to districtAdapter
        ).forEach { (recyclerView, adapter) ->
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
        }
        // A province tap highlights the row at once, then gives the item to the view model; the
        // province level never completes the selection by itself.
        provinceAdapter.setOnItemClickListener { _, _, position ->
            val item = provinceAdapter.data[position]
            provinceAdapter.selectedId = item.id
            provinceAdapter.notifyDataSetChanged()
            viewModel.onItemSelected(item)
        }
        cityAdapter.setOnItemClickListener { _, _, position ->
            val item = cityAdapter.data[position]
            cityAdapter.selectedId = item.id
            cityAdapter.notifyDataSetChanged()
            viewModel.onItemSelected(item)
            // A city without children ends the flow with a null district. For example, tapping a
            // city whose children is null or empty invokes the callback with (selectedProvince,
            // city, null) and dismisses. If selectedProvince is null, nothing is reported and the
            // dialog stays open.
            if (item.children.isNullOrEmpty()) {
                val province = viewModel.selectedProvince ?: return@setOnItemClickListener
                onCitySelected?.invoke(province, item, null)
                dismiss()
            }
        }
        districtAdapter.setOnItemClickListener { _, _, position ->
            val item = districtAdapter.data[position]
            districtAdapter.selectedId = item.id
            districtAdapter.notifyDataSetChanged()
            viewModel.onItemSelected(item)
            // Both the province and the city must be known to the view model; if either is null,
            // the return skips both the callback and dismiss.
            val province = viewModel.selectedProvince ?: return@setOnItemClickListener
            val city = viewModel.selectedCity ?: return@setOnItemClickListener
            onCitySelected?.invoke(province, city, item)
            dismiss()
        }
    }

    private fun setupClickListeners() {
        // The background and card listeners only report the click; neither closes the dialog.
        binding.viewBgDismiss.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.clCard.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivBack.setOnClickListener {
            // When goBack returns false, the back button closes the dialog instead of moving up a
            // level.
            if (!viewModel.goBack()) {
                dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 面包屑：点击「省」跳转到省列表，仅非省层级可点
        binding.llBreadcrumbStep1.setOnClickListener {
            if ((viewModel.currentLevel.value ?: 0) > 0) {
                viewModel.goToProvinceLevel()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.llBreadcrumbStep2.setOnClickListener {
            // The city step jumps back only from the district level (2); at level 0 or 1 the click
            // is only tracked.
            if ((viewModel.currentLevel.value ?: 0) == 2) {
                viewModel.goToCityLevel()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun observeViewModel() {
        // Level changes drive both list visibility and the breadcrumb, so the breadcrumb reads the
        // view model's selections as they stand when the level is emitted.
        viewModel.currentLevel.observe(viewLifecycleOwner) { level ->
            updateListVisibility(level)
            updateBreadcrumb(level)
        }
        viewModel.currentList.observe(viewLifecycleOwner) { list ->
            when (viewModel.currentLevel.value ?: 0) {
                0 -> {
                    provinceAdapter.selectedId = viewModel.selectedProvince?.id
                    provinceAdapter.setNewInstance(list.toMutableList())
                    scrollListToSelectedId(binding.rvProvince, list, viewModel.selectedProvince?.id)
                }
                1 -> {
                    cityAdapter.selectedId = viewModel.selectedCity?.id
                    cityAdapter.setNewInstance(list.toMutableList())
                    scrollListToSelectedId(binding.rvCity, list, viewModel.selectedCity?.id)
                }
                2 -> {
                    districtAdapter.selectedId = viewModel.selectedDistrict?.id
                    districtAdapter.setNewInstance(list.toMutableList())
                    scrollListToSelectedId(binding.rvDistrict, list, viewModel.selectedDistrict?.id)
                }
            }
        }
    }

    private fun updateListVisibility(level: Int) {
        // Exactly one list is visible for levels 0 to 2; any other value hides all three.
        binding.rvProvince.visibility = if (level == 0) View.VISIBLE else View.GONE
        binding.rvCity.visibility = if (level == 1) View.VISIBLE else View.GONE
        binding.rvDistrict.visibility = if (level == 2) View.VISIBLE else View.GONE
    }

    private fun updateBreadcrumb(level: Int) {
        val provinceName = viewModel.selectedProvince?.name?.trim() ?: ""
        val cityNameFromSelection = viewModel.selectedCity?.name?.trim() ?: ""
        val districtName = viewModel.selectedDistrict?.name?.trim() ?: ""
        val selectedProvince = viewModel.selectedProvince
        val isMunicipality = viewModel.isMunicipalityProvince(selectedProvince)
        // For example, a province the view model treats as a municipality, with a city chosen and
        // at level 2, gives true: the city step is hidden and its text left blank. At level 1 the
        // same province shows the city prompt rather than the city's name.
        val useMunicipalityCurrentLayout = isMunicipality && viewModel.selectedCity != null && level == 2

        // 直辖市已选市且处于区列表时，隐藏「市」节点
        binding.llBreadcrumbStep2.visibility = if (useMunicipalityCurrentLayout) View.GONE else View.VISIBLE

        val currentProvince = provinceName.ifEmpty { "请选择省" }
        // For a municipality the city step never shows the chosen city's name. For other provinces
        // the trimmed name is used, and the prompt replaces it when the name is empty.
        val currentCity = when {
            useMunicipalityCurrentLayout -> "" // 不显示
            isMunicipality -> "请选择市"
            cityNameFromSelection.isNotEmpty() -> cityNameFromSelection
            else -> "请选择市"
        }
        val currentDistrict = districtName.ifEmpty { "请选择区" }

        // The current level's step is styled as active and the others as inactive. In the
        // municipality layout, step 2 is left untouched because it is hidden.
        when (level) {
            0 -> {
                applyBreadcrumbStep(binding.tvBreadcrumbStep1, binding.viewBreadcrumbUnderline1, currentProvince, true)
                applyBreadcrumbStep(binding.tvBreadcrumbStep2, binding.viewBreadcrumbUnderline2, currentCity, false)
                applyBreadcrumbStep(binding.tvBreadcrumbStep3, binding.viewBreadcrumbUnderline3, currentDistrict, false)
            }
            1 -> {
                applyBreadcrumbStep(binding.tvBreadcrumbStep1, binding.viewBreadcrumbUnderline1, currentProvince, false)
                applyBreadcrumbStep(binding.tvBreadcrumbStep2, binding.viewBreadcrumbUnderline2, currentCity, true)
                applyBreadcrumbStep(binding.tvBreadcrumbStep3, binding.viewBreadcrumbUnderline3, currentDistrict, false)
            }
            2 -> {
                applyBreadcrumbStep(binding.tvBreadcrumbStep1, binding.viewBreadcrumbUnderline1, currentProvince, false)
                if (!useMunicipalityCurrentLayout) {
                    applyBreadcrumbStep(binding.tvBreadcrumbStep2, binding.viewBreadcrumbUnderline2, currentCity, false)
                }
                applyBreadcrumbStep(binding.tvBreadcrumbStep3, binding.viewBreadcrumbUnderline3, currentDistrict, true)
            }
        }
    }

    private fun scrollListToSelectedId(rv: RecyclerView, list: List<AreaBean>, selectedId: Int?) {
        // A null id, or an id not found in the list, scrolls to the top. For example, ids [11, 12,
        // 13] with selectedId 13 give index 2, while selectedId 99 gives -1 and scrolls to 0.
        if (selectedId == null) {
            rv.scrollToPosition(0)
            return
        }
        val index = list.indexOfFirst { it.id == selectedId }
        if (index >= 0) {
            rv.scrollToPosition(index)
        } else {
            rv.scrollToPosition(0)
        }
    }

    private fun applyBreadcrumbStep(textView: TextView, underline: View, text: String, isCurrentLevel: Boolean) {
        textView.text = text
        // Active steps are larger (18sp), bold and underlined; inactive ones are 16sp, normal
        // weight and have no underline.
        if (isCurrentLevel) {
            val color = 0xFF8A4908.toInt()
            textView.setTextColor(color)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            textView.setTypeface(null, Typeface.BOLD)
            underline.visibility = View.VISIBLE
        } else {
            val color = 0xFFBF9367.toInt()
            textView.setTextColor(color)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.setTypeface(null, Typeface.NORMAL)
            underline.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // Window settings are applied in onStart, when the dialog's window exists. The window is
        // made full-screen with no background drawable, and dimming is removed both by clearing
        // the flag and by setting dimAmount to 0.
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(null)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply { dimAmount = 0f }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not held; binding must not be
        // read after this.
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // This and the following lifecycle overrides only forward events to the tracking helper
        // after calling super.
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        private const val ARG_PROVINCE_ID = "province_id"
        private const val ARG_CITY_ID = "city_id"
        private const val ARG_DISTRICT_ID = "district_id"

        /**
         * All three ids default to 0 and are always written into the arguments, so for dialogs
         * built here onViewCreated always calls setPendingInitialSelection.
         */
        fun newInstance(provinceId: Int = 0, cityId: Int = 0, districtId: Int = 0): SelectCityDialog {
            return SelectCityDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PROVINCE_ID, provinceId)
                    putInt(ARG_CITY_ID, cityId)
                    putInt(ARG_DISTRICT_ID, districtId)
                }
            }
        }
    }
}
