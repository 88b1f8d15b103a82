/*
 * Wraps the fragment_camera_take_photo layout in an object that holds typed references to its root
 * and three required children. Each inflate overload builds the view tree and passes its root to
 * bind. bind finds each child by ID and calls the private constructor, and it also works on a root
 * inflated elsewhere.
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

public final class FragmentCameraTakePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flPreview;

  @NonNull
  public final FrameLayout flSample;

  /**
   * Points at the ViewStub itself. Once the stub is inflated it leaves the hierarchy, but this
   * field keeps pointing at the stub, not at the new content.
   */
  @NonNull
  public final ViewStub stubCameraCenter;

  private FragmentCameraTakePhotoBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentCameraTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params that match it, while
    // attachToRoot stays false so bind receives the layout's own root. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_camera_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraTakePhotoBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID tried last, so a break reports the first missing view. If fl_preview
    // exists but fl_sample does not, the message names fl_sample.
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

      return new FragmentCameraTakePhotoBinding((ConstraintLayout) rootView, flPreview, flSample,
          stubCameraCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
