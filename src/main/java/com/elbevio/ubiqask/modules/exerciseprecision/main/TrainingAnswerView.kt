/*
 * Shows the result panel after a practice question is answered. Every constructor inflates the
 * same binding into this layout. setAnswerCorrect colours the panel from a result code. Mode
 * setters record an AnswerMode and hide or relabel the buttons. setAnswerClickListener routes taps
 * on the next button, the add-error icon and the enter area to an AnswerClickListener. The
 * hasNextQuestion and isAleadyAdd fields are read when a tap happens, so later setter calls change
 * what an existing listener does. setEarlyClosureMode reads the stored mode, so call it after the
 * mode setter.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetTrainingAnswerBinding
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils

//练习题回答
class TrainingAnswerView : ConstraintLayout {
    /**
     * Each of the four constructors inflates this binding and attaches it to this view, so every
     * view reference below works however the view is created.
     */
    private val binding: WidgetTrainingAnswerBinding

    private var answerClickListener: AnswerClickListener? = null
    /**
     * Public and writable by callers. setAddErrorImg also writes it. The add-error tap passes its
     * value at tap time, and setAnswerCorrect uses it to choose the icon.
     */
    var isAleadyAdd = false
    /**
     * Written only by setReview and setHasNextQuestion. The next-button listener reads it on each
     * tap, so the listener does not need to be registered again.
     */
    private var hasNextQuestion = false//是否有下一题

    /**
     * Starts as DEFAULT. Only setEarlyClosureMode reads it, and setSimilarQuestionMode leaves it
     * unchanged.
     */
    private var mode: AnswerMode = AnswerMode.DEFAULT;

    constructor(context: Context) : super(context) {
        binding = WidgetTrainingAnswerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = WidgetTrainingAnswerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = WidgetTrainingAnswerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        binding = WidgetTrainingAnswerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Until this is called, none of the three views has a click handler. Calling it again replaces
     * the listener and registers the handlers again.
     */
    fun setAnswerClickListener(tempListener: AnswerClickListener) {
        this.answerClickListener = tempListener
        binding.tvTrainingNext.setOnClickListener(object : OnUnDoubleClickListener(1000) {
            override fun onUnDoubleClick(v: View) {
                // With a next question the tap calls onNextClick. Otherwise it calls
                // onJumpSummaryClick.
                if (hasNextQuestion) {
                    answerClickListener?.onNextClick()
                } else {
                    answerClickListener?.onJumpSummaryClick()
                }
            }
        })

        binding.ivAddErrorState.setOnClickListener(object : OnUnDoubleClickListener(1000) {
            override fun onUnDoubleClick(v: View) {
                answerClickListener?.onAddError(isAleadyAdd)
            }
        })
        // This is a plain click listener, unlike the two above. It also passes the click to
        // SensorsDataAutoTrackHelper.
        binding.clTrainingEnter.setOnClickListener {
            answerClickListener?.endGroupQuestion()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //阻止事件穿透
        setOnTouchListener { _, _ -> true }
    }

    /**
     * 设置加错状态图片
     */
    fun setAddErrorImg(
        isAleadyAdd: Boolean,
        isCorrect: Int?,
    ) {

        // The flag is stored even when isCorrect is null. Later add-error taps and
        // setAnswerCorrect then use it, although the image was not changed.
        this.isAleadyAdd = isAleadyAdd
        isCorrect?.let {
            // For example, isAleadyAdd true with isCorrect 2 picks
            // ic_add_error_training_error_aleardy.
            val res = getAddErrorStateRes(isAleadyAdd, isCorrect)
            binding.ivAddErrorState.setImageResource(res)
        }
    }

    /**
     * 加错状态图片的返回
     */
    private fun getAddErrorStateRes(
        isAleadyAdd: Boolean,
        isCorrect: Int,
    ) = when (isCorrect) {
        // Code 1 picks the right images, 2 the error images, and any other value the def images.
        // The isAleadyAdd flag then picks one of each pair, giving six drawables in all.
        1 -> {
            if (isAleadyAdd) {
                R.drawable.ic_add_error_training_right_aleardy
            } else {
                R.drawable.ic_add_error_training_right_noyet
            }
        }

        2 -> {
            if (isAleadyAdd) {
                R.drawable.ic_add_error_training_error_aleardy
            } else {
                R.drawable.ic_add_error_training_error_noyet
            }
        }

        else -> {
            if (isAleadyAdd) {
                R.drawable.ic_add_error_training_def_aleardy
            } else {
                R.drawable.ic_add_error_training_def_noyet
            }
        }
    }


    /**
     * 历史模式
     */
    fun setHisToryMode() {
        // Hides both action areas and fixes the height at 90dp converted to pixels.
        binding.tvTrainingNext.visibility = View.GONE
        binding.clTrainingEnter.visibility = View.GONE
        val param = layoutParams
        param.height = XesDensityUtils.dp2px(90f)
        // The params are assigned back so the new height is applied.
        layoutParams = param
        mode = AnswerMode.HISTORY
    }

    /**
     * 回顾模式
     */
    fun setReviewMode() {
        // Hides only the enter area, and the next button stays as it is.
        mode = AnswerMode.REVIEW
        binding.clTrainingEnter.visibility = View.GONE
    }

    /**
     * 作业完成模式
     */
    fun setHomeWorkComplete(){
        // Changes only the labels and not the visibility. Once mode is HOMEWORK,
        // setEarlyClosureMode shows the enter area whatever its flag.
        binding.tvTrainingNext.text = "继续练习"
        binding.tvTrainingEnter1.text = "查看报告"
        mode = AnswerMode.HOMEWORK
    }

    /**
     *设置下一题
     */
    fun setReview(isNext: Boolean) {
        // False shows TEXT_COMPLETE and true shows the next-question label. Unlike
        // setHasNextQuestion, this method never hides the enter area.
        if (!isNext) {
            binding.tvTrainingNext.text = TEXT_COMPLETE
        } else {
            binding.tvTrainingNext.text = "下一题";
        }
        this.hasNextQuestion = isNext
    }

    /**
     * 专项训练历史模式
     */
    fun setSpecialHistoryMode() {
        binding.tvTrainingNext.text = TEXT_COMPLETE
        binding.clTrainingEnter.visibility = View.GONE
        mode = AnswerMode.SPECIAL_FEATURE_HISTORY
    }

    /**
     * 根据答题结果设置UI效果
     */
    fun setAnswerCorrect(isCorrect: Int) {
        // Code 1 is correct, 2 is wrong, and any other value, such as 0 or 3, uses the third
        // style.
        when (isCorrect) {
            1 -> {
                binding.ivAnswerStatus.setImageResource(R.drawable.icon_status_right)
                binding.rlView.setBackgroundColor(
                    resources.getColor(
                        R.color.training_answer_correct_bg,
                        null
                    )
                )
                binding.tvTitle.setTextColor(resources.getColor(R.color.training_answer_correct, null))
                binding.tvTitle.text = "回答正确"
                binding.tvTrainingEnter1.setTextColor(resources.getColor(R.color.training_answer_correct, null))
                binding.tvTrainingNext.setBackgroundResource(R.drawable.shape_bg_round_btn_75c05a)
                binding.tvTrainingNext.setTextColor(resources.getColor(R.color.white, null))
            }

            2 -> {
                binding.ivAnswerStatus.setImageResource(R.drawable.icon_status_error)
                binding.tvTitle.text = "回答错误"
                binding.rlView.setBackgroundColor(
                    resources.getColor(
                        R.color.training_answer_wrong_bg,
                        null
                    )
                )
                binding.tvTitle.setTextColor(resources.getColor(R.color.training_answer_wrong, null))
                binding.tvTrainingEnter1.setTextColor(resources.getColor(R.color.training_answer_wrong, null))
                binding.tvTrainingNext.setBackgroundResource(R.drawable.shape_bg_round_btn_f76c6c)
                binding.tvTrainingNext.setTextColor(resources.getColor(R.color.white, null))
            }

            else -> {
                binding.ivAnswerStatus.setImageResource(R.drawable.icon_status_def)
                binding.tvTitle.text = "回答半对"
                binding.rlView.setBackgroundColor(
                    resources.getColor(
                        R.color.training_answer_def_bg,
                        null
                    )
                )
                binding.tvTitle.setTextColor(resources.getColor(R.color.training_answer_def, null))
                binding.tvTrainingEnter1.setTextColor(resources.getColor(R.color.training_answer_def, null))
                binding.tvTrainingNext.setBackgroundResource(R.drawable.shape_bg_round_btn_fffad29)
                binding.tvTrainingNext.setTextColor(resources.getColor(R.color.white, null))
            }
        }

        // Uses the stored isAleadyAdd to keep the icon's drawable matched to this result, then
        // hides the icon.
        binding.ivAddErrorState.setImageResource(getAddErrorStateRes(isAleadyAdd, isCorrect))
        binding.ivAddErrorState.visibility = View.GONE
    }

    /**
     * 相似模式
     */
    fun setSimilarQuestionMode() {
        // Hides the enter area without recording a mode, so a later setEarlyClosureMode decides
        // using the previous mode.
        binding.clTrainingEnter.visibility = View.GONE
    }

    fun setHasNextQuestion(hasNextQuestion: Boolean, nextButtonContent:String? = null) {
        this.hasNextQuestion = hasNextQuestion
        if(hasNextQuestion){
            // A null or empty label falls back to the string resource.
            if(!TextUtils.isEmpty(nextButtonContent)){
                binding.tvTrainingNext.text = nextButtonContent
            }else{
                binding.tvTrainingNext.text = resources.getText(R.string.btn_training_next_question)
            }
        }else{
            // With no next question, the enter area is hidden and the button reads TEXT_COMPLETE.
            binding.clTrainingEnter.visibility = View.GONE
            binding.tvTrainingNext.text = TEXT_COMPLETE
        }
    }

    /**
     * 是否提前收口模式
     */
    fun setEarlyClosureMode(isEarlyClosure: Boolean) {
        // HOMEWORK always shows the area. Other modes show it only when the flag is true and the
        // mode is not HISTORY. For example, REVIEW with true is visible, and HISTORY with true is
        // GONE.
        if (mode == AnswerMode.HOMEWORK) {
            binding.clTrainingEnter.visibility = View.VISIBLE;
        } else if (isEarlyClosure && mode != AnswerMode.HISTORY) {
            binding.clTrainingEnter.visibility = View.VISIBLE;
        } else {
            binding.clTrainingEnter.visibility = View.GONE;
        }
    }

    companion object{
        /**
         * Shared by setReview, setSpecialHistoryMode and setHasNextQuestion.
         */
        const val TEXT_COMPLETE = "完成练习"
    }
}
