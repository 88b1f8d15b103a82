/*
 * Checks the generated view binding of the about screen under Robolectric with a plain
 * Application. inflate builds the layout and sets fields that point at the views of those ids;
 * inflate with attachToParent set to true adds the root to the given parent; bind on a layout
 * lacking the required views throws.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elbevio.ubiqask.modules.metahome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityAboutBindingTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void inflatesItsLayoutAndFindsItsViews() {
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(inflater);
        // assertSame checks that the field is the very view found by id, not merely an equal one.
        assertSame(binding.tvAboutVersion, binding.getRoot().findViewById(R.id.tv_about_version));
        assertEquals(R.id.btn_about_privacy_policy, binding.btnAboutPrivacyPolicy.getId());
    }

    @Test
    public void attachesToTheParentWhenAsked() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The third argument attaches the inflated root, so its parent must be this FrameLayout.
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(inflater, parent, true);
        assertSame(parent, binding.getRoot().getParent());
    }

    @Test(expected = NullPointerException.class)
    public void bindThrowsWhenARequiredViewIsMissing() {
        // An empty FrameLayout has none of the layout's views, so bind fails on the first required
        // one.
        ActivityAboutBinding.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
    }
}
