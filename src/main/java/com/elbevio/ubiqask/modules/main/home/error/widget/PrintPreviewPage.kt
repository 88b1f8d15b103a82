/*
 * ConstraintLayout that inflates the same question-step layout into itself, with attachToRoot
 * true, whichever of its four constructors is used, so that layout's views become its direct
 * content.
 */
package com.elbevio.ubiqask.modules.main.home.error.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.metahome.R

class PrintPreviewPage : ConstraintLayout {


    /**
     * Each constructor calls its own superclass constructor rather than another of these, so every
     * one repeats the inflate call; a new constructor must do the same.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_question_step, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_question_step, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_question_step, this, true)
    }
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.layout_question_step, this, true)
    }
}
