/*
 * Wraps an inflated view_base_dialog_title_style2 layout, keeping typed references to its
 * ConstraintLayout root and to its children iv_title_close and tv_title_name. Both inflate
 * overloads end in bind, which looks up each child once so callers can read the fields instead of
 * searching the tree again.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ViewBaseDialogTitleStyle2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTitleClose;

  @NonNull
  public final TextView tvTitleName;

  private ViewBaseDialogTitleStyle2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTitleClose, @NonNull TextView tvTitleName) {
    this.rootView = rootView;
    this.ivTitleClose = ivTitleClose;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is left detached.
   */
  @NonNull
  public static ViewBaseDialogTitleStyle2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseDialogTitleStyle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params while the call still
    // returns the inflated root; attaching then happens through addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_base_dialog_title_style2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseDialogTitleStyle2Binding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block leaves id holding the lookup that failed; for example, if
    // only tv_title_name is absent, id equals R.id.tv_title_name and the exception names that
    // resource.
    missingId: {
      id = R.id.iv_title_close;
      AppCompatImageView ivTitleClose = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleClose == null) {
        break missingId;
      }

      id = R.id.tv_title_name;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      // Reached only when both children were found; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ViewBaseDialogTitleStyle2Binding((ConstraintLayout) rootView, ivTitleClose,
          tvTitleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
