/*
 * Gives typed access to the views of the activity_teacher_exit layout. inflate builds the tree and
 * passes its root to bind, which looks up six required views and one optional title container by
 * id before calling the private constructor. A missing required view stops binding with a
 * NullPointerException naming its id, while a missing clTitle only leaves that field null.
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

public final class ActivityTeacherExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvJumpTeacherApp;

  @NonNull
  public final TextView tvNoHint;

  @NonNull
  public final TextView tvTitle;

  private ActivityTeacherExitBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout clTitle, @NonNull ImageView iv, @NonNull TextView tvClose,
      @NonNull TextView tvContent, @NonNull TextView tvJumpTeacherApp, @NonNull TextView tvNoHint,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.iv = iv;
    this.tvClose = tvClose;
    this.tvContent = tvContent;
    this.tvJumpTeacherApp = tvJumpTeacherApp;
    this.tvNoHint = tvNoHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeacherExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent's layout params but not attached; attaching happens next only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_teacher_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeacherExitBinding bind(@NonNull View rootView) {
    // Each required lookup records its id first so that a missing view can be reported by name.
    int id;
    // clTitle is looked up without assigning id, so its absence never reaches the throw. Every
    // other lookup records its id, looks up the view and breaks on null, in alphabetical order of
    // field name.
    missingId: {
      // clTitle is optional in this layout and may be null.
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, R.id.clTitle);

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvJumpTeacherApp;
      TextView tvJumpTeacherApp = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpTeacherApp == null) {
        break missingId;
      }

      id = R.id.tvNoHint;
      TextView tvNoHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNoHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout; it runs
      // only after all six required lookups succeed.
      return new ActivityTeacherExitBinding((ConstraintLayout) rootView, clTitle, iv, tvClose,
          tvContent, tvJumpTeacherApp, tvNoHint, tvTitle);
    }
    // With id left at R.id.tvNoHint, for example, the message ends in id/tvNoHint; clTitle's id
    // can never appear here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
