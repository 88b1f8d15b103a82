/*
 * Binds five views of the widget_ai_dia_avatar layout to typed, non-null fields: a FrameLayout, a
 * TextureView, a PAGView, a Lottie animation view and a TextView. inflate attaches the layout to a
 * parent that must not be null and delegates to bind. bind checks the ids one after another and
 * either returns a fully populated binding or throws with the name of the first missing id. The
 * fields are final, so a binding always refers to the same view objects it was built with.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

public final class WidgetAiDiaAvatarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flTextureAvatar;

  @NonNull
  public final LottieAnimationView lottieAvatar;

  @NonNull
  public final PAGView pagAvatar;

  @NonNull
  public final TextView testAvatarStatus;

  @NonNull
  public final TextureView textureAvatar;

  /**
   * Only bind calls this, and only once all five lookups have returned non-null views.
   */
  private WidgetAiDiaAvatarBinding(@NonNull View rootView,
      @NonNull FrameLayout flTextureAvatar, @NonNull LottieAnimationView lottieAvatar,
      @NonNull PAGView pagAvatar, @NonNull TextView testAvatarStatus,
      @NonNull TextureView textureAvatar) {
    this.rootView = rootView;
    this.flTextureAvatar = flTextureAvatar;
    this.lottieAvatar = lottieAvatar;
    this.pagAvatar = pagAvatar;
    this.testAvatarStatus = testAvatarStatus;
    this.textureAvatar = textureAvatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAiDiaAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating into parent means getRoot later returns parent itself.
    inflater.inflate(R.layout.widget_ai_dia_avatar, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetAiDiaAvatarBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Example: if pagAvatar is absent, id still holds R.id.pagAvatar when the block is left. The
    // lookups for testAvatarStatus and textureAvatar never run.
    missingId: {
      id = R.id.flTextureAvatar;
      FrameLayout flTextureAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flTextureAvatar == null) {
        break missingId;
      }

      id = R.id.lottieAvatar;
      LottieAnimationView lottieAvatar = ViewBindings.findChildViewById(rootView, id);
      if (lottieAvatar == null) {
        break missingId;
      }

      id = R.id.pagAvatar;
      PAGView pagAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pagAvatar == null) {
        break missingId;
      }

      id = R.id.testAvatarStatus;
      TextView testAvatarStatus = ViewBindings.findChildViewById(rootView, id);
      if (testAvatarStatus == null) {
        break missingId;
      }

      id = R.id.textureAvatar;
      // A view with this id must be a TextureView or one of its subclasses. Any other type fails
      // with a ClassCastException at this line.
      TextureView textureAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textureAvatar == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several parameters share
      // a type, so a swap would still compile.
      return new WidgetAiDiaAvatarBinding(rootView, flTextureAvatar, lottieAvatar, pagAvatar,
          testAvatarStatus, textureAvatar);
    }
    // Only reached through a break, so id is always the id of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
