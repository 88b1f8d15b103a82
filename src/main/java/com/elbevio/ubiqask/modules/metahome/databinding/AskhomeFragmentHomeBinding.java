/*
 * Binds the askhome_fragment_home layout and exposes its preview and sample frames and a
 * camera-center ViewStub as typed fields. Inflate builds the tree and hands the root to bind. Bind
 * looks up each child in a fixed order and throws, naming the first one absent; otherwise it
 * returns an instance holding all three children, none of them null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class AskhomeFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flPreview;

  @NonNull
  public final FrameLayout flSample;

  /**
   * Refers to the stub view itself; any layout the stub later inflates is not part of this
   * binding.
   */
  @NonNull
  public final ViewStub stubCameraCenter;

  private AskhomeFragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flPreview, @NonNull FrameLayout flSample,
      @NonNull ViewStub stubCameraCenter) {
    this.rootView = rootView;
    this.flPreview = flPreview;
    this.flSample = flSample;
    this.stubCameraCenter = stubCameraCenter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AskhomeFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskhomeFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; that is done below, only on request, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.askhome_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskhomeFragmentHomeBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be named in the error.
    int id;
    // Each null lookup breaks out of this block with id naming the missing view and reaches the
    // throw; only a complete set reaches the return.
    missingId: {
      id = R.id.fl_preview;
      FrameLayout flPreview = ViewBindings.findChildViewById(rootView, id);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.fl_sample;
      FrameLayout flSample = ViewBindings.findChildViewById(rootView, id);
      if (flSample == null) {
        break missingId;
      }

      id = R.id.stub_camera_center;
      ViewStub stubCameraCenter = ViewBindings.findChildViewById(rootView, id);
      if (stubCameraCenter == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AskhomeFragmentHomeBinding((ConstraintLayout) rootView, flPreview, flSample,
          stubCameraCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
