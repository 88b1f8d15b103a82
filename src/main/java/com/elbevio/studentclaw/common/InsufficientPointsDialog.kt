/*
 * Full-screen dialog telling the user they lack points, with recharge and close actions. The
 * window is stretched to match the parent with no background and no dimming, so the inflated
 * layout's root acts as the whole overlay. Taps on the root, the close icon or the recharge button
 * dismiss it. The card consumes its own taps, so they never reach the root. The binding exists
 * only between onCreateView and onDestroyView.
 */
package com.elbevio.studentclaw.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogInsufficientPointsBinding

class InsufficientPointsDialog : DialogFragment() {

    companion object {
        fun newInstance(): InsufficientPointsDialog {
            return InsufficientPointsDialog()
        }
    }

    private var _binding: ClawDialogInsufficientPointsBinding? = null
    /**
     * Throws if read outside the view's lifetime, since _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Invoked before dismiss when recharge is tapped; when null, the recharge button only
     * dismisses.
     */
    var onRechargeClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.claw_select_school_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = ClawDialogInsufficientPointsBinding.inflate(inflater, container, false)
        val root = binding.root
        return root
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            window?.run {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(null)
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnRecharge.setOnClickListener {
            onRechargeClick?.invoke()
            dismiss()
        }

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        // 点击遮罩区域关闭
        binding.root.setOnClickListener {
            dismiss()
        }

        // 点击卡片不关闭（消费事件）
        binding.llCard.setOnClickListener {}
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
