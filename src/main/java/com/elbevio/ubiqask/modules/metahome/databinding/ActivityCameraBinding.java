/*
 * Wraps the activity_camera layout so its one required child, a FrameLayout, can be reached as a
 * typed field. Both inflate overloads build the view tree and then call bind, and bind can also be
 * called on a tree that already exists. bind looks up the child, casts the root to
 * ConstraintLayout and returns an immutable holder. If the child is absent, it throws instead.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentMain;

  private ActivityCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentMain) {
    this.rootView = rootView;
    this.fragmentMain = fragmentMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent.
    // If the caller asked for it, attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds the id of that view.
    int id;
    missingId: {
      id = R.id.fragment_main;
      // findChildViewById searches beneath rootView. A null result means no descendant has this
      // id, so control breaks out to the error path with id still set.
      FrameLayout fragmentMain = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMain == null) {
        break missingId;
      }

      return new ActivityCameraBinding((ConstraintLayout) rootView, fragmentMain);
    }
    // Reached only through the break. The numeric id is turned into its resource name for the
    // message, for example a name ending in id/fragment_main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
