/*
 * Binds the ai_ask_camera_edit_view layout, whose root is a RelativeLayout, and keeps typed
 * references to six of its views. Both inflate overloads create a new hierarchy without attaching
 * it, add it to the parent only on request, and then pass the new root to bind. bind finds each id
 * in order, throws on the first one that is missing, and casts the root to RelativeLayout.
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

import com.elbevio.ubiqask.modules.camera.AICropView;
import com.elbevio.ubiqask.modules.camera.CustomVerifyView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class AiAskCameraEditViewBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the given root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FrameLayout captureAnimParent;

  @NonNull
  public final AICropView cropLayout;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RelativeLayout rlCameraContainer;

  @NonNull
  public final CustomVerifyView verifyLayout;

  private AiAskCameraEditViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull FrameLayout captureAnimParent, @NonNull AICropView cropLayout,
      @NonNull FrameLayout flContainer, @NonNull RelativeLayout rlCameraContainer,
      @NonNull CustomVerifyView verifyLayout) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.captureAnimParent = captureAnimParent;
    this.cropLayout = cropLayout;
    this.flContainer = flContainer;
    this.rlCameraContainer = rlCameraContainer;
    this.verifyLayout = verifyLayout;
  }

  /**
   * Overrides the ViewBinding return type with RelativeLayout, so callers get the concrete root
   * class without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static AiAskCameraEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiAskCameraEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here, so parent only supplies layout params and the
    // hierarchy is detached until the next step.
    View root = inflater.inflate(R.layout.ai_ask_camera_edit_view, parent, false);
    // When attachToParent is true, parent must be non-null, because the root is added to it with
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiAskCameraEditViewBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup jumps past the constructor to the code that builds the error
    // message.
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
      AICropView cropLayout = ViewBindings.findChildViewById(rootView, id);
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

      // The cast runs only after all six views are found, so a missing id is reported before a
      // wrong root class.
      return new AiAskCameraEditViewBinding((RelativeLayout) rootView, btnClose, captureAnimParent,
          cropLayout, flContainer, rlCameraContainer, verifyLayout);
    }
    // id still holds the first id that was not found, such as R.id.crop_layout if only that lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
