/*
 * Measures MaxHeightRecyclerView with an exact 300 px width and a given exact height, and checks
 * that the measured height is held to a cap. The cap is 1000 px by default and follows
 * setMaxHeight afterwards.
 */
package com.evrirex.parentsmeeting.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaxHeightRecyclerViewTest {

    /**
     * Both specs are EXACTLY, so any result below the requested height comes from the view's cap.
     */
    private static int measuredHeight(MaxHeightRecyclerView view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return view.getMeasuredHeight();
    }

    @Test
    public void heightIsCappedAtTheMaximum() {
        MaxHeightRecyclerView view = new MaxHeightRecyclerView(RuntimeEnvironment.getApplication());
        view.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));

        // without a maxHeight attribute the cap is 1000 px
        assertEquals(1000, measuredHeight(view, 1500));
        // A height under the cap is kept unchanged.
        assertEquals(800, measuredHeight(view, 800));

        // After this call, an 800 px request is cut to 400.
        view.setMaxHeight(400);
        assertEquals(400, measuredHeight(view, 800));
    }
}
