/*
 * Gives typed access to the camera_crop_view layout's views: three ImageViews, two RelativeLayouts
 * and a TextView, held under a RelativeLayout root. inflate inflates the layout and passes the
 * root to bind. bind finds the six children in a fixed order and hands them to a private
 * constructor. If any of them is missing, bind throws a NullPointerException naming the first
 * absent ID.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Built only by bind, after all six lookups have succeeded, so each public field refers to a view
 * in the inflated tree.
 */
public final class CameraCropViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnCrop;

  @NonNull
  public final ImageView btnRotate;

  @NonNull
  public final RelativeLayout cropPanel;

  @NonNull
  public final TextView tvCropTip;

  @NonNull
  public final RelativeLayout ucropParent;

  /**
   * Private, so bind is the only source of instances. It stores the arguments as given, without
   * checks.
   */
  private CameraCropViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnCrop, @NonNull ImageView btnRotate, @NonNull RelativeLayout cropPanel,
      @NonNull TextView tvCropTip, @NonNull RelativeLayout ucropParent) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCrop = btnCrop;
    this.btnRotate = btnRotate;
    this.cropPanel = cropPanel;
    this.tvCropTip = tvCropTip;
    this.ucropParent = ucropParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraCropViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraCropViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent and
    // still returns the root itself for bind.
    View root = inflater.inflate(R.layout.camera_crop_view, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraCropViewBinding bind(@NonNull View rootView) {
    // Look up every required child; the first missing one is reported by its resource name.
    int id;
    // The first null lookup breaks out of this block to the throw below. id then names that view.
    // For example, with btn_back present and btn_crop absent, the error reports btn_crop.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_crop;
      ImageView btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      ImageView btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.crop_panel;
      RelativeLayout cropPanel = ViewBindings.findChildViewById(rootView, id);
      if (cropPanel == null) {
        break missingId;
      }

      id = R.id.tv_crop_tip;
      TextView tvCropTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCropTip == null) {
        break missingId;
      }

      id = R.id.ucrop_parent;
      RelativeLayout ucropParent = ViewBindings.findChildViewById(rootView, id);
      if (ucropParent == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException. The cast runs
      // only after every child has been found.
      return new CameraCropViewBinding((RelativeLayout) rootView, btnBack, btnCrop, btnRotate,
          cropPanel, tvCropTip, ucropParent);
    }
    // Turns the failing integer ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
