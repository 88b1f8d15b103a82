/*
 * Binds the dialog_compliance_warming layout: a ConstraintLayout root with a nested
 * ConstraintLayout and two text views. The inflate overloads funnel into bind, which finds the
 * three children in order and throws on the first one that is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class DialogComplianceWarmingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Nested container distinct from the root, found by R.id.constraintLayout2.
   */
  public final ConstraintLayout constraintLayout2;

  public final TextView tvConfirm;

  public final TextView tvTitle;

  private DialogComplianceWarmingBinding(ConstraintLayout rootView,
      ConstraintLayout constraintLayout2, TextView tvConfirm,
      TextView tvTitle) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogComplianceWarmingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it directly.
   */
  public static DialogComplianceWarmingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_compliance_warming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogComplianceWarmingBinding bind(View rootView) {
    int id;
    // The order constraintLayout2, tv_confirm, tv_title decides which id the error reports when
    // several views are missing: the earliest in this order wins.
    missingId: {
      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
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

      // Reached only after all three lookups returned non-null, so every public field of the
      // binding is set.
      return new DialogComplianceWarmingBinding((ConstraintLayout) rootView, constraintLayout2,
          tvConfirm, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
