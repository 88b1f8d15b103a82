/*
 * Gives typed access to the activity_training layout: a FrameLayout root, exposed again as
 * rootview, a required FrameLayout main and an optional FrameLayout flFragmentInActivity. bind
 * looks up the optional view first and accepts null for it, then requires main and throws naming
 * it when absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityTrainingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Optional view; may be null.
   */
  @Nullable
  public final FrameLayout flFragmentInActivity;

  @NonNull
  public final FrameLayout main;

  @NonNull
  public final FrameLayout rootview;

  private ActivityTrainingBinding(@NonNull FrameLayout rootView,
      @Nullable FrameLayout flFragmentInActivity, @NonNull FrameLayout main,
      @NonNull FrameLayout rootview) {
    this.rootView = rootView;
    this.flFragmentInActivity = flFragmentInActivity;
    this.main = main;
    this.rootview = rootview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_training, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingBinding bind(@NonNull View rootView) {
    // Looked up outside the labeled block and never checked, so a layout without
    // fl_fragment_in_activity still binds and this field is null; callers must check it.
    FrameLayout flFragmentInActivity = ViewBindings.findChildViewById(rootView,
        R.id.fl_fragment_in_activity);

    int id;
    missingId: {
      id = R.id.main;
      FrameLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // rootview is the root cast to FrameLayout, the same object getRoot returns, so it needs no
      // lookup.
      FrameLayout rootview = (FrameLayout) rootView;

      return new ActivityTrainingBinding((FrameLayout) rootView, flFragmentInActivity, main,
          rootview);
    }
    // Only the main lookup can break to this point, so the message always names R.id.main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
