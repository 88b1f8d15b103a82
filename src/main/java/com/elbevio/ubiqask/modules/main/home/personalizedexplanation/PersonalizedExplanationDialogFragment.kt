/*
 * Dialog fragment with a fade animation that looks up the hosting activity's
 * PersonalizedExplanationViewModel and closes itself when its single button is tapped.
 */
package com.elbevio.ubiqask.modules.main.home.personalizedexplanation

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.elbevio.ubiqask.modules.call.main.ui.setting.PersonalizedExplanationViewModel
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentPersonalizedExplanationDialogBinding
import com.evrirex.common.base.BaseDialogFadeAnimationFragment

class PersonalizedExplanationDialogFragment : BaseDialogFadeAnimationFragment<FragmentPersonalizedExplanationDialogBinding>() {

	private var viewModel: PersonalizedExplanationViewModel? = null

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The model is scoped to the activity, so this fragment shares one instance with the
		// activity's other users; the field stays null if no activity is attached.
		viewModel = activity?.let { ViewModelProvider(it).get(PersonalizedExplanationViewModel::class.java) }
		initView()
	}

	private fun initView() {
		// No listener is set if viewBinding is null at this point.
		viewBinding?.tvPersonalizedBtn?.setOnClickListener {
			dismissDialog()
		}
	}

	companion object {
		@JvmStatic
		fun newInstance(): PersonalizedExplanationDialogFragment {
			return PersonalizedExplanationDialogFragment()
		}
	}
}
