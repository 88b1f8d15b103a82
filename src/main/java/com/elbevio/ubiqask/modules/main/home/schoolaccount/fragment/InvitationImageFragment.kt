/*
 * Shows an image loaded with Glide from the "imageUrl" argument under a title bar. The title bar's
 * left button and the system back action both call backPress, which pops the navigation back
 * stack. If there is nothing to pop, it finishes the host activity instead.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.elbevio.ubiqask.base.BaseFragment
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentInvitationImgBinding

class InvitationImageFragment : BaseFragment() {
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {

            backPress()
        }

    }

    private lateinit var viewBinding: FragmentInvitationImgBinding

    /**
     * The URL is stored under the same "imageUrl" key that onViewCreated reads.
     */
    fun newInstance(imageUrl: String) = InvitationImageFragment().apply {
        arguments = Bundle().apply {
            putString("imageUrl", imageUrl)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentInvitationImgBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString("imageUrl")
        Glide.with(this).load(url).into(viewBinding.iv)
        viewBinding.stbTitle.run {
            setCenterTitle("开通专属班级")
            setLeftClickListener {
                backPress()
            }
        }
        // Because it is registered with viewLifecycleOwner, the callback is removed when the view
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    fun backPress() {
        // popBackStack returns false when nothing could be popped, and only then is the activity
        // closed.
        if (!findNavController().popBackStack()) {
            requireActivity().finish()
        }
    }
}
