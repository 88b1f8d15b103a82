/*
 * Keeps typed references to the fourteen required views of the ai_ask_camera_view layout. inflate
 * attaches that layout inside the caller's parent and binds from the parent, which then serves as
 * the root. bind searches for the ids in a fixed order, stops at the first absent one and throws a
 * NullPointerException carrying its resource name; otherwise it builds the binding. Every field is
 * non-null once an instance exists.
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
import com.elbevio.ubiqask.modules.basechat.widgets.CameraTypeView;
import com.elbevio.ubiqask.modules.camera.CapturePanelView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class AiAskCameraViewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; after inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Unlike btnClose, which is an ImageView, this close control is a TextView.
   */
  @NonNull
  public final TextView btnClose2;

  @NonNull
  public final TextView btnSample;

  @NonNull
  public final ImageView captureAlphaAnim;

  @NonNull
  public final FrameLayout captureAnimParent;

  @NonNull
  public final CapturePanelView capturePanel;

  @NonNull
  public final ConstraintLayout clSample;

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

  @NonNull
  public final CameraTypeView typeView;

  /**
   * Private; bind is the only place that creates an instance, and only after every argument has
   * been found.
   */
  private AiAskCameraViewBinding(@NonNull View rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnClose2, @NonNull TextView btnSample, @NonNull ImageView captureAlphaAnim,
      @NonNull FrameLayout captureAnimParent, @NonNull CapturePanelView capturePanel,
      @NonNull ConstraintLayout clSample, @NonNull FrameLayout flContainer,
      @NonNull FocusImageView focusView, @NonNull RelativeLayout frameLayout,
      @NonNull FrameLayout layoutGridImage, @NonNull LinearLayout llSampleTip,
      @NonNull RelativeLayout rlCameraContainer, @NonNull CameraTypeView typeView) {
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
   * Gives back the root that bind received, with no new view created.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No overload here creates a detached hierarchy; a parent is always needed, since the layout is
   * attached to it and the lookups start from it.
   */
  @NonNull
  public static AiAskCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected up front with the message "parent", so nothing is inflated into a missing
    // container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the new hierarchy to parent; the returned view is ignored and parent is bound
    // instead.
    inflater.inflate(R.layout.ai_ask_camera_view, parent);
    return bind(parent);
  }

  /**
   * Accepts any view whose descendants include all fourteen ids, not only one produced by inflate.
   */
  @NonNull
  public static AiAskCameraViewBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the error path can read which lookup failed.
    int id;
    // Each failed lookup breaks out here, skipping the constructor and landing on the throw below.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The order of these checks decides which id is reported when several are absent: if both
      // btn_close2 and typeView are missing, only btn_close2 is named.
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

      id = R.id.capture_panel;
      CapturePanelView capturePanel = ViewBindings.findChildViewById(rootView, id);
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

      // Checked last, so it is named in the error only when the thirteen lookups before it all
      // succeeded.
      id = R.id.typeView;
      CameraTypeView typeView = ViewBindings.findChildViewById(rootView, id);
      if (typeView == null) {
        break missingId;
      }

      // Reached only when none of the fourteen lookups returned null.
      return new AiAskCameraViewBinding(rootView, btnClose, btnClose2, btnSample, captureAlphaAnim,
          captureAnimParent, capturePanel, clSample, flContainer, focusView, frameLayout,
          layoutGridImage, llSampleTip, rlCameraContainer, typeView);
    }
    // getResourceName gives the name in the form package:id/entry, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
