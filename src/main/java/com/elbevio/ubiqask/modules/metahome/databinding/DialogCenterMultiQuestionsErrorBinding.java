/*
 * Binds the dialog_center_multi_questions_error layout, a LinearLayout root with two image views,
 * a ConstraintLayout container and three text views. The single-argument inflate delegates with no
 * parent, and the three-argument one inflates and optionally attaches; both hand the root to bind.
 * bind looks the six children up in a fixed order and builds the binding only when all are found.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class DialogCenterMultiQuestionsErrorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivError1;

  public final ImageView ivError2;

  public final ConstraintLayout llErrorContainer;

  public final TextView tvClose;

  public final TextView tvDesc;

  public final TextView tvTitle;

  private DialogCenterMultiQuestionsErrorBinding(LinearLayout rootView,
      ImageView ivError1, ImageView ivError2,
      ConstraintLayout llErrorContainer, TextView tvClose,
      TextView tvDesc, TextView tvTitle) {
    this.rootView = rootView;
    this.ivError1 = ivError1;
    this.ivError2 = ivError2;
    this.llErrorContainer = llErrorContainer;
    this.tvClose = tvClose;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogCenterMultiQuestionsErrorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCenterMultiQuestionsErrorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false means root gets parent-based layout params but is
    // not yet a child of parent.
    View root = inflater.inflate(R.layout.dialog_center_multi_questions_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCenterMultiQuestionsErrorBinding bind(View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the error path, and id always holds the id
    // of the lookup that just ran, so the message names the first missing view. For example, if
    // ivError2 and tvTitle are both absent, only ivError2's name is reported, because the block
    // exits before tvTitle is searched.
    missingId: {
      id = R.id.ivError1;
      ImageView ivError1 = ViewBindings.findChildViewById(rootView, id);
      if (ivError1 == null) {
        break missingId;
      }

      id = R.id.ivError2;
      ImageView ivError2 = ViewBindings.findChildViewById(rootView, id);
      if (ivError2 == null) {
        break missingId;
      }

      id = R.id.ll_error_container;
      ConstraintLayout llErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (llErrorContainer == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogCenterMultiQuestionsErrorBinding((LinearLayout) rootView, ivError1, ivError2,
          llErrorContainer, tvClose, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
