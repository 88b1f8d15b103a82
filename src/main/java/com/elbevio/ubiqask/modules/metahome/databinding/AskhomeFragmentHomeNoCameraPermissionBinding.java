/*
 * Binds the askhome_fragment_home_no_camera_permission layout and gives typed access to its
 * camera-center button, an inner ConstraintLayout and two text views. The inflate overloads build
 * the tree and pass its root to bind. Bind resolves each child id in order and throws, naming the
 * first one absent. The root itself is exposed twice, through getRoot and as rlCameraCenter, so
 * both refer to one object.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class AskhomeFragmentHomeNoCameraPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCameraCenter;

  @NonNull
  public final ConstraintLayout clCameraCenter2;

  /**
   * This is always the same object as rootView; bind takes it from the root rather than finding it
   * by id.
   */
  @NonNull
  public final ConstraintLayout rlCameraCenter;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  private AskhomeFragmentHomeNoCameraPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCameraCenter, @NonNull ConstraintLayout clCameraCenter2,
      @NonNull ConstraintLayout rlCameraCenter, @NonNull TextView textView,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.btnCameraCenter = btnCameraCenter;
    this.clCameraCenter2 = clCameraCenter2;
    this.rlCameraCenter = rlCameraCenter;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AskhomeFragmentHomeNoCameraPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params reach the root and it is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskhomeFragmentHomeNoCameraPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the addView below so it happens only on request; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.askhome_fragment_home_no_camera_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskhomeFragmentHomeNoCameraPermissionBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be named in the error.
    int id;
    // A missing required view breaks out with id still holding its id. For example, an absent
    // textView2 leaves id at R.id.textView2, and the thrown message names that resource.
    missingId: {
      id = R.id.btn_camera_center;
      ImageView btnCameraCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraCenter == null) {
        break missingId;
      }

      id = R.id.cl_camera_center2;
      ConstraintLayout clCameraCenter2 = ViewBindings.findChildViewById(rootView, id);
      if (clCameraCenter2 == null) {
        break missingId;
      }

      // The layout's root view is itself the camera-center container.
      ConstraintLayout rlCameraCenter = (ConstraintLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new AskhomeFragmentHomeNoCameraPermissionBinding((ConstraintLayout) rootView,
          btnCameraCenter, clCameraCenter2, rlCameraCenter, textView, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
