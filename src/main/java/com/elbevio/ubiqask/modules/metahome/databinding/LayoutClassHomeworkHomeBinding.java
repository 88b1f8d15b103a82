/*
 * Exposes the views of a homework card: four ImageViews, a LinearLayout and two TextViews inside a
 * ConstraintLayout root. inflate builds the card and hands its root to bind, which finds the seven
 * children in the order iv1, iv10, ivLabel, ivLabelState, llNumber, tvHint, tvTitle. The first one
 * missing stops the search and is named in a NullPointerException, so later ids are never checked;
 * when all are found they are stored with the root in final fields that callers use directly.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutClassHomeworkHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv10;

  @NonNull
  public final ImageView ivLabel;

  @NonNull
  public final ImageView ivLabelState;

  @NonNull
  public final LinearLayout llNumber;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  private LayoutClassHomeworkHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv1,
      @NonNull ImageView iv10, @NonNull ImageView ivLabel, @NonNull ImageView ivLabelState,
      @NonNull LinearLayout llNumber, @NonNull TextView tvHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iv1 = iv1;
    this.iv10 = iv10;
    this.ivLabel = ivLabel;
    this.ivLabelState = ivLabelState;
    this.llNumber = llNumber;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClassHomeworkHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClassHomeworkHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, because inflating with attach true
    // would return the parent instead of the card root that bind needs.
    View root = inflater.inflate(R.layout.layout_class_homework_home, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClassHomeworkHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv10;
      ImageView iv10 = ViewBindings.findChildViewById(rootView, id);
      if (iv10 == null) {
        break missingId;
      }

      id = R.id.ivLabel;
      ImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      id = R.id.ivLabelState;
      ImageView ivLabelState = ViewBindings.findChildViewById(rootView, id);
      if (ivLabelState == null) {
        break missingId;
      }

      // A view with this id that is not a LinearLayout fails with ClassCastException at this
      // assignment rather than breaking out.
      id = R.id.llNumber;
      LinearLayout llNumber = ViewBindings.findChildViewById(rootView, id);
      if (llNumber == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutClassHomeworkHomeBinding((ConstraintLayout) rootView, iv1, iv10, ivLabel,
          ivLabelState, llNumber, tvHint, tvTitle);
    }
    // Example: if iv1, iv10 and ivLabel exist but ivLabelState does not, id holds
    // R.id.ivLabelState when the block exits, so that is the id named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
