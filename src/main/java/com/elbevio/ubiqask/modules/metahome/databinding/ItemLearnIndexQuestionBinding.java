/*
 * Wraps the item_learn_index_question layout: an iv_top image, the tv_answer_num and
 * tv_Knowledge_point text views, and an XesRichTextView under tv_question_name, all inside a
 * ConstraintLayout root. Creation follows one path: inflate, then bind, then the private
 * constructor. bind throws a NullPointerException naming the first missing id instead of returning
 * a partial binding.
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
import com.elbevio.widgets.XesRichTextView;

public final class ItemLearnIndexQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tvAnswerNum;

  @NonNull
  public final TextView tvKnowledgePoint;

  /**
   * Typed as XesRichTextView, so the view under tv_question_name must be of that class or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final XesRichTextView tvQuestionName;

  private ItemLearnIndexQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTop, @NonNull TextView tvAnswerNum,
      @NonNull TextView tvKnowledgePoint, @NonNull XesRichTextView tvQuestionName) {
    this.rootView = rootView;
    this.ivTop = ivTop;
    this.tvAnswerNum = tvAnswerNum;
    this.tvKnowledgePoint = tvKnowledgePoint;
    this.tvQuestionName = tvQuestionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearnIndexQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearnIndexQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so the parent only shapes the layout params; the branch below
    // does the add.
    View root = inflater.inflate(R.layout.item_learn_index_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearnIndexQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      // Each id is set just before its lookup, so a break carries that id out of the block.
      id = R.id.tv_answer_num;
      TextView tvAnswerNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerNum == null) {
        break missingId;
      }

      id = R.id.tv_Knowledge_point;
      TextView tvKnowledgePoint = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledgePoint == null) {
        break missingId;
      }

      id = R.id.tv_question_name;
      XesRichTextView tvQuestionName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionName == null) {
        break missingId;
      }

      return new ItemLearnIndexQuestionBinding((ConstraintLayout) rootView, ivTop, tvAnswerNum,
          tvKnowledgePoint, tvQuestionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the missing view's resource name, so callers see
    // which id the layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
