/*
 * Keeps typed references to the thirteen required views of the ai_ask_avatar_camera_view layout,
 * so callers need no lookups of their own. inflate attaches that layout under a caller's parent
 * and then hands the parent itself to bind, so the parent becomes the binding's root. bind looks
 * up each id in a fixed order and throws on the first one it cannot find; otherwise it builds the
 * binding, so every public field is non-null once an instance exists.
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
import com.elbevio.ubiqask.modules.camera.avatar.AvatarCapturePanelView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class AiAskAvatarCameraViewBinding implements ViewBinding {
  /**
   * After inflate this is the parent the caller passed in, not a view the inflater created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnSample;

  @NonNull
  public final ImageView captureAlphaAnim;

  @NonNull
  public final FrameLayout captureAnimParent;

  @NonNull
  public final AvatarCapturePanelView capturePanel;

  @NonNull
  public final ConstraintLayout clSample;

  @NonNull
  public final FrameLayout flAvatarEditContainer;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FocusImageView focusView;

  @NonNull
  public final RelativeLayout frameLayout;

  @NonNull
  public final FrameLayout layoutGridImage;

  @NonNull
  public final LinearLayout llSampleTip;

  @NonNull
  public final RelativeLayout rlCameraContainer;

  /**
   * Private, so bind is the only caller, and it passes only views it has already found.
   */
  private AiAskAvatarCameraViewBinding(@NonNull View rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnSample, @NonNull ImageView captureAlphaAnim,
      @NonNull FrameLayout captureAnimParent, @NonNull AvatarCapturePanelView capturePanel,
      @NonNull ConstraintLayout clSample, @NonNull FrameLayout flAvatarEditContainer,
      @NonNull FrameLayout flContainer, @NonNull FocusImageView focusView,
      @NonNull RelativeLayout frameLayout, @NonNull FrameLayout layoutGridImage,
      @NonNull LinearLayout llSampleTip, @NonNull RelativeLayout rlCameraContainer) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSample = btnSample;
    this.captureAlphaAnim = captureAlphaAnim;
    this.captureAnimParent = captureAnimParent;
    this.capturePanel = capturePanel;
    this.clSample = clSample;
    this.flAvatarEditContainer = flAvatarEditContainer;
    this.flContainer = flContainer;
    this.focusView = focusView;
    this.frameLayout = frameLayout;
    this.layoutGridImage = layoutGridImage;
    this.llSampleTip = llSampleTip;
    this.rlCameraContainer = rlCameraContainer;
  }

  /**
   * Returns whatever view bind was given.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate here takes a parent, because the layout is attached under it and then bound
   * from it.
   */
  @NonNull
  public static AiAskAvatarCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before anything is inflated, even though the parameter
    // is marked non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new hierarchy to parent; its return value is dropped
    // because the lookups start from parent.
    inflater.inflate(R.layout.ai_ask_avatar_camera_view, parent);
    return bind(parent);
  }

  /**
   * Works on any view that already contains this layout's ids; ViewBindings.findChildViewById
   * searches rootView's descendants for each one.
   */
  @NonNull
  public static AiAskAvatarCameraViewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    missingId: {
      // id is set before each lookup, so a failure reports that step's id: if btn_close and
      // btn_sample are found but capture_alpha_anim is not, id is R.id.capture_alpha_anim when the
      // block exits.
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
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

      id = R.id.capture_panel;
      AvatarCapturePanelView capturePanel = ViewBindings.findChildViewById(rootView, id);
      if (capturePanel == null) {
        break missingId;
      }

      id = R.id.cl_sample;
      ConstraintLayout clSample = ViewBindings.findChildViewById(rootView, id);
      if (clSample == null) {
        break missingId;
      }

      id = R.id.fl_avatar_edit_container;
      FrameLayout flAvatarEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAvatarEditContainer == null) {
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

      // Reached only when all thirteen lookups returned a view.
      return new AiAskAvatarCameraViewBinding(rootView, btnClose, btnSample, captureAlphaAnim,
          captureAnimParent, capturePanel, clSample, flAvatarEditContainer, flContainer, focusView,
          frameLayout, layoutGridImage, llSampleTip, rlCameraContainer);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
