/*
 * Holds typed references to the views of the item_learn_liveness1 layout, whose root is a
 * LinearLayout with one image and four text views. inflate builds the layout and hands its root to
 * bind. bind looks up each child by ID in a fixed order and then either builds the holder or
 * throws with the first missing ID, so no field of an instance is null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemLearnLiveness1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tvLearnDuration;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPracticeCount;

  @NonNull
  public final TextView tvQuestionCount;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ItemLearnLiveness1Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivTop,
      @NonNull TextView tvLearnDuration, @NonNull TextView tvName, @NonNull TextView tvPracticeCount,
      @NonNull TextView tvQuestionCount) {
    this.rootView = rootView;
    this.ivTop = ivTop;
    this.tvLearnDuration = tvLearnDuration;
    this.tvName = tvName;
    this.tvPracticeCount = tvPracticeCount;
    this.tvQuestionCount = tvQuestionCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearnLiveness1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearnLiveness1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, and bind needs
    // that root. parent still supplies layout parameters, and when attachToParent is true parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_learn_liveness1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearnLiveness1Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the missing ID.
    // Checks run top to bottom, so if tv_name and tv_question_count are both absent, the message
    // names tv_name.
    missingId: {
      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tv_learn_duration;
      TextView tvLearnDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnDuration == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_practice_count;
      TextView tvPracticeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeCount == null) {
        break missingId;
      }

      id = R.id.tv_question_count;
      TextView tvQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCount == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemLearnLiveness1Binding((LinearLayout) rootView, ivTop, tvLearnDuration, tvName,
          tvPracticeCount, tvQuestionCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
