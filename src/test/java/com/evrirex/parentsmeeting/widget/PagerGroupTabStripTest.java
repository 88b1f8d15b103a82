/*
 * Builds a tab strip bound to a six-page pager whose tabs are grouped in threes, on an xhdpi
 * screen. It then sets a text size of 30 and reads back the size of the second tab's label in
 * pixels.
 */
package com.evrirex.parentsmeeting.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.parentsmeeting.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The group tab strip over a pager: a text size given in pixels is drawn at that many pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class PagerGroupTabStripTest {

    @Test
    public void aTextSizeInPixelsIsDrawnInPixels() {
        Application app = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(app);
        // The adapter supplies only a page count and the identity check between a view and its
        // page object, so the strip has a count of pages to make tabs for.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 6;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        PagerGroupTabStrip strip = new PagerGroupTabStrip(app);
        strip.setTabGroupCount(3);
        strip.setViewPager(pager);

        // The bare number here is meant as pixels, not as a density-scaled unit.
        strip.setTextSize(30);

        TextView second = strip.getItem(1).findViewById(R.id.tv_pagergrouptabstrip_text);
        // At xhdpi the density is 2, so 30 read as dp would come back as 60. Getting 30 shows the
        // value was applied as pixels.
        assertEquals(30f, second.getTextSize(), 0.01f);
    }
}
