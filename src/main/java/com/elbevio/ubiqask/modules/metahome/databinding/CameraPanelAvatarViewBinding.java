/*
 * Binds the six views of the camera_panel_avatar_view layout, which is inflated directly into a
 * caller-supplied parent so that parent acts as the binding's root. inflate attaches the layout's
 * children to the parent and passes the parent to bind. bind finds each view by id in a fixed
 * order. It either returns a binding whose fields are all non-null or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class CameraPanelAvatarViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final ImageView btnConfirm;

  @NonNull
  public final ImageView btnLight;

  @NonNull
  public final TextView btnPreviewNum;

  @NonNull
  public final TextView tvCameraTip;

  private CameraPanelAvatarViewBinding(@NonNull View rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnCapture, @NonNull ImageView btnConfirm, @NonNull ImageView btnLight,
      @NonNull TextView btnPreviewNum, @NonNull TextView tvCameraTip) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCapture = btnCapture;
    this.btnConfirm = btnConfirm;
    this.btnLight = btnLight;
    this.btnPreviewNum = btnPreviewNum;
    this.tvCameraTip = tvCameraTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPanelAvatarViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null at runtime, since the annotation alone does not stop it; the message names the
    // argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated children to parent, which is why bind is then run on parent.
    inflater.inflate(R.layout.camera_panel_avatar_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CameraPanelAvatarViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each break leaves id equal to the lookup that failed. For example, a missing btn_confirm
    // stops the search after btn_back and btn_capture have succeeded and skips btn_light onward.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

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

      id = R.id.tv_camera_tip;
      TextView tvCameraTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraTip == null) {
        break missingId;
      }

      return new CameraPanelAvatarViewBinding(rootView, btnBack, btnCapture, btnConfirm, btnLight,
          btnPreviewNum, tvCameraTip);
    }
    // Converts the numeric id to its resource name so the error message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
