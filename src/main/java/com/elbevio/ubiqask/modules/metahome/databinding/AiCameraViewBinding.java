/*
 * Collects the twelve views of the ai_camera_view layout, including the custom capture panel,
 * crop, verify and focus views, into final fields. A caller either inflates the layout through
 * inflate, which always ends in bind, or passes an existing tree straight to bind. bind looks up
 * each id in declaration order and gives up at the first one it cannot find, so a binding object
 * exists only when the whole set is present. The class keeps no state beyond these references and
 * the root.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.lib.camerax.widget.FocusImageView;
import com.elbevio.ubiqask.modules.camera.AICropView;
import com.elbevio.ubiqask.modules.camera.CapturePanelView;
import com.elbevio.ubiqask.modules.camera.CustomVerifyView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class AiCameraViewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView btnClose;

  public final TextView btnLight;

  public final ImageView captureAlphaAnim;

  public final FrameLayout captureAnimParent;

  public final CapturePanelView capturePanel;

  public final AICropView cropLayout;

  public final FrameLayout flContainer;

  public final FocusImageView focusView;

  public final RelativeLayout frameLayout;

  public final FrameLayout layoutGridImage;

  public final RelativeLayout rlCameraContainer;

  public final CustomVerifyView verifyLayout;

  /**
   * Only bind calls this, after checking that every argument is non-null, so code using the public
   * fields needs no null checks.
   */
  private AiCameraViewBinding(RelativeLayout rootView, ImageView btnClose, TextView btnLight,
      ImageView captureAlphaAnim, FrameLayout captureAnimParent, CapturePanelView capturePanel,
      AICropView cropLayout, FrameLayout flContainer, FocusImageView focusView,
      RelativeLayout frameLayout, FrameLayout layoutGridImage, RelativeLayout rlCameraContainer,
      CustomVerifyView verifyLayout) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnLight = btnLight;
    this.captureAlphaAnim = captureAlphaAnim;
    this.captureAnimParent = captureAnimParent;
    this.capturePanel = capturePanel;
    this.cropLayout = cropLayout;
    this.flContainer = flContainer;
    this.focusView = focusView;
    this.frameLayout = frameLayout;
    this.layoutGridImage = layoutGridImage;
    this.rlCameraContainer = rlCameraContainer;
    this.verifyLayout = verifyLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form: no parent, so the inflated root has no container layout params and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static AiCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the root take its layout params from
    // parent. Attaching is then done in a separate step, which keeps the returned root the
    // layout's own view rather than parent.
    View root = inflater.inflate(R.layout.ai_camera_view, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiCameraViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // The checks run in a fixed order, so if several views are missing, the error names only the
    // first one in this sequence.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_light;
      TextView btnLight = ViewBindings.findChildViewById(rootView, id);
      if (btnLight == null) {
        break missingId;
      }

      id = R.id.capture_alpha_anim;
      ImageView captureAlphaAnim = ViewBindings.findChildViewById(rootView, id);
      if (captureAlphaAnim == null) {
        break missingId;
      }

      id = R.id.capture_anim_parent;
      FrameLayout captureAnimParent = ViewBindings.findChildViewById(rootView, id);
      if (captureAnimParent == null) {
        break missingId;
      }

      id = R.id.capture_panel;
      // The lookup result is cast to the declared type on assignment, so a view of another class
      // under capture_panel throws ClassCastException here rather than breaking out.
      CapturePanelView capturePanel = ViewBindings.findChildViewById(rootView, id);
      if (capturePanel == null) {
        break missingId;
      }

      id = R.id.crop_layout;
      AICropView cropLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropLayout == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.focus_view;
      FocusImageView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      RelativeLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.layout_grid_image;
      FrameLayout layoutGridImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutGridImage == null) {
        break missingId;
      }

      id = R.id.rl_camera_container;
      RelativeLayout rlCameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraContainer == null) {
        break missingId;
      }

      id = R.id.verify_layout;
      CustomVerifyView verifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyLayout == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; getRoot returns this typed reference.
      return new AiCameraViewBinding((RelativeLayout) rootView, btnClose, btnLight,
          captureAlphaAnim, captureAnimParent, capturePanel, cropLayout, flContainer, focusView,
          frameLayout, layoutGridImage, rlCameraContainer, verifyLayout);
    }
    // Turns the numeric id into its resource name, in the form package:id/entry, so the exception
    // names which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
