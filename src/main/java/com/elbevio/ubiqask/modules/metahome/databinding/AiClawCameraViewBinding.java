/*
 * Collects the fifteen views of the ai_claw_camera_view layout, among them the claw capture panel,
 * type selector, sample area and focus view. Unlike a root-returning binding, inflate puts the
 * layout's views straight into a required container and then binds that container, so the root is
 * the caller's parent. bind searches the given root for each id in a fixed order and fails on the
 * first one it cannot find. The binding keeps only view references, with no further state.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.lib.camerax.widget.FocusImageView;
import com.elbevio.studentclaw.camera.widget.ClawCameraTypeView;
import com.elbevio.studentclaw.camera.widget.ClawCapturePanelView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class AiClawCameraViewBinding implements ViewBinding {
  /**
   * After inflate this is the container passed in, not a view of the layout itself; after a direct
   * bind it is whatever view was given.
   */
  private final View rootView;

  public final ImageView btnClose;

  public final TextView btnClose2;

  public final TextView btnSample;

  public final ImageView captureAlphaAnim;

  public final FrameLayout captureAnimParent;

  public final ClawCapturePanelView capturePanel;

  public final ConstraintLayout clSample;

  public final FrameLayout flContainer;

  public final FocusImageView focusView;

  public final RelativeLayout frameLayout;

  public final FrameLayout layoutGridImage;

  public final LinearLayout llSampleTip;

  public final RelativeLayout rlCameraContainer;

  public final ClawCameraTypeView typeView;

  private AiClawCameraViewBinding(View rootView, ImageView btnClose, TextView btnClose2,
      TextView btnSample, ImageView captureAlphaAnim, FrameLayout captureAnimParent,
      ClawCapturePanelView capturePanel, ConstraintLayout clSample, FrameLayout flContainer,
      FocusImageView focusView, RelativeLayout frameLayout, FrameLayout layoutGridImage,
      LinearLayout llSampleTip, RelativeLayout rlCameraContainer, ClawCameraTypeView typeView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnClose2 = btnClose2;
    this.btnSample = btnSample;
    this.captureAlphaAnim = captureAlphaAnim;
    this.captureAnimParent = captureAnimParent;
    this.capturePanel = capturePanel;
    this.clSample = clSample;
    this.flContainer = flContainer;
    this.focusView = focusView;
    this.frameLayout = frameLayout;
    this.layoutGridImage = layoutGridImage;
    this.llSampleTip = llSampleTip;
    this.rlCameraContainer = rlCameraContainer;
    this.typeView = typeView;
  }

  /**
   * Returned as a plain View because the root may be any container the caller supplies.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached or attach-flag variant: the layout is always added to parent.
   */
  @NonNull
  public static AiClawCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this explicit check fails with the parameter's name
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the layout's views to parent, so no
    // addView call is needed. Each call adds another copy of the views to the same parent.
    inflater.inflate(R.layout.ai_claw_camera_view, parent);
    // Binding parent means the lookups search the whole container, not just the newly inflated
    // views.
    return bind(parent);
  }

  @NonNull
  public static AiClawCameraViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_close2;
      TextView btnClose2 = ViewBindings.findChildViewById(rootView, id);
      if (btnClose2 == null) {
        break missingId;
      }

      id = R.id.btn_sample;
      TextView btnSample = ViewBindings.findChildViewById(rootView, id);
      if (btnSample == null) {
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

      id = R.id.capturePanel;
      ClawCapturePanelView capturePanel = ViewBindings.findChildViewById(rootView, id);
      if (capturePanel == null) {
        break missingId;
      }

      id = R.id.cl_sample;
      ConstraintLayout clSample = ViewBindings.findChildViewById(rootView, id);
      if (clSample == null) {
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

      id = R.id.ll_sample_tip;
      LinearLayout llSampleTip = ViewBindings.findChildViewById(rootView, id);
      if (llSampleTip == null) {
        break missingId;
      }

      id = R.id.rl_camera_container;
      RelativeLayout rlCameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraContainer == null) {
        break missingId;
      }

      id = R.id.typeView;
      ClawCameraTypeView typeView = ViewBindings.findChildViewById(rootView, id);
      if (typeView == null) {
        break missingId;
      }

      // No cast is applied to rootView, so bind accepts a root of any View type.
      return new AiClawCameraViewBinding(rootView, btnClose, btnClose2, btnSample, captureAlphaAnim,
          captureAnimParent, capturePanel, clSample, flContainer, focusView, frameLayout,
          layoutGridImage, llSampleTip, rlCameraContainer, typeView);
    }
    // Only the first missing id in the order above is reported, as its resource name in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
