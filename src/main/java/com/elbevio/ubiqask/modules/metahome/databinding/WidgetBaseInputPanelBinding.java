/*
 * Inflates the widget_base_input_panel layout, whose root must be a ConstraintLayout, and exposes
 * twelve of its views as public final fields. The one-argument inflate delegates to the
 * three-argument form with no parent. That form inflates detached, optionally adds the root to the
 * parent, and then calls bind on the new root. bind resolves every required id in a fixed order
 * and throws on the first absent one. If all are present, it casts the root and builds the binding
 * through the private constructor.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.elbevio.ubiqask.modules.main.home.chatdot.widget.DotAudioVisualizeView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.InterceptTouchFrameLayout;

/**
 * This class contains references to the views in a view hierarchy.
 */
public final class WidgetBaseInputPanelBinding implements ViewBinding {
  /**
   * This is the layout's own top view. It is not a caller-supplied parent, which is the case in
   * the audio input panel binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText chatContent;

  @NonNull
  public final ImageView chatSend;

  @NonNull
  public final ImageView chatVoice;

  @NonNull
  public final InterceptTouchFrameLayout clInputCover;

  @NonNull
  public final ConstraintLayout ctlInput;

  @NonNull
  public final FlexboxLayout flKnowledge;

  @NonNull
  public final ConstraintLayout llAudioInput;

  @NonNull
  public final ConstraintLayout llAudioInputInner;

  @NonNull
  public final LinearLayout llPress;

  @NonNull
  public final RecyclerView recyclerBottom;

  @NonNull
  public final ConstraintLayout rlInput;

  @NonNull
  public final DotAudioVisualizeView visualizeView;

  /**
   * Private, so instances exist only after bind has found every view. None of these fields is ever
   * null.
   */
  private WidgetBaseInputPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText chatContent, @NonNull ImageView chatSend,
      @NonNull ImageView chatVoice, @NonNull InterceptTouchFrameLayout clInputCover,
      @NonNull ConstraintLayout ctlInput, @NonNull FlexboxLayout flKnowledge,
      @NonNull ConstraintLayout llAudioInput, @NonNull ConstraintLayout llAudioInputInner,
      @NonNull LinearLayout llPress, @NonNull RecyclerView recyclerBottom,
      @NonNull ConstraintLayout rlInput, @NonNull DotAudioVisualizeView visualizeView) {
    this.rootView = rootView;
    this.chatContent = chatContent;
    this.chatSend = chatSend;
    this.chatVoice = chatVoice;
    this.clInputCover = clInputCover;
    this.ctlInput = ctlInput;
    this.flKnowledge = flKnowledge;
    this.llAudioInput = llAudioInput;
    this.llAudioInputInner = llAudioInputInner;
    this.llPress = llPress;
    this.recyclerBottom = recyclerBottom;
    this.rlInput = rlInput;
    this.visualizeView = visualizeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBaseInputPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false skips the addView call, so this overload
    // needs no container at all.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBaseInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when the caller asks for attachment, so the returned
    // view is the layout's root rather than the parent. Passing parent still lets the inflater
    // build layout params suited to it.
    View root = inflater.inflate(R.layout.widget_base_input_panel, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView and searches only beneath the layout root. The
    // resulting binding is the same whether or not the root was attached.
    return bind(root);
  }

  @NonNull
  public static WidgetBaseInputPanelBinding bind(@NonNull View rootView) {
    // Keeps the last id tried so the error path can name the missing view.
    int id;
    // A break from this labeled block on any null lookup skips the remaining lookups and the
    // constructor, and lands on the throw below.
    missingId: {
      id = R.id.chat_content;
      // The local's declared type is the target of the generic lookup's cast. If a view of another
      // class sits under this id, the result is a ClassCastException rather than the missing-view
      // message.
      AppCompatEditText chatContent = ViewBindings.findChildViewById(rootView, id);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.chat_send;
      ImageView chatSend = ViewBindings.findChildViewById(rootView, id);
      if (chatSend == null) {
        break missingId;
      }

      id = R.id.chat_voice;
      ImageView chatVoice = ViewBindings.findChildViewById(rootView, id);
      if (chatVoice == null) {
        break missingId;
      }

      // Typed as the project's InterceptTouchFrameLayout, so the layout must declare that class
      // under cl_input_cover for the assignment to succeed.
      id = R.id.cl_input_cover;
      InterceptTouchFrameLayout clInputCover = ViewBindings.findChildViewById(rootView, id);
      if (clInputCover == null) {
        break missingId;
      }

      id = R.id.ctl_input;
      ConstraintLayout ctlInput = ViewBindings.findChildViewById(rootView, id);
      if (ctlInput == null) {
        break missingId;
      }

      id = R.id.fl_knowledge;
      FlexboxLayout flKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (flKnowledge == null) {
        break missingId;
      }

      id = R.id.ll_audio_input;
      ConstraintLayout llAudioInput = ViewBindings.findChildViewById(rootView, id);
      if (llAudioInput == null) {
        break missingId;
      }

      id = R.id.ll_audio_input_inner;
      ConstraintLayout llAudioInputInner = ViewBindings.findChildViewById(rootView, id);
      if (llAudioInputInner == null) {
        break missingId;
      }

      id = R.id.ll_press;
      LinearLayout llPress = ViewBindings.findChildViewById(rootView, id);
      if (llPress == null) {
        break missingId;
      }

      id = R.id.recycler_bottom;
      RecyclerView recyclerBottom = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBottom == null) {
        break missingId;
      }

      id = R.id.rl_input;
      ConstraintLayout rlInput = ViewBindings.findChildViewById(rootView, id);
      if (rlInput == null) {
        break missingId;
      }

      id = R.id.visualize_view;
      DotAudioVisualizeView visualizeView = ViewBindings.findChildViewById(rootView, id);
      if (visualizeView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other root type throws ClassCastException here,
      // even though all twelve lookups succeeded.
      return new WidgetBaseInputPanelBinding((ConstraintLayout) rootView, chatContent, chatSend,
          chatVoice, clInputCover, ctlInput, flKnowledge, llAudioInput, llAudioInputInner, llPress,
          recyclerBottom, rlInput, visualizeView);
    }
    // Converts the numeric id of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
