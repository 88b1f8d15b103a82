/*
 * Binds a fuller input area in a ConstraintLayout root: voice and camera buttons, a multi-image
 * view, a PAG animation view, and a timer view with a FrameLayout named as its wrapper. inflate
 * creates it and passes the root to bind, which looks up the six children by id in field order and
 * throws a NullPointerException naming the first one missing. It shares the ids iv_asr_voice,
 * iv_camera and pag_asr_anim and the matching field names with LayoutClawLandInputViewBinding, so
 * code touching those three views can read the same fields from either binding.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.studentclaw.common.widget.ClawMultiImageView;
import com.elbevio.studentclaw.common.widget.ClawTimerView;
import com.elbevio.ubiqask.modules.metahome.R;

import org.libpag.PAGView;

public final class LayoutClawNormalInputViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAsrVoice;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ClawMultiImageView ivMultiImages;

  @NonNull
  public final PAGView pagAsrAnim;

  @NonNull
  public final ClawTimerView timerView;

  @NonNull
  public final FrameLayout timerViewWrapper;

  private LayoutClawNormalInputViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAsrVoice, @NonNull ImageView ivCamera,
      @NonNull ClawMultiImageView ivMultiImages, @NonNull PAGView pagAsrAnim,
      @NonNull ClawTimerView timerView, @NonNull FrameLayout timerViewWrapper) {
    this.rootView = rootView;
    this.ivAsrVoice = ivAsrVoice;
    this.ivCamera = ivCamera;
    this.ivMultiImages = ivMultiImages;
    this.pagAsrAnim = pagAsrAnim;
    this.timerView = timerView;
    this.timerViewWrapper = timerViewWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClawNormalInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClawNormalInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate with the parent but without attaching, so the returned view is this layout's root
    // and not the parent.
    View root = inflater.inflate(R.layout.layout_claw_normal_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClawNormalInputViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_asr_voice;
      ImageView ivAsrVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivAsrVoice == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivMultiImages;
      // ClawMultiImageView and ClawTimerView come from the common widget package; a view with
      // these ids declared as another class fails the cast at assignment.
      ClawMultiImageView ivMultiImages = ViewBindings.findChildViewById(rootView, id);
      if (ivMultiImages == null) {
        break missingId;
      }

      id = R.id.pag_asr_anim;
      PAGView pagAsrAnim = ViewBindings.findChildViewById(rootView, id);
      if (pagAsrAnim == null) {
        break missingId;
      }

      id = R.id.timerView;
      ClawTimerView timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.timerViewWrapper;
      FrameLayout timerViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (timerViewWrapper == null) {
        break missingId;
      }

      return new LayoutClawNormalInputViewBinding((ConstraintLayout) rootView, ivAsrVoice, ivCamera,
          ivMultiImages, pagAsrAnim, timerView, timerViewWrapper);
    }
    // Example: if the first four views are found but timerView is not, id still holds
    // R.id.timerView and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
