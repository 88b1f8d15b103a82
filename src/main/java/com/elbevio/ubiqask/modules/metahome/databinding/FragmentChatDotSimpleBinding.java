/*
 * Binds the fragment_chat_dot_simple layout to an object that holds typed references to its
 * ConstraintLayout root and every required child view. Either inflate overload turns the layout
 * into a view tree and passes the root to bind, and bind also accepts a root that was inflated
 * elsewhere. bind resolves the children one by one in a fixed order and builds the instance
 * through the private constructor only when all of them are present. Otherwise it throws with the
 * resource name of the first ID it could not find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class FragmentChatDotSimpleBinding implements ViewBinding {
  /**
   * Returned by getRoot. Callers reach the root through that method rather than through a public
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btStart;

  /**
   * Held as a TextView, so any click or text handling on it goes through TextView methods.
   */
  @NonNull
  public final TextView btnStop;

  @NonNull
  public final DotAudioVisualizeView chatDotVisualizeView;

  @NonNull
  public final ConstraintLayout clCalling;

  @NonNull
  public final ConstraintLayout clChatFragment;

  @NonNull
  public final ConstraintLayout clStart;

  @NonNull
  public final ImageView flbAudio;

  @NonNull
  public final ImageView flbEnd;

  @NonNull
  public final FrameLayout guideContainerChat;

  @NonNull
  public final PAGView ivAvatar;

  @NonNull
  public final ImageView ivExperiencePhone;

  @NonNull
  public final ImageView ivRotate;

  /**
   * A LinearLayout, like btStart. Both are bound by their own IDs and must each be present in the
   * layout.
   */
  @NonNull
  public final LinearLayout llStarting;

  @NonNull
  public final LottieAnimationView lottieSpeakerStatus;

  @NonNull
  public final LottieAnimationView lottieView;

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

  @NonNull
  public final View tvLastMsgCover;

  @NonNull
  public final TextView tvStartingDesc;

  /**
   * Reached only from bind, which passes non-null views in the same order as the parameters.
   * Adding a view means updating the fields, this signature, the lookups and the call together.
   */
  private FragmentChatDotSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btStart, @NonNull TextView btnStop,
      @NonNull DotAudioVisualizeView chatDotVisualizeView, @NonNull ConstraintLayout clCalling,
      @NonNull ConstraintLayout clChatFragment, @NonNull ConstraintLayout clStart,
      @NonNull ImageView flbAudio, @NonNull ImageView flbEnd,
      @NonNull FrameLayout guideContainerChat, @NonNull PAGView ivAvatar,
      @NonNull ImageView ivExperiencePhone, @NonNull ImageView ivRotate,
      @NonNull LinearLayout llStarting, @NonNull LottieAnimationView lottieSpeakerStatus,
      @NonNull LottieAnimationView lottieView, @NonNull RecyclerView rvChatdot,
      @NonNull CustomTouchableScrollView scrollView, @NonNull TextView tvAiTag,
      @NonNull TextView tvAudioInputNotice, @NonNull TextView tvAudioInputStickNotice,
      @NonNull XesRichTextView tvLastMsg, @NonNull View tvLastMsgCover,
      @NonNull TextView tvStartingDesc) {
    this.rootView = rootView;
    this.btStart = btStart;
    this.btnStop = btnStop;
    this.chatDotVisualizeView = chatDotVisualizeView;
    this.clCalling = clCalling;
    this.clChatFragment = clChatFragment;
    this.clStart = clStart;
    this.flbAudio = flbAudio;
    this.flbEnd = flbEnd;
    this.guideContainerChat = guideContainerChat;
    this.ivAvatar = ivAvatar;
    this.ivExperiencePhone = ivExperiencePhone;
    this.ivRotate = ivRotate;
    this.llStarting = llStarting;
    this.lottieSpeakerStatus = lottieSpeakerStatus;
    this.lottieView = lottieView;
    this.rvChatdot = rvChatdot;
    this.scrollView = scrollView;
    this.tvAiTag = tvAiTag;
    this.tvAudioInputNotice = tvAudioInputNotice;
    this.tvAudioInputStickNotice = tvAudioInputStickNotice;
    this.tvLastMsg = tvLastMsg;
    this.tvLastMsgCover = tvLastMsgCover;
    this.tvStartingDesc = tvStartingDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached and without parent layout params. The caller is responsible for
   * adding getRoot() to a container.
   */
  @NonNull
  public static FragmentChatDotSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatDotSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while attachToRoot is false gives the root proper layout params and keeps
    // the inflated root as the value given to bind. addView below does the attaching, and it needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_dot_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatDotSimpleBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a break leaves the block it still holds the ID
    // that failed. That ID is turned into the exception message below.
    missingId: {
      id = R.id.bt_start;
      LinearLayout btStart = ViewBindings.findChildViewById(rootView, id);
      if (btStart == null) {
        break missingId;
      }

      // The order of lookups fixes which view is reported. With bt_start present and btnStop
      // absent, the error names btnStop even if later IDs such as clStart are also absent.
      id = R.id.btnStop;
      TextView btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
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

      id = R.id.clStart;
      ConstraintLayout clStart = ViewBindings.findChildViewById(rootView, id);
      if (clStart == null) {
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

      id = R.id.iv_experience_phone;
      ImageView ivExperiencePhone = ViewBindings.findChildViewById(rootView, id);
      if (ivExperiencePhone == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.llStarting;
      LinearLayout llStarting = ViewBindings.findChildViewById(rootView, id);
      if (llStarting == null) {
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

      id = R.id.rv_chatdot;
      RecyclerView rvChatdot = ViewBindings.findChildViewById(rootView, id);
      if (rvChatdot == null) {
        break missingId;
      }

      id = R.id.scrollView;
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

      // The last required lookup. Reaching the return below means every preceding
      // findChildViewById call returned a view of the expected type.
      id = R.id.tvStartingDesc;
      TextView tvStartingDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStartingDesc == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout is a precondition of bind. A layout whose root is
      // another ViewGroup fails here with ClassCastException.
      return new FragmentChatDotSimpleBinding((ConstraintLayout) rootView, btStart, btnStop,
          chatDotVisualizeView, clCalling, clChatFragment, clStart, flbAudio, flbEnd,
          guideContainerChat, ivAvatar, ivExperiencePhone, ivRotate, llStarting, lottieSpeakerStatus,
          lottieView, rvChatdot, scrollView, tvAiTag, tvAudioInputNotice, tvAudioInputStickNotice,
          tvLastMsg, tvLastMsgCover, tvStartingDesc);
    }
    // Reached only through a break, never after the return. The thrown NullPointerException
    // carries the full resource name, for example one ending in id/tvStartingDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
