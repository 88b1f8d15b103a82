/*
 * A full-screen dialog for picking a school in the user's district, by browsing, keyword search
 * with paging, or manual entry. onViewCreated reads the district from the stored user info and
 * hands it to the view model. It then either requests the unfiltered list or shows a hint. From
 * then on, the view model's two LiveData streams drive which of the hint, list and empty views is
 * shown, and what happens after a manual add. hasLocation is shared by the text watcher and
 * onRegionChanged. Results leave only through the public callbacks, which the host sets.
 */
package com.elbevio.studentclaw.profile.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.studentclaw.profile.viewmodel.SelectSchoolViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SchoolBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogSelectSchoolBinding
import com.evrirex.common.business.UserBll
import com.evrirex.common.util.ToastUtils

/**
 * 选择学校弹窗
 * 基于 DialogFragment 实现
 */
class SelectSchoolDialog : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, while applyLocationTextToView reads _binding directly and so does nothing once the
     * view is gone.
     */
    private var _binding: ClawDialogSelectSchoolBinding? = null
    private val binding get() = _binding!!
    private val viewModel: SelectSchoolViewModel by viewModels()
    private val schoolAdapter = SchoolListAdapter()
    /**
     * True only when the district id is positive and the location text is non-empty; it decides
     * whether typing starts a search or shows the hint.
     */
    private var hasLocation = false

    /** 选中学校回调 */
    var onSchoolSelected: ((SchoolBean) -> Unit)? = null

    /** 点击定位按钮回调 */
    var onLocationClick: (() -> Unit)? = null

    /** 手动添加学校成功回调 */
    var onManualAddClick: ((SchoolBean) -> Unit)? = null

    companion object {
        fun newInstance(): SelectSchoolDialog = SelectSchoolDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.claw_select_school_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ClawDialogSelectSchoolBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 读取用户信息，初始化地区 ID 和地区显示
        val userInfo = UserBll.getInstance().myUserInfoEntity
        // A missing or non-numeric districtCode becomes 0, which the rest of the dialog treats as
        // no district.
        val districtId = userInfo?.districtCode?.toIntOrNull() ?: 0
        val locationText = buildLocationText(userInfo?.areaName, userInfo?.cityName, userInfo?.district)
        applyLocationTextToView(locationText)
        viewModel.districtId = districtId

        // For example, district 0 gives false whatever the text, and district 12 with empty text
        // also gives false.
        hasLocation = districtId > 0 && locationText.isNotEmpty()

        // 初始状态：有地区则自动搜索全量学校，无地区则显示提示引导
        if (hasLocation) {
            // An empty keyword asks for the whole district's list.
            viewModel.getSchoolNameList("")
        } else {
            showState(State.HINT)
        }

        // 学校列表
        val llm = LinearLayoutManager(requireContext())
        binding.rvSchoolList.layoutManager = llm
        binding.rvSchoolList.adapter = schoolAdapter
        schoolAdapter.onItemClick = { school ->
            onSchoolSelected?.invoke(school)
            dismiss()
        }

        // 滚动到底部自动加载下一页
        binding.rvSchoolList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastVisible = llm.findLastVisibleItemPosition()
                // This also holds for an empty list, since -1 >= -1. onScrolled runs for each
                // scroll step, so loadNextPage can be called many times while the end stays
                // visible.
                if (lastVisible >= schoolAdapter.itemCount - 1) {
                    viewModel.loadNextPage()
                }
            }
        })

        // 搜索框监听
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as an empty keyword, which requests the full district
                // list.
                val keyword = s?.toString() ?: ""
                // hasLocation is set when the view is created and updated by onRegionChanged.
                if (!hasLocation) {
                    // 没有地区，显示提示引导
                    showState(State.HINT)
                } else {
                    // 无论输入/清空，都触发搜索；清空时搜索全量
                    viewModel.getSchoolNameList(keyword)
                }
            }
        })

        // 关闭按钮
        binding.ivClose.setOnClickListener { dismiss() }

        // 定位
        binding.llRecommend.setOnClickListener { onLocationClick?.invoke() }

        // Opens the manual input prefilled with the trimmed search text.
        binding.tvManualAdd.setOnClickListener { showManualAddInput() }

        // 监听手动添加学校结果
        viewModel.manualAddResult.observe(viewLifecycleOwner) { school ->
            if (school != null) {
                // 优先通知手动添加回调，无回调时由本弹窗选中并关闭
                if (onManualAddClick != null) {
                    // When the host set this callback, the dialog stays open and closing is left
                    // to the host.
                    onManualAddClick?.invoke(school)
                } else {
                    onSchoolSelected?.invoke(school)
                    dismiss()
                }
            } else {
                // A null result from the view model stands for a failed add.
                ToastUtils.showToast("添加失败，请重试")
            }
        }

        // 监听搜索结果，空列表 → EMPTY 状态，有数据 → LIST 状态
        viewModel.schoolListLiveData.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty() && viewModel.districtId > 0) {
                // 区分两种空状态：有关键词搜索 vs 仅地区无结果
                val keyword = binding.etSearch.text
                // For example, the text "abc" picks the keyword message, and an empty box picks
                // the district message.
                val hasKeyword = !keyword.isNullOrEmpty()
                binding.tvEmptyText.text = getString(
                    if (hasKeyword) R.string.claw_school_empty_keyword
                    else R.string.claw_school_empty_district
                )
                showState(State.EMPTY)
            } else if (!list.isNullOrEmpty()) {
                schoolAdapter.setData(list)
                showState(State.LIST)
            }
        }

    }

    /**
     * 外部刷新地区
     */
    fun onRegionChanged(districtId: Int, locationText: String) {
        // Needs a live view, because binding is used directly below.
        applyLocationTextToView(locationText)
        viewModel.districtId = districtId
        // Set before setText so that the watcher, which setText triggers, already sees the new
        // region.
        hasLocation = districtId > 0 && locationText.isNotEmpty()
        // 重置搜索框和学校列表
        schoolAdapter.setData(emptyList())
        binding.etSearch.setText("")
        if (districtId > 0 && locationText.isNotEmpty()) {
            viewModel.getSchoolNameList("")
        } else {
            showState(State.HINT)
        }
    }

    /**
     * Drops null, empty and literal "null" parts, and removes a part equal to the one just before
     * it. For example, ("A", "A", "B") gives "A·B" and (null, "null", "C") gives "C". Only
     * neighbouring duplicates are merged: ("A", "B", "A") stays "A·B·A".
     */
    private fun buildLocationText(province: String?, city: String?, district: String?): String {
        val p = province?.takeIf { it.isNotEmpty() && it != "null" } ?: ""
        val c = city?.takeIf { it.isNotEmpty() && it != "null" } ?: ""
        val d = district?.takeIf { it.isNotEmpty() && it != "null" } ?: ""
        return listOf(p, c, d).filter { it.isNotEmpty() }
            .fold(mutableListOf<String>()) { acc, item -> if (item != acc.lastOrNull()) acc.add(item); acc }
            .joinToString("·")
    }

    private fun applyLocationTextToView(locationText: String) {
        // Empty text shows the not-set label instead of a blank.
        val text = if (locationText.isNotEmpty())
            "当前地区：$locationText"
        else
            "当前地区：未设置"
        _binding?.tvCurrentLocation?.text = text
    }

    private fun showManualAddInput() {
        val currentKeyword = binding.etSearch.text?.toString()?.trim().orEmpty()
        // At confirm time the district is read again from the stored user info, not from
        // viewModel.districtId.
        val dialog = FillInfoInputDialog.forSchool(currentKeyword)
        dialog.onTextConfirmed = { text ->
            val districtId = UserBll.getInstance().myUserInfoEntity?.districtCode?.toIntOrNull() ?: 0
            viewModel.manualAddSchool(districtId, text)
        }
        // Using childFragmentManager ties the input dialog to this dialog's fragment.
        dialog.show(childFragmentManager, "ManualAddSchool")
    }

    private enum class State { HINT, LIST, EMPTY }

    /**
     * Exactly one of the three views is visible after each call.
     */
    private fun showState(state: State) {
        binding.tvSearchHint.visibility = if (state == State.HINT) View.VISIBLE else View.GONE
        binding.rvSchoolList.visibility = if (state == State.LIST) View.VISIBLE else View.GONE
        binding.llEmptyState.visibility  = if (state == State.EMPTY) View.VISIBLE else View.GONE
    }


    override fun onStart() {
        super.onStart()
        // Makes the window full screen with no background drawable and no dimming.
        // SOFT_INPUT_ADJUST_NOTHING keeps the keyboard from resizing or panning the layout.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawable(null)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply { dimAmount = 0f }
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here.
        _binding = null
    }

    // ── 内嵌 RecyclerView Adapter ────────────────────────────────
    private class SchoolListAdapter : RecyclerView.Adapter<SchoolListAdapter.VH>() {

        /**
         * Owned by the adapter; setData copies the given list into it rather than keeping a
         * reference.
         */
        private val data = mutableListOf<SchoolBean>()
        var onItemClick: ((SchoolBean) -> Unit)? = null

        fun setData(list: List<SchoolBean>) {
            // Replaces everything and redraws all rows, with no item-level diff.
            data.clear(); data.addAll(list); notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.claw_item_select_school, parent, false)
            return VH(v)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val school = data[position]
            holder.tvName.text = school.schoolName
            // Captures the bean bound at this position; the listener is replaced each time the
            // holder is reused.
            holder.itemView.setOnClickListener { onItemClick?.invoke(school) }
        }

        override fun getItemCount() = data.size

        class VH(view: View) : RecyclerView.ViewHolder(view) {
            val tvName: TextView = view.findViewById(R.id.tvSchoolName)
        }
    }
}
