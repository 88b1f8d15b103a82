/*
 * Binds the item_school_grade layout: a ConstraintLayout root with two TextViews and a plain View,
 * all reached through final fields. Inflation goes through inflate into bind, which resolves
 * tv_grade, tv_num and v_line in that order. It constructs the binding only after all three are
 * found.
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

public final class ItemSchoolGradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvNum;

  /**
   * Typed as plain View, so any widget carrying the v_line id satisfies the lookup without a
   * narrower cast.
   */
  @NonNull
  public final View vLine;

  private ItemSchoolGradeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvGrade,
      @NonNull TextView tvNum, @NonNull View vLine) {
    this.rootView = rootView;
    this.tvGrade = tvGrade;
    this.tvNum = tvNum;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSchoolGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSchoolGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_school_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSchoolGradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_grade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // This is the last of three lookups; reaching the constructor means every field is non-null.
      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new ItemSchoolGradeBinding((ConstraintLayout) rootView, tvGrade, tvNum, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, which takes the package:id/entry
    // form. A missing tv_num, for example, is reported under its full qualified name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
