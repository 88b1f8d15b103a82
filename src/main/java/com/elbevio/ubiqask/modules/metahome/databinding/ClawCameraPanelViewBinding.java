/*
 * Inflates the claw_camera_panel_view layout directly into a caller's parent and collects twelve
 * of its descendant views into typed public fields, so callers reach them through one object
 * instead of repeated id lookups. inflate attaches the layout to the parent and hands that same
 * parent to bind. bind looks up each id in a fixed order and calls the private constructor only
 * once every lookup has succeeded. Unlike the other bindings here, the root it keeps is the parent
 * passed in, not a view created by inflation.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.ui.widget.CircleImageView;

public final class ClawCameraPanelViewBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given. Through inflate that is the caller's parent, so getRoot
   * returns a container the caller already owns.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final ImageView btnConfirm;

  @NonNull
  public final ImageView btnGallery;

  @NonNull
  public final ImageView btnGallery2;

  @NonNull
  public final ImageView btnLight;

  @NonNull
  public final TextView btnPreviewNum;

  @NonNull
  public final CircleImageView btnPreviewThumb;

  @NonNull
  public final ConstraintLayout clNext;

  @NonNull
  public final TextView imgCountTv;

  @NonNull
  public final ImageView lastImageIv;

  @NonNull
  public final ImageView lastImageIvBg;

  @NonNull
  public final TextView tvCameraTip;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every field.
   */
  private ClawCameraPanelViewBinding(@NonNull View rootView, @NonNull ImageView btnCapture,
      @NonNull ImageView btnConfirm, @NonNull ImageView btnGallery, @NonNull ImageView btnGallery2,
      @NonNull ImageView btnLight, @NonNull TextView btnPreviewNum,
      @NonNull CircleImageView btnPreviewThumb, @NonNull ConstraintLayout clNext,
      @NonNull TextView imgCountTv, @NonNull ImageView lastImageIv,
      @NonNull ImageView lastImageIvBg, @NonNull TextView tvCameraTip) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnConfirm = btnConfirm;
    this.btnGallery = btnGallery;
    this.btnGallery2 = btnGallery2;
    this.btnLight = btnLight;
    this.btnPreviewNum = btnPreviewNum;
    this.btnPreviewThumb = btnPreviewThumb;
    this.clNext = clNext;
    this.imgCountTv = imgCountTv;
    this.lastImageIv = lastImageIv;
    this.lastImageIvBg = lastImageIvBg;
    this.tvCameraTip = tvCameraTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawCameraPanelViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not checked at run time, so this explicit test fails fast with a clear
    // message before the inflater is handed a null container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the inflated content to parent and returns
    // parent. That is why the result is dropped and parent itself is bound.
    inflater.inflate(R.layout.claw_camera_panel_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ClawCameraPanelViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // Lookups run in this fixed order, so when several views are absent, say btn_light and
    // tv_camera_tip, the block breaks at btn_light and only that id is reported.
    missingId: {
      id = R.id.btn_capture;
      ImageView btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      ImageView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      ImageView btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btn_gallery2;
      ImageView btnGallery2 = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery2 == null) {
        break missingId;
      }

      id = R.id.btn_light;
      ImageView btnLight = ViewBindings.findChildViewById(rootView, id);
      if (btnLight == null) {
        break missingId;
      }

      id = R.id.btn_preview_num;
      TextView btnPreviewNum = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewNum == null) {
        break missingId;
      }

      id = R.id.btn_preview_thumb;
      // The generic lookup is cast to CircleImageView at this assignment, so a view with this id
      // of another type throws ClassCastException instead of reaching the null check.
      CircleImageView btnPreviewThumb = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewThumb == null) {
        break missingId;
      }

      id = R.id.cl_next;
      ConstraintLayout clNext = ViewBindings.findChildViewById(rootView, id);
      if (clNext == null) {
        break missingId;
      }

      id = R.id.imgCountTv;
      TextView imgCountTv = ViewBindings.findChildViewById(rootView, id);
      if (imgCountTv == null) {
        break missingId;
      }

      id = R.id.lastImageIv;
      ImageView lastImageIv = ViewBindings.findChildViewById(rootView, id);
      if (lastImageIv == null) {
        break missingId;
      }

      id = R.id.lastImageIvBg;
      ImageView lastImageIvBg = ViewBindings.findChildViewById(rootView, id);
      if (lastImageIvBg == null) {
        break missingId;
      }

      id = R.id.tv_camera_tip;
      TextView tvCameraTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraTip == null) {
        break missingId;
      }

      return new ClawCameraPanelViewBinding(rootView, btnCapture, btnConfirm, btnGallery,
          btnGallery2, btnLight, btnPreviewNum, btnPreviewThumb, clNext, imgCountTv, lastImageIv,
          lastImageIvBg, tvCameraTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
