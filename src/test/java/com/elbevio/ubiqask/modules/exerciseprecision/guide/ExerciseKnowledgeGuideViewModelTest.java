/*
 * Checks the guide view model on a plain Application. getData must return three steps with 1-based
 * indexes, and the show-guide flag must stay on after a per-subject save but turn off for every
 * subject after the all-subjects save.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExerciseKnowledgeGuideViewModelTest {

    @Test
    public void guideListsThreeStepsInOrder() {
        List<ExerciseKnowledgeGuideBean> steps = new ExerciseKnowledgeGuideViewModel().getData();
        assertEquals(3, steps.size());
        for (int i = 0; i < steps.size(); i++) {
            // Step i of the list carries index i + 1, so the first step is 1 and the third is 3.
            assertEquals(i + 1, steps.get(i).getIndex());
        }
        assertEquals("知识点视频学习", steps.get(0).getTitle());
    }

    @Test
    public void guideShownUntilDismissedForAllSubjects() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ExerciseKnowledgeGuideViewModel.Companion.needShowGuide(app, 1));
        ExerciseKnowledgeGuideViewModel.Companion.saveSubjectUnneedShowGuide(app, 1);
        // Saving for subject 1 alone still leaves needShowGuide true for subject 1, and only the
        // all-subjects save turns it off for subjects 1 and 2 alike.
        assertTrue(ExerciseKnowledgeGuideViewModel.Companion.needShowGuide(app, 1));
        ExerciseKnowledgeGuideViewModel.Companion.saveAllSubjectUnneedShowGuide(app);
        assertFalse(ExerciseKnowledgeGuideViewModel.Companion.needShowGuide(app, 1));
        assertFalse(ExerciseKnowledgeGuideViewModel.Companion.needShowGuide(app, 2));
    }
}
