/*
 * Binds the activity_share_topic2 layout, a CoordinatorLayout holding an app bar with a toolbar, a
 * menu icon and a content container. inflate creates the tree and calls bind. bind checks four
 * required ids in order and fails with the first one missing. The title extension view is looked
 * up without a check, so its field may be null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityShareTopic2Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppBarLayout layoutAppBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarMenu;

  /**
   * Null when the inflated layout lacks toolbar_title_ext; callers must check before use.
   */
  @Nullable
  public final TextView toolbarTitleExt;

  private ActivityShareTopic2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout container, @NonNull AppBarLayout layoutAppBar, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarMenu, @Nullable TextView toolbarTitleExt) {
    this.rootView = rootView;
    this.container = container;
    this.layoutAppBar = layoutAppBar;
    this.toolbar = toolbar;
    this.toolbarMenu = toolbarMenu;
    this.toolbarTitleExt = toolbarTitleExt;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ActivityShareTopic2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ActivityShareTopic2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; adding to it is done below when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_share_topic2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ActivityShareTopic2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.layout_app_bar;
      AppBarLayout layoutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBar == null) {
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

      // Optional view: not present in every layout variant.
      TextView toolbarTitleExt = ViewBindings.findChildViewById(rootView, R.id.toolbar_title_ext);

      // The optional lookup above does not set id, so a missing title view never reaches the
      // exception path. The root cast throws ClassCastException if the root is not a
      // CoordinatorLayout.
      return new ActivityShareTopic2Binding((CoordinatorLayout) rootView, container, layoutAppBar,
          toolbar, toolbarMenu, toolbarTitleExt);
    }
    // id is the first of container, layout_app_bar, toolbar and toolbar_menu that was not found,
    // checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
