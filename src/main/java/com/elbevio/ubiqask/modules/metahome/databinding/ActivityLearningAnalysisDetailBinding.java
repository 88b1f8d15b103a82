/*
 * Binds activity_learning_analysis_detail, a ConstraintLayout page with a title bar, a tab strip,
 * a time-filter text and a ViewPager2 inside a main content container. Both inflate overloads end
 * in bind, and the single-argument one creates a detached tree. bind resolves five required
 * children in order and either returns a holder or throws a NullPointerException naming the first
 * missing id. Unlike the learning-analysis binding, it has no export text and no included status
 * page.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityLearningAnalysisDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMainContent;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvTimeFilter;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, after every argument has been found and is
   * non-null.
   */
  private ActivityLearningAnalysisDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMainContent, @NonNull SettingTitleBar stbTitle,
      @NonNull TabLayout tabLayout, @NonNull TextView tvTimeFilter, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clMainContent = clMainContent;
    this.stbTitle = stbTitle;
    this.tabLayout = tabLayout;
    this.tvTimeFilter = tvTimeFilter;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearningAnalysisDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout parameters are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearningAnalysisDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_learning_analysis_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearningAnalysisDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run top to bottom and the first null ends the block, so when several views are
      // missing, only the earliest in this order is reported.
      id = R.id.cl_main_content;
      ConstraintLayout clMainContent = ViewBindings.findChildViewById(rootView, id);
      if (clMainContent == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_time_filter;
      TextView tvTimeFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeFilter == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so its ConstraintLayout type is a precondition
      // that fails with ClassCastException, not a readable missing-view message.
      return new ActivityLearningAnalysisDetailBinding((ConstraintLayout) rootView, clMainContent,
          stbTitle, tabLayout, tvTimeFilter, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
