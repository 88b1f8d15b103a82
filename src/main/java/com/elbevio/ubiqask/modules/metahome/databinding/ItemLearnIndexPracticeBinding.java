/*
 * Holds the image and four text views of the item_learn_index_practice layout under its
 * ConstraintLayout root. Both inflate paths end in bind. bind resolves iv_top, tv_chapter,
 * tv_error_rate, tv_Knowledge_point and tv_practice_num in that order and throws on the first one
 * not found. The resulting holder keeps final references and has no other state.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemLearnIndexPracticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tvChapter;

  @NonNull
  public final TextView tvErrorRate;

  @NonNull
  public final TextView tvKnowledgePoint;

  @NonNull
  public final TextView tvPracticeNum;

  private ItemLearnIndexPracticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTop, @NonNull TextView tvChapter, @NonNull TextView tvErrorRate,
      @NonNull TextView tvKnowledgePoint, @NonNull TextView tvPracticeNum) {
    this.rootView = rootView;
    this.ivTop = ivTop;
    this.tvChapter = tvChapter;
    this.tvErrorRate = tvErrorRate;
    this.tvKnowledgePoint = tvKnowledgePoint;
    this.tvPracticeNum = tvPracticeNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearnIndexPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no container supplies layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearnIndexPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed; a layout lacking any of the five ids makes bind throw at
    // inflation time rather than later, at first use.
    View root = inflater.inflate(R.layout.item_learn_index_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearnIndexPracticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tv_chapter;
      TextView tvChapter = ViewBindings.findChildViewById(rootView, id);
      if (tvChapter == null) {
        break missingId;
      }

      id = R.id.tv_error_rate;
      TextView tvErrorRate = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorRate == null) {
        break missingId;
      }

      // The id keeps its mixed-case spelling, tv_Knowledge_point, and must match the layout's id
      // exactly.
      id = R.id.tv_Knowledge_point;
      TextView tvKnowledgePoint = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledgePoint == null) {
        break missingId;
      }

      id = R.id.tv_practice_num;
      TextView tvPracticeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeNum == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view, so no constructor argument is null.
      return new ItemLearnIndexPracticeBinding((ConstraintLayout) rootView, ivTop, tvChapter,
          tvErrorRate, tvKnowledgePoint, tvPracticeNum);
    }
    // Only breaks reach here, and id holds the last id assigned; for example tv_error_rate, when
    // the chapter view was found but the error rate view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
