/*
 * Wraps the video card item layout so callers get typed references to its two image views without
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind, which
 * checks each required child in turn and builds the holder only when all are found. The root and
 * rlView hold the same ConstraintLayout.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemCardPartVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final ConstraintLayout rlView;

  private ItemCardPartVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivVideo,
      @NonNull ImageView ivVideoPlay, @NonNull ConstraintLayout rlView) {
    this.rootView = rootView;
    this.ivVideo = ivVideo;
    this.ivVideoPlay = ivVideoPlay;
    this.rlView = rlView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardPartVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent and no attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardPartVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build the root's layout params from
    // that parent, and the add happens just below. attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_card_part_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardPartVideoBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required child that is missing.
    int id;
    // Children are checked in order, iv_video then iv_video_play, so if both are missing the
    // message names iv_video.
    missingId: {
      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      // rlView is the root itself, not a child lookup. A root that is not a ConstraintLayout fails
      // with ClassCastException.
      ConstraintLayout rlView = (ConstraintLayout) rootView;

      return new ItemCardPartVideoBinding((ConstraintLayout) rootView, ivVideo, ivVideoPlay,
          rlView);
    }
    // Turns the numeric id left by the break into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
