/*
 * Measures an ExpandableLayout that holds one 300-pixel child after setmCollapseHeight(300), with
 * width fixed at 400 and height unspecified, and expects a measured height of zero.
 */
package com.evrirex.ui.widget.expandlayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A layout that starts collapsed is hidden until it is expanded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpandableLayoutTest {

    @Test
    public void aCollapsedLayoutStartsWithNoHeight() {
        Application app = RuntimeEnvironment.getApplication();
        ExpandableLayout layout = new ExpandableLayout(app);
        layout.addView(new View(app), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        layout.setmCollapseHeight(300);

        // An UNSPECIFIED height lets the layout choose its own height, so a zero comes from its
        // collapsed state and not from a limit set by the parent.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(0, layout.getMeasuredHeight());
    }
}
