/*
 * Binds the activity_error_book layout, whose root is a FragmentContainerView. The same object is
 * exposed both as getRoot() and as studyHistory. bind does no child lookups: it rejects a null
 * root and casts the rest.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityErrorBookBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * This is the root view under another name, not a nested container.
   */
  @NonNull
  public final FragmentContainerView studyHistory;

  private ActivityErrorBookBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView studyHistory) {
    this.rootView = rootView;
    this.studyHistory = studyHistory;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_error_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorBookBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly, because the cast below would accept null and silently produce
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is some other view type.
    FragmentContainerView studyHistory = (FragmentContainerView) rootView;

    return new ActivityErrorBookBinding((FragmentContainerView) rootView, studyHistory);
  }
}
