/*
 * Wraps an inflated item_data_xiaolai_step_audio_without_avatar layout: the same LinearLayout item
 * as the step-audio one but with no avatar field or lookup. Inflation leads to bind, which
 * resolves the animation view, container and text view by id and throws on the first missing one.
 * Since no avatar is looked up, a layout that has one still binds and the image is just not
 * exposed.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemDataXiaolaiStepAudioWithoutAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root LinearLayout again, not a separate child.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final LottieAnimationView lottieAudio;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final TextView tvContent;

  private ItemDataXiaolaiStepAudioWithoutAvatarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView, @NonNull LottieAnimationView lottieAudio,
      @NonNull ConstraintLayout rlView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.itemView = itemView;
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
  public static ItemDataXiaolaiStepAudioWithoutAvatarBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataXiaolaiStepAudioWithoutAvatarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches by hand only when asked; a true flag with a null parent
    // fails in addView.
    View root = inflater.inflate(R.layout.item_data_xiaolai_step_audio_without_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataXiaolaiStepAudioWithoutAvatarBinding bind(@NonNull View rootView) {
    // id holds the view id last looked up; it is reported when that view is missing.
    int id;
    missingId: {
      // The root must be a LinearLayout, or this cast throws ClassCastException before the
      // children are checked.
      LinearLayout itemView = (LinearLayout) rootView;

      // Lookups start with lottie_audio here, so it is the one reported when every child is
      // missing.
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

      return new ItemDataXiaolaiStepAudioWithoutAvatarBinding((LinearLayout) rootView, itemView,
          lottieAudio, rlView, tvContent);
    }
    // Only reached after a failed lookup; the message names the id that was being resolved at that
    // moment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
