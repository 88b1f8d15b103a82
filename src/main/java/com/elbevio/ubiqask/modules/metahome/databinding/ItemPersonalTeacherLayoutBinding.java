/*
 * Binds item_personal_teacher_layout: a LinearLayout root with an ImageView iv_teacher, a
 * ConstraintLayout llItemTeacher and a TextView tv_name inside it. inflate produces the tree, and
 * bind resolves the three children in that fixed order, stopping at the first one that is absent.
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

public final class ItemPersonalTeacherLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTeacher;

  @NonNull
  public final ConstraintLayout llItemTeacher;

  @NonNull
  public final TextView tvName;

  private ItemPersonalTeacherLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTeacher, @NonNull ConstraintLayout llItemTeacher,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivTeacher = ivTeacher;
    this.llItemTeacher = llItemTeacher;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalTeacherLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalTeacherLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root, not parent, which bind needs.
    View root = inflater.inflate(R.layout.item_personal_teacher_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalTeacherLayoutBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so on a break the thrown message names the
    // first missing view. Example: iv_teacher is found and llItemTeacher is absent, so the message
    // names llItemTeacher and tv_name is never searched.
    int id;
    missingId: {
      id = R.id.iv_teacher;
      ImageView ivTeacher = ViewBindings.findChildViewById(rootView, id);
      if (ivTeacher == null) {
        break missingId;
      }

      id = R.id.llItemTeacher;
      ConstraintLayout llItemTeacher = ViewBindings.findChildViewById(rootView, id);
      if (llItemTeacher == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ItemPersonalTeacherLayoutBinding((LinearLayout) rootView, ivTeacher, llItemTeacher, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
