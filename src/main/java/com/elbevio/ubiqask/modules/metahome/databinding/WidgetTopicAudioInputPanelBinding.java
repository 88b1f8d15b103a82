/*
 * Binds an audio input panel made of a voice icon, a continue text, an audio button image, a
 * notice text and a ClassroomAudioVisualizeView, all inflated straight into a parent the caller
 * supplies. inflate rejects a null parent, attaches the layout's content to it and binds against
 * that parent, which becomes getRoot. bind fetches the five children by id in order and throws
 * with the resource name of the first absent one, so a constructed binding always has every field
 * set.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.main.home.chatdot.widget.ClassroomAudioVisualizeView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetTopicAudioInputPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView chatVoice;

  @NonNull
  public final TextView continueAudioTV;

  @NonNull
  public final ImageView flbAudio;

  @NonNull
  public final TextView tvAudioInputNotice;

  /**
   * Holds the visualizer as its own type, so its specific methods are reachable without a cast.
   */
  @NonNull
  public final ClassroomAudioVisualizeView visualizeView;

  private WidgetTopicAudioInputPanelBinding(@NonNull View rootView, @NonNull ImageView chatVoice,
      @NonNull TextView continueAudioTV, @NonNull ImageView flbAudio,
      @NonNull TextView tvAudioInputNotice, @NonNull ClassroomAudioVisualizeView visualizeView) {
    this.rootView = rootView;
    this.chatVoice = chatVoice;
    this.continueAudioTV = continueAudioTV;
    this.flbAudio = flbAudio;
    this.tvAudioInputNotice = tvAudioInputNotice;
    this.visualizeView = visualizeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTopicAudioInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call adds the inflated content to parent and its return value is ignored, because bind
    // works from parent.
    inflater.inflate(R.layout.widget_topic_audio_input_panel, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetTopicAudioInputPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.chatVoice;
      ImageView chatVoice = ViewBindings.findChildViewById(rootView, id);
      if (chatVoice == null) {
        break missingId;
      }

      id = R.id.continueAudioTV;
      TextView continueAudioTV = ViewBindings.findChildViewById(rootView, id);
      if (continueAudioTV == null) {
        break missingId;
      }

      id = R.id.flbAudio;
      ImageView flbAudio = ViewBindings.findChildViewById(rootView, id);
      if (flbAudio == null) {
        break missingId;
      }

      id = R.id.tv_audio_input_notice;
      TextView tvAudioInputNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioInputNotice == null) {
        break missingId;
      }

      id = R.id.visualizeView;
      ClassroomAudioVisualizeView visualizeView = ViewBindings.findChildViewById(rootView, id);
      if (visualizeView == null) {
        break missingId;
      }

      // rootView is stored as a plain View, so bind places no type requirement on the root.
      return new WidgetTopicAudioInputPanelBinding(rootView, chatVoice, continueAudioTV, flbAudio,
          tvAudioInputNotice, visualizeView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
