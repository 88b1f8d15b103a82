/*
 * Binds the item_revisions_study_history_item layout: a ConstraintLayout root holding a Barrier, a
 * nested ConstraintLayout, two ImageViews and three TextViews, all exposed as final fields. The
 * inflate overloads build the view tree and pass it to bind, which looks each child up once, in
 * declaration order, before calling the private constructor. Any single missing id aborts the
 * whole bind with an exception, so a returned instance has every field set.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemRevisionsStudyHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout clHistorySelect;

  @NonNull
  public final ImageView ivComposition;

  @NonNull
  public final ImageView ivHistorySelect;

  @NonNull
  public final TextView tvHomeWorkLabel;

  @NonNull
  public final TextView tvQuestionCount;

  @NonNull
  public final TextView tvText;

  private ItemRevisionsStudyHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ConstraintLayout clHistorySelect,
      @NonNull ImageView ivComposition, @NonNull ImageView ivHistorySelect,
      @NonNull TextView tvHomeWorkLabel, @NonNull TextView tvQuestionCount,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.clHistorySelect = clHistorySelect;
    this.ivComposition = ivComposition;
    this.ivHistorySelect = ivHistorySelect;
    this.tvHomeWorkLabel = tvHomeWorkLabel;
    this.tvQuestionCount = tvQuestionCount;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRevisionsStudyHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRevisionsStudyHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater takes layout params from parent without adding
    // the view. The attachToParent branch adds it afterwards, which requires parent to be non-null
    // when the flag is true.
    View root = inflater.inflate(R.layout.item_revisions_study_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRevisionsStudyHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its resource id in id before searching. A null result breaks out of this
    // labeled block with id still pointing at the failed lookup, so the code after the block can
    // report it.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.clHistorySelect;
      ConstraintLayout clHistorySelect = ViewBindings.findChildViewById(rootView, id);
      if (clHistorySelect == null) {
        break missingId;
      }

      id = R.id.iv_composition;
      ImageView ivComposition = ViewBindings.findChildViewById(rootView, id);
      if (ivComposition == null) {
        break missingId;
      }

      id = R.id.ivHistorySelect;
      ImageView ivHistorySelect = ViewBindings.findChildViewById(rootView, id);
      if (ivHistorySelect == null) {
        break missingId;
      }

      id = R.id.tvHomeWorkLabel;
      TextView tvHomeWorkLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWorkLabel == null) {
        break missingId;
      }

      id = R.id.tvQuestionCount;
      TextView tvQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCount == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type ends
      // in ClassCastException rather than the missing-view exception.
      return new ItemRevisionsStudyHistoryItemBinding((ConstraintLayout) rootView, barrier,
          clHistorySelect, ivComposition, ivHistorySelect, tvHomeWorkLabel, tvQuestionCount, tvText);
    }
    // getResourceName turns the numeric id into its full resource name. If tvQuestionCount is
    // absent, for example, the message names that id and tv_text is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
