/*
 * Binds the widget_camera_type_view layout, whose root is a LinearLayout, to typed fields. Three
 * child views may be absent. bind performs no null checks, so it never throws for a missing view.
 * Callers must null-check cameraTypeRootView, errorTypeTabLayout and landCameraTypeRootView before
 * using them. rlCameraCenter is the root itself rather than a looked-up child.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.tablayout.SegmentTabLayout;
import com.elbevio.ubiqask.modules.basechat.widgets.SimilarGalleryLandView;
import com.elbevio.ubiqask.modules.basechat.widgets.SimilarGalleryView;
import com.elbevio.ubiqask.modules.metahome.R;

/**
 * This class contains references to the views in a view hierarchy.
 */
public final class WidgetCameraTypeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final SimilarGalleryView cameraTypeRootView;

  @Nullable
  public final SegmentTabLayout errorTypeTabLayout;

  @Nullable
  public final SimilarGalleryLandView landCameraTypeRootView;

  /**
   * Refers to the same object as rootView, so changes made through either reach the same view.
   */
  @NonNull
  public final LinearLayout rlCameraCenter;

  private WidgetCameraTypeViewBinding(@NonNull LinearLayout rootView,
      @Nullable SimilarGalleryView cameraTypeRootView,
      @Nullable SegmentTabLayout errorTypeTabLayout,
      @Nullable SimilarGalleryLandView landCameraTypeRootView,
      @NonNull LinearLayout rlCameraCenter) {
    this.rootView = rootView;
    this.cameraTypeRootView = cameraTypeRootView;
    this.errorTypeTabLayout = errorTypeTabLayout;
    this.landCameraTypeRootView = landCameraTypeRootView;
    this.rlCameraCenter = rlCameraCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCameraTypeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is involved, so the root is created unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCameraTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's LinearLayout root.
    View root = inflater.inflate(R.layout.widget_camera_type_view, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true, because addView is called on
      // it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCameraTypeViewBinding bind(@NonNull View rootView) {
    // These views are optional in this layout, so they may be null.
    SimilarGalleryView cameraTypeRootView =
        ViewBindings.findChildViewById(rootView, R.id.cameraTypeRootView);
    // Like the lookup above, this leaves the field null when the id is absent and raises no
    // exception.
    SegmentTabLayout errorTypeTabLayout =
        ViewBindings.findChildViewById(rootView, R.id.errorTypeTabLayout);
    SimilarGalleryLandView landCameraTypeRootView =
        ViewBindings.findChildViewById(rootView, R.id.landCameraTypeRootView);

    // Filled from the root itself, with no lookup by id. A root that is not a LinearLayout throws
    // ClassCastException here.
    LinearLayout rlCameraCenter = (LinearLayout) rootView;

    // The root is cast again, so rootView and rlCameraCenter receive the same reference.
    return new WidgetCameraTypeViewBinding((LinearLayout) rootView, cameraTypeRootView,
        errorTypeTabLayout, landCameraTypeRootView, rlCameraCenter);
  }
}
