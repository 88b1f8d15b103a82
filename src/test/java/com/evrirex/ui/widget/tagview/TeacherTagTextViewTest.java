/*
 * Builds two tag views on the Robolectric application, gives each its own text and colours through
 * setData, and checks that each view's drawable keeps the colour from its own call.
 */
package com.evrirex.ui.widget.tagview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Teacher tags shown side by side each keep the background colour they were given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeacherTagTextViewTest {

    @Test
    public void eachTagKeepsItsOwnBackgroundColour() {
        Application app = RuntimeEnvironment.getApplication();
        TeacherTagTextView math = new TeacherTagTextView(app);
        TeacherTagTextView chinese = new TeacherTagTextView(app);

        math.setData("数学", "#FFFFFF", "#FF0000");
        chinese.setData("语文", "#FFFFFF", "#0000FF");

        // The third setData argument becomes the drawable colour: "#FF0000" parses to Color.RED
        // and "#0000FF" to Color.BLUE. The red check runs after the blue view was set, so it also
        // shows that the second call left the first view's colour alone.
        assertEquals(Color.RED, math.getDrawable().getColor().getDefaultColor());
        assertEquals(Color.BLUE, chinese.getDrawable().getColor().getDefaultColor());
    }
}
