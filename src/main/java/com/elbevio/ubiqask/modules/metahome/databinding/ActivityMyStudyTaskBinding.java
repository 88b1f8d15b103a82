/*
 * Gives typed access to the widgets of the activity_my_study_task layout, which has the same set
 * of child IDs and types as the study-history binding. inflate creates the views from the layout
 * and hands the root to bind. bind resolves every required child by ID in order, turns the
 * error-retry section into a LayoutPageErrorRetryBinding, and only then calls the private
 * constructor. A missing child ends binding at once with a NullPointerException carrying that
 * child's resource name.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityMyStudyTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appTitleBar;

  @NonNull
  public final ConstraintLayout ctlDataEmpty;

  @NonNull
  public final ConstraintLayout ctlDataLoading;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Exposed as a LayoutPageErrorRetryBinding so code reaches the retry section's inner widgets
   * directly instead of searching for them.
   */
  @NonNull
  public final LayoutPageErrorRetryBinding llError;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView rvCompositions;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvEmpty;

  private ActivityMyStudyTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appTitleBar, @NonNull ConstraintLayout ctlDataEmpty,
      @NonNull ConstraintLayout ctlDataLoading, @NonNull ImageView ivEmpty,
      @NonNull LinearLayout llContent, @NonNull LayoutPageErrorRetryBinding llError,
      @NonNull ProgressBar loadingProgress, @NonNull RecyclerView rvCompositions,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarMenu, @NonNull TextView toolbarTitle,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.appTitleBar = appTitleBar;
    this.ctlDataEmpty = ctlDataEmpty;
    this.ctlDataLoading = ctlDataLoading;
    this.ivEmpty = ivEmpty;
    this.llContent = llContent;
    this.llError = llError;
    this.loadingProgress = loadingProgress;
    this.rvCompositions = rvCompositions;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitle = toolbarTitle;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyStudyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument inflate with no parent; the returned root is detached and
    // has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyStudyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added to parent by hand, and a
    // true flag with a null parent fails in addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_my_study_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyStudyTaskBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails the value left here is the ID that was
    // not found.
    int id;
    // Every null result breaks out of this block to the throw that follows it; the return inside
    // is only reached when all twelve lookups succeed.
    missingId: {
      id = R.id.app_title_bar;
      AppBarLayout appTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (appTitleBar == null) {
        break missingId;
      }

      id = R.id.ctl_data_empty;
      ConstraintLayout ctlDataEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ctlDataEmpty == null) {
        break missingId;
      }

      id = R.id.ctl_data_loading;
      ConstraintLayout ctlDataLoading = ViewBindings.findChildViewById(rootView, id);
      if (ctlDataLoading == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_error;
      View llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }
      // The nested bind runs only after the section view is confirmed non-null, and it enforces
      // its own required children.
      LayoutPageErrorRetryBinding binding_llError = LayoutPageErrorRetryBinding.bind(llError);

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.rv_compositions;
      RecyclerView rvCompositions = ViewBindings.findChildViewById(rootView, id);
      if (rvCompositions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_menu;
      ImageView toolbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenu == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout; a different type
      // raises ClassCastException here, once all children were found.
      return new ActivityMyStudyTaskBinding((ConstraintLayout) rootView, appTitleBar, ctlDataEmpty,
          ctlDataLoading, ivEmpty, llContent, binding_llError, loadingProgress, rvCompositions,
          toolbar, toolbarMenu, toolbarTitle, tvEmpty);
    }
    // Resolves the failing int ID to a readable package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
