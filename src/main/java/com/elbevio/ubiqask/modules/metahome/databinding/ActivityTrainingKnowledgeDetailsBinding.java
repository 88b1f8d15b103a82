/*
 * Gives typed access to the activity_training_knowledge_details layout, whose root FrameLayout is
 * also held in main. Both inflate overloads end in bind, which checks the root for null and casts
 * it; no child views are looked up.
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

public final class ActivityTrainingKnowledgeDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout main;

  private ActivityTrainingKnowledgeDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingKnowledgeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingKnowledgeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned View as the layout root, not parent, which bind casts; parent then
    // only gives layout params, and a requested attach needs it non-null.
    View root = inflater.inflate(R.layout.activity_training_knowledge_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingKnowledgeDetailsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // main is the root itself, so a non-FrameLayout root throws ClassCastException.
    FrameLayout main = (FrameLayout) rootView;

    return new ActivityTrainingKnowledgeDetailsBinding((FrameLayout) rootView, main);
  }
}
