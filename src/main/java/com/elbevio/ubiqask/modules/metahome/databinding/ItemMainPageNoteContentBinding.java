/*
 * Holds typed references to the views of the item_main_page_note_content layout, whose root is a
 * FrameLayout. The children are two FrameLayouts, three images and two text views. inflate builds
 * the layout and passes its root to bind, which looks up all seven children by ID in a fixed
 * order. bind either builds the holder or throws with the first ID it could not find, so every
 * public field of an instance is non-null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemMainPageNoteContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flNoteSpecial;

  @NonNull
  public final FrameLayout flNoteVideo;

  @NonNull
  public final ImageView ivNoteImage;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final ImageView ivVideoPlay;

  @NonNull
  public final TextView tvNoteText;

  @NonNull
  public final TextView tvNoteTime;

  /**
   * Private, so instances exist only after bind has found all seven views.
   */
  private ItemMainPageNoteContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flNoteSpecial, @NonNull FrameLayout flNoteVideo,
      @NonNull ImageView ivNoteImage, @NonNull ImageView ivVideoCover,
      @NonNull ImageView ivVideoPlay, @NonNull TextView tvNoteText, @NonNull TextView tvNoteTime) {
    this.rootView = rootView;
    this.flNoteSpecial = flNoteSpecial;
    this.flNoteVideo = flNoteVideo;
    this.ivNoteImage = ivNoteImage;
    this.ivVideoCover = ivVideoCover;
    this.ivVideoPlay = ivVideoPlay;
    this.tvNoteText = tvNoteText;
    this.tvNoteTime = tvNoteTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainPageNoteContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainPageNoteContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the layout's own root, which bind needs, while
    // parent still provides layout parameters. When attachToParent is true the root is added by
    // hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_main_page_note_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainPageNoteContentBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out of this labeled block with id holding the failed ID. Lookups run in
    // field order, so if iv_video_cover and tv_note_text are both absent, the message names
    // iv_video_cover and nothing after it is looked up.
    missingId: {
      id = R.id.fl_note_special;
      FrameLayout flNoteSpecial = ViewBindings.findChildViewById(rootView, id);
      if (flNoteSpecial == null) {
        break missingId;
      }

      id = R.id.fl_note_video;
      FrameLayout flNoteVideo = ViewBindings.findChildViewById(rootView, id);
      if (flNoteVideo == null) {
        break missingId;
      }

      id = R.id.iv_note_image;
      ImageView ivNoteImage = ViewBindings.findChildViewById(rootView, id);
      if (ivNoteImage == null) {
        break missingId;
      }

      id = R.id.iv_video_cover;
      ImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.tv_note_text;
      TextView tvNoteText = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteText == null) {
        break missingId;
      }

      id = R.id.tv_note_time;
      TextView tvNoteTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ItemMainPageNoteContentBinding((FrameLayout) rootView, flNoteSpecial, flNoteVideo,
          ivNoteImage, ivVideoCover, ivVideoPlay, tvNoteText, tvNoteTime);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
