/*
 * Binds the activity_learning_analysis layout, whose ConstraintLayout root holds a title bar, a
 * tab strip, a ViewPager2, two text views, a main content area and an included status page.
 * inflate builds the tree with the inflater and hands it to bind. bind looks up the seven children
 * in declaration order and stops at the first one missing, throwing a NullPointerException that
 * names that id. Otherwise it builds a holder whose public final fields callers read directly.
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

public final class ActivityLearningAnalysisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a view but a nested binding over the included status-page layout, so its inner views are
   * reached through that object's fields rather than this one's.
   */
  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clMainContent;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvExport;

  @NonNull
  public final TextView tvTimeFilter;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityLearningAnalysisBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clMainContent,
      @NonNull SettingTitleBar stbTitle, @NonNull TabLayout tabLayout, @NonNull TextView tvExport,
      @NonNull TextView tvTimeFilter, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clMainContent = clMainContent;
    this.stbTitle = stbTitle;
    this.tabLayout = tabLayout;
    this.tvExport = tvExport;
    this.tvTimeFilter = tvTimeFilter;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearningAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearningAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters and never attaches; attachment
    // happens solely through addView, which requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_learning_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearningAnalysisBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      // The included root is wrapped at once, before the remaining lookups run, and the raw View
      // itself is not kept.
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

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

      id = R.id.tv_export;
      TextView tvExport = ViewBindings.findChildViewById(rootView, id);
      if (tvExport == null) {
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

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityLearningAnalysisBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, clMainContent, stbTitle, tabLayout, tvExport, tvTimeFilter,
          viewPager);
    }
    // Reached only through a break, so id still holds the lookup that returned null; for example,
    // if tab_layout is absent, the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
