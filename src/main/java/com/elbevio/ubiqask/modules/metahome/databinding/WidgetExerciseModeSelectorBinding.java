/*
 * Binds a mode selector layout: a ConstraintLayout root holding four images, a close image and
 * three mode images. Both inflate overloads inflate unattached, optionally add the root to the
 * parent, and call bind. bind looks up the four ids in order and throws a NullPointerException
 * naming the first absent one, so a binding is returned only when every image is present.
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

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetExerciseModeSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivExerciseModeExamination;

  @NonNull
  public final ImageView ivExerciseModeNormal;

  @NonNull
  public final ImageView ivExerciseModeSelector;

  private WidgetExerciseModeSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivExerciseModeExamination,
      @NonNull ImageView ivExerciseModeNormal, @NonNull ImageView ivExerciseModeSelector) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivExerciseModeExamination = ivExerciseModeExamination;
    this.ivExerciseModeNormal = ivExerciseModeNormal;
    this.ivExerciseModeSelector = ivExerciseModeSelector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetExerciseModeSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout parameters from a parent are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetExerciseModeSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's root. Attachment, if requested,
    // happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_exercise_mode_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetExerciseModeSelectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id so the error can name it.
    int id;
    // Lookups go close, examination, normal, selector. If, for example, the close and examination
    // images exist but the normal one does not, id holds iv_exercise_mode_normal when the block is
    // left and the selector is never searched.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_exercise_mode_examination;
      ImageView ivExerciseModeExamination = ViewBindings.findChildViewById(rootView, id);
      if (ivExerciseModeExamination == null) {
        break missingId;
      }

      id = R.id.iv_exercise_mode_normal;
      ImageView ivExerciseModeNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivExerciseModeNormal == null) {
        break missingId;
      }

      id = R.id.iv_exercise_mode_selector;
      ImageView ivExerciseModeSelector = ViewBindings.findChildViewById(rootView, id);
      if (ivExerciseModeSelector == null) {
        break missingId;
      }

      return new WidgetExerciseModeSelectorBinding((ConstraintLayout) rootView, ivClose,
          ivExerciseModeExamination, ivExerciseModeNormal, ivExerciseModeSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
