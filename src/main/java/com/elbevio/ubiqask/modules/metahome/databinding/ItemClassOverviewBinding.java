/*
 * Binds the class overview card layout, exposing six text views and three plain views under a
 * ConstraintLayout root. inflate builds the tree and hands it to bind, which looks up all nine
 * children one after another. bind returns a holder only when every one exists; otherwise it
 * throws naming the first absent id. Every field is final and set once by the private constructor.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemClassOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvClassCode;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvManage;

  @NonNull
  public final TextView tvStudentNum;

  @NonNull
  public final TextView tvTeacherNum;

  /**
   * The three line fields are typed as plain View, so any view class with these ids passes the
   * lookup.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  private ItemClassOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvClassCode, @NonNull TextView tvClassName, @NonNull TextView tvInvite,
      @NonNull TextView tvManage, @NonNull TextView tvStudentNum, @NonNull TextView tvTeacherNum,
      @NonNull View vLine, @NonNull View vLine1, @NonNull View vLine2) {
    this.rootView = rootView;
    this.tvClassCode = tvClassCode;
    this.tvClassName = tvClassName;
    this.tvInvite = tvInvite;
    this.tvManage = tvManage;
    this.tvStudentNum = tvStudentNum;
    this.tvTeacherNum = tvTeacherNum;
    this.vLine = vLine;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. The add below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_class_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassOverviewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required child that is missing.
    int id;
    // Each step stores its id in id before the lookup, so a break always leaves the id that
    // failed. The six text views are checked first, then v_line, v_line1 and v_line2. For example,
    // if tv_manage and v_line2 are both missing, the message names tv_manage and the line lookups
    // never run.
    missingId: {
      id = R.id.tv_class_code;
      TextView tvClassCode = ViewBindings.findChildViewById(rootView, id);
      if (tvClassCode == null) {
        break missingId;
      }

      id = R.id.tv_class_name;
      TextView tvClassName = ViewBindings.findChildViewById(rootView, id);
      if (tvClassName == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tv_manage;
      TextView tvManage = ViewBindings.findChildViewById(rootView, id);
      if (tvManage == null) {
        break missingId;
      }

      id = R.id.tv_student_num;
      TextView tvStudentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentNum == null) {
        break missingId;
      }

      id = R.id.tv_teacher_num;
      TextView tvTeacherNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherNum == null) {
        break missingId;
      }

      // For these three lookups the assignment only needs a View, so only a missing id, not a
      // wrong class, can break out.
      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      id = R.id.v_line2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      // The holder gets the root cast to ConstraintLayout. This throws ClassCastException if the
      // top view is of another class.
      return new ItemClassOverviewBinding((ConstraintLayout) rootView, tvClassCode, tvClassName,
          tvInvite, tvManage, tvStudentNum, tvTeacherNum, vLine, vLine1, vLine2);
    }
    // Resolves the id stored at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
