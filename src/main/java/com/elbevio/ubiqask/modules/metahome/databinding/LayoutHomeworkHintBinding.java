/*
 * Binds the layout_homework_hint tree, giving callers a nested ConstraintLayout, two ImageViews
 * and two TextViews besides the root ConstraintLayout. The inflate overloads build the tree and
 * delegate to bind, which checks the five children in declaration order. It constructs the binding
 * only when all are found and otherwise throws with the name of the first one missing.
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

public final class LayoutHomeworkHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView iv;

  /**
   * Declared as an ImageView, so this view takes image calls such as setImageResource, not
   * setText.
   */
  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final TextView tvHintContent;

  @NonNull
  public final TextView tvHomeWork;

  private LayoutHomeworkHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView iv, @NonNull ImageView tvClose,
      @NonNull TextView tvHintContent, @NonNull TextView tvHomeWork) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.iv = iv;
    this.tvClose = tvClose;
    this.tvHintContent = tvHintContent;
    this.tvHomeWork = tvHomeWork;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeworkHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeworkHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params while attachment waits for addView below;
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.layout_homework_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeworkHintBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, reported if that view is missing.
    int id;
    // Example: if the tree has clContent but no view with ID iv, the second check breaks out.
    // tvClose, tvHintContent and tvHomeWork are never searched, and the message names iv.
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tvClose;
      // Assigning the lookup to ImageView means a view with this ID of an unrelated class throws
      // ClassCastException here instead of the missing-view error.
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvHintContent;
      TextView tvHintContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHintContent == null) {
        break missingId;
      }

      id = R.id.tvHomeWork;
      TextView tvHomeWork = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWork == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new LayoutHomeworkHintBinding((ConstraintLayout) rootView, clContent, iv, tvClose,
          tvHintContent, tvHomeWork);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
