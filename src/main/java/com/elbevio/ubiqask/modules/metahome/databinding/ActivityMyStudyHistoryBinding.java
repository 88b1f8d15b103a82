/*
 * Holds typed references to the widgets of the activity_my_study_history layout, so callers reach
 * them without repeated ID lookups. The inflate overloads build the view tree from that layout and
 * pass its root to bind. bind finds each required child by ID in a fixed order, wraps the
 * error-retry section in its own LayoutPageErrorRetryBinding, and then calls the private
 * constructor. The first child that cannot be found stops binding with a NullPointerException
 * naming its resource, so an instance exists only when all twelve views were found.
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

public final class ActivityMyStudyHistoryBinding implements ViewBinding {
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
   * A nested binding rather than a plain View, so the widgets inside the error-retry section are
   * reached as fields of this object.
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

  private ActivityMyStudyHistoryBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityMyStudyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent;
    // the caller must place getRoot() itself, for example as the activity content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyStudyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; passing parent still lets it build layout params
    // for the root, and any attaching is done by hand below. With attachToParent true and a null
    // parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_my_study_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child ID throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMyStudyHistoryBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break the message below can name the view
    // that was missing.
    int id;
    // Labeled block used as one shared exit: each failed lookup breaks out to the throw after it,
    // and only a run where every view is non-null reaches the return inside.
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
      // Reached only once the section view exists; the nested bind checks that section's own
      // children and can throw for one of them.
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

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after every child was found.
      return new ActivityMyStudyHistoryBinding((ConstraintLayout) rootView, appTitleBar,
          ctlDataEmpty, ctlDataLoading, ivEmpty, llContent, binding_llError, loadingProgress,
          rvCompositions, toolbar, toolbarMenu, toolbarTitle, tvEmpty);
    }
    // getResourceName turns the int ID into its package:type/entry form, so a missing tv_empty is
    // reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
