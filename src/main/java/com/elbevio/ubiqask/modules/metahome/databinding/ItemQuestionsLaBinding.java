/*
 * Binds item_questions_la, a ConstraintLayout root holding a plain View with ID line, the
 * TextViews tvKnowledgeQuesion, tvQuestionCount and tvQuestionNum, an XesRichTextView
 * tvQuestionContent and an ExpandableTextView tvStudents. inflate builds the tree, and bind
 * resolves the six children in a fixed order, building the binding only when all are found.
 * Callers then read each child from a final field, and getRoot returns the root as a
 * ConstraintLayout.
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

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.widget.textView.ExpandableTextView;

public final class ItemQuestionsLaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvKnowledgeQuesion;

  @NonNull
  public final XesRichTextView tvQuestionContent;

  @NonNull
  public final TextView tvQuestionCount;

  @NonNull
  public final TextView tvQuestionNum;

  @NonNull
  public final ExpandableTextView tvStudents;

  private ItemQuestionsLaBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull TextView tvKnowledgeQuesion, @NonNull XesRichTextView tvQuestionContent,
      @NonNull TextView tvQuestionCount, @NonNull TextView tvQuestionNum,
      @NonNull ExpandableTextView tvStudents) {
    this.rootView = rootView;
    this.line = line;
    this.tvKnowledgeQuesion = tvKnowledgeQuesion;
    this.tvQuestionContent = tvQuestionContent;
    this.tvQuestionCount = tvQuestionCount;
    this.tvQuestionNum = tvQuestionNum;
    this.tvStudents = tvStudents;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionsLaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionsLaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_questions_la, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionsLaBinding bind(@NonNull View rootView) {
    // Updated before each of the six lookups, so at a break it holds the ID that failed. Example:
    // line and tvKnowledgeQuesion are found and tvQuestionContent is absent, so the message names
    // tvQuestionContent and the last three IDs are never searched.
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvKnowledgeQuesion;
      TextView tvKnowledgeQuesion = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledgeQuesion == null) {
        break missingId;
      }

      id = R.id.tvQuestionContent;
      // Fields typed as library widgets require those classes or subclasses in the layout; a view
      // of another class with the same ID makes this assignment throw ClassCastException.
      XesRichTextView tvQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionContent == null) {
        break missingId;
      }

      id = R.id.tvQuestionCount;
      TextView tvQuestionCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCount == null) {
        break missingId;
      }

      id = R.id.tvQuestionNum;
      TextView tvQuestionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNum == null) {
        break missingId;
      }

      id = R.id.tvStudents;
      ExpandableTextView tvStudents = ViewBindings.findChildViewById(rootView, id);
      if (tvStudents == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; tvQuestionCount and
      // tvQuestionNum share a type, so swapping them would still compile.
      return new ItemQuestionsLaBinding((ConstraintLayout) rootView, line, tvKnowledgeQuesion,
          tvQuestionContent, tvQuestionCount, tvQuestionNum, tvStudents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
