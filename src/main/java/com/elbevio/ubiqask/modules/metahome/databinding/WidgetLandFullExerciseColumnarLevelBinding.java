/*
 * Binds a columnar level item built on a ConstraintLayout: a left container, a ConstraintLayout
 * Group, two images and five text views. All nine children are required. bind looks them up in
 * field order and throws, naming the first one missing, so every field of a returned binding is
 * non-null. inflate only builds the layout and can attach it before passing to bind.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetLandFullExerciseColumnarLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLeft;

  /**
   * A ConstraintLayout Group holds no views itself but applies its visibility and elevation to the
   * views it references, so changing its visibility affects several children at once.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivMarkNormal;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvTestPointName;

  private WidgetLandFullExerciseColumnarLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLeft, @NonNull Group group, @NonNull ImageView ivLevel,
      @NonNull ImageView ivMarkNormal, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView tvEmpty, @NonNull TextView tvPercent, @NonNull TextView tvTestPointName) {
    this.rootView = rootView;
    this.clLeft = clLeft;
    this.group = group;
    this.ivLevel = ivLevel;
    this.ivMarkNormal = ivMarkNormal;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.tvEmpty = tvEmpty;
    this.tvPercent = tvPercent;
    this.tvTestPointName = tvTestPointName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLandFullExerciseColumnarLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and no attach, so the returned root has no
    // parent and no layout params taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLandFullExerciseColumnarLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; addView below does the attaching, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_land_full_exercise_columnar_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLandFullExerciseColumnarLevelBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so the break leaves it naming the missing child.
    missingId: {
      id = R.id.cl_left;
      ConstraintLayout clLeft = ViewBindings.findChildViewById(rootView, id);
      if (clLeft == null) {
        break missingId;
      }

      id = R.id.group;
      // A Group is found by id like any other view, since it is itself a View subclass placed in
      // the hierarchy.
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.iv_mark_normal;
      ImageView ivMarkNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkNormal == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_test_point_name;
      TextView tvTestPointName = ViewBindings.findChildViewById(rootView, id);
      if (tvTestPointName == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout fails with a ClassCastException if the layout's top view
      // is of another type.
      return new WidgetLandFullExerciseColumnarLevelBinding((ConstraintLayout) rootView, clLeft,
          group, ivLevel, ivMarkNormal, textView6, textView7, tvEmpty, tvPercent, tvTestPointName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If tv_percent were the first absent child, for instance, id would hold its value and the
    // message would end with its resource entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
