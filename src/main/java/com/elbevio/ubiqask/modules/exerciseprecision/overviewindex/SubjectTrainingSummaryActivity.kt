/*
 * An activity that only sets activity_training_main as its content; returning null here and
 * leaving retryMainData empty gives BaseMainActivity no status-view binding and no retry action.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.overviewindex

import android.os.Bundle
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding

class SubjectTrainingSummaryActivity : BaseMainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_main)
    }


    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData(){
    }
}
