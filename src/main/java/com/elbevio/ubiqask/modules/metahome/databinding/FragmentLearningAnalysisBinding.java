/*
 * Binds the views of the fragment_learning_analysis layout, a NestedScrollView root holding a
 * LinearLayout, three RecyclerViews, many text views and a divider view, into one object with one
 * final field per view. Callers either inflate the layout through one of the inflate overloads or
 * pass an already inflated root to bind. Both inflate overloads end in bind, which looks up each
 * required id in a fixed order and builds the instance only when every lookup succeeds. The
 * instance only holds references to views inside the caller's hierarchy and never reassigns them
 * after construction.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Instances exist only through bind, since the constructor is private, so every public field is
 * non-null once bind returns.
 */
public final class FragmentLearningAnalysisBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as NestedScrollView instead
   * of plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each field matches one layout id looked up in bind: llPractice and toKnowledgeAll use ids
   * spelled exactly like the field, the rest use the snake_case form, such as rv_practice for
   * rvPractice.
   */
  @NonNull
  public final LinearLayout llPractice;

  @NonNull
  public final RecyclerView rvLiveness;

  @NonNull
  public final RecyclerView rvPractice;

  @NonNull
  public final RecyclerView rvQuestion;

  @NonNull
  public final TextView toKnowledgeAll;

  @NonNull
  public final TextView tvKnowledgeEmpty;

  @NonNull
  public final TextView tvPracticeNum;

  @NonNull
  public final TextView tvPracticeNum1;

  @NonNull
  public final TextView tvPracticeTxt;

  @NonNull
  public final TextView tvPracticeTxt1;

  @NonNull
  public final TextView tvQuestionEmpty;

  @NonNull
  public final TextView tvQuestionNum;

  @NonNull
  public final TextView tvQuestionNum1;

  @NonNull
  public final TextView tvQuestionTxt;

  @NonNull
  public final TextView tvQuestionTxt1;

  @NonNull
  public final TextView tvSeeAllKnowledge;

  @NonNull
  public final TextView tvSeeAllQuestion;

  @NonNull
  public final TextView tvSeeAllStudent;

  @NonNull
  public final TextView tvStudentEmpty;

  /**
   * Typed as plain View, so any view class placed under v_line satisfies the lookup without a cast
   * failure.
   */
  @NonNull
  public final View vLine;

  private FragmentLearningAnalysisBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout llPractice, @NonNull RecyclerView rvLiveness,
      @NonNull RecyclerView rvPractice, @NonNull RecyclerView rvQuestion,
      @NonNull TextView toKnowledgeAll, @NonNull TextView tvKnowledgeEmpty,
      @NonNull TextView tvPracticeNum, @NonNull TextView tvPracticeNum1,
      @NonNull TextView tvPracticeTxt, @NonNull TextView tvPracticeTxt1,
      @NonNull TextView tvQuestionEmpty, @NonNull TextView tvQuestionNum,
      @NonNull TextView tvQuestionNum1, @NonNull TextView tvQuestionTxt,
      @NonNull TextView tvQuestionTxt1, @NonNull TextView tvSeeAllKnowledge,
      @NonNull TextView tvSeeAllQuestion, @NonNull TextView tvSeeAllStudent,
      @NonNull TextView tvStudentEmpty, @NonNull View vLine) {
    this.rootView = rootView;
    this.llPractice = llPractice;
    this.rvLiveness = rvLiveness;
    this.rvPractice = rvPractice;
    this.rvQuestion = rvQuestion;
    this.toKnowledgeAll = toKnowledgeAll;
    this.tvKnowledgeEmpty = tvKnowledgeEmpty;
    this.tvPracticeNum = tvPracticeNum;
    this.tvPracticeNum1 = tvPracticeNum1;
    this.tvPracticeTxt = tvPracticeTxt;
    this.tvPracticeTxt1 = tvPracticeTxt1;
    this.tvQuestionEmpty = tvQuestionEmpty;
    this.tvQuestionNum = tvQuestionNum;
    this.tvQuestionNum1 = tvQuestionNum1;
    this.tvQuestionTxt = tvQuestionTxt;
    this.tvQuestionTxt1 = tvQuestionTxt1;
    this.tvSeeAllKnowledge = tvSeeAllKnowledge;
    this.tvSeeAllQuestion = tvSeeAllQuestion;
    this.tvSeeAllStudent = tvSeeAllStudent;
    this.tvStudentEmpty = tvStudentEmpty;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and the caller
   * must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentLearningAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearningAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than
    // parent; a non-null parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.fragment_learning_analysis, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the binding rooted at the inflated view; with attachToParent true,
      // parent must be non-null or this call fails.
      parent.addView(root);
    }
    // Shares the same lookup and error path as callers that already hold an inflated view.
    return bind(root);
  }

  /**
   * The root must be a NestedScrollView, otherwise the cast at construction throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentLearningAnalysisBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Labeled block: any lookup that returns null breaks out to the error path below and skips the
    // constructor; success returns from inside the block.
    missingId: {
      id = R.id.llPractice;
      // findChildViewById returns a generic type, so a view of the wrong class under this id fails
      // with ClassCastException at this assignment, not with the missing-id error.
      LinearLayout llPractice = ViewBindings.findChildViewById(rootView, id);
      if (llPractice == null) {
        break missingId;
      }

      id = R.id.rv_liveness;
      RecyclerView rvLiveness = ViewBindings.findChildViewById(rootView, id);
      if (rvLiveness == null) {
        break missingId;
      }

      id = R.id.rv_practice;
      RecyclerView rvPractice = ViewBindings.findChildViewById(rootView, id);
      if (rvPractice == null) {
        break missingId;
      }

      id = R.id.rv_question;
      RecyclerView rvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestion == null) {
        break missingId;
      }

      id = R.id.toKnowledgeAll;
      TextView toKnowledgeAll = ViewBindings.findChildViewById(rootView, id);
      if (toKnowledgeAll == null) {
        break missingId;
      }

      id = R.id.tv_knowledge_empty;
      TextView tvKnowledgeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledgeEmpty == null) {
        break missingId;
      }

      id = R.id.tv_practice_num;
      TextView tvPracticeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeNum == null) {
        break missingId;
      }

      id = R.id.tv_practice_num1;
      TextView tvPracticeNum1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeNum1 == null) {
        break missingId;
      }

      id = R.id.tv_practice_txt;
      TextView tvPracticeTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeTxt == null) {
        break missingId;
      }

      id = R.id.tv_practice_txt1;
      TextView tvPracticeTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeTxt1 == null) {
        break missingId;
      }

      id = R.id.tv_question_empty;
      TextView tvQuestionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionEmpty == null) {
        break missingId;
      }

      id = R.id.tv_question_num;
      TextView tvQuestionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNum == null) {
        break missingId;
      }

      id = R.id.tv_question_num1;
      TextView tvQuestionNum1 = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNum1 == null) {
        break missingId;
      }

      id = R.id.tv_question_txt;
      TextView tvQuestionTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTxt == null) {
        break missingId;
      }

      id = R.id.tv_question_txt1;
      TextView tvQuestionTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTxt1 == null) {
        break missingId;
      }

      id = R.id.tv_see_all_knowledge;
      TextView tvSeeAllKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAllKnowledge == null) {
        break missingId;
      }

      id = R.id.tv_see_all_question;
      TextView tvSeeAllQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAllQuestion == null) {
        break missingId;
      }

      id = R.id.tv_see_all_student;
      TextView tvSeeAllStudent = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAllStudent == null) {
        break missingId;
      }

      id = R.id.tv_student_empty;
      TextView tvStudentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentEmpty == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Runs only after all twenty lookups succeeded; the root cast happens only now, so a root of
      // the wrong type surfaces after the id checks.
      return new FragmentLearningAnalysisBinding((NestedScrollView) rootView, llPractice, rvLiveness,
          rvPractice, rvQuestion, toKnowledgeAll, tvKnowledgeEmpty, tvPracticeNum, tvPracticeNum1,
          tvPracticeTxt, tvPracticeTxt1, tvQuestionEmpty, tvQuestionNum, tvQuestionNum1,
          tvQuestionTxt, tvQuestionTxt1, tvSeeAllKnowledge, tvSeeAllQuestion, tvSeeAllStudent,
          tvStudentEmpty, vLine);
    }
    // Turns the failed id into its full resource name; for example, if tv_practice_num is absent,
    // id still equals R.id.tv_practice_num and the name ends in :id/tv_practice_num.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, even when several are absent, because
    // the block stops at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
