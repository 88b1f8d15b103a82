/*
 * Binds activity_main_ask_index, exposing its ConstraintLayout root, a FrameLayout guide container
 * and an XesBottomNavigationView. Inflating builds the tree and defers to bind. bind takes the
 * root as the container, then finds the two children by id and throws a NullPointerException
 * naming the first one that is missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.main.widget.XesBottomNavigationView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityMainAskIndexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object that getRoot returns: bind fills it by casting the root, so no lookup can fail
   * for it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout guideContainer;

  @NonNull
  public final XesBottomNavigationView navView;

  private ActivityMainAskIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout guideContainer,
      @NonNull XesBottomNavigationView navView) {
    this.rootView = rootView;
    this.container = container;
    this.guideContainer = guideContainer;
    this.navView = navView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainAskIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainAskIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_ask_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainAskIndexBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Taking the root needs no lookup and never sets id; id is assigned before each later
      // lookup, which is what lets the error path after the block read it.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.guide_container;
      FrameLayout guideContainer = ViewBindings.findChildViewById(rootView, id);
      if (guideContainer == null) {
        break missingId;
      }

      id = R.id.nav_view;
      XesBottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as container, so both fields
      // refer to one view.
      return new ActivityMainAskIndexBinding((ConstraintLayout) rootView, container, guideContainer,
          navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
