/*
 * Gives typed access to the eight required child views of the textbook-version dialog layout, with
 * the same id set and field types as the textbook dialog except that the list is bound from
 * rv_versions. inflate creates the tree from R.layout.claw_dialog_select_textbook_version,
 * optionally attaches it, and passes the root to bind. bind builds the binding only when every id
 * is found; otherwise it throws a NullPointerException naming the first missing one.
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

public final class ClawDialogSelectTextbookVersionBinding implements ViewBinding {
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
  public final RecyclerView rvVersions;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBgDismiss;

  /**
   * Private, so a binding can only come from bind, after each reference has passed its null check.
   */
  private ClawDialogSelectTextbookVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCard, @NonNull View dividerTop, @NonNull ImageView ivClose,
      @NonNull LinearLayout llEmptyState, @NonNull RecyclerView rvVersions,
      @NonNull TextView tvConfirm, @NonNull TextView tvTitle, @NonNull View viewBgDismiss) {
    this.rootView = rootView;
    this.clCard = clCard;
    this.dividerTop = dividerTop;
    this.ivClose = ivClose;
    this.llEmptyState = llEmptyState;
    this.rvVersions = rvVersions;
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
  public static ClawDialogSelectTextbookVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the returned root has no container layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawDialogSelectTextbookVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view itself; when attachToParent is true, the root is added
    // to parent afterwards, which therefore must not be null.
    View root = inflater.inflate(R.layout.claw_dialog_select_textbook_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawDialogSelectTextbookVersionBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // Any break jumps past the return to the shared error path, with id left at the lookup that
    // failed.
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

      id = R.id.ll_empty_state;
      LinearLayout llEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyState == null) {
        break missingId;
      }

      // The list view's id differs from the textbook dialog's rv_textbooks, so the two bindings
      // cannot be used for each other's layouts.
      id = R.id.rv_versions;
      RecyclerView rvVersions = ViewBindings.findChildViewById(rootView, id);
      if (rvVersions == null) {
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

      // The cast succeeds only if the view passed to bind is a ConstraintLayout; the eight
      // children are already known to be non-null here.
      return new ClawDialogSelectTextbookVersionBinding((ConstraintLayout) rootView, clCard,
          dividerTop, ivClose, llEmptyState, rvVersions, tvConfirm, tvTitle, viewBgDismiss);
    }
    // For example, if tv_confirm is missing, the five earlier lookups pass, the sixth breaks, and
    // the thrown message ends with the full resource name of id/tv_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
