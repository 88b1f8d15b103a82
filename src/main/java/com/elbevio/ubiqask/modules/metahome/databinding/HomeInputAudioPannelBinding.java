/*
 * Binds the home_input_audio_pannel layout: a LinearLayout root, an ImageView, a Lottie animation
 * view and two TextViews, all found by id. inflate creates the layout and calls bind. bind checks
 * the four ids in order and throws a NullPointerException naming the first absent one. Otherwise
 * it returns a binding whose fields stay fixed for its lifetime.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class HomeInputAudioPannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btAsr;

  /**
   * A LottieAnimationView rather than an ImageView, so the view under iv_asr_bg must be that class
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView ivAsrBg;

  @NonNull
  public final TextView tvAudioInputNotice;

  @NonNull
  public final TextView tvAudioInputingNotice;

  /**
   * Only bind creates instances, after checking each view for null.
   */
  private HomeInputAudioPannelBinding(@NonNull LinearLayout rootView, @NonNull ImageView btAsr,
      @NonNull LottieAnimationView ivAsrBg, @NonNull TextView tvAudioInputNotice,
      @NonNull TextView tvAudioInputingNotice) {
    this.rootView = rootView;
    this.btAsr = btAsr;
    this.ivAsrBg = ivAsrBg;
    this.tvAudioInputNotice = tvAudioInputNotice;
    this.tvAudioInputingNotice = tvAudioInputingNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInputAudioPannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInputAudioPannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes root the layout's own top view for bind. A true
    // attachToParent then adds it by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.home_input_audio_pannel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInputAudioPannelBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bt_asr;
      // With bt_asr present and iv_asr_bg absent, id still holds iv_asr_bg when the break runs, so
      // that is the name in the message.
      ImageView btAsr = ViewBindings.findChildViewById(rootView, id);
      if (btAsr == null) {
        break missingId;
      }

      id = R.id.iv_asr_bg;
      LottieAnimationView ivAsrBg = ViewBindings.findChildViewById(rootView, id);
      if (ivAsrBg == null) {
        break missingId;
      }

      id = R.id.tv_audio_input_notice;
      TextView tvAudioInputNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioInputNotice == null) {
        break missingId;
      }

      id = R.id.tv_audio_inputing_notice;
      TextView tvAudioInputingNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioInputingNotice == null) {
        break missingId;
      }

      // Casting requires the layout root to be a LinearLayout.
      return new HomeInputAudioPannelBinding((LinearLayout) rootView, btAsr, ivAsrBg,
          tvAudioInputNotice, tvAudioInputingNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
