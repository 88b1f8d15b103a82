/*
 * Binds the include_step_virtual_classroom layout to typed fields; its ConstraintLayout root holds
 * four image views, a LinearLayout and a StepIndicatorView. The inflate overloads build the tree,
 * optionally add it to a parent and delegate to bind. bind resolves all six children by ID in a
 * fixed order. It constructs the binding only if none is missing; otherwise it throws with the
 * resource name of the first missing ID.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.main.widget.StepIndicatorView;

public final class IncludeStepVirtualClassroomBinding implements ViewBinding {
  /**
   * Obtained by casting the view passed to bind, so a tree whose root is not a ConstraintLayout
   * fails with ClassCastException after the child lookups.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStepNext;

  @NonNull
  public final ImageView ivStepPauseOrResume;

  @NonNull
  public final ImageView ivStepPre;

  @NonNull
  public final ImageView ivTeacher;

  @NonNull
  public final LinearLayout stepControlLayout;

  @NonNull
  public final StepIndicatorView stepIndicatorView;

  private IncludeStepVirtualClassroomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivStepNext, @NonNull ImageView ivStepPauseOrResume,
      @NonNull ImageView ivStepPre, @NonNull ImageView ivTeacher,
      @NonNull LinearLayout stepControlLayout, @NonNull StepIndicatorView stepIndicatorView) {
    this.rootView = rootView;
    this.ivStepNext = ivStepNext;
    this.ivStepPauseOrResume = ivStepPauseOrResume;
    this.ivStepPre = ivStepPre;
    this.ivTeacher = ivTeacher;
    this.stepControlLayout = stepControlLayout;
    this.stepIndicatorView = stepIndicatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeStepVirtualClassroomBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent there are no container layout
    // parameters and nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeStepVirtualClassroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout parameters here; attachToRoot false keeps the
    // returned view as the layout root, which is what bind needs.
    View root = inflater.inflate(R.layout.include_step_virtual_classroom, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent at this point throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeStepVirtualClassroomBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run ivStepNext, ivStepPauseOrResume, ivStepPre, ivTeacher, stepControlLayout,
    // stepIndicatorView; if both ivStepPre and ivTeacher are missing, the break happens at
    // ivStepPre and only that ID is reported.
    missingId: {
      id = R.id.ivStepNext;
      ImageView ivStepNext = ViewBindings.findChildViewById(rootView, id);
      if (ivStepNext == null) {
        break missingId;
      }

      id = R.id.ivStepPauseOrResume;
      ImageView ivStepPauseOrResume = ViewBindings.findChildViewById(rootView, id);
      if (ivStepPauseOrResume == null) {
        break missingId;
      }

      id = R.id.ivStepPre;
      ImageView ivStepPre = ViewBindings.findChildViewById(rootView, id);
      if (ivStepPre == null) {
        break missingId;
      }

      id = R.id.ivTeacher;
      ImageView ivTeacher = ViewBindings.findChildViewById(rootView, id);
      if (ivTeacher == null) {
        break missingId;
      }

      id = R.id.stepControlLayout;
      LinearLayout stepControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepControlLayout == null) {
        break missingId;
      }

      id = R.id.stepIndicatorView;
      StepIndicatorView stepIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicatorView == null) {
        break missingId;
      }

      return new IncludeStepVirtualClassroomBinding((ConstraintLayout) rootView, ivStepNext,
          ivStepPauseOrResume, ivStepPre, ivTeacher, stepControlLayout, stepIndicatorView);
    }
    // id holds the ID of the failed lookup, converted here to a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
