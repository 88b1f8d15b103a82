/*
 * Binds a test points node item whose root is a ConstraintLayout and exposes ten children as typed
 * fields: two ConstraintLayouts, three ImageViews and five TextViews. The inflate overloads
 * inflate the layout and hand the root to bind. bind checks all ten ids one after another and
 * constructs the binding only when every lookup succeeds. The order of the checks decides which id
 * is reported when several children are absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemTestPointsNodeBinding implements ViewBinding {
  /**
   * Returned by getRoot with the ConstraintLayout type that bind casts it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivProgressBg;

  @NonNull
  public final ImageView ivProgressContent;

  /**
   * Typed ConstraintLayout despite its name, so it is a container and has no progress bar methods.
   */
  @NonNull
  public final ConstraintLayout progressBar2;

  @NonNull
  public final TextView tvCapTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final TextView tvProgressStatus;

  /**
   * Takes the ten children in the same order that bind finds them; arguments of the same type
   * would not be caught by the compiler if swapped.
   */
  private ItemTestPointsNodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivArrow,
      @NonNull ImageView ivProgressBg, @NonNull ImageView ivProgressContent,
      @NonNull ConstraintLayout progressBar2, @NonNull TextView tvCapTitle,
      @NonNull TextView tvContent, @NonNull TextView tvProgress, @NonNull TextView tvProgressPercent,
      @NonNull TextView tvProgressStatus) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivArrow = ivArrow;
    this.ivProgressBg = ivProgressBg;
    this.ivProgressContent = ivProgressContent;
    this.progressBar2 = progressBar2;
    this.tvCapTitle = tvCapTitle;
    this.tvContent = tvContent;
    this.tvProgress = tvProgress;
    this.tvProgressPercent = tvProgressPercent;
    this.tvProgressStatus = tvProgressStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached root without parent LayoutParams; attaching it is up to the caller.
   */
  @NonNull
  public static ItemTestPointsNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false for attach every time. When attachToParent is true, addView attaches
   * the root and parent must not be null.
   */
  @NonNull
  public static ItemTestPointsNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_test_points_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestPointsNodeBinding bind(@NonNull View rootView) {
    // Reassigned before every one of the ten lookups. At a break it holds the id of the child that
    // came back null, and later lookups are skipped.
    int id;
    missingId: {
      id = R.id.cl_content;
      // The first check, so a layout missing both this view and later ones reports this id.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivProgressBg;
      ImageView ivProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressBg == null) {
        break missingId;
      }

      id = R.id.ivProgressContent;
      ImageView ivProgressContent = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressContent == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      // For example, if the first four children are found and this lookup returns null, id holds
      // this view's id and the message ends with its package:type/entry name.
      ConstraintLayout progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.tv_cap_title;
      TextView tvCapTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCapTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress_percent;
      TextView tvProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.tv_progress_status;
      TextView tvProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressStatus == null) {
        break missingId;
      }

      // The root is cast last, after all ten children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ItemTestPointsNodeBinding((ConstraintLayout) rootView, clContent, ivArrow,
          ivProgressBg, ivProgressContent, progressBar2, tvCapTitle, tvContent, tvProgress,
          tvProgressPercent, tvProgressStatus);
    }
    // getResourceName turns the saved id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
