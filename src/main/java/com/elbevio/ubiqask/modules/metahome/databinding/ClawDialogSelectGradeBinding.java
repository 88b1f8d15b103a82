/*
 * Binds the claw_dialog_select_grade layout. The ConstraintLayout root holds a card
 * ConstraintLayout, a divider View, a close ImageView, a header LinearLayout, a RecyclerView,
 * three TextViews and a View named view_bg_dismiss. inflate builds the tree and passes its root to
 * bind. bind resolves all nine children by id before calling the private constructor, and if any
 * is absent it throws, naming the first one missing in its lookup order.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawDialogSelectGradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCard;

  /**
   * Plain View fields such as dividerTop and viewBgDismiss accept any view class under their ids.
   */
  @NonNull
  public final View dividerTop;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llHeader;

  /**
   * Found under rv_grades; the binding only holds the reference and sets no adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView rvGrades;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBgDismiss;

  /**
   * Parameters match bind's lookup order; three of them are TextViews, so swapping tvConfirm,
   * tvSubtitle or tvTitle would compile but bind the wrong views.
   */
  private ClawDialogSelectGradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCard, @NonNull View dividerTop, @NonNull ImageView ivClose,
      @NonNull LinearLayout llHeader, @NonNull RecyclerView rvGrades, @NonNull TextView tvConfirm,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View viewBgDismiss) {
    this.rootView = rootView;
    this.clCard = clCard;
    this.dividerTop = dividerTop;
    this.ivClose = ivClose;
    this.llHeader = llHeader;
    this.rvGrades = rvGrades;
    this.tvConfirm = tvConfirm;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.viewBgDismiss = viewBgDismiss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawDialogSelectGradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the result is detached and the parent branch never runs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawDialogSelectGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; a non-null parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.claw_dialog_select_grade, parent, false);
    // With attachToParent true, parent has to be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawDialogSelectGradeBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.cl_card;
      ConstraintLayout clCard = ViewBindings.findChildViewById(rootView, id);
      if (clCard == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      // If the view under rv_grades exists but is not a RecyclerView, the assignment throws
      // ClassCastException instead of the missing-view error.
      id = R.id.rv_grades;
      RecyclerView rvGrades = ViewBindings.findChildViewById(rootView, id);
      if (rvGrades == null) {
        break missingId;
      }

      // Example: with cl_card through rv_grades present and tv_confirm absent, id stays
      // R.id.tv_confirm at the break, the last three lookups are skipped, and the message names
      // tv_confirm.
      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg_dismiss;
      View viewBgDismiss = ViewBindings.findChildViewById(rootView, id);
      if (viewBgDismiss == null) {
        break missingId;
      }

      // All nine lookups succeeded; the cast needs the root to be a ConstraintLayout.
      return new ClawDialogSelectGradeBinding((ConstraintLayout) rootView, clCard, dividerTop,
          ivClose, llHeader, rvGrades, tvConfirm, tvSubtitle, tvTitle, viewBgDismiss);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
