/*
 * Collects the views of the ai_camera_crop_view layout into final fields, so callers can use them
 * without looking up ids themselves. Both inflate overloads build the view tree and then hand it
 * to bind. bind finds each required view in a fixed order and creates the binding only after every
 * lookup succeeds. An instance holds nothing but these view references.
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

public final class AiCameraCropViewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView btnBack;

  public final ImageView btnBack2;

  public final ImageView btnCrop;

  public final ImageView btnRotate;

  public final RelativeLayout cropPanel;

  public final RelativeLayout cropParent;

  public final TextView tvCropTip;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only non-null views, so
   * every public field is guaranteed to be set.
   */
  private AiCameraCropViewBinding(RelativeLayout rootView, ImageView btnBack, ImageView btnBack2,
      ImageView btnCrop, ImageView btnRotate, RelativeLayout cropPanel,
      RelativeLayout cropParent, TextView tvCropTip) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBack2 = btnBack2;
    this.btnCrop = btnCrop;
    this.btnRotate = btnRotate;
    this.cropPanel = cropPanel;
    this.cropParent = cropParent;
    this.tvCropTip = tvCropTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root view gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static AiCameraCropViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiCameraCropViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can take layout params from it, but attaching is always
    // refused here and done by addView below instead; attachToParent true with a null parent fails
    // in addView.
    View root = inflater.inflate(R.layout.ai_camera_crop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiCameraCropViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_back2;
      ImageView btnBack2 = ViewBindings.findChildViewById(rootView, id);
      if (btnBack2 == null) {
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

      id = R.id.crop_parent;
      RelativeLayout cropParent = ViewBindings.findChildViewById(rootView, id);
      if (cropParent == null) {
        break missingId;
      }

      id = R.id.tv_crop_tip;
      TextView tvCropTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCropTip == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; a different root type throws
      // ClassCastException here.
      return new AiCameraCropViewBinding((RelativeLayout) rootView, btnBack, btnBack2, btnCrop,
          btnRotate, cropPanel, cropParent, tvCropTip);
    }
    // id is declared outside the labelled block, so after a break it still holds the first id that
    // was not found. For example, a tree that has both back buttons and btn_crop but no btn_rotate
    // gives a message ending in a name of the form package:id/btn_rotate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
