/*
 * Adds six tags to a TagListView and measures it once unbounded to learn a tag's width. It then
 * measures and lays it out again at two and a half tag widths, and checks where rows break and
 * which tag a tap reports.
 */
package com.evrirex.ui.widget.tagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags flow onto a new line when the row is full, and report which one was tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagListViewTest {

    @Test
    public void tagsWrapToTheNextLineAndReportTaps() {
        TagListView tags = new TagListView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 6; i++) {
            tags.addTag(i, "知识点 " + i);
        }
        List<String> tapped = new ArrayList<>();
        tags.setOnTagClickListener((view, tag) -> tapped.add(tag.getTitle()));

        int unbounded = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // This first pass only gives child 0 a measured width to size the real pass from.
        tags.measure(unbounded, unbounded);
        // room for two and a half tags a row
        int width = tags.getChildAt(0).getMeasuredWidth() * 5 / 2;
        // For a tag 100 pixels wide the row is 250, which fits tags 0 and 1 but not tag 2.
        tags.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), unbounded);
        tags.layout(0, 0, width, tags.getMeasuredHeight());

        View first = tags.getChildAt(0);
        View last = tags.getChildAt(5);
        assertEquals(first.getTop(), tags.getChildAt(1).getTop());
        // Tag 2 would need three tag widths, more than the row holds, so it starts the second row,
        // and tag 5 sits on a lower row still.
        assertTrue(tags.getChildAt(2).getTop() > first.getTop());
        assertTrue(last.getTop() > tags.getChildAt(2).getTop());
        // The last tag still ends inside the row width.
        assertTrue(last.getRight() <= width);
        assertEquals(6, tags.getTags().size());

        // getViewByTag finds the view of the fifth tag, and clicking it reports that tag's title.
        tags.getViewByTag(tags.getTags().get(4)).performClick();
        assertEquals(List.of("知识点 4"), tapped);
    }
}
