/*
 * Turns the fragment_training_test_points_settings layout into an object whose typed fields point
 * at its views; some views are required and some may be absent. The inflate overloads inflate the
 * layout and hand its root to bind. bind throws, naming the id, when a required view is missing,
 * but stores null for cl_switcher, constraintLayout6, toolbar_title and tv_title_name when they
 * are not found. The cl_base_status_page view is wrapped in its own BasePageStatusBinding before
 * being stored.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Callers must null-check the four Nullable fields before using them; the other fields are
 * non-null once construction succeeds.
 */
public final class FragmentTrainingTestPointsSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BasePageStatusBinding clBaseStatusPage;

  @NonNull
  public final ConstraintLayout clContent;

  @Nullable
  public final ConstraintLayout clSwitcher;

  @Nullable
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final RecyclerView rvKnowledge1;

  /**
   * Typed as a plain View, so the lookup accepts a view of any class with the toolbar id, and
   * callers get only View methods here.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  @Nullable
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvGradeInfo;

  @NonNull
  public final TextView tvGradeSwitch;

  @Nullable
  public final TextView tvTitleName;

  private FragmentTrainingTestPointsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BasePageStatusBinding clBaseStatusPage, @NonNull ConstraintLayout clContent,
      @Nullable ConstraintLayout clSwitcher, @Nullable ConstraintLayout constraintLayout6,
      @NonNull RecyclerView rvKnowledge1, @NonNull View toolbar, @NonNull ImageView toolbarMenu,
      @Nullable TextView toolbarTitle, @NonNull TextView tvGradeInfo,
      @NonNull TextView tvGradeSwitch, @Nullable TextView tvTitleName) {
    this.rootView = rootView;
    this.clBaseStatusPage = clBaseStatusPage;
    this.clContent = clContent;
    this.clSwitcher = clSwitcher;
    this.constraintLayout6 = constraintLayout6;
    this.rvKnowledge1 = rvKnowledge1;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.tvGradeInfo = tvGradeInfo;
    this.tvGradeSwitch = tvGradeSwitch;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingTestPointsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingTestPointsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so inflate returns the layout root for bind; parent is used only
    // to build layout params and, when attachToParent is true, must be non-null.
    View root = inflater.inflate(R.layout.fragment_training_test_points_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingTestPointsSettingsBinding bind(@NonNull View rootView) {
    // id holds the required view looked up last, so a missing one can be named in the exception;
    // views that may be absent from the layout are looked up without it.
    int id;
    missingId: {
      id = R.id.cl_base_status_page;
      View clBaseStatusPage = ViewBindings.findChildViewById(rootView, id);
      if (clBaseStatusPage == null) {
        break missingId;
      }
      BasePageStatusBinding binding_clBaseStatusPage = BasePageStatusBinding.bind(clBaseStatusPage);

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // If this view is absent the field is left null and nothing is thrown, so the layout binds
      // with or without cl_switcher.
      ConstraintLayout clSwitcher = ViewBindings.findChildViewById(rootView, R.id.cl_switcher);

      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, R.id.constraintLayout6);

      id = R.id.rv_knowledge1;
      RecyclerView rvKnowledge1 = ViewBindings.findChildViewById(rootView, id);
      if (rvKnowledge1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_menu;
      ImageView toolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu == null) {
        break missingId;
      }

      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbar_title);

      id = R.id.tv_grade_info;
      TextView tvGradeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeInfo == null) {
        break missingId;
      }

      id = R.id.tv_grade_switch;
      TextView tvGradeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeSwitch == null) {
        break missingId;
      }

      TextView tvTitleName = ViewBindings.findChildViewById(rootView, R.id.tv_title_name);

      // Optional views go to the constructor as null when absent; rootView is cast only here,
      // after all lookups.
      return new FragmentTrainingTestPointsSettingsBinding((ConstraintLayout) rootView,
          binding_clBaseStatusPage, clContent, clSwitcher, constraintLayout6, rvKnowledge1, toolbar,
          toolbarMenu, toolbarTitle, tvGradeInfo, tvGradeSwitch, tvTitleName);
    }
    // Example: if cl_switcher is absent and tv_grade_info is missing, id is R.id.tv_grade_info,
    // because the optional lookups never change id, so the message names the required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
