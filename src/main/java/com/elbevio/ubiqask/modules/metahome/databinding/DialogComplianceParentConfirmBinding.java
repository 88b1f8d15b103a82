/*
 * Binds the dialog_compliance_parent_confirm layout, a ConstraintLayout root holding a nested
 * ConstraintLayout, an image view and three text views. Callers inflate through either inflate
 * overload or pass an existing root to bind. bind resolves the five children in declaration order
 * and returns a binding only if every lookup succeeds; otherwise it throws with the missing view's
 * resource name.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class DialogComplianceParentConfirmBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout constraintLayout2;

  public final ImageView imageView6;

  public final TextView tvCancel;

  public final TextView tvConfirm;

  public final TextView tvTitle;

  /**
   * Private: instances come only from bind, which guarantees every view argument is non-null.
   */
  private DialogComplianceParentConfirmBinding(ConstraintLayout rootView,
      ConstraintLayout constraintLayout2, ImageView imageView6,
      TextView tvCancel, TextView tvConfirm, TextView tvTitle) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.imageView6 = imageView6;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, inflation has no container to derive the root's layout params from, and
   * nothing is attached.
   */
  public static DialogComplianceParentConfirmBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogComplianceParentConfirmBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_compliance_parent_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogComplianceParentConfirmBinding bind(View rootView) {
    int id;
    // Each lookup overwrites id before searching, so when a check breaks out, id still names the
    // view that was not found; views checked later are never searched.
    missingId: {
      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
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

      return new DialogComplianceParentConfirmBinding((ConstraintLayout) rootView, constraintLayout2,
          imageView6, tvCancel, tvConfirm, tvTitle);
    }
    // getResourceName yields the full package:type/entry form, so a missing tv_cancel, for
    // example, produces a message ending in this module's id/tv_cancel entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
