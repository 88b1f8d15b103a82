/*
 * Binds the avatar camera edit view layout: a RelativeLayout root holding a close button, a crop
 * view, a verify view, a camera container and two FrameLayouts. inflate builds the tree and passes
 * it to bind. bind resolves all six children in order and either builds the holder or throws an
 * exception naming the first missing id. Callers reach the custom crop and verify views directly
 * through the public fields.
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

import com.elbevio.ubiqask.modules.camera.CustomVerifyView;
import com.elbevio.ubiqask.modules.camera.avatar.AIAvatarCropView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class AiAskAvatarCameraEditViewBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout, so callers get layout-specific methods without a
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FrameLayout captureAnimParent;

  @NonNull
  public final AIAvatarCropView cropLayout;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RelativeLayout rlCameraContainer;

  @NonNull
  public final CustomVerifyView verifyLayout;

  private AiAskAvatarCameraEditViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnClose, @NonNull FrameLayout captureAnimParent,
      @NonNull AIAvatarCropView cropLayout, @NonNull FrameLayout flContainer,
      @NonNull RelativeLayout rlCameraContainer, @NonNull CustomVerifyView verifyLayout) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.captureAnimParent = captureAnimParent;
    this.cropLayout = cropLayout;
    this.flContainer = flContainer;
    this.rlCameraContainer = rlCameraContainer;
    this.verifyLayout = verifyLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiAskAvatarCameraEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiAskAvatarCameraEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout's own root instead of the parent, while the parent
    // still supplies layout params for it.
    View root = inflater.inflate(R.layout.ai_ask_avatar_camera_edit_view, parent, false);
    // Attaching requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiAskAvatarCameraEditViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.capture_anim_parent;
      FrameLayout captureAnimParent = ViewBindings.findChildViewById(rootView, id);
      if (captureAnimParent == null) {
        break missingId;
      }

      id = R.id.crop_layout;
      // AIAvatarCropView and CustomVerifyView come from the camera package. A view with these ids
      // but a different class fails with ClassCastException at the assignment, not with the
      // missing-id exception.
      AIAvatarCropView cropLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropLayout == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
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

      // Reached only if all six lookups return non-null. The cast requires the root to be a
      // RelativeLayout.
      return new AiAskAvatarCameraEditViewBinding((RelativeLayout) rootView, btnClose,
          captureAnimParent, cropLayout, flContainer, rlCameraContainer, verifyLayout);
    }
    // id holds the id of the lookup that broke out of the block, resolved to its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
