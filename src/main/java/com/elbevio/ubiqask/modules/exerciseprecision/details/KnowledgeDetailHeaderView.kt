/*
 * Fills an inflated detail header from a KnowledgeDetailEntities: practice count, accuracy, the
 * mastery level as text, background and icon, a list label, and a wrong-answer filter toggle. The
 * constructors inflate the layout, and setData then looks up the child views by id. Each setData
 * call resets the toggle to off. Clicks on the toggle go to the given QuestionFilterListener. The
 * toggle is shown only when at least one practice record has isCorrect == 2.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elbevio.ubiqask.modules.exerciseprecision.adapter.DetailType
import com.elbevio.ubiqask.modules.exerciseprecision.utils.getKnowledgeLeve
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord
import com.elbevio.ubiqask.modules.main.widget.StarRatingView
import com.elbevio.ubiqask.modules.metahome.R

class KnowledgeDetailHeaderView : ConstraintLayout {
    /**
     * Tracks the wrong-answer filter toggle; setData resets it to off together with the icon.
     */
    private var isFilter = false

    /**
     * Every constructor inflates the same layout with attachToRoot true, so its views become
     * children of this layout and findViewById in setData can reach them.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.widget_knowledge_detail_header, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_knowledge_detail_header, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_knowledge_detail_header, this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.widget_knowledge_detail_header, this, true)
    }

    /**
     * Status backgrounds indexed by masterScore, so only scores 0 to 4 get their own drawable.
     */
    val colorArray = intArrayOf(
        R.drawable.bg_shape_status_level_0,
        R.drawable.bg_shape_status_level_1,
        R.drawable.bg_shape_status_level_2,
        R.drawable.bg_shape_status_level_3,
        R.drawable.bg_shape_status_level_4
    )

    /**
     * Views are looked up again on each call, so setData can be called repeatedly with new
     * entities. Each call also rebinds both click listeners to the new filterListener.
     */
    fun setData(
        detailEntities: KnowledgeDetailEntities, pageType: DetailType,
        filterListener: QuestionFilterListener
    ) {
        val ivTrainingStatus = findViewById<ImageView>(R.id.iv_training_status)
        val tvTrainingStatus = findViewById<TextView>(R.id.tv_training_status)
        val tvPracticeCount = findViewById<TextView>(R.id.tv_practice_count)
        val tvPracticeAccuracy = findViewById<TextView>(R.id.tv_practice_accuracy)
        // Null counts and ratios become 0, so the text fields never show null.
        val practiceNum = detailEntities.practiceNum ?: 0
        val correctRadio = detailEntities.correctRatio ?: 0f
        var accuracy = "--"
        // "--" appears only when both the ratio and the count are 0. Otherwise the ratio is scaled
        // and truncated: 0.756 gives "75%", and a count of 3 with ratio 0 gives "0%".
        if (correctRadio != 0f || practiceNum != 0) accuracy = "${(correctRadio * 100).toInt()}%"
        tvPracticeCount.text = practiceNum.toString()
        tvPracticeAccuracy.text = accuracy
        tvTrainingStatus.text = getLevelText(detailEntities.masterScore ?: 0)
        // masterScore indexes colorArray; a missing or out-of-range value falls back to entry 0,
        // as getLevelText does.
        tvTrainingStatus.setBackgroundResource(colorArray.getOrElse(detailEntities.masterScore ?: 0) { colorArray[0] })
        // Examination pages take the icon from the getKnowledgeLeve extension on the nullable
        // score. Other pages use getLevelDrawable, which maps a null score to the level 0 icon.
        if (pageType == DetailType.EXAMINATION) {
            ivTrainingStatus.setImageResource(detailEntities.masterScore.getKnowledgeLeve())
        } else {
            ivTrainingStatus.setImageResource(getLevelDrawable(detailEntities.masterScore ?: 0))
        }
        //过滤答错的
        val tvFilter = findViewById<TextView>(R.id.tv_filter)
        val ivFilter = findViewById<ImageView>(R.id.iv_filter)
        // The icon and flag start in the unfiltered state on every bind.
        ivFilter.setImageResource(R.drawable.icon_history_unselect2)
        isFilter = false
        // Both the label and the icon share this toggle; the listener callback is chosen from the
        // state before flipping. The callback refreshes the list, which calls setData again and
        // resets the toggle, so the icon and state are set after it.
        val onQuestionFault = View.OnClickListener {
            if (isFilter) {
                filterListener.onSelectAll()
                ivFilter.setImageResource(R.drawable.icon_history_unselect2)
                isFilter = false
            } else {
                filterListener.onSelectFault()
                ivFilter.setImageResource(R.drawable.icon_history_select)
                isFilter = true
            }
        }
        tvFilter.setOnClickListener(onQuestionFault)
        ivFilter.setOnClickListener(onQuestionFault)
        val tvPracticeRecord = findViewById<TextView>(R.id.tv_practice_record)
        // Becomes true if any record has isCorrect == 2. A null list leaves it false, which hides
        // the filter controls below.
        var existFault = false
        detailEntities.practiceList?.let {
            for (trainingRecord in it) {
                if (trainingRecord.isCorrect == 2) {
                    existFault = true
                }
            }
        }

        // The record label is hidden for both a null and an empty list.
        if (!detailEntities.practiceList.isNullOrEmpty()) {
            tvPracticeRecord.visibility = View.VISIBLE
        } else {
            tvPracticeRecord.visibility = View.GONE
        }

        // 判断是否需要展示过滤答错按钮
        if (existFault) {
            // The label and the icon are always shown or hidden together.
            tvFilter.visibility = View.VISIBLE
            ivFilter.visibility = View.VISIBLE
        } else {
            tvFilter.visibility = View.GONE
            ivFilter.visibility = View.GONE
        }
    }

    /**
     * Reads the string array on every call. Any exception from the lookup, such as a negative
     * index or one past the end, falls back to entry 0, so a score of 7 shows the first label.
     */
    private fun getLevelText(level: Int): String {
        return try {
            context.resources.getStringArray(R.array.level_knowledge_mastery2)[level]
        } catch (e: Exception) {
            context.resources.getStringArray(R.array.level_knowledge_mastery2)[0]
        }
    }

    /**
     * Scores 1 to 4 get their own icon; 0, negative values and anything above 4 share the level 0
     * icon.
     */
    private fun getLevelDrawable(level: Int): Int {
        return when (level) {
            1 -> R.drawable.icon_status_knowledge_large_1
            2 -> R.drawable.icon_status_knowledge_large_2
            3 -> R.drawable.icon_status_knowledge_large_3
            4 -> R.drawable.icon_status_knowledge_large_4
            else -> R.drawable.icon_status_knowledge_large_0
        }
    }

    /**
     * 设置星级按钮和系数
     */
    private fun refreshStar(detailEntities: KnowledgeDetailEntities) {
        val srvStar = findViewById<StarRatingView>(R.id.srv_star)
        val tvProgress = findViewById<TextView>(R.id.tv_progress)
        val clStar = findViewById<ViewGroup>(R.id.cl_star)
        val mClPrepareLevels = findViewById<ViewGroup>(R.id.cl_prepare_levels)
        // The star and level blocks are hidden only when examination is exactly 0. A null
        // examination shows them.
        if (detailEntities.examination == null || detailEntities.examination != 0) {
            mClPrepareLevels.visibility = View.VISIBLE
            clStar.visibility = View.VISIBLE
            // Difficulty is doubled before it is passed on, so difficulty 3 gives setRating(6) and
            // a null difficulty gives 0.
            srvStar.setRating(((detailEntities.difficulty) ?: 0) * 2)
            tvProgress.text = detailEntities.frequency ?: ""
        } else {
            mClPrepareLevels.visibility = View.GONE
            clStar.visibility = View.GONE

        }
    }


}
