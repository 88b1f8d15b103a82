/*
 * Shows a full-screen detail dialog for one examination point. newInstance packs the chapter id,
 * point id, title, mastery score and knowledge list into the arguments. onViewCreated reads them
 * back to fill the status icon, the title and the bulleted list. The detail button opens the
 * training detail in PREPARATION mode with source "home" and then dismisses; the close icon only
 * dismisses.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.utils.getKnowledgeLeve
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.DialogExaminationPointDetailBinding
import com.evrirex.common.base.BaseDialogFragment
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class ExaminationPointDetailDialog : BaseDialogFragment<DialogExaminationPointDetailBinding>() {


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.TransparentDialogTheme_full_screen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = arguments?.getString("title")
        // Null only when there are no arguments; a missing key reads as 0. getKnowledgeLeve turns
        // the value into the status image resource.
        val masterScore = arguments?.getInt("masterScore")
        viewBinding.ivStatus.setImageResource(masterScore.getKnowledgeLeve())
        // Absent when newInstance got a null list, which leaves string null and the knowledge text
        // empty.
        val list = arguments?.getStringArray("knowledgeList")
        // Entries are joined with no separator, each on its own line. For ["a","b"] this gives
        // "·a\n·b\n".
        val string = list?.joinToString(separator = "") { "·" + it + "\n" }
        viewBinding.tvKnowledge.text = string
        viewBinding.tvTitle.text = title
        val kpId = arguments?.getString("kpId")
        val chapterId = arguments?.getString("chapterId")
        viewBinding.ivClose.setOnClickListener {
            dismiss()
        }
        viewBinding.tvToDetail.setOnClickListener(object:OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                // Missing chapter or point ids are passed as empty strings; the title may be null.
                TrainingJumpUtil.jumpToTrainingDetail(requireContext(),chapterId ?: "",kpId ?: "",title,"home",PracticeModeReference.PREPARATION.stringValue())
                dismiss()
            }
        })


    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getWindowAnimations(): Int {
        return android.R.style.Animation_Dialog
    }

    /**
     * Full height, paired with the full-screen theme chosen in onCreateDialog.
     */
    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    companion object {

        fun newInstance(
            chapterId:String,
            kpId:String,
            title: String,
            masterScore: Int,
            knowledgeList: Array<String>?,
        ): ExaminationPointDetailDialog {

            val bundle = Bundle().apply {
                putString("title", title)
                putInt("masterScore", masterScore)
                // The list key is written only for a non-null list, so a read of it returns null
                // otherwise.
                knowledgeList?.also {
                    putStringArray("knowledgeList", it)
                }
                putString("chapterId",chapterId)
                putString("kpId",kpId)
            }
            return ExaminationPointDetailDialog().apply {
                arguments = bundle
            }
        }
    }
}
