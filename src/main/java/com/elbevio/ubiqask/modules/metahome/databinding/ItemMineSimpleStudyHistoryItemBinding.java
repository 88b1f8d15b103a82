/*
 * Holds typed references to the views of the item_mine_simple_study_history_item layout, whose
 * root is a ConstraintLayout. It has the same shape as ItemMineErrorListItemBinding, except that a
 * tvQuestionCount view takes the place of the label text view. inflate creates the layout and
 * hands its root to bind, which resolves six children by ID in a fixed order and throws with the
 * first one it cannot find. clHistorySelect is the root itself, not a looked-up child.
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
import com.elbevio.widgets.XesRichTextView;

public final class ItemMineSimpleStudyHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout clHistorySelect;

  @NonNull
  public final ImageView ivComposition;

  @NonNull
  public final ImageView ivHistorySelect;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvQuestionCount;

  @NonNull
  public final TextView tvText;

  private ItemMineSimpleStudyHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ConstraintLayout clHistorySelect,
      @NonNull ImageView ivComposition, @NonNull ImageView ivHistorySelect,
      @NonNull XesRichTextView tvContent, @NonNull TextView tvQuestionCount,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.clHistorySelect = clHistorySelect;
    this.ivComposition = ivComposition;
    this.ivHistorySelect = ivHistorySelect;
    this.tvContent = tvContent;
    this.tvQuestionCount = tvQuestionCount;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineSimpleStudyHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters declared on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineSimpleStudyHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout root, which bind casts. When
    // attachToParent is true the root is added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_mine_simple_study_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineSimpleStudyHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labeled block with id set to the failed ID. For example,
    // if tvQuestionCount is absent, the message names tvQuestionCount and tv_text is never
    // checked.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The root itself serves as clHistorySelect without any lookup. A root of another type fails
      // here with ClassCastException, after the barrier has been found.
      ConstraintLayout clHistorySelect = (ConstraintLayout) rootView;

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

      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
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

      // rootView and clHistorySelect are passed as the same object, so getRoot and clHistorySelect
      // refer to one view.
      return new ItemMineSimpleStudyHistoryItemBinding((ConstraintLayout) rootView, barrier,
          clHistorySelect, ivComposition, ivHistorySelect, tvContent, tvQuestionCount, tvText);
    }
    // getResourceName converts the numeric ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
