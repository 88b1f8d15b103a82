/*
 * Shows a three-column grid of subjects and reports the chosen one through a callback when submit
 * is pressed. newInstance stores the list and callback on the fragment. onViewCreated then wires
 * the close icon and builds the adapter over that same list object. The adapter changes each
 * SubjectInfo's isSelected flag in place, and the submit handler later scans the shared list to
 * find the chosen item. On pads the dialog is centred and uses the platform dialog animation.
 */
package com.elbevio.ubiqask.modules.errorcollect.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.errorcollect.domain.SubjectInfo
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSubjectChooseBinding
import com.evrirex.common.base.BaseDialogFragment
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils

class SubjectChooseDialogFragment : BaseDialogFragment<FragmentSubjectChooseBinding>() {

    /**
     * Shared with the adapter, so selection changes made there are visible to the submit handler
     * without any copying.
     */
    private var resonsList: List<SubjectInfo>? = null
    var onItemClick: ((SubjectInfo) -> Unit)? = null

    override fun getGravity(): Int {
        // The same pad check also picks the window animation below, so centring and animation
        // always switch together.
        return if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            Gravity.CENTER
        } else {
            super.getGravity()
        }
    }

    override fun getWindowAnimations(): Int {
        return if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            android.R.style.Animation_Dialog
        } else {
            super.getWindowAnimations()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initView() {
        // Closing only dismisses the dialog; onItemClick is not called.
        viewBinding!!.icClose.setOnClickListener {
            dismissDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        initSelected()
    }

    //初始化选中
    private fun initSelected() {
        // The submit button starts unselected even if the list already contains a selected item;
        // its selected state only affects appearance, and the click handler checks the list again.
        val showTip = false
        viewBinding!!.tvSubmit.isSelected = showTip

        viewBinding!!.subjectRv.layoutManager = GridLayoutManager(requireContext(), 3)
        viewBinding!!.subjectRv.adapter = (SubjectChooseAdapter(resonsList, this))

        viewBinding!!.tvSubmit.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                //判断是否有选中学科
                var SubjectInfo: SubjectInfo? = null
                var isSubjectMatch = false
                // A null list is treated as empty and leads to the toast; if several items are
                // selected, the first in list order wins.
                for (info in resonsList.orEmpty()) {
                    if (info.isSelected) {
                        SubjectInfo = info
                        isSubjectMatch = true
                        break
                    }
                }
                // isSubjectMatch is set only together with SubjectInfo, so the non-null assertion
                // below cannot fail; this handler does not dismiss the dialog.
                if (isSubjectMatch) {
                    //回调submit事件
                    onItemClick?.invoke(SubjectInfo!!)
                } else {
                    XesToastUtils.showToast("请选择学科")
                }
            }
        })
    }

    /**
     * any is cast to SubjectChooseDialogFragment on each click, so passing any other object throws
     * a ClassCastException at that point.
     */
    class SubjectChooseAdapter constructor(
        private var resonsList: List<SubjectInfo>?,
        private val any: Any
    ) : RecyclerView.Adapter<SubjectChooseAdapter.ViewHolder>() {

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_dialog_subject_item_content, parent, false
            )
            return ViewHolder(itemView)
        }

        /**
         * A null list yields zero rows, so the non-null assertions in onBindViewHolder are only
         * reached when the list exists.
         */
        override fun getItemCount() = resonsList?.size ?: 0

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val info = resonsList!![position]
            holder.tvContent.text = info.name
            holder.tvContent.isSelected = info.isSelected
            // Single choice: for example, if item 0 is selected and item 2 is clicked, item 0 is
            // cleared and item 2 is set; clicking item 2 again keeps it selected.
            holder.tvContent.setOnClickListener {
                //单选
                for (isInfo in resonsList!!) {
                    // Identity comparison means an equal-valued duplicate elsewhere in the list is
                    // still cleared.
                    if (isInfo === info) {
                        if (!info.isSelected) {
                            info.isSelected = !info.isSelected
                        }
                    } else {
                        isInfo.isSelected = false
                    }
                }
                // After the loop the clicked item is always selected, so the submit button is
                // shown as selected.
                holder.tvContent.isSelected = info.isSelected
                (any as SubjectChooseDialogFragment).viewBinding!!.tvSubmit.isSelected = info.isSelected
                // Rebinds every row so the previously selected row also loses its highlight.
                notifyDataSetChanged()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        val TAG: String = "SubjectChooseDialogFragment"
        fun newInstance(
            subjectInfos: List<SubjectInfo>?,
            onItemClick: ((SubjectInfo) -> Unit)?
        ): SubjectChooseDialogFragment {
            return SubjectChooseDialogFragment().apply {
                this.resonsList = subjectInfos
                this.onItemClick = onItemClick
            }
        }
    }
}
