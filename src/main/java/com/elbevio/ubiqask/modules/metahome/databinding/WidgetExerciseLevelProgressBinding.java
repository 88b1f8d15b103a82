/*
 * Binds a progress layout built from four ExerciseLevelProgressItem views plus a line image and a
 * progress image, all inside a ConstraintLayout root. inflate creates the root unattached,
 * optionally adds it to the parent, then calls bind. bind resolves the six ids one after another
 * and stops at the first absent one. findChildViewById casts each result to the field's type, so a
 * view under one of the item ids that is not an ExerciseLevelProgressItem fails with a
 * ClassCastException.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.exerciseprecision.widget.ExerciseLevelProgressItem;
import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetExerciseLevelProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of four level items, which bind looks up in order from include_level1 to include_level4.
   */
  @NonNull
  public final ExerciseLevelProgressItem includeLevel1;

  @NonNull
  public final ExerciseLevelProgressItem includeLevel2;

  @NonNull
  public final ExerciseLevelProgressItem includeLevel3;

  @NonNull
  public final ExerciseLevelProgressItem includeLevel4;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivProgress;

  private WidgetExerciseLevelProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExerciseLevelProgressItem includeLevel1,
      @NonNull ExerciseLevelProgressItem includeLevel2,
      @NonNull ExerciseLevelProgressItem includeLevel3,
      @NonNull ExerciseLevelProgressItem includeLevel4, @NonNull ImageView ivLine,
      @NonNull ImageView ivProgress) {
    this.rootView = rootView;
    this.includeLevel1 = includeLevel1;
    this.includeLevel2 = includeLevel2;
    this.includeLevel3 = includeLevel3;
    this.includeLevel4 = includeLevel4;
    this.ivLine = ivLine;
    this.ivProgress = ivProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExerciseLevelProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetExerciseLevelProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; asking to attach with a null parent throws in
    // addView.
    View root = inflater.inflate(R.layout.widget_exercise_level_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetExerciseLevelProgressBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id so the error can name it.
    int id;
    // Six lookups run in order, each setting id first. For example, with levels 1 to 3 present but
    // include_level4 missing, the block exits there and the error names include_level4, while
    // iv_line and iv_progress are never searched.
    missingId: {
      id = R.id.include_level1;
      ExerciseLevelProgressItem includeLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (includeLevel1 == null) {
        break missingId;
      }

      id = R.id.include_level2;
      ExerciseLevelProgressItem includeLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (includeLevel2 == null) {
        break missingId;
      }

      id = R.id.include_level3;
      ExerciseLevelProgressItem includeLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (includeLevel3 == null) {
        break missingId;
      }

      id = R.id.include_level4;
      ExerciseLevelProgressItem includeLevel4 = ViewBindings.findChildViewById(rootView, id);
      if (includeLevel4 == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      ImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      // All six views were found; the root must also be a ConstraintLayout for this cast.
      return new WidgetExerciseLevelProgressBinding((ConstraintLayout) rootView, includeLevel1,
          includeLevel2, includeLevel3, includeLevel4, ivLine, ivProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
