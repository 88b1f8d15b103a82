/*
 * Holds direct references to the views of the camera_view layout so callers avoid repeated id
 * lookups. Either inflate overload creates the layout and hands its root to bind, and bind can
 * also be called on a view inflated elsewhere. bind looks up each of eleven required child views
 * by id and builds an immutable holder. If any child is absent, bind throws a NullPointerException
 * naming the first missing id, so a returned binding always has every field set.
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
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.lib.camerax.widget.FocusImageView;
import com.elbevio.ubiqask.modules.camera.CapturePanelView;
import com.elbevio.ubiqask.modules.camera.CustomCropView;
import com.elbevio.ubiqask.modules.camera.CustomVerifyView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class CameraViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to RelativeLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnLight;

  @NonNull
  public final PreviewView cameraPreviewView;

  @NonNull
  public final ImageView captureAlphaAnim;

  @NonNull
  public final FrameLayout captureAnimParent;

  @NonNull
  public final CapturePanelView capturePanel;

  @NonNull
  public final CustomCropView cropLayout;

  @NonNull
  public final FocusImageView focusView;

  @NonNull
  public final RelativeLayout frameLayout;

  @NonNull
  public final FrameLayout layoutGridImage;

  @NonNull
  public final CustomVerifyView verifyLayout;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private CameraViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnLight, @NonNull PreviewView cameraPreviewView,
      @NonNull ImageView captureAlphaAnim, @NonNull FrameLayout captureAnimParent,
      @NonNull CapturePanelView capturePanel, @NonNull CustomCropView cropLayout,
      @NonNull FocusImageView focusView, @NonNull RelativeLayout frameLayout,
      @NonNull FrameLayout layoutGridImage, @NonNull CustomVerifyView verifyLayout) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnLight = btnLight;
    this.cameraPreviewView = cameraPreviewView;
    this.captureAlphaAnim = captureAlphaAnim;
    this.captureAnimParent = captureAnimParent;
    this.capturePanel = capturePanel;
    this.cropLayout = cropLayout;
    this.focusView = focusView;
    this.frameLayout = frameLayout;
    this.layoutGridImage = layoutGridImage;
    this.verifyLayout = verifyLayout;
  }

  /**
   * Returns the same root given to bind, narrowed to RelativeLayout instead of plain View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to produce
   * LayoutParams from, and the caller must supply them when adding the root.
   */
  @NonNull
  public static CameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams; attaching is done
    // separately below, so the returned root is always the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.camera_view, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraViewBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, when a break leaves the labeled block, it still holds
    // the id that was not found.
    int id;
    // Each failed lookup breaks out of this block to the error path; reaching the return inside
    // means all eleven views were found, checked in field order.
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
      CapturePanelView capturePanel = ViewBindings.findChildViewById(rootView, id);
      if (capturePanel == null) {
        break missingId;
      }

      id = R.id.crop_layout;
      CustomCropView cropLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropLayout == null) {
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

      id = R.id.verify_layout;
      CustomVerifyView verifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a RelativeLayout.
      return new CameraViewBinding((RelativeLayout) rootView, btnClose, btnLight, cameraPreviewView,
          captureAlphaAnim, captureAnimParent, capturePanel, cropLayout, focusView, frameLayout,
          layoutGridImage, verifyLayout);
    }
    // Turns the numeric id into its resource name; for example, a missing btn_light gives a
    // message ending in a name such as package:id/btn_light.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
