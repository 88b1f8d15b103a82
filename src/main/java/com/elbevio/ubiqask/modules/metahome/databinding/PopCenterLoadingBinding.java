/*
 * Gives typed access to the pop_center_loading layout, which has a ConstraintLayout root and the
 * LottieAnimationView lavHelp. inflate builds the view tree and hands it to bind, which checks
 * that lavHelp exists before constructing the binding.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class PopCenterLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lavHelp;

  private PopCenterLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lavHelp) {
    this.rootView = rootView;
    this.lavHelp = lavHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCenterLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container; the caller
    // supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCenterLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_center_loading, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCenterLoadingBinding bind(@NonNull View rootView) {
    int id;
    // There is a single required view. If lav_help is absent, the block is left and the error
    // below reports its resource name.
    missingId: {
      id = R.id.lav_help;
      LottieAnimationView lavHelp = ViewBindings.findChildViewById(rootView, id);
      if (lavHelp == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or the cast fails with a ClassCastException.
      return new PopCenterLoadingBinding((ConstraintLayout) rootView, lavHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
