/*
 * Bottom-anchored dialog offering three avatar choices: camera, album or cancel. Each choice is
 * reported to the listener given through setAvatarDialogListener. The dialog then closes. If no
 * listener was set, a tap only closes the dialog.
 */
package com.almedex

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.elbevio.ubiqask.modules.metahome.databinding.PersonalSelectAvatarDialogBinding
import com.evrirex.common.base.BaseDialogFragment

class PersonalSelectAvatarDialog : BaseDialogFragment<PersonalSelectAvatarDialogBinding>() {

    /**
     * Optional, and set after creation; a null value makes the option clicks dismiss-only.
     */
    private var listener: AvatarDialogListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Each handler calls the listener before dismissing, so the callback runs while the dialog is
     * still showing.
     */
    private fun initView() {
        viewBinding?.tvAvatarCamera?.setOnClickListener {
            listener?.onCameraOptionSelected()
            dismissDialog()
        }
        viewBinding?.tvAvatarAlbum?.setOnClickListener {
            listener?.onAlbumOptionSelected()
            dismissDialog()
        }
        viewBinding?.tvAvatarClose?.setOnClickListener {
            listener?.onCancelSelected()
            dismissDialog()
        }
    }

    fun setAvatarDialogListener(listener: AvatarDialogListener) {
        this.listener = listener
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Callers implement this to receive exactly one of the three choices per dialog use.
     */
    interface AvatarDialogListener {
        /**
         * 相册选择头像
         */
        fun onAlbumOptionSelected()

        /**
         * 拍照选择头像
         */
        fun onCameraOptionSelected()

        /**
         * 取消头像设置
         */
        fun onCancelSelected()
    }

    companion object {
        fun newInstance(): PersonalSelectAvatarDialog {
            return PersonalSelectAvatarDialog()
        }
    }
}
