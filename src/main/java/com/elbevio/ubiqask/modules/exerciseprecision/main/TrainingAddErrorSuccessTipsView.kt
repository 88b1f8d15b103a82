/*
 * Shows a tip after an item is added to the wrong-answer list, in one of two layouts: a plain tip,
 * or one that carries message text. setTipsType picks the layout by whether the message is empty.
 * setAddErrorTipsClickListener routes clicks from both layouts to a single listener. Every
 * constructor inflates the same binding and attaches it to this view.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbevio.ubiqask.modules.metahome.databinding.LayoutAddErrorlistTipsBinding
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class TrainingAddErrorSuccessTipsView : ConstraintLayout {
    /**
     * A val with no initializer must be assigned in each constructor.
     */
    private val binding: LayoutAddErrorlistTipsBinding


    /**
     * Stays null until setAddErrorTipsClickListener is called. Before that call no click handlers
     * are attached, so taps do nothing.
     */
    private var trainingAddErrorSuccessTipsView: TrainingAddErrorSuccessTipsViewClickListener? = null

    constructor(context: Context) : super(context) {
        binding = LayoutAddErrorlistTipsBinding.inflate(
            LayoutInflater.from(getContext()), this, true
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = LayoutAddErrorlistTipsBinding.inflate(
            LayoutInflater.from(getContext()), this, true
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        binding = LayoutAddErrorlistTipsBinding.inflate(
            LayoutInflater.from(getContext()), this, true
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        binding = LayoutAddErrorlistTipsBinding.inflate(
            LayoutInflater.from(getContext()), this, true
        )
    }


    fun setAddErrorTipsClickListener(tempListener: TrainingAddErrorSuccessTipsViewClickListener) {
        this.trainingAddErrorSuccessTipsView = tempListener
        // Both handlers are built with OnUnDoubleClickListener(1000) and read the stored listener
        // at click time, so a later call replaces both targets.
        binding.llMessageTipsView.setOnClickListener(object : OnUnDoubleClickListener(1000) {
            override fun onUnDoubleClick(v: View?) {
                trainingAddErrorSuccessTipsView?.onMessageTipsClick()
            }

        })
        binding.llMessageEnterTipsView.setOnClickListener(object : OnUnDoubleClickListener(1000) {
            override fun onUnDoubleClick(v: View?) {
                trainingAddErrorSuccessTipsView?.onMessageEnterTipsClick()
            }

        })
    }

    /**
     * Exactly one layout is visible afterwards. An empty message shows llMessageTipsView, and any
     * other text shows llMessageEnterTipsView with that text.
     */
    fun setTipsType(message: String) {
        if (message.isNotEmpty()) {
            binding.llMessageEnterTipsView.visibility = VISIBLE
            binding.llMessageTipsView.visibility = GONE
            binding.tvMessageEnterTipsView.text = message
        } else {
            binding.llMessageEnterTipsView.visibility = GONE
            binding.llMessageTipsView.visibility = VISIBLE
        }
    }

}
