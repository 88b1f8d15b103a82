/*
 * Gives typed access to the views of the fragment_main_xiaolai_guide layout. Both inflate
 * overloads inflate that layout and pass the result to bind, which also accepts a root inflated
 * elsewhere. bind checks seven child ids in declaration order and stops at the first absent one,
 * so any instance it returns has every field set. The root itself is not searched for; it is cast
 * and stored twice.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentMainXiaolaiGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object that getRoot() returns, since bind fills both from the cast root.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clShareDialog;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final FrameLayout vgMenu;

  private FragmentMainXiaolaiGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clShareDialog,
      @NonNull ImageView ivTitle, @NonNull LinearLayout llSettings, @NonNull TextView tvExit,
      @NonNull TextView tvNext, @NonNull TextView tvStep, @NonNull FrameLayout vgMenu) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clShareDialog = clShareDialog;
    this.ivTitle = ivTitle;
    this.llSettings = llSettings;
    this.tvExit = tvExit;
    this.tvNext = tvNext;
    this.tvStep = tvStep;
    this.vgMenu = vgMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainXiaolaiGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainXiaolaiGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view manually keeps the parent's layout
    // params while bind still receives the layout root. LayoutInflater would return the parent
    // instead if it did the attaching itself.
    View root = inflater.inflate(R.layout.fragment_main_xiaolai_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainXiaolaiGuideBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of another type throws ClassCastException at
    // once, not a missing-view error.
    ConstraintLayout rootView0 = (ConstraintLayout) rootView;

    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cl_share_dialog;
      ConstraintLayout clShareDialog = ViewBindings.findChildViewById(rootView, id);
      if (clShareDialog == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_settings;
      LinearLayout llSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSettings == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      // vg_menu is looked up last, so it is reported only when all six earlier views are present.
      id = R.id.vg_menu;
      FrameLayout vgMenu = ViewBindings.findChildViewById(rootView, id);
      if (vgMenu == null) {
        break missingId;
      }

      // rootView and rootView0 are the same view, so the rootView and clRoot fields end up
      // pointing at one object.
      return new FragmentMainXiaolaiGuideBinding((ConstraintLayout) rootView, rootView0,
          clShareDialog, ivTitle, llSettings, tvExit, tvNext, tvStep, vgMenu);
    }
    // id still holds the failed lookup. For example, if iv_title is absent, cl_share_dialog has
    // passed, and the message names iv_title's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
