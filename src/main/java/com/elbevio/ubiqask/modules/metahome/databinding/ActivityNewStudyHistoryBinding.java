/*
 * Binds the activity_new_study_history layout, whose root is a single FrameLayout, to a typed
 * holder. Either inflate overload turns the layout into a view and passes it to bind, which wraps
 * that one view; callers then reach it through getRoot or studyHistory.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityNewStudyHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind casts the root view into both fields.
   */
  @NonNull
  public final FrameLayout studyHistory;

  private ActivityNewStudyHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout studyHistory) {
    this.rootView = rootView;
    this.studyHistory = studyHistory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewStudyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewStudyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the inflater returns the layout's own root rather than
    // parent, while parent still supplies layout params. When attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_new_study_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewStudyHistoryBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the argument, before the casts below are
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout studyHistory = (FrameLayout) rootView;

    return new ActivityNewStudyHistoryBinding((FrameLayout) rootView, studyHistory);
  }
}
