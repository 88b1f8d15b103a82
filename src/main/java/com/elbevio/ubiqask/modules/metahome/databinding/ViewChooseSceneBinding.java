/*
 * Binds the view_choose_scene layout, where recycler_view is the only child that must exist.
 * clHeaderView, drag_indicator, iv_title_close and tv_title_name are looked up but kept as null
 * when absent. rootContainer is not a child but the ConstraintLayout root itself. Callers must
 * null-check the nullable fields before using them.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ViewChooseSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ConstraintLayout clHeaderView;

  @Nullable
  public final View dragIndicator;

  @Nullable
  public final AppCompatImageView ivTitleClose;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Refers to the same object as rootView, since bind assigns it by casting the root rather than
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @Nullable
  public final TextView tvTitleName;

  private ViewChooseSceneBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout clHeaderView, @Nullable View dragIndicator,
      @Nullable AppCompatImageView ivTitleClose, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout rootContainer, @Nullable TextView tvTitleName) {
    this.rootView = rootView;
    this.clHeaderView = clHeaderView;
    this.dragIndicator = dragIndicator;
    this.ivTitleClose = ivTitleClose;
    this.recyclerView = recyclerView;
    this.rootContainer = rootContainer;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChooseSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChooseSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_choose_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChooseSceneBinding bind(@NonNull View rootView) {
    // Only the recycler view is required; the header views may be absent.
    int id;
    // id is reassigned for the optional lookups too, but the only break comes from the
    // recycler_view check. The thrown message can therefore only ever name recycler_view.
    missingId: {
      id = R.id.clHeaderView;
      ConstraintLayout clHeaderView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.drag_indicator;
      View dragIndicator = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_title_close;
      AppCompatImageView ivTitleClose = ViewBindings.findChildViewById(rootView, id);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup is needed for the root; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // This lookup comes after the only break, so a missing tv_title_name just leaves the field
      // null.
      id = R.id.tv_title_name;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);

      return new ViewChooseSceneBinding((ConstraintLayout) rootView, clHeaderView, dragIndicator,
          ivTitleClose, recyclerView, rootContainer, tvTitleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
