/*
 * Binds the views of the camera_crop_view_multi layout, whose children are inflated straight into
 * a caller-supplied parent, so the binding's root is that parent rather than a view of its own.
 * inflate adds the layout to the parent and then hands the parent to bind. bind looks up thirteen
 * child views by id and stores them in public final fields. It checks them one by one in a fixed
 * order and stops at the first absent view with a NullPointerException naming that id, so a
 * returned binding has every field non-null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.lib.camerax.widget.FocusImageView;
import com.elbevio.studentclaw.camera.widget.ClawCameraTypeView;
import com.elbevio.studentclaw.camera.widget.ClawCapturePanelView;
import com.elbevio.studentclaw.camera.widget.ClawSimpleCropView;
import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Holds references only; it creates no views and does no work after construction.
 */
public final class CameraCropViewMultiBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView addImgAmin;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final PreviewView cameraPreviewView;

  @NonNull
  public final ImageView captureAlphaAnim;

  @NonNull
  public final FrameLayout captureAnimParent;

  @NonNull
  public final ClawCapturePanelView capturePanel;

  @NonNull
  public final ClawSimpleCropView cropLayout;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FocusImageView focusView;

  @NonNull
  public final RelativeLayout frameLayout;

  @NonNull
  public final FrameLayout layoutGridImage;

  @NonNull
  public final RelativeLayout rlCameraContainer;

  @NonNull
  public final ClawCameraTypeView typeView;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private CameraCropViewMultiBinding(@NonNull View rootView, @NonNull ImageView addImgAmin,
      @NonNull ImageView btnClose, @NonNull PreviewView cameraPreviewView,
      @NonNull ImageView captureAlphaAnim, @NonNull FrameLayout captureAnimParent,
      @NonNull ClawCapturePanelView capturePanel, @NonNull ClawSimpleCropView cropLayout,
      @NonNull FrameLayout flContainer, @NonNull FocusImageView focusView,
      @NonNull RelativeLayout frameLayout, @NonNull FrameLayout layoutGridImage,
      @NonNull RelativeLayout rlCameraContainer, @NonNull ClawCameraTypeView typeView) {
    this.rootView = rootView;
    this.addImgAmin = addImgAmin;
    this.btnClose = btnClose;
    this.cameraPreviewView = cameraPreviewView;
    this.captureAlphaAnim = captureAlphaAnim;
    this.captureAnimParent = captureAnimParent;
    this.capturePanel = capturePanel;
    this.cropLayout = cropLayout;
    this.flContainer = flContainer;
    this.focusView = focusView;
    this.frameLayout = frameLayout;
    this.layoutGridImage = layoutGridImage;
    this.rlCameraContainer = rlCameraContainer;
    this.typeView = typeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraCropViewMultiBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected here, with a message
    // naming the argument, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the inflated children to parent, so
    // they can be found under parent; its return value is not needed.
    inflater.inflate(R.layout.camera_crop_view_multi, parent);
    // Binds against parent, since the layout's views now live inside it.
    return bind(parent);
  }

  @NonNull
  public static CameraCropViewMultiBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Labelled block: each failed lookup breaks out to the error path below with id still set to
    // the missing view, while success returns from inside the block. For example, if addImgAmin
    // and btn_close are found but cameraPreviewView is absent, id is R.id.cameraPreviewView at the
    // break and the later lookups never run.
    missingId: {
      id = R.id.addImgAmin;
      // findChildViewById searches the views under rootView and returns null rather than throwing
      // when the id is absent.
      ImageView addImgAmin = ViewBindings.findChildViewById(rootView, id);
      if (addImgAmin == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cameraPreviewView;
      PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewView == null) {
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
      ClawCapturePanelView capturePanel = ViewBindings.findChildViewById(rootView, id);
      if (capturePanel == null) {
        break missingId;
      }

      id = R.id.crop_layout;
      ClawSimpleCropView cropLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.typeView;
      ClawCameraTypeView typeView = ViewBindings.findChildViewById(rootView, id);
      if (typeView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded.
      return new CameraCropViewMultiBinding(rootView, addImgAmin, btnClose, cameraPreviewView,
          captureAlphaAnim, captureAnimParent, capturePanel, cropLayout, flContainer, focusView,
          frameLayout, layoutGridImage, rlCameraContainer, typeView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // layout entry instead of a raw integer; only the first missing view in lookup order is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
