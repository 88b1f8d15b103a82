/*
 * An AppCompatEditText that logs text, append and selection calls through Loger; setXesText defers
 * setText to the view's message queue and then forces redraws.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.evrirex.lib.log.Loger

class XesEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * 每次都强制setText
     */
    fun setXesText(text: CharSequence?) {
        // Converting a null text gives the string "null", which is used only in the log line.
        val content = text.toString()
        val threadId = Thread.currentThread().id
        // If the context is not an Activity, the window state is logged as null.
        Loger.d("XesEditText", "setXesText: $content  $threadId ${(context as? Activity)?.window?.isActive}")

        // post queues the block for the UI thread, so the text is applied after this call returns,
        // whichever thread made it.
        post {
            super.setText(text)
            invalidate()
            // invalidate asks for a redraw now, and postInvalidate queues one more.
            postInvalidate()
        }
    }

    fun xesAppend(text: CharSequence?) {
        Loger.d("XesEditText", "xesAppend: $text")
        super.append(text)
    }

    override fun setSelection(start: Int, stop: Int) {
        Loger.d("XesEditText", "setSelection: $start $stop")
        super.setSelection(start, stop)
    }

    override fun setSelection(index: Int) {
        Loger.d("XesEditText", "setSelection: $index")
        super.setSelection(index)
    }

    private fun init() {
    }
}
