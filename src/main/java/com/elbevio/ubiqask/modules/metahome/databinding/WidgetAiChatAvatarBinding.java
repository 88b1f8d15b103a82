/*
 * Collects the three child views of the widget_ai_chat_avatar layout, a ConstraintLayout, a
 * PAGView and a Lottie animation view, into one object whose fields are typed and never null.
 * inflate attaches the layout's views to a caller-given parent and then passes that parent to
 * bind. bind looks up each id in turn and either builds the object or throws, naming the first id
 * it could not find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

public final class WidgetAiChatAvatarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clCallingView;

  @NonNull
  public final PAGView ivAvatar;

  @NonNull
  public final LottieAnimationView lottieSpeakerStatus;

  /**
   * Private, so instances come only from bind, after every view has been found and checked for
   * null.
   */
  private WidgetAiChatAvatarBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clCallingView, @NonNull PAGView ivAvatar,
      @NonNull LottieAnimationView lottieSpeakerStatus) {
    this.rootView = rootView;
    this.clCallingView = clCallingView;
    this.ivAvatar = ivAvatar;
    this.lottieSpeakerStatus = lottieSpeakerStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate this is the parent that was passed in, not a view created from the layout,
    // because the layout's views are attached into that parent.
    return rootView;
  }

  @NonNull
  public static WidgetAiChatAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here, before any
    // inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the inflated views to parent. That is why bind
    // is given parent and not the inflate result.
    inflater.inflate(R.layout.widget_ai_chat_avatar, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetAiChatAvatarBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.clCallingView;
      // findChildViewById is generic, so a view with this id that is not a ConstraintLayout fails
      // here with ClassCastException rather than giving null.
      ConstraintLayout clCallingView = ViewBindings.findChildViewById(rootView, id);
      if (clCallingView == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      PAGView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.lottie_speaker_status;
      LottieAnimationView lottieSpeakerStatus = ViewBindings.findChildViewById(rootView, id);
      if (lottieSpeakerStatus == null) {
        break missingId;
      }

      return new WidgetAiChatAvatarBinding(rootView, clCallingView, ivAvatar, lottieSpeakerStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
