/*
 * Wraps the item_my_ask_task layout: two image views and three text views found under a
 * ConstraintLayout root. inflate builds the view tree from the layout resource and delegates to
 * bind. bind checks each required child and constructs the binding only when all of them exist.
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

public final class ItemMyAskTaskBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivComposition;

  @NonNull
  public final ImageView ivTeacher;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvRetell;

  @NonNull
  public final TextView tvText;

  private ItemMyAskTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivComposition, @NonNull ImageView ivTeacher, @NonNull TextView tvNotice,
      @NonNull TextView tvRetell, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivComposition = ivComposition;
    this.ivTeacher = ivTeacher;
    this.tvNotice = tvNotice;
    this.tvRetell = tvRetell;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Suited to callers that add the root to a container themselves, since the result is detached.
   */
  @NonNull
  public static ItemMyAskTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyAskTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching is done separately below, so the same bind call
    // serves both cases.
    View root = inflater.inflate(R.layout.item_my_ask_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAskTaskBinding bind(@NonNull View rootView) {
      int id;
      // A labeled block replaces a chain of nested ifs: any failed lookup breaks out to the error
      // path below, carrying its id. If iv_teacher is missing, for instance, iv_composition has
      // already been found, id equals R.id.iv_teacher, and tv_notice, tv_retell and tv_text are
      // never looked up.
      missingId:
        {
          id = R.id.iv_composition;
          ImageView ivComposition = ViewBindings.findChildViewById(rootView, id);
          if (ivComposition == null) {
            break missingId;
          }

          id = R.id.iv_teacher;
          ImageView ivTeacher = ViewBindings.findChildViewById(rootView, id);
          if (ivTeacher == null) {
            break missingId;
          }

          id = R.id.tv_notice;
          TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
          if (tvNotice == null) {
            break missingId;
          }

          id = R.id.tv_retell;
          TextView tvRetell = ViewBindings.findChildViewById(rootView, id);
          if (tvRetell == null) {
            break missingId;
          }

          id = R.id.tv_text;
          TextView tvText = ViewBindings.findChildViewById(rootView, id);
          if (tvText == null) {
            break missingId;
          }

          // The root itself is not searched by id. It is cast and kept as the value getRoot
          // returns.
          return new ItemMyAskTaskBinding((ConstraintLayout) rootView, ivComposition, ivTeacher,
              tvNotice, tvRetell, tvText);
        }
      // getResourceName needs an id known to these resources. Here it is always one of the
      // R.id constants set above.
      String missingId = rootView.getResources().getResourceName(id);
      // A NullPointerException is thrown even though no null was dereferenced, so callers that
      // catch failures of bind must catch this type.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
