/*
 * Same structure as FragmentSimpleTrainingRecordsBinding, applied to the
 * fragment_simple_training_records_pad layout: a FrameLayout root and no child views to bind.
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

public final class FragmentSimpleTrainingRecordsPadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentSimpleTrainingRecordsPadBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleTrainingRecordsPadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params are not generated from any parent, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleTrainingRecordsPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is attached by hand below, so root stays the layout's own FrameLayout
    // rather than parent.
    View root = inflater.inflate(R.layout.fragment_simple_training_records_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleTrainingRecordsPadBinding bind(@NonNull View rootView) {
    // Only null is rejected here; a root that is not a FrameLayout fails at the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentSimpleTrainingRecordsPadBinding((FrameLayout) rootView);
  }
}
