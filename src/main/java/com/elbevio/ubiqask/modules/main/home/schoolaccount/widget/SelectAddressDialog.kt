/*
 * Lets the user drill down through province, city and district lists and reports the chosen path
 * to a callback. Three RecyclerViews, each paired with the AreaAdapter at the same index, are
 * stacked, and changeLayout shows one of them at a time. mViewModel.selectedArea holds the
 * ancestors chosen so far. Tapping an item with children pushes it and loads those children into
 * the next level, the back icon pops it, and tapping an item without children reports the path and
 * dismisses. A default [province, city] path from the arguments is replayed each time the area
 * list is emitted.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.AreaAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.AreaBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.AddressViewModel
import com.elbevio.ubiqask.modules.metahome.databinding.DialogSelectAddressBinding
import com.evrirex.common.base.BaseDialogFragment
import com.evrirex.common.padland.PadAdapterUtils

class SelectAddressDialog : BaseDialogFragment<DialogSelectAddressBinding>(), View.OnClickListener {
    private val mViewModel: AddressViewModel by viewModels()

    /**
     * Called once per leaf selection, with missing levels padded by nulls: a leaf city gives
     * (province, city, null), and a childless province gives (province, null, null).
     */
    var onSelectClickListener: ((province: AreaBean?, city: AreaBean?, district: AreaBean?) -> Unit)? =
        null

    /**
     * Indexes 0, 1 and 2 must line up with recyclerList, because the click handler for list i
     * fills adapter i + 1.
     */
    private val mAdapterList: MutableList<AreaAdapter> by lazy {
        mutableListOf(
            AreaAdapter(mutableListOf()),   // 省份 adapter
            AreaAdapter(mutableListOf()),   // 城市 adapter
            AreaAdapter(mutableListOf()),   // 区 adapter
        )
    }

    private val recyclerList = mutableListOf<RecyclerView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to full width and height each time the dialog starts.
        dialog?.window?.let {
            val attributes = it.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = attributes
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.tvHint.setOnClickListener {
            dismiss()
        }
        viewBinding.root.setOnClickListener {
            dismiss()
        }
        // Finds the shown level from recyclerList; the last visible index wins. At province level
        // the dialog closes. Otherwise it steps back one level and drops the last ancestor: at
        // district with [P, C] it shows the city list, leaves [P] and sets the title to P's name.
        viewBinding.ivBack.setOnClickListener {
            var selectIndex = 0
            recyclerList.forEachIndexed { index, recyclerView ->
                if (recyclerView.visibility == View.VISIBLE) {
                    selectIndex = index
                }
            }

            if (viewBinding.recycler.isVisible) {
                dismiss()
            } else {
                selectIndex -= 1
                changeLayout(selectIndex)

                mViewModel.selectedArea.removeLast()
                // At level 0, changeLayout has already reset the title, so the title is only
                // rebuilt for the city level.
                if (selectIndex > 0) {
                    viewBinding.tvTitle.text =
                        mViewModel.selectedArea.joinToString(separator = " ") { area -> area.name ?: "" }
                }
            }
        }

        // This order defines the level index that the back icon reads and that changeLayout maps
        // to each list.
        recyclerList.add(viewBinding.recycler)          // 省份 recyclerView
        recyclerList.add(viewBinding.recyclerCity)      // 城市 recyclerView
        recyclerList.add(viewBinding.recyclerDistrict)  // 区 recyclerView

        recyclerList.forEachIndexed { i, view ->
            view.apply {
                layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
                adapter = mAdapterList[i]
                mAdapterList[i].apply {
                    // Position indexes the adapter's current data, which setNewInstance replaces
                    // whenever a parent is picked.
                    setOnItemClickListener { _, _, position ->
                        val item = mAdapterList[i].data[position]       // 找到选中item

                        item.children.let {                             // 判断是否为最底层
                            if (!it.isNullOrEmpty()) {
                                // Keeps selectedArea's size equal to the level about to be shown:
                                // picking province P at level 0 gives [P] and opens level 1.
                                mViewModel.selectedArea.add(item)       // 插入列表

                                // 给子城市、区赋值数据
                                mAdapterList[i + 1].setNewInstance(it.toMutableList())
                                viewBinding.tvTitle.text =
                                    mViewModel.selectedArea.joinToString(separator = " ") { area -> area.name ?: "" }

                                // 切换城市、区数据
                                changeLayout(i + 1)
                            } else {
                                // The number of ancestors decides which slot the leaf fills: with
                                // [P, C] the item is the district, and with [P] it is the city.
                                if (mViewModel.selectedArea.size >= 2) {
                                    onSelectClickListener?.invoke(
                                        mViewModel.selectedArea[0],
                                        mViewModel.selectedArea[1],
                                        item
                                    )
                                } else if (mViewModel.selectedArea.isNotEmpty()) {
                                    // One ancestor: the leaf is a city.
                                    onSelectClickListener?.invoke(
                                        mViewModel.selectedArea[0],
                                        item,
                                        null
                                    )
                                } else {
                                    // A province without children has no ancestor and is
                                    // reported alone.
                                    onSelectClickListener?.invoke(item, null, null)
                                }

                                dismiss()
                            }
                        }
                    }
                }
            }
        }

        // 默认显示省份平台信息
        mViewModel.requestAreaList()

        // Key "def" matches newInstance. The list is read as [province, city]; a province picked
        // alone opens at the province level.
        val defList = arguments?.getParcelableArrayList<AreaBean>("def")
        // Runs on every emission. With a default path, each run rebuilds selectedArea from it.
        mViewModel.areaList.observe(viewLifecycleOwner) {
            // 省份 赋值
            mAdapterList[0].apply {
                // A null emission empties the province list instead of keeping the old one.
                setNewInstance(it?.toMutableList() ?: mutableListOf())
            }

            // 如果含有默认值那么需要嵌套赋值
            defList?.apply {
                // A path with fewer than two entries is ignored, so the dialog stays at province
                // level with no ancestors.
                if (size < 2) return@apply
                // The default province is looked up by id in the freshly emitted list, so its
                // children come from the loaded tree.
                val firstItem = it.firstOrNull { area -> area.id == defList[0].id }

                // 记录
                mViewModel.selectedArea.clear()
                // The default beans themselves are stored, so the title and a later leaf callback
                // use these objects rather than the tree's nodes.
                mViewModel.selectedArea.add(defList[0])
                mViewModel.selectedArea.add(defList[1])

                // Each child list is filled only when its id matches; an unmatched id leaves that
                // adapter's data as it was.
                if (firstItem != null) {
                    // 给二级赋值
                    mAdapterList[1].setNewInstance(firstItem.children?.toMutableList())

                    // 给三级赋值
                    val secondItem = firstItem.children?.firstOrNull { area -> area.id == defList[1].id }
                    secondItem?.let {
                        mAdapterList[2].setNewInstance(it.children?.toMutableList())
                    }
                }

                viewBinding.tvTitle.text =
                    mViewModel.selectedArea.joinToString(separator = " ") { area -> area.name ?: "" }

                // 切换城市、区数据
                changeLayout(2)
            }
        }
    }

    companion object {
        /**
         * A null list stores null under "def", so no default path is replayed.
         */
        fun newInstance(list: ArrayList<AreaBean>? = null): SelectAddressDialog {
            val args = Bundle()
            args.putParcelableArrayList("def", list)
            val fragment = SelectAddressDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * Pages that the PadAdapterUtils rules mark as pad-supported show the dialog centered; all
     * others anchor it to the bottom.
     */
    override fun getGravity(): Int {
        return if (PadAdapterUtils.getPadAdapterRules()
                .isPageSupportPad(requireActivity())
        ) Gravity.CENTER
        else Gravity.BOTTOM
    }

    /**
     * The same pad check picks the platform dialog animation; other pages keep the base class
     * animation.
     */
    override fun getWindowAnimations(): Int {
        return if (PadAdapterUtils.getPadAdapterRules()
                .isPageSupportPad(requireActivity())
        ) {
            android.R.style.Animation_Dialog
        } else {
            super.getWindowAnimations()
        }
    }

    // 切换布局
    private fun changeLayout(level: Int) {
        // Levels 0, 1 and 2 each show exactly one list; any other level hides all three.
        viewBinding.recycler.visibility = if (level == 0) View.VISIBLE else View.GONE
        viewBinding.recyclerCity.visibility = if (level == 1) View.VISIBLE else View.GONE
        viewBinding.recyclerDistrict.visibility = if (level == 2) View.VISIBLE else View.GONE

        // INVISIBLE rather than GONE keeps the back icon's space in the layout at province level.
        viewBinding.ivBack.visibility = if (level == 0) View.INVISIBLE else View.VISIBLE

        viewBinding.tvHint.text = when (level) {
            0 -> "请选择您学校所在的省份"
            1 -> "请选择您学校所在的城市"
            else -> "请选择您学校所在的区"
        }

        // Only level 0 sets the title here; for deeper levels, callers set it to the joined
        // selectedArea names.
        if (level == 0) {
            viewBinding.tvTitle.text = "选择地区"
        }
    }
}
