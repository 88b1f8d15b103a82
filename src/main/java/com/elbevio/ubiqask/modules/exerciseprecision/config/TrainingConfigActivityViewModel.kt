/*
 * Holds the choices made while setting up a training session (practice mode, subject, grade,
 * semester, textbook and two knowledge levels) and moves between screens of a nested
 * NavHostFragment found by the id nav_child_host_fragment. Each navigate method looks up that host
 * on every call. If the manager is null or the host is absent, it does nothing, and it logs errors
 * rather than throwing them. mPageFrom decides whether a settings screen replaces its earlier
 * copy. The pop methods go back one step or all steps, and hide the fl_config_main container once
 * nothing is left to pop.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.exerciseprecision.PracticeModeReference
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.log.Loger

class TrainingConfigActivityViewModel : BaseViewModel() {
    companion object {
        val TAG: String = TrainingConfigActivityViewModel::class.java.simpleName
    }

    /**
     * Defaults are the STANDARD mode string and the MATH subject id; both are public vars that
     * callers overwrite directly.
     */
    var practiceMode: String = PracticeModeReference.STANDARD.stringValue()
    var subjectId: Int = SubjectReference.MATH.intValue()

    /**
     * Each selection is a MutableLiveData with no initial value, so observers receive nothing
     * until a value is set.
     */
    internal val gradeEntity = MutableLiveData<TrainingGradeInfo>()

    internal val semesterEntity = MutableLiveData<Semester>()

    internal val textbookEntity = MutableLiveData<Textbook>()


    internal val level1KnowledgeEntity = MutableLiveData<KnowledgeEntity>()

    /**
     * Stores an ordinal of TrainingConfigFrom rather than the enum itself, so reordering that
     * enum's constants changes which stored values match; the default is FROM_NEW, ordinal 0.
     */
    var mPageFrom = TrainingConfigFrom.FROM_NEW.ordinal

    internal val level2KnowledgeEntity = MutableLiveData<KnowledgeEntity>()

    /**
     * True only when practiceMode exactly equals the STANDARD string; any other string counts as
     * non-standard.
     */
    fun isStandardMode() : Boolean {
        return PracticeModeReference.STANDARD.stringValue() == practiceMode
    }

    fun navigateToKnowledgePadFragment(
        fragmentManager: FragmentManager?,
        activity: FragmentActivity?,
    ) {
        try {
            val fragment = fragmentManager?.findFragmentById(R.id.nav_child_host_fragment)
            if (fragment is NavHostFragment) {
                val navController = fragment.navController
                // When coming from FROM_MODIFY_CHAPTER (ordinal 2), popUpTo with inclusive true
                // removes any existing knowledge settings entry before pushing a fresh one, so the
                // stack holds at most one copy; otherwise a new copy is pushed on top.
                if (mPageFrom == TrainingConfigFrom.FROM_MODIFY_CHAPTER.ordinal) {
                    val navOptions: NavOptions =
                        NavOptions.Builder()
                            .setPopUpTo(R.id.navTrainingKnowledgeSettingsFragment, true)
                            .build()
                    navController.navigate(
                        R.id.navTrainingKnowledgeSettingsFragment,
                        null,
                        navOptions
                    );
                } else {
                    navController.navigate(R.id.navTrainingKnowledgeSettingsFragment);
                }
            }
        } catch (t: Throwable) {
            Loger.e(TAG, "navigateToKnowledgePadFragment error", t)
        }
    }

    fun navigateToTestPointsPadFragment(
        fragmentManager: FragmentManager?,
        activity: FragmentActivity?,
    ) {
        try {
            val fragment = fragmentManager?.findFragmentById(R.id.nav_child_host_fragment)
            if (fragment is NavHostFragment) {
                val navController = fragment.navController
                // Same rule as the knowledge screen, keyed on FROM_MODIFY_TESTPOINT (ordinal 3)
                // and the test points settings destination.
                if (mPageFrom == TrainingConfigFrom.FROM_MODIFY_TESTPOINT.ordinal) {
                    val navOptions: NavOptions =
                        NavOptions.Builder()
                            .setPopUpTo(R.id.navTrainingTestPointsSettingsFragment, true)
                            .build()
                    navController.navigate(
                        R.id.navTrainingTestPointsSettingsFragment,
                        null,
                        navOptions
                    );
                } else {
                    navController.navigate(R.id.navTrainingTestPointsSettingsFragment);
                }
            }
        } catch (t: Throwable) {
            Loger.e(TAG, "navigateToKnowledgePadFragment error", t)
        }
    }

    fun jumpToTrainingGradeConfig(
        fragmentManager: FragmentManager?,
    ) {
        try {
            val fragment = fragmentManager?.findFragmentById(R.id.nav_child_host_fragment)
            if (fragment is NavHostFragment) {
                val navController = fragment.navController
                val bundle = Bundle()
                // The grade destination gets enableBack set to true in its arguments; unlike the
                // other navigate methods, this one ignores mPageFrom.
                bundle.putBoolean("enableBack", true)
                navController.navigate(R.id.nav_training_config_grade, bundle);
            }
        } catch (t: Throwable) {
            Loger.e(TAG, "navigateToKnowledgePadFragment error", t)
        }
    }

    /**
     * Steps back one screen and hides the container only if nothing could be popped.
     */
    fun popupPadFragment(
        fragmentManager: FragmentManager?,
        activity: FragmentActivity?,
    ) {
        popupAllPadFragmentInner(fragmentManager, activity)
    }

    /**
     * Empties the nested back stack and then hides the container.
     */
    fun popupAllPadFragment(
        fragmentManager: FragmentManager?,
        activity: FragmentActivity?,
    ) {
        popupAllPadFragmentInner(fragmentManager, activity, true)
    }

    fun popupAllPadFragmentInner(
        fragmentManager: FragmentManager?,
        activity: FragmentActivity?,
        closeAll: Boolean = false,
    ) {
        val fragment = fragmentManager?.findFragmentById(R.id.nav_child_host_fragment)
        if (fragment is NavHostFragment) {
            val navController = fragment.navController
            // Both counts are read once before any pop, so every log line in this call shows the
            // sizes before popping; they never affect decisions.
            val childBackStack = fragment.childFragmentManager.backStackEntryCount
            val parentBackStack = fragment.parentFragmentManager.backStackEntryCount
            if (closeAll) {
                // popBackStack returns false once nothing can be popped, which ends the loop; with
                // three stacked screens it pops three times, and the fourth call stops it.
                while (navController.popBackStack()) {
                    Loger.d(
                        TAG,
                        "popBackStack $childBackStack $parentBackStack"
                    )
                }
                // Returning here keeps the single-pop path below from running on the stack that
                // was just emptied.
                activity?.findViewById<ViewGroup>(R.id.fl_config_main)?.visibility = View.GONE
                return
            }
            val result = navController.popBackStack()
            Loger.d(
                TAG,
                "popBackStack result = $result  $childBackStack $parentBackStack"
            )
            // A false result means the nested stack had nothing to pop, so the config container is
            // hidden.
            if (!result) {
                activity?.findViewById<ViewGroup>(R.id.fl_config_main)?.visibility = View.GONE
            }
        }
    }
}
