/*
 * Binds the activity_school_bind_main layout, whose root is itself a FragmentContainerView, so no
 * child lookup is needed. bind wraps the root and exposes it both through getRoot and as
 * fcvSchoolAccount.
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

public final class ActivitySchoolBindMainBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Same object as rootView, cast in bind.
   */
  @NonNull
  public final FragmentContainerView fcvSchoolAccount;

  private ActivitySchoolBindMainBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fcvSchoolAccount) {
    this.rootView = rootView;
    this.fcvSchoolAccount = fcvSchoolAccount;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchoolBindMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchoolBindMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true, the root is added to parent by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_school_bind_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchoolBindMainBinding bind(@NonNull View rootView) {
    // With no lookup that can fail, the only checks are this explicit null test and the cast
    // below, which throws ClassCastException if the root is another view class.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView fcvSchoolAccount = (FragmentContainerView) rootView;

    return new ActivitySchoolBindMainBinding((FragmentContainerView) rootView, fcvSchoolAccount);
  }
}
