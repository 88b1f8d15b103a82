/*
 * Binds the dialog_exercise_mode_choose layout, a ConstraintLayout root holding one
 * ExerciseModeChooseView from another module's widget package. The inflate overloads lead to bind,
 * which resolves that single child and throws if it is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.exerciseprecision.widget.ExerciseModeChooseView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class DialogExerciseModeChooseBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ExerciseModeChooseView exerciseModeChooseView;

  private DialogExerciseModeChooseBinding(ConstraintLayout rootView,
      ExerciseModeChooseView exerciseModeChooseView) {
    this.rootView = rootView;
    this.exerciseModeChooseView = exerciseModeChooseView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment.
   */
  public static DialogExerciseModeChooseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogExerciseModeChooseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_exercise_mode_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogExerciseModeChooseBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.exerciseModeChooseView;
      // The lookup result is assigned as ExerciseModeChooseView, so if the view with this id is of
      // another type, the implicit cast fails with ClassCastException.
      ExerciseModeChooseView exerciseModeChooseView = ViewBindings.findChildViewById(rootView, id);
      if (exerciseModeChooseView == null) {
        break missingId;
      }

      return new DialogExerciseModeChooseBinding((ConstraintLayout) rootView,
          exerciseModeChooseView);
    }
    // The resource name turns the numeric id into its readable entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
