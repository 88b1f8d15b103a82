/*
 * Binds the fragment_chat_dot layout to one object that holds a typed reference to its
 * ConstraintLayout root and to each required child view. The inflate overloads create the view
 * tree from the layout and hand its root to bind. bind looks up every child in a fixed order and,
 * once all are found, passes them to the private constructor. The first missing ID stops the
 * lookup and raises an exception naming that view, so an instance exists only when the layout has
 * every ID. The references are final and are never reassigned after construction.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.main.home.chatdot.widget.DotAudioVisualizeView;
import com.elbevio.ubiqask.modules.main.widget.CustomTouchableScrollView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

import org.libpag.PAGView;

public final class FragmentChatDotBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btStart;

  @NonNull
  public final DotAudioVisualizeView chatDotVisualizeView;

  @NonNull
  public final ConstraintLayout clCalling;

  @NonNull
  public final ConstraintLayout clChatFragment;

  @NonNull
  public final ImageView flbAudio;

  @NonNull
  public final ImageView flbEnd;

  @NonNull
  public final FrameLayout guideContainerChat;

  @NonNull
  public final PAGView ivAvatar;

  @NonNull
  public final ImageView ivExperiencePad;

  @NonNull
  public final ImageView ivExperiencePhone;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final LottieAnimationView lottieSpeakerStatus;

  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * The four radio buttons are bound apart from rgChatdot, each by its own ID. bind needs every
   * one of them to exist, whatever their place in the tree.
   */
  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RadioGroup rgChatdot;

  @NonNull
  public final RecyclerView rvChatdot;

  @NonNull
  public final CustomTouchableScrollView scrollView;

  @NonNull
  public final TextView tvAiTag;

  @NonNull
  public final TextView tvAudioInputNotice;

  @NonNull
  public final TextView tvAudioInputStickNotice;

  @NonNull
  public final XesRichTextView tvLastMsg;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast it.
   */
  @NonNull
  public final View tvLastMsgCover;

  private FragmentChatDotBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btStart,
      @NonNull DotAudioVisualizeView chatDotVisualizeView, @NonNull ConstraintLayout clCalling,
      @NonNull ConstraintLayout clChatFragment, @NonNull ImageView flbAudio,
      @NonNull ImageView flbEnd, @NonNull FrameLayout guideContainerChat, @NonNull PAGView ivAvatar,
      @NonNull ImageView ivExperiencePad, @NonNull ImageView ivExperiencePhone,
      @NonNull ImageView ivMic, @NonNull ImageView ivRotate,
      @NonNull LottieAnimationView lottieSpeakerStatus, @NonNull LottieAnimationView lottieView,
      @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton2,
      @NonNull RadioButton radioButton3, @NonNull RadioButton radioButton4,
      @NonNull RadioGroup rgChatdot, @NonNull RecyclerView rvChatdot,
      @NonNull CustomTouchableScrollView scrollView, @NonNull TextView tvAiTag,
      @NonNull TextView tvAudioInputNotice, @NonNull TextView tvAudioInputStickNotice,
      @NonNull XesRichTextView tvLastMsg, @NonNull View tvLastMsgCover) {
    this.rootView = rootView;
    this.btStart = btStart;
    this.chatDotVisualizeView = chatDotVisualizeView;
    this.clCalling = clCalling;
    this.clChatFragment = clChatFragment;
    this.flbAudio = flbAudio;
    this.flbEnd = flbEnd;
    this.guideContainerChat = guideContainerChat;
    this.ivAvatar = ivAvatar;
    this.ivExperiencePad = ivExperiencePad;
    this.ivExperiencePhone = ivExperiencePhone;
    this.ivMic = ivMic;
    this.ivRotate = ivRotate;
    this.lottieSpeakerStatus = lottieSpeakerStatus;
    this.lottieView = lottieView;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.rgChatdot = rgChatdot;
    this.rvChatdot = rvChatdot;
    this.scrollView = scrollView;
    this.tvAiTag = tvAiTag;
    this.tvAudioInputNotice = tvAudioInputNotice;
    this.tvAudioInputStickNotice = tvAudioInputStickNotice;
    this.tvLastMsg = tvLastMsg;
    this.tvLastMsgCover = tvLastMsgCover;
  }

  /**
   * Returns the same view that was handed to bind. After inflate with attachToParent true, that
   * view is already a child of the given parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container, and the caller must add
   * getRoot() to a view tree itself.
   */
  @NonNull
  public static FragmentChatDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. Adding the root by hand
    // afterwards keeps the value given to bind the layout root, not the parent. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_chat_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatDotBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces a chain of nested ifs. Any null lookup breaks out to the throw
    // below, and the return inside the block runs only after every lookup succeeds.
    missingId: {
      id = R.id.bt_start;
      LinearLayout btStart = ViewBindings.findChildViewById(rootView, id);
      if (btStart == null) {
        break missingId;
      }

      id = R.id.chat_dot_visualize_view;
      DotAudioVisualizeView chatDotVisualizeView = ViewBindings.findChildViewById(rootView, id);
      if (chatDotVisualizeView == null) {
        break missingId;
      }

      id = R.id.clCalling;
      ConstraintLayout clCalling = ViewBindings.findChildViewById(rootView, id);
      if (clCalling == null) {
        break missingId;
      }

      id = R.id.clChatFragment;
      ConstraintLayout clChatFragment = ViewBindings.findChildViewById(rootView, id);
      if (clChatFragment == null) {
        break missingId;
      }

      id = R.id.flbAudio;
      ImageView flbAudio = ViewBindings.findChildViewById(rootView, id);
      if (flbAudio == null) {
        break missingId;
      }

      id = R.id.flbEnd;
      ImageView flbEnd = ViewBindings.findChildViewById(rootView, id);
      if (flbEnd == null) {
        break missingId;
      }

      id = R.id.guide_container_chat;
      FrameLayout guideContainerChat = ViewBindings.findChildViewById(rootView, id);
      if (guideContainerChat == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      PAGView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_experience_pad;
      ImageView ivExperiencePad = ViewBindings.findChildViewById(rootView, id);
      if (ivExperiencePad == null) {
        break missingId;
      }

      id = R.id.iv_experience_phone;
      ImageView ivExperiencePhone = ViewBindings.findChildViewById(rootView, id);
      if (ivExperiencePhone == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.lottie_speaker_status;
      LottieAnimationView lottieSpeakerStatus = ViewBindings.findChildViewById(rootView, id);
      if (lottieSpeakerStatus == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // Lookups run in this order and stop at the first gap. If radioButton1 to radioButton3 are
      // found but radioButton4 is not, the message names radioButton4, and rg_chatdot and the
      // later IDs are never searched.
      id = R.id.radioButton1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton3;
      RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.radioButton4;
      RadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = R.id.rg_chatdot;
      RadioGroup rgChatdot = ViewBindings.findChildViewById(rootView, id);
      if (rgChatdot == null) {
        break missingId;
      }

      id = R.id.rv_chatdot;
      RecyclerView rvChatdot = ViewBindings.findChildViewById(rootView, id);
      if (rvChatdot == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // findChildViewById is generic, so the type check happens at this assignment. A view with
      // this ID but of another class fails with ClassCastException, not with the missing-view
      // exception.
      CustomTouchableScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvAiTag;
      TextView tvAiTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTag == null) {
        break missingId;
      }

      id = R.id.tv_audio_input_notice;
      TextView tvAudioInputNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioInputNotice == null) {
        break missingId;
      }

      id = R.id.tv_audio_input_stick_notice;
      TextView tvAudioInputStickNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioInputStickNotice == null) {
        break missingId;
      }

      id = R.id.tv_last_msg;
      XesRichTextView tvLastMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMsg == null) {
        break missingId;
      }

      id = R.id.tv_last_msg_cover;
      View tvLastMsgCover = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMsgCover == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. The cast runs only after all children are
      // found, so a wrong root type surfaces only when every ID is present.
      return new FragmentChatDotBinding((ConstraintLayout) rootView, btStart, chatDotVisualizeView,
          clCalling, clChatFragment, flbAudio, flbEnd, guideContainerChat, ivAvatar,
          ivExperiencePad, ivExperiencePhone, ivMic, ivRotate, lottieSpeakerStatus, lottieView,
          radioButton1, radioButton2, radioButton3, radioButton4, rgChatdot, rvChatdot, scrollView,
          tvAiTag, tvAudioInputNotice, tvAudioInputStickNotice, tvLastMsg, tvLastMsgCover);
    }
    // getResourceName gives the full package:type/entry name, so a missing tv_last_msg_cover
    // appears as its package followed by id/tv_last_msg_cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
