/*
 * Fills a subject entry tile on the precision-training main tab from an
 * ExerciseSubjectSummaryBean. Each call to setSubjectInfo works in two passes. The first pass
 * applies the short or long layout variant: background, description visibility, name text size,
 * and in the long variant the knowledge and test-point counts. The second pass picks the subject
 * icon and name from the subject id. Text sizes also depend on whether PadAdapterUtils reports pad
 * support for the current context.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.maintab.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.maintab.domain.ExerciseSubjectSummaryBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetExerciseSubjectEnterBinding
import com.evrirex.common.padland.PadAdapterUtils

/**
 *@description： 精准训练主页学科入口试图
 */
class ExerciseSubjectEnterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is inflated with attachToParent set to true, so the layout's views become
     * children of this ConstraintLayout during construction, and every setter below writes through
     * it.
     */
    private val binding =
        WidgetExerciseSubjectEnterBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until the first setSubjectInfo call.
     */
    private var subjectInfo: ExerciseSubjectSummaryBean? = null
    private var isShort: Boolean? = null

    fun setSubjectInfo(info: ExerciseSubjectSummaryBean, isShort: Boolean) {
        this.subjectInfo = info
        this.isShort = isShort
        // Pad support is read again on every call, so the chosen text size follows the context at
        // bind time.
        val padAdapter = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
        // The short branch hides the description and does not rewrite the two counts, so they keep
        // whatever text they last had.
        when (isShort) {
            true -> {
                binding.clSubjectMainView.background =
                    context.getDrawable(R.drawable.bg_mainpage_subject_bg_short)
                binding.tvSubjectDesc.visibility = View.GONE
                // Example: on a pad the short name is 20sp and the long name is 25sp; elsewhere
                // they are 16sp and 18sp.
                binding.tvSubjectName.textSize = if (padAdapter) 20f else 16f
            }

            false -> {
                binding.clSubjectMainView.background =
                    context.getDrawable(R.drawable.bg_mainpage_subject_bg_long)
                binding.tvSubjectDesc.visibility = View.VISIBLE
                binding.tvSubjectName.textSize = if (padAdapter) 25f else 18f
                binding.tvKnowdegetDesc.text = "${info.knowledgeNum}"
                binding.tvTestpointDesc.text = "${info.examinationNum}"
            }
        }
        // The id is matched against SubjectReference int values. Each branch sets an icon, and
        // uses preciseSubjectName when it is non-null or else a fixed fallback label.
        when (info.subjectId) {
            SubjectReference.CHINESE.intValue() -> {
                binding.ivSubjectIcon.setImageResource(R.drawable.icon_exercise_subject_chinese)
                binding.tvSubjectName.text = info.preciseSubjectName ?: "语文"
            }
            SubjectReference.MATH.intValue() -> {
                binding.ivSubjectIcon.setImageResource(R.drawable.icon_exercise_subject_math)
                binding.tvSubjectName.text = info.preciseSubjectName ?: "数学"
            }

            SubjectReference.ENGLISH.intValue() -> {
                binding.ivSubjectIcon.setImageResource(R.drawable.icon_exercise_subject_english)
                binding.tvSubjectName.text = info.preciseSubjectName ?: "英语"
            }

            SubjectReference.PHYSICS.intValue() -> {
                binding.ivSubjectIcon.setImageResource(R.drawable.icon_exercise_subject_phy)
                binding.tvSubjectName.text = info.preciseSubjectName ?: "物理"
            }

            SubjectReference.CHEMISTRY.intValue() -> {
                binding.ivSubjectIcon.setImageResource(R.drawable.icon_exercise_subject_chem)
                binding.tvSubjectName.text = info.preciseSubjectName ?: "化学"
            }

            else -> {
                // Ids not matched above reuse the math icon and get a generic fallback label.
                binding.ivSubjectIcon.setImageResource(R.drawable.icon_exercise_subject_math)
                binding.tvSubjectName.text = info.preciseSubjectName ?: "其他"
            }
        }
    }

}
