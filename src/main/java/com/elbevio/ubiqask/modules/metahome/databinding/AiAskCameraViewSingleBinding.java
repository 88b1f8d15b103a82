/*
 * Binds the eleven required views of the ai_ask_camera_view_single layout to typed public fields.
 * inflate attaches the layout to a required parent and then binds the parent itself, so the parent
 * is the root. bind looks up each id in order and throws on the first one it cannot find, naming
 * that id; when every lookup succeeds it builds the binding, and every field is then non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.lib.camerax.widget.FocusImageView;
import com.elbevio.ubiqask.modules.camera.CapturePanelView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class AiAskCameraViewSingleBinding implements ViewBinding {
  /**
   * After inflate this refers to the caller's parent, not to a freshly inflated view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView addImgAmin;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnClose2;

  @NonNull
  public final ImageView captureAlphaAnim;

  @NonNull
  public final FrameLayout captureAnimParent;

  @NonNull
  public final CapturePanelView capturePanel;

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

  /**
   * Only bind calls this, and only after all eleven views are found, which is why every field can
   * be marked non-null.
   */
  private AiAskCameraViewSingleBinding(@NonNull View rootView, @NonNull ImageView addImgAmin,
      @NonNull ImageView btnClose, @NonNull TextView btnClose2,
      @NonNull ImageView captureAlphaAnim, @NonNull FrameLayout captureAnimParent,
      @NonNull CapturePanelView capturePanel, @NonNull FrameLayout flContainer,
      @NonNull FocusImageView focusView, @NonNull RelativeLayout frameLayout,
      @NonNull FrameLayout layoutGridImage, @NonNull RelativeLayout rlCameraContainer) {
    this.rootView = rootView;
    this.addImgAmin = addImgAmin;
    this.btnClose = btnClose;
    this.btnClose2 = btnClose2;
    this.captureAlphaAnim = captureAlphaAnim;
    this.captureAnimParent = captureAnimParent;
    this.capturePanel = capturePanel;
    this.flContainer = flContainer;
    this.focusView = focusView;
    this.frameLayout = frameLayout;
    this.layoutGridImage = layoutGridImage;
    this.rlCameraContainer = rlCameraContainer;
  }

  /**
   * Returns the view that bind received, which after inflate is the caller's parent.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate here; it needs a parent because the layout is inflated into it and bound from
   * it.
   */
  @NonNull
  public static AiAskCameraViewSingleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before the inflater is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views under parent; the return value is not kept, because bind is run
    // on parent.
    inflater.inflate(R.layout.ai_ask_camera_view_single, parent);
    return bind(parent);
  }

  /**
   * Works on any view whose descendants carry all eleven ids.
   */
  @NonNull
  public static AiAskCameraViewSingleBinding bind(@NonNull View rootView) {
    // Kept outside the label so it still holds the failing id after a break.
    int id;
    missingId: {
      // Checked first, so when it is absent it is reported even if later ids are missing too.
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

      // A TextView, unlike btn_close, which is bound as an ImageView.
      id = R.id.btn_close2;
      TextView btnClose2 = ViewBindings.findChildViewById(rootView, id);
      if (btnClose2 == null) {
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

      // Reached only after all eleven lookups have passed.
      return new AiAskCameraViewSingleBinding(rootView, addImgAmin, btnClose, btnClose2,
          captureAlphaAnim, captureAnimParent, capturePanel, flContainer, focusView, frameLayout,
          layoutGridImage, rlCameraContainer);
    }
    // If only rl_camera_container is missing, id is R.id.rl_camera_container here, and the message
    // ends with its full name in the form package:id/rl_camera_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
