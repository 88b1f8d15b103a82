/*
 * Binds the training main layout, whose root is a FrameLayout wrapping one fragment container.
 * inflate creates the tree and passes it to bind, which requires the container by id and throws
 * naming it when it is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityTrainingMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout main;

  @NonNull
  public final FragmentContainerView mainFragment;

  private ActivityTrainingMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout main,
      @NonNull FragmentContainerView mainFragment) {
    this.rootView = rootView;
    this.main = main;
    this.mainFragment = mainFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root. Attachment, when asked for, is done
    // by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_training_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // main is the root view itself, taken by cast rather than looked up, so main and getRoot()
      // return the same object. A root of another type throws ClassCastException here.
      FrameLayout main = (FrameLayout) rootView;

      id = R.id.mainFragment;
      FragmentContainerView mainFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainFragment == null) {
        break missingId;
      }

      return new ActivityTrainingMainBinding((FrameLayout) rootView, main, mainFragment);
    }
    // id still holds the lookup that failed, which here can only be mainFragment, and its resource
    // name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
