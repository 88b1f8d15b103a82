/*
 * Binds the ai_avatar_camera_crop_view layout, which has a RelativeLayout root, and keeps typed
 * references to seven of its views. The inflate overloads create a detached hierarchy, add it to a
 * parent only when asked, and then call bind on the new root. bind finds each id in order, throws
 * on the first one that is missing, and casts the root to RelativeLayout when it builds the
 * binding.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class AiAvatarCameraCropViewBinding implements ViewBinding {
  /**
   * RelativeLayout because bind casts its argument to that class before building the binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnBack2;

  @NonNull
  public final ImageView btnCrop;

  @NonNull
  public final ImageView btnRotate;

  @NonNull
  public final RelativeLayout cropPanel;

  @NonNull
  public final RelativeLayout cropParent;

  @NonNull
  public final TextView tvCropTip;

  private AiAvatarCameraCropViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnBack2, @NonNull ImageView btnCrop,
      @NonNull ImageView btnRotate, @NonNull RelativeLayout cropPanel,
      @NonNull RelativeLayout cropParent, @NonNull TextView tvCropTip) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBack2 = btnBack2;
    this.btnCrop = btnCrop;
    this.btnRotate = btnRotate;
    this.cropPanel = cropPanel;
    this.cropParent = cropParent;
    this.tvCropTip = tvCropTip;
  }

  /**
   * Returns the concrete RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that passes a null parent and false for attachToParent.
   */
  @NonNull
  public static AiAvatarCameraCropViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiAvatarCameraCropViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so parent only shapes the layout params and the
    // hierarchy stays detached for now.
    View root = inflater.inflate(R.layout.ai_avatar_camera_crop_view, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout containing all seven ids, or this throws.
   */
  @NonNull
  public static AiAvatarCameraCropViewBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block before the constructor runs.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_back2;
      ImageView btnBack2 = ViewBindings.findChildViewById(rootView, id);
      if (btnBack2 == null) {
        break missingId;
      }

      id = R.id.btn_crop;
      ImageView btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      ImageView btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.crop_panel;
      RelativeLayout cropPanel = ViewBindings.findChildViewById(rootView, id);
      if (cropPanel == null) {
        break missingId;
      }

      id = R.id.crop_parent;
      RelativeLayout cropParent = ViewBindings.findChildViewById(rootView, id);
      if (cropParent == null) {
        break missingId;
      }

      id = R.id.tv_crop_tip;
      TextView tvCropTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCropTip == null) {
        break missingId;
      }

      // The cast runs only after all seven views are found, so a missing id is reported ahead of a
      // wrong root class.
      return new AiAvatarCameraCropViewBinding((RelativeLayout) rootView, btnBack, btnBack2, btnCrop,
          btnRotate, cropPanel, cropParent, tvCropTip);
    }
    // id still holds the failed lookup, such as R.id.btn_rotate when the first three buttons were
    // found but that one was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
