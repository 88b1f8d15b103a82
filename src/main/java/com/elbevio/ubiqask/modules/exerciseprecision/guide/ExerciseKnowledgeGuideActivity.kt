/*
 * Hosts the exercise knowledge guide screen: it loads its layout, draws edge to edge and pads the
 * root view by the system bar insets, so content sits clear of the status and navigation bars.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.guide

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding

class ExerciseKnowledgeGuideActivity : BaseMainActivity() {
    override fun retryMainData() {

    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing edge to edge puts content behind the system bars, which is why the insets
        // listener below adds padding.
        enableEdgeToEdge()
        setContentView(R.layout.activity_exercise_knowledge_guide)
        // Every insets dispatch resets all four paddings to the current bar sizes; for example, a
        // 63 px status bar and a 126 px navigation bar give top padding 63 and bottom padding 126.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            insets
        }

    }


}
