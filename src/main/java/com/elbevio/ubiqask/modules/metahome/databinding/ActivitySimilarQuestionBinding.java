/*
 * Binds the activity_similar_question layout: a CoordinatorLayout root with an app bar, a toolbar,
 * a menu icon, title extension text and a content container. inflate builds the tree and hands it
 * to bind, which requires all five child ids. bind returns a binding only when each id is found
 * and otherwise throws with the first id that is missing. Unlike ActivityShareTopic2Binding, the
 * title extension here is required, so its field is never null.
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

public final class ActivitySimilarQuestionBinding implements ViewBinding {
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
   * Non-null because bind throws rather than building the binding when toolbar_title_ext is
   * absent.
   */
  @NonNull
  public final TextView toolbarTitleExt;

  private ActivitySimilarQuestionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout container, @NonNull AppBarLayout layoutAppBar, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarMenu, @NonNull TextView toolbarTitleExt) {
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
  public static ActivitySimilarQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ActivitySimilarQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; the explicit addView below attaches the
    // root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_similar_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ActivitySimilarQuestionBinding bind(@NonNull View rootView) {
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

      // Checked last, so it is reported only when the four views above were all found.
      id = R.id.toolbar_title_ext;
      TextView toolbarTitleExt = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleExt == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the layout's root is not a CoordinatorLayout.
      return new ActivitySimilarQuestionBinding((CoordinatorLayout) rootView, container,
          layoutAppBar, toolbar, toolbarMenu, toolbarTitleExt);
    }
    // For example, with the toolbar absent, id still holds R.id.toolbar, and the message gives
    // that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
