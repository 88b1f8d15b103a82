/*
 * Binds item_personal_timber_layout, pairing its LinearLayout root, also exposed as
 * llItemPersonal, with a LottieAnimationView lottie_audio and a TextView tvItemPersonal. inflate
 * hands the fresh root to bind, which checks lottie_audio before tvItemPersonal. It throws a
 * NullPointerException naming the first one that is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemPersonalTimberLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItemPersonal;

  /**
   * A view with this ID that is not a LottieAnimationView makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottieAudio;

  @NonNull
  public final TextView tvItemPersonal;

  private ItemPersonalTimberLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItemPersonal, @NonNull LottieAnimationView lottieAudio,
      @NonNull TextView tvItemPersonal) {
    this.rootView = rootView;
    this.llItemPersonal = llItemPersonal;
    this.lottieAudio = lottieAudio;
    this.tvItemPersonal = tvItemPersonal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalTimberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalTimberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_personal_timber_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalTimberLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing child is reported.
      LinearLayout llItemPersonal = (LinearLayout) rootView;

      id = R.id.lottie_audio;
      LottieAnimationView lottieAudio = ViewBindings.findChildViewById(rootView, id);
      if (lottieAudio == null) {
        break missingId;
      }

      // This is reached only when lottie_audio was found; if both views are absent, the message
      // names lottie_audio.
      id = R.id.tvItemPersonal;
      TextView tvItemPersonal = ViewBindings.findChildViewById(rootView, id);
      if (tvItemPersonal == null) {
        break missingId;
      }

      return new ItemPersonalTimberLayoutBinding((LinearLayout) rootView, llItemPersonal, lottieAudio,
          tvItemPersonal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
