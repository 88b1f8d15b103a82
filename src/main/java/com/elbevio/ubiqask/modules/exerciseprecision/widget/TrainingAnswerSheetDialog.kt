/*
 * Shows answer cards in a grid dialog and reports which card the user picks. The card list arrives
 * through the "list" argument set by newInstance and is read in onViewCreated. A tap hands the
 * card's position and the card to mItemClickListener, then closes the dialog. When the pad rules
 * support the page, the dialog is centered and uses the platform dialog animation; otherwise it
 * gets a white, transparent navigation bar. onClick plays a knowledge video through VideoHelper.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.viewModels
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.details.VideoResViewModel
import com.elbevio.ubiqask.modules.exerciseprecision.main.AnswerCardBean
import com.elbevio.ubiqask.modules.exerciseprecision.utils.VideoHelper
import com.elbevio.ubiqask.modules.metahome.databinding.DialogAnswerSheetBinding
import com.evrirex.common.base.BaseDialogFragment
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.util.NavigationBarUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils

class TrainingAnswerSheetDialog : BaseDialogFragment<DialogAnswerSheetBinding>(), View.OnClickListener {

    var mode: String? = null
    var subjectId: Int? = null
    private var knowledgeVideoBean: KnowledgeVideoBean? = null
    private val videoViewModel by viewModels<VideoResViewModel>()
    /**
     * Built on first use because requireActivity throws until the fragment is attached; it shares
     * this fragment's VideoResViewModel.
     */
    private val videoHelper by lazy {
        VideoHelper(this, requireActivity(), videoViewModel)
    }
    override fun getGravity(): Int {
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

    private val mAdapter by lazy {
        AnswerSheetAdapter()
    }

    companion object{
        /**
         * Keeping the list in the arguments lets it survive fragment re-creation; the key must
         * match the one read in onViewCreated.
         */
        fun newInstance(list:ArrayList<AnswerCardBean>):TrainingAnswerSheetDialog{
            val bundle = Bundle()
            bundle.putParcelableArrayList("list",list)
            val fm = TrainingAnswerSheetDialog()
            fm.arguments = bundle
            return fm
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.rv.apply {
            // Five columns, with the 40dp figure converted to pixels first.
            layoutManager = SpreadGridLayoutManager(requireContext(), 5, XesDensityUtils.dp2px(40f))
            adapter = mAdapter
        }


        val list: java.util.ArrayList<AnswerCardBean>? = arguments?.getParcelableArrayList("list")
        mAdapter.setNewInstance(list)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = list?.get(position)
            mItemClickListener?.clickListener(position,item)
            dialog?.dismiss()
        }


        viewBinding.ivClose.setOnClickListener {
            dismiss()
        }
        if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            NavigationBarUtils.transparentNavigationBar(
                dialog?.window,
                Color.WHITE,
                true
            )
        }
    }

    /**
     * If this is unset, a tap only closes the dialog.
     */
    var mItemClickListener: ItemClickListener? = null



    override fun onClick(v: View?) {
        this.knowledgeVideoBean?.let {
            val practiceModeReference: PracticeModeReference
            val zoneId: String
            // Only an exact match with STANDARD's string selects kp_recommend; any other mode,
            // null included, plays in PREPARATION with exam_recommend.
            if (mode == PracticeModeReference.STANDARD.stringValue()) {
                practiceModeReference = PracticeModeReference.STANDARD
                zoneId = "kp_recommend"
            } else {
                practiceModeReference = PracticeModeReference.PREPARATION
                zoneId = "exam_recommend"
            }
            videoHelper.playVideo(it, subjectId, zoneId, practiceModeReference)
        }
    }


}
