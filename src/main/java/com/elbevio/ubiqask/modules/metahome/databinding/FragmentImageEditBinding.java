/*
 * Gives typed access to the eleven required views of the image edit layout, several of them custom
 * view types from the camera module, all under a RelativeLayout root. inflate builds the tree from
 * the layout and hands it to bind. bind checks each id in a fixed order and fails on the first
 * absent one. The private constructor only stores what bind found, so every public field is
 * non-null once an instance exists. Callers place getRoot on screen and then work through the
 * fields directly.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.lib.camerax.widget.FocusImageView;
import com.elbevio.ubiqask.modules.camera.AICropView;
import com.elbevio.ubiqask.modules.camera.CapturePanelView;
import com.elbevio.ubiqask.modules.camera.CustomVerifyView;
import com.elbevio.ubiqask.modules.metahome.R;

/**
 * 图像编辑
 */
public final class FragmentImageEditBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView captureAlphaAnim;

  @NonNull
  public final FrameLayout captureAnimParent;

  @NonNull
  public final CapturePanelView capturePanel;

  @NonNull
  public final AICropView cropLayout;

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
  public final CustomVerifyView verifyLayout;

  private FragmentImageEditBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView captureAlphaAnim, @NonNull FrameLayout captureAnimParent,
      @NonNull CapturePanelView capturePanel, @NonNull AICropView cropLayout,
      @NonNull FrameLayout flContainer, @NonNull FocusImageView focusView,
      @NonNull RelativeLayout frameLayout, @NonNull FrameLayout layoutGridImage,
      @NonNull RelativeLayout rlCameraContainer, @NonNull CustomVerifyView verifyLayout) {
    this.rootView = rootView;
    this.btnClose = btnClose;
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

  @NonNull
  public static FragmentImageEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload below with a null parent and no attachment. The root gets no layout
    // params from a container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is done by hand below, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_image_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageEditBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null and the code breaks out, id
    // names exactly that view for the error message below.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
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
      // The lookup's return type follows the local variable, so this child must really be a
      // RelativeLayout. A view of another class with this id fails at this assignment with
      // ClassCastException, not with the missing-view error.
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

      // The cast requires the layout's root element to be a RelativeLayout; it runs only after all
      // eleven lookups have succeeded.
      return new FragmentImageEditBinding((RelativeLayout) rootView, btnClose, captureAlphaAnim,
          captureAnimParent, capturePanel, cropLayout, flContainer, focusView, frameLayout,
          layoutGridImage, rlCameraContainer, verifyLayout);
    }
    // Example: if crop_layout is missing, the first four lookups pass, id is left at
    // R.id.crop_layout, and that id's resource name is put into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
