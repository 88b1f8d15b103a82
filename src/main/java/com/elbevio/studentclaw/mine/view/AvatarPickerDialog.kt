/*
 * Shows a full-screen, undimmed dialog with take-photo, pick-from-gallery and cancel actions, and
 * passes the chosen action to the host through two nullable callback properties. The take-photo
 * and gallery actions dismiss the dialog first and then invoke their callback, so the callback
 * runs while the dialog is closing. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.elbevio.studentclaw.mine.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogAvatarPickerBinding

// region 头像选择对话框

/** 头像选择对话框：拍照 / 从相册选择 / 取消 */
class AvatarPickerDialog : DialogFragment() {
    private var _binding: ClawDialogAvatarPickerBinding? = null
    /**
     * Non-null accessor that is valid only while the view exists; reading it after onDestroyView
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    /** 拍照按钮点击回调 */
    var onTakePhotoClick: (() -> Unit)? = null

    /** 从相册选择按钮点击回调 */
    var onPickGalleryClick: (() -> Unit)? = null

    companion object {
        /** 创建对话框实例 */
        fun newInstance() = AvatarPickerDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.claw_select_school_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ClawDialogAvatarPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 点击遮罩关闭弹窗
        binding.vMask.setOnClickListener { dismiss() }
        // 拍照按钮点击
        binding.tvTakePhoto.setOnClickListener {
            // The dialog is dismissed even when no callback is set, so a missing handler just
            // closes it.
            dismiss()
            onTakePhotoClick?.invoke()
        }
        // 从相册选择按钮点击
        binding.tvPickGallery.setOnClickListener {
            dismiss()
            onPickGalleryClick?.invoke()
        }
        // 取消按钮点击关闭弹窗
        binding.tvCancel.setOnClickListener { dismiss() }
    }

    /** 设置窗口布局：铺满父容器，透明背景且不变暗 */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Clearing the window background and the dim leaves the layout's own mask view as the
            // only backdrop behind the content.
            setBackgroundDrawable(null)
            clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply { dimAmount = 0f }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulled here so the binding does not outlive the destroyed view hierarchy.
        _binding = null
    }
}
// endregion
