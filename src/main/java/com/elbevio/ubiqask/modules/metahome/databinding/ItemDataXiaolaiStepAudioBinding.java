/*
 * Wraps an inflated item_data_xiaolai_step_audio layout: a LinearLayout root holding an avatar
 * image, a Lottie animation view, a ConstraintLayout container and a plain TextView. Inflation
 * hands the new root to bind, which finds the four children by id in a fixed order and fails on
 * the first one absent. The resulting object only holds references and has no state beyond them.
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

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemDataXiaolaiStepAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself, the same instance getRoot returns.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Unlike the remote-text item, the content here is a plain TextView and the item adds this
   * animation view.
   */
  @NonNull
  public final LottieAnimationView lottieAudio;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final TextView tvContent;

  private ItemDataXiaolaiStepAudioBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView, @NonNull ImageView ivAvatar,
      @NonNull LottieAnimationView lottieAudio, @NonNull ConstraintLayout rlView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.ivAvatar = ivAvatar;
    this.lottieAudio = lottieAudio;
    this.rlView = rlView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataXiaolaiStepAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no layout params from a parent and nothing
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataXiaolaiStepAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; attaching is left to the
    // attachToParent check, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.item_data_xiaolai_step_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataXiaolaiStepAudioBinding bind(@NonNull View rootView) {
    // id holds the view id last looked up; it is reported when that view is missing.
    int id;
    missingId: {
      // Throws ClassCastException before any lookup if the layout's root is not a LinearLayout.
      LinearLayout itemView = (LinearLayout) rootView;

      // Order of checks is iv_avatar, lottie_audio, rl_view, tv_content; if several are absent,
      // only the earliest in this order is named in the exception.
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.lottie_audio;
      LottieAnimationView lottieAudio = ViewBindings.findChildViewById(rootView, id);
      if (lottieAudio == null) {
        break missingId;
      }

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemDataXiaolaiStepAudioBinding((LinearLayout) rootView, itemView, ivAvatar,
          lottieAudio, rlView, tvContent);
    }
    // Resolves the last assigned id into a readable resource name; the error is a
    // NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
