/*
 * Binds the four views of the fragment_school_account_id_type layout, two ConstraintLayout
 * containers and two ImageView fields, to typed final fields. inflate inflates the layout and
 * passes the root to bind, which requires all four and otherwise throws with the missing view's
 * resource name.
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

public final class FragmentSchoolAccountIdTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clStudent;

  @NonNull
  public final ConstraintLayout clTeacher;

  @NonNull
  public final ImageView ivStudentState;

  @NonNull
  public final ImageView ivTeacherState;

  /**
   * Only bind calls this, after checking that each argument is non-null.
   */
  private FragmentSchoolAccountIdTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clStudent, @NonNull ConstraintLayout clTeacher,
      @NonNull ImageView ivStudentState, @NonNull ImageView ivTeacherState) {
    this.rootView = rootView;
    this.clStudent = clStudent;
    this.clTeacher = clTeacher;
    this.ivStudentState = ivStudentState;
    this.ivTeacherState = ivTeacherState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSchoolAccountIdTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchoolAccountIdTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build fitting layout params; the view is added, if
    // at all, in the step below.
    View root = inflater.inflate(R.layout.fragment_school_account_id_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up clStudent, clTeacher, ivStudentState and ivTeacherState in that order; the first one
   * missing is the only one reported.
   */
  @NonNull
  public static FragmentSchoolAccountIdTypeBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.clStudent;
      ConstraintLayout clStudent = ViewBindings.findChildViewById(rootView, id);
      if (clStudent == null) {
        break missingId;
      }

      id = R.id.clTeacher;
      ConstraintLayout clTeacher = ViewBindings.findChildViewById(rootView, id);
      if (clTeacher == null) {
        break missingId;
      }

      id = R.id.ivStudentState;
      ImageView ivStudentState = ViewBindings.findChildViewById(rootView, id);
      if (ivStudentState == null) {
        break missingId;
      }

      id = R.id.ivTeacherState;
      ImageView ivTeacherState = ViewBindings.findChildViewById(rootView, id);
      if (ivTeacherState == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a root of another type fails here with
      // ClassCastException.
      return new FragmentSchoolAccountIdTypeBinding((ConstraintLayout) rootView, clStudent,
          clTeacher, ivStudentState, ivTeacherState);
    }
    // id holds the last constant assigned, for example R.id.clTeacher when clStudent was found but
    // clTeacher was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
