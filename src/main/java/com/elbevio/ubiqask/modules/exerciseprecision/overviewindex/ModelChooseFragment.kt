/*
 * A fragment that hosts ExerciseModeChooseView, inflated from the mode-choose dialog layout, and
 * forwards a mode-selection listener to it. The listener can be set before or after the view
 * exists. It is stored in a field, applied in onViewCreated, and also applied at once if the view
 * has already been found. Each lifecycle and visibility callback calls super first and then
 * reports to FragmentTrackHelper.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.overviewindex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.elbevio.ubiqask.modules.exerciseprecision.widget.ExerciseModeChooseView
import com.elbevio.ubiqask.modules.metahome.R

class ModelChooseFragment : Fragment() {
    private var exerciseModeChooseView: ExerciseModeChooseView? = null
    private var onModeSelectedListener: ExerciseModeChooseView.OnModeSelectedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.dialog_exercise_mode_choose,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 拦截掉 Fragment 上的事件，防止穿透
        view.setOnTouchListener {_,_ -> true}
        // The chooser reference is assigned only here, so before this point
        // setOnModeSelectedListener can only store the listener.
        exerciseModeChooseView = view.findViewById(R.id.exerciseModeChooseView)
        // Applies a listener that was registered before the view existed.
        onModeSelectedListener?.let {
            exerciseModeChooseView!!.setOnModeSelectedListener(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun setOnModeSelectedListener(listener: ExerciseModeChooseView.OnModeSelectedListener){
        onModeSelectedListener = listener
        // If the view is not created yet this does nothing, and onViewCreated applies the stored
        // listener later.
        exerciseModeChooseView?.setOnModeSelectedListener(listener)
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
