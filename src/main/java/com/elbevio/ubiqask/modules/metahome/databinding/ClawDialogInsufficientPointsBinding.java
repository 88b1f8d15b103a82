/*
 * Inflates claw_dialog_insufficient_points and binds its ConstraintLayout root and five descendant
 * views in typed public fields. Both inflate overloads end in bind, which resolves the ids one at
 * a time and calls the private constructor only when all five were found. bind may also be called
 * on a view the caller already inflated, as long as it holds the same ids.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ClawDialogInsufficientPointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so the view under btn_recharge must be a TextView or subclass for bind to
   * succeed.
   */
  @NonNull
  public final TextView btnRecharge;

  @NonNull
  public final ImageView ivCharacter;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final TextView tvMessage;

  private ClawDialogInsufficientPointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRecharge, @NonNull ImageView ivCharacter, @NonNull ImageView ivClose,
      @NonNull LinearLayout llCard, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnRecharge = btnRecharge;
    this.ivCharacter = ivCharacter;
    this.ivClose = ivClose;
    this.llCard = llCard;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClawDialogInsufficientPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment leave the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClawDialogInsufficientPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; attachment is left to the check below.
    View root = inflater.inflate(R.layout.claw_dialog_insufficient_points, parent, false);
    if (attachToParent) {
      // NullPointerException here if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClawDialogInsufficientPointsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // With both iv_close and tv_message absent, the break happens at iv_close and that is the only
    // id in the message.
    missingId: {
      id = R.id.btn_recharge;
      TextView btnRecharge = ViewBindings.findChildViewById(rootView, id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = R.id.iv_character;
      ImageView ivCharacter = ViewBindings.findChildViewById(rootView, id);
      if (ivCharacter == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_card;
      LinearLayout llCard = ViewBindings.findChildViewById(rootView, id);
      if (llCard == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes only after all lookups pass, so a wrong root class shows
      // up as ClassCastException.
      return new ClawDialogInsufficientPointsBinding((ConstraintLayout) rootView, btnRecharge,
          ivCharacter, ivClose, llCard, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
