/*
 * Holds typed references to the views of the item_learn_liveness layout, a LinearLayout root with
 * an image and four text views. The child IDs are the same as the ones ItemLearnLiveness1Binding
 * checks. inflate creates the layout and passes its root to bind, which resolves every child by ID
 * in a fixed order. bind throws on the first ID it cannot find, so a constructed instance never
 * has a null field.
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

public final class ItemLearnLivenessBinding implements ViewBinding {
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
   * Private, so only bind creates instances, and only after all five lookups succeed.
   */
  private ItemLearnLivenessBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTop,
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
  public static ItemLearnLivenessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters declared on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearnLivenessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout root rather than parent.
    // Attaching is then done by hand, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_learn_liveness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearnLivenessBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks here, leaving id as the first ID not found. For example, if only
    // tv_practice_count is missing, the exception reports tv_practice_count and tv_question_count
    // is never looked up.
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
      return new ItemLearnLivenessBinding((LinearLayout) rootView, ivTop, tvLearnDuration, tvName,
          tvPracticeCount, tvQuestionCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
