/*
 * Binds the views of the camera_panel_view layout, inflated straight into a caller-supplied parent
 * that then serves as the binding's root. inflate attaches the children and passes the parent to
 * bind, which looks up each view by id in a fixed order. Eleven views are required: a missing one
 * aborts binding with a NullPointerException naming the first missing id. btnGallery2 is looked up
 * without that check, so it is the one field that can be null on a returned binding.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.ui.widget.CircleImageView;

public final class CameraPanelViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final ImageView btnConfirm;

  @NonNull
  public final ImageView btnGallery;

  /**
   * Null whenever the inflated layout has no btn_gallery2, so callers must check it before use.
   */
  @Nullable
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
   * Accepts btnGallery2 as nullable; every other argument has already passed a null check in bind.
   */
  private CameraPanelViewBinding(@NonNull View rootView, @NonNull ImageView btnCapture,
      @NonNull ImageView btnConfirm, @NonNull ImageView btnGallery, @Nullable ImageView btnGallery2,
      @NonNull ImageView btnLight, @NonNull TextView btnPreviewNum,
      @NonNull CircleImageView btnPreviewThumb, @NonNull ConstraintLayout clNext,
      @NonNull TextView imgCountTv, @NonNull ImageView lastImageIv, @NonNull ImageView lastImageIvBg,
      @NonNull TextView tvCameraTip) {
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
  public static CameraPanelViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Runtime null check on parent, because the annotation is not enforced; the message names the
    // argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated children to parent, so bind searches parent for them.
    inflater.inflate(R.layout.camera_panel_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CameraPanelViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A failing required lookup breaks out here with id still naming that view. For example, an
    // absent cl_next leaves id as R.id.cl_next and skips imgCountTv through tv_camera_tip.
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

      // Optional view: may be absent from some layout variants.
      ImageView btnGallery2 = ViewBindings.findChildViewById(rootView, R.id.btn_gallery2);

      // id is never assigned R.id.btn_gallery2, so a later failure still reports that later view,
      // and btn_gallery2 never appears in the error message.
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

      // Passes btnGallery2 through as found, possibly null.
      return new CameraPanelViewBinding(rootView, btnCapture, btnConfirm, btnGallery, btnGallery2,
          btnLight, btnPreviewNum, btnPreviewThumb, clNext, imgCountTv, lastImageIv, lastImageIvBg,
          tvCameraTip);
    }
    // Reports only the first missing required view, by resource name rather than by numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
