/*
 * Binds ten views of the widget_ai_video_call_view layout to typed, non-null fields: a
 * DotAudioVisualizeView, two ConstraintLayouts, six ImageViews and a TextView. inflate attaches
 * the layout's views to a parent that must not be null and then calls bind on that parent. bind
 * looks up the ids in the order the fields are declared and stops at the first missing one, then
 * throws with its resource name. If bind returns, every field is set.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.main.home.chatdot.widget.DotAudioVisualizeView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetAiVideoCallViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Declared with the DotAudioVisualizeView type, so the view with id chat_dot_visualize_view must
   * be a DotAudioVisualizeView or a subclass of it.
   */
  @NonNull
  public final DotAudioVisualizeView chatDotVisualizeView;

  @NonNull
  public final ConstraintLayout clCallingMenu;

  @NonNull
  public final ConstraintLayout clCallingView;

  @NonNull
  public final ImageView flbAudio;

  @NonNull
  public final ImageView flbAudio2;

  @NonNull
  public final ImageView flbCamera;

  @NonNull
  public final ImageView flbEnd;

  @NonNull
  public final ImageView flbEnd2;

  @NonNull
  public final ImageView flbScreenRecord;

  @NonNull
  public final TextView tvAudioInputNotice;

  /**
   * Private. All ten views arrive already checked for null by bind.
   */
  private WidgetAiVideoCallViewBinding(@NonNull View rootView,
      @NonNull DotAudioVisualizeView chatDotVisualizeView,
      @NonNull ConstraintLayout clCallingMenu, @NonNull ConstraintLayout clCallingView,
      @NonNull ImageView flbAudio, @NonNull ImageView flbAudio2, @NonNull ImageView flbCamera,
      @NonNull ImageView flbEnd, @NonNull ImageView flbEnd2, @NonNull ImageView flbScreenRecord,
      @NonNull TextView tvAudioInputNotice) {
    this.rootView = rootView;
    this.chatDotVisualizeView = chatDotVisualizeView;
    this.clCallingMenu = clCallingMenu;
    this.clCallingView = clCallingView;
    this.flbAudio = flbAudio;
    this.flbAudio2 = flbAudio2;
    this.flbCamera = flbCamera;
    this.flbEnd = flbEnd;
    this.flbEnd2 = flbEnd2;
    this.flbScreenRecord = flbScreenRecord;
    this.tvAudioInputNotice = tvAudioInputNotice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAiVideoCallViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Because this check runs first, no views are added anywhere when parent is null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent, so later lookups and getRoot both work
    // through parent.
    inflater.inflate(R.layout.widget_ai_video_call_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetAiVideoCallViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Example: if flbAudio2 is missing, the block is left at the fifth check with id equal to
    // R.id.flbAudio2. flbCamera, flbEnd, flbEnd2, flbScreenRecord and tv_audio_input_notice are
    // never looked up, and the exception names only flbAudio2.
    missingId: {
      id = R.id.chat_dot_visualize_view;
      DotAudioVisualizeView chatDotVisualizeView = ViewBindings.findChildViewById(rootView, id);
      if (chatDotVisualizeView == null) {
        break missingId;
      }

      id = R.id.clCallingMenu;
      ConstraintLayout clCallingMenu = ViewBindings.findChildViewById(rootView, id);
      if (clCallingMenu == null) {
        break missingId;
      }

      id = R.id.clCallingView;
      ConstraintLayout clCallingView = ViewBindings.findChildViewById(rootView, id);
      if (clCallingView == null) {
        break missingId;
      }

      id = R.id.flbAudio;
      ImageView flbAudio = ViewBindings.findChildViewById(rootView, id);
      if (flbAudio == null) {
        break missingId;
      }

      id = R.id.flbAudio2;
      ImageView flbAudio2 = ViewBindings.findChildViewById(rootView, id);
      if (flbAudio2 == null) {
        break missingId;
      }

      id = R.id.flbCamera;
      ImageView flbCamera = ViewBindings.findChildViewById(rootView, id);
      if (flbCamera == null) {
        break missingId;
      }

      id = R.id.flbEnd;
      ImageView flbEnd = ViewBindings.findChildViewById(rootView, id);
      if (flbEnd == null) {
        break missingId;
      }

      id = R.id.flbEnd2;
      ImageView flbEnd2 = ViewBindings.findChildViewById(rootView, id);
      if (flbEnd2 == null) {
        break missingId;
      }

      id = R.id.flbScreenRecord;
      ImageView flbScreenRecord = ViewBindings.findChildViewById(rootView, id);
      if (flbScreenRecord == null) {
        break missingId;
      }

      id = R.id.tv_audio_input_notice;
      // A view with this id that is not a TextView throws ClassCastException at this line. It does
      // not take the break path.
      TextView tvAudioInputNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioInputNotice == null) {
        break missingId;
      }

      // Seven of the arguments are ImageView or ConstraintLayout values of the same type. A
      // reordering here would compile but bind views to the wrong fields.
      return new WidgetAiVideoCallViewBinding(rootView, chatDotVisualizeView, clCallingMenu,
          clCallingView, flbAudio, flbAudio2, flbCamera, flbEnd, flbEnd2, flbScreenRecord,
          tvAudioInputNotice);
    }
    // Converts the integer id into its full resource name so the message names the view's id
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
