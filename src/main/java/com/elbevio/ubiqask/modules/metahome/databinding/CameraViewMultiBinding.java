/*
 * Binds the views of camera_view_multi, a layout that inflate merges straight into a caller-given
 * parent, so the parent itself becomes the binding's root. bind looks up ten required views by id
 * and throws a NullPointerException naming the first one that is missing. It also looks up two
 * optional containers and stores them as null when they are absent. Callers must null-check
 * flContainer and rlCameraContainer before use; every other field is non-null once bind returns.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.lib.camerax.widget.FocusImageView;
import com.elbevio.ubiqask.modules.camera.CapturePanelView;
import com.elbevio.ubiqask.modules.camera.SimpleCropView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class CameraViewMultiBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the layout was inflated into, not
   * an element of the layout itself.
   */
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
  public final CapturePanelView capturePanel;

  @NonNull
  public final SimpleCropView cropLayout;

  /**
   * Null when the bound tree has no fl_container; the constructor accepts that.
   */
  @Nullable
  public final FrameLayout flContainer;

  @NonNull
  public final FocusImageView focusView;

  @NonNull
  public final RelativeLayout frameLayout;

  @NonNull
  public final FrameLayout layoutGridImage;

  /**
   * Null when rl_camera_container is absent; unlike the required fields, no error is raised for
   * it.
   */
  @Nullable
  public final RelativeLayout rlCameraContainer;

  private CameraViewMultiBinding(@NonNull View rootView, @NonNull ImageView addImgAmin,
      @NonNull ImageView btnClose, @NonNull PreviewView cameraPreviewView,
      @NonNull ImageView captureAlphaAnim, @NonNull FrameLayout captureAnimParent,
      @NonNull CapturePanelView capturePanel, @NonNull SimpleCropView cropLayout,
      @Nullable FrameLayout flContainer, @NonNull FocusImageView focusView,
      @NonNull RelativeLayout frameLayout, @NonNull FrameLayout layoutGridImage,
      @Nullable RelativeLayout rlCameraContainer) {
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
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate form, and parent is mandatory: a null parent is rejected at once with
   * a NullPointerException whose message is "parent".
   */
  @NonNull
  public static CameraViewMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches the inflated content to parent, and the binding is then built
    // on parent, so lookups search the parent's whole subtree, including any views it already
    // held.
    inflater.inflate(R.layout.camera_view_multi, parent);
    return bind(parent);
  }

  @NonNull
  public static CameraViewMultiBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched for, so the error path after the block can name it.
    int id;
    missingId: {
      id = R.id.addImgAmin;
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
      CapturePanelView capturePanel = ViewBindings.findChildViewById(rootView, id);
      if (capturePanel == null) {
        break missingId;
      }

      id = R.id.crop_layout;
      SimpleCropView cropLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropLayout == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, R.id.fl_container);

      // No break follows the fl_container lookup, so the checks resume here with focus_view, and a
      // missing optional view never reaches the error path.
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

      // Optional view, may be absent in some layout variants
      RelativeLayout rlCameraContainer = ViewBindings.findChildViewById(rootView,
          R.id.rl_camera_container);

      // rootView is passed uncast, so this bind accepts any View as root, unlike the other
      // bindings in this package, which cast the root to a layout class.
      return new CameraViewMultiBinding(rootView, addImgAmin, btnClose, cameraPreviewView,
          captureAlphaAnim, captureAnimParent, capturePanel, cropLayout, flContainer, focusView,
          frameLayout, layoutGridImage, rlCameraContainer);
    }
    // Example: if crop_layout is missing, id still equals R.id.crop_layout, and the message ends
    // with that resource's name, such as package:id/crop_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
