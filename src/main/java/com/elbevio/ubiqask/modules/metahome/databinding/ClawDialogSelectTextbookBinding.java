/*
 * Gives typed access to the eight required child views of the textbook-selection dialog layout.
 * inflate creates the tree from R.layout.claw_dialog_select_textbook and optionally adds it to a
 * parent, then bind checks each id in turn and builds the binding through the private constructor.
 * The first id that cannot be found ends binding with a NullPointerException that carries the
 * resource name.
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

/**
 * The root view must be a ConstraintLayout, because bind casts the view it is given before
 * constructing the binding.
 */
public final class ClawDialogSelectTextbookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCard;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llEmptyState;

  @NonNull
  public final RecyclerView rvTextbooks;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBgDismiss;

  /**
   * Reachable only from bind, which passes no argument until its null check has passed.
   */
  private ClawDialogSelectTextbookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCard, @NonNull View dividerTop, @NonNull ImageView ivClose,
      @NonNull LinearLayout llEmptyState, @NonNull RecyclerView rvTextbooks,
      @NonNull TextView tvConfirm, @NonNull TextView tvTitle, @NonNull View viewBgDismiss) {
    this.rootView = rootView;
    this.clCard = clCard;
    this.dividerTop = dividerTop;
    this.ivClose = ivClose;
    this.llEmptyState = llEmptyState;
    this.rvTextbooks = rvTextbooks;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.viewBgDismiss = viewBgDismiss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawDialogSelectTextbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawDialogSelectTextbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the inflater can build the root's layout params;
    // attachment happens separately below, so the returned value is always the new root.
    View root = inflater.inflate(R.layout.claw_dialog_select_textbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawDialogSelectTextbookBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // This layout uses snake_case ids, which map to the camelCase fields, so cl_card fills
      // clCard.
      id = R.id.cl_card;
      ConstraintLayout clCard = ViewBindings.findChildViewById(rootView, id);
      if (clCard == null) {
        break missingId;
      }

      id = R.id.divider_top;
      // dividerTop and viewBgDismiss are typed as plain View, so any widget carrying these ids is
      // accepted without a cast failing.
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_empty_state;
      LinearLayout llEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyState == null) {
        break missingId;
      }

      id = R.id.rv_textbooks;
      RecyclerView rvTextbooks = ViewBindings.findChildViewById(rootView, id);
      if (rvTextbooks == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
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

      // Reached only when none of the eight lookups broke out of the block.
      return new ClawDialogSelectTextbookBinding((ConstraintLayout) rootView, clCard, dividerTop,
          ivClose, llEmptyState, rvTextbooks, tvConfirm, tvTitle, viewBgDismiss);
    }
    // For example, if rv_textbooks is absent, the four earlier lookups succeed and the message
    // names id/rv_textbooks; views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
