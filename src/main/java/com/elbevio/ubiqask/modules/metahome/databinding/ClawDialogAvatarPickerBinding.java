/*
 * Inflates the claw_dialog_avatar_picker layout and keeps its FrameLayout root plus five
 * descendant views in typed public fields. The one-argument inflate forwards with no parent. The
 * three-argument form inflates detached, adds the root to parent only on request, then calls bind,
 * which builds the object only after every lookup succeeds.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawDialogAvatarPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPickGallery;

  @NonNull
  public final TextView tvTakePhoto;

  @NonNull
  public final View vMask;

  private ClawDialogAvatarPickerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llCard,
      @NonNull TextView tvCancel, @NonNull TextView tvPickGallery, @NonNull TextView tvTakePhoto,
      @NonNull View vMask) {
    this.rootView = rootView;
    this.llCard = llCard;
    this.tvCancel = tvCancel;
    this.tvPickGallery = tvPickGallery;
    this.tvTakePhoto = tvTakePhoto;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawDialogAvatarPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and comes back detached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawDialogAvatarPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from parent's type while
    // the addView below decides attachment.
    View root = inflater.inflate(R.layout.claw_dialog_avatar_picker, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, so that
      // combination needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawDialogAvatarPickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.ll_card;
      LinearLayout llCard = ViewBindings.findChildViewById(rootView, id);
      if (llCard == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_pick_gallery;
      TextView tvPickGallery = ViewBindings.findChildViewById(rootView, id);
      if (tvPickGallery == null) {
        break missingId;
      }

      id = R.id.tv_take_photo;
      TextView tvTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePhoto == null) {
        break missingId;
      }

      id = R.id.v_mask;
      // vMask is looked up as a plain View, so any view type carrying this id is accepted.
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all five lookups succeed, so a root of another type
      // fails with ClassCastException rather than the missing-view message.
      return new ClawDialogAvatarPickerBinding((FrameLayout) rootView, llCard, tvCancel,
          tvPickGallery, tvTakePhoto, vMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
