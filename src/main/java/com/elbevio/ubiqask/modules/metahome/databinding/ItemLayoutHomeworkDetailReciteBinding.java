/*
 * Gives typed access to the item_layout_homework_detail_recite layout: an audio player container,
 * the included header wrapped in its own binding, a submit text view, and a HomeworkMediaPlayer
 * view. The inflate overloads always hand the root to bind. bind looks up each id in turn, stops
 * at the first that has no view, and reports that id by resource name in a NullPointerException;
 * otherwise every field is non-null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.homework.widgets.HomeworkMediaPlayer;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemLayoutHomeworkDetailReciteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAudioPlayer;

  @NonNull
  public final IncludeLayoutHomeworkDetailItemPartBinding clHeader;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Found with the same generic lookup as plain views, so the view under viewMediaPlayer must be a
   * HomeworkMediaPlayer or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final HomeworkMediaPlayer viewMediaPlayer;

  private ItemLayoutHomeworkDetailReciteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAudioPlayer,
      @NonNull IncludeLayoutHomeworkDetailItemPartBinding clHeader, @NonNull TextView tvSubmit,
      @NonNull HomeworkMediaPlayer viewMediaPlayer) {
    this.rootView = rootView;
    this.clAudioPlayer = clAudioPlayer;
    this.clHeader = clHeader;
    this.tvSubmit = tvSubmit;
    this.viewMediaPlayer = viewMediaPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutHomeworkDetailReciteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutHomeworkDetailReciteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate from attaching, so the parent only supplies layout params;
    // attaching is done below.
    View root = inflater.inflate(R.layout.item_layout_homework_detail_recite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutHomeworkDetailReciteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clAudioPlayer is checked first, so when several ids are absent it is the one named in the
      // exception.
      id = R.id.clAudioPlayer;
      ConstraintLayout clAudioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (clAudioPlayer == null) {
        break missingId;
      }

      id = R.id.clHeader;
      View clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }
      // The nested bind gets the header view itself; this binding then keeps the result instead of
      // the raw view.
      IncludeLayoutHomeworkDetailItemPartBinding binding_clHeader = IncludeLayoutHomeworkDetailItemPartBinding.bind(clHeader);

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.viewMediaPlayer;
      HomeworkMediaPlayer viewMediaPlayer = ViewBindings.findChildViewById(rootView, id);
      if (viewMediaPlayer == null) {
        break missingId;
      }

      return new ItemLayoutHomeworkDetailReciteBinding((ConstraintLayout) rootView, clAudioPlayer,
          binding_clHeader, tvSubmit, viewMediaPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
