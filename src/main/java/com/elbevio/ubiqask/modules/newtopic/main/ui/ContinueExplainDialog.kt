/*
 * Asks whether to continue the unfinished previous explanation. The left button restarts and the
 * right button continues. Each button calls its optional listener and then dismisses the dialog.
 * onCreate builds the content and the click handlers. show then applies themed text colours and
 * backgrounds to both buttons.
 */
package com.elbevio.ubiqask.modules.newtopic.main.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.utils.setBackgroundAttr
import com.elbevio.ubiqask.modules.utils.setTextColorAttr

/**
 * Either listener may be null. In that case its button only dismisses the dialog and records the
 * click.
 */
class ContinueExplainDialog(context: Context,
                            private val continueExplainListener: OnContinueExplainListener? = null,
                            private val restartExplainListener: OnRestartExplainListener? = null
) : BaseStyleDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_continue_explain, null, false)
        setContentView(view)
        val contentTv = view.findViewById<TextView>(R.id.contentTv)
        val tvLeft = view.findViewById<TextView>(R.id.tvLeft)
        val tvRight = view.findViewById<TextView>(R.id.tvRight)


        contentTv.run {
            text = "上一次讲解未结束，是否继续讲解？"
            textSize = 16f
            paint.isFakeBoldText = true
        }

        tvLeft.setOnClickListener { clicked ->
            restartExplainListener?.onRestartExplain()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }
        tvRight.setOnClickListener { clicked ->
            continueExplainListener?.onContinueExplain()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }
        // Touches outside the dialog are ignored, but the back key still cancels it, and
        // cancelling calls neither listener.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    interface OnContinueExplainListener {
        fun onContinueExplain()
    }

    interface OnRestartExplainListener {
        fun onRestartExplain()
    }

    /**
     * The styling comes after super.show because the first show runs onCreate, which inflates the
     * buttons. Before that, findViewById would find no views.
     */
    override fun show() {
        super.show()
        val tvLeft = findViewById<TextView>(R.id.tvLeft)
        val tvRight = findViewById<TextView>(R.id.tvRight)
        tvLeft.setTextColorAttr(R.attr.themeDialogButtonLeft)
        tvRight.setTextColorAttr(R.attr.themeDialogButtonRight)
        tvLeft.setBackgroundAttr(R.attr.themeDialogButtonBgLeft)
        tvRight.setBackgroundAttr(R.attr.themeDialogButtonBgRight)
    }
}
