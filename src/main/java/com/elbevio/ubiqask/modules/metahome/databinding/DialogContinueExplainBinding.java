/*
 * Binds the dialog_continue_explain layout, a ConstraintLayout root with three text views:
 * contentTv, tvLeft and tvRight. The inflate overloads feed bind, which resolves those children in
 * that order and throws a NullPointerException naming the first one it cannot find.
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

public final class DialogContinueExplainBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView contentTv;

  public final TextView tvLeft;

  public final TextView tvRight;

  private DialogContinueExplainBinding(ConstraintLayout rootView,
      TextView contentTv, TextView tvLeft, TextView tvRight) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, leaving the caller to place getRoot() into a
   * dialog or container.
   */
  public static DialogContinueExplainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogContinueExplainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_continue_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogContinueExplainBinding bind(View rootView) {
    int id;
    // Any null lookup breaks to the throw below, skipping the remaining lookups and the
    // constructor, so a partially bound instance never exists.
    missingId: {
      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; passing a root of another type
      // into bind fails here with ClassCastException.
      return new DialogContinueExplainBinding((ConstraintLayout) rootView, contentTv, tvLeft,
          tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
