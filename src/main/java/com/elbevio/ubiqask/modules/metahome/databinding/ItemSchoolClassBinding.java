/*
 * Binds the item_school_class layout, exposing its ConstraintLayout root, one ImageView and one
 * RadioButton. The inflate overloads funnel into bind, which finds iv_subject_selected and then
 * rb_class. It returns a binding only when both exist; otherwise it throws with the name of the
 * first one missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemSchoolClassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSubjectSelected;

  @NonNull
  public final RadioButton rbClass;

  private ItemSchoolClassBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSubjectSelected, @NonNull RadioButton rbClass) {
    this.rootView = rootView;
    this.ivSubjectSelected = ivSubjectSelected;
    this.rbClass = rbClass;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSchoolClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSchoolClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_ attributes be resolved against it even though the
    // view is not attached yet. The attach, if requested, is done by addView below.
    View root = inflater.inflate(R.layout.item_school_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSchoolClassBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_subject_selected;
      ImageView ivSubjectSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectSelected == null) {
        break missingId;
      }

      id = R.id.rb_class;
      RadioButton rbClass = ViewBindings.findChildViewById(rootView, id);
      if (rbClass == null) {
        break missingId;
      }

      return new ItemSchoolClassBinding((ConstraintLayout) rootView, ivSubjectSelected, rbClass);
    }
    // Reached only through a break, so id is whichever of the two ids was being looked up when the
    // search returned null. If iv_subject_selected is missing, rb_class is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
