/*
 * Binds the fragment_report_export layout, whose root is a NestedScrollView, to 22 public view
 * fields. These are two ConstraintLayouts, a Group, an ImageView, the root itself as nsvMain, and
 * 17 TextViews. Callers create it through inflate, which passes the inflated root to bind, or call
 * bind directly on a root they already have. bind runs 21 id lookups in a fixed order and casts
 * the root for the remaining field. It builds the holder only when every lookup succeeds; the
 * first missing id stops the scan and is reported by name in a NullPointerException. The
 * constructor takes the views in field order and only stores them.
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
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * Every field is final and set by the private constructor, which only bind reaches after checking
 * each view for null. A returned instance therefore exposes no null view.
 */
public final class FragmentReportExportBinding implements ViewBinding {
  /**
   * Returned by getRoot. The same object is also published as nsvMain.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clMainContent;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * A ConstraintLayout Group changes the visibility of the views it references together, so
   * setting visibility here acts on several views in one call.
   */
  @NonNull
  public final Group groupPractice;

  @NonNull
  public final ImageView ivTop;

  /**
   * Not found by id: bind casts the root to NestedScrollView, so this is identical to getRoot().
   */
  @NonNull
  public final NestedScrollView nsvMain;

  @NonNull
  public final TextView tvActivityStu;

  @NonNull
  public final TextView tvActivityStuNum;

  @NonNull
  public final TextView tvAvgDuration;

  @NonNull
  public final TextView tvAvgDurationNum;

  @NonNull
  public final TextView tvAvgPractice;

  @NonNull
  public final TextView tvAvgPracticeNum;

  @NonNull
  public final TextView tvAvgQuestion;

  @NonNull
  public final TextView tvAvgQuestionNum;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPractice;

  @NonNull
  public final TextView tvPractice1;

  @NonNull
  public final TextView tvPractice2;

  @NonNull
  public final TextView tvPracticeNum;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvQuestionNum;

  @NonNull
  public final TextView tvSchool;

  private FragmentReportExportBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clMainContent, @NonNull ConstraintLayout clTop,
      @NonNull Group groupPractice, @NonNull ImageView ivTop, @NonNull NestedScrollView nsvMain,
      @NonNull TextView tvActivityStu, @NonNull TextView tvActivityStuNum,
      @NonNull TextView tvAvgDuration, @NonNull TextView tvAvgDurationNum,
      @NonNull TextView tvAvgPractice, @NonNull TextView tvAvgPracticeNum,
      @NonNull TextView tvAvgQuestion, @NonNull TextView tvAvgQuestionNum, @NonNull TextView tvClass,
      @NonNull TextView tvDate, @NonNull TextView tvPractice, @NonNull TextView tvPractice1,
      @NonNull TextView tvPractice2, @NonNull TextView tvPracticeNum, @NonNull TextView tvQuestion,
      @NonNull TextView tvQuestionNum, @NonNull TextView tvSchool) {
    this.rootView = rootView;
    this.clMainContent = clMainContent;
    this.clTop = clTop;
    this.groupPractice = groupPractice;
    this.ivTop = ivTop;
    this.nsvMain = nsvMain;
    this.tvActivityStu = tvActivityStu;
    this.tvActivityStuNum = tvActivityStuNum;
    this.tvAvgDuration = tvAvgDuration;
    this.tvAvgDurationNum = tvAvgDurationNum;
    this.tvAvgPractice = tvAvgPractice;
    this.tvAvgPracticeNum = tvAvgPracticeNum;
    this.tvAvgQuestion = tvAvgQuestion;
    this.tvAvgQuestionNum = tvAvgQuestionNum;
    this.tvClass = tvClass;
    this.tvDate = tvDate;
    this.tvPractice = tvPractice;
    this.tvPractice1 = tvPractice1;
    this.tvPractice2 = tvPractice2;
    this.tvPracticeNum = tvPracticeNum;
    this.tvQuestion = tvQuestion;
    this.tvQuestionNum = tvQuestionNum;
    this.tvSchool = tvSchool;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given layout params from
   * any parent.
   */
  @NonNull
  public static FragmentReportExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attachToRoot, and attaching is done here with addView
   * instead. A null parent with attachToParent true fails at that addView call.
   */
  @NonNull
  public static FragmentReportExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_report_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in declaration order. Because id is reassigned before each one, a break
   * carries the failing id out of the labelled block. Example: if every view up to
   * tv_avg_question_num exists but tv_class does not, id is R.id.tv_class at the break. The
   * message then names tv_class, and tv_date onward are never searched.
   */
  @NonNull
  public static FragmentReportExportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_main_content;
      // findChildViewById searches the descendants of the root and returns null when none has the
      // id, which is what each following null check relies on.
      ConstraintLayout clMainContent = ViewBindings.findChildViewById(rootView, id);
      if (clMainContent == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.groupPractice;
      Group groupPractice = ViewBindings.findChildViewById(rootView, id);
      if (groupPractice == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      // The cast needs no null check but throws ClassCastException when the root is not a
      // NestedScrollView. It runs after iv_top and before tv_activity_stu are checked.
      NestedScrollView nsvMain = (NestedScrollView) rootView;

      id = R.id.tv_activity_stu;
      TextView tvActivityStu = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityStu == null) {
        break missingId;
      }

      id = R.id.tv_activity_stu_num;
      TextView tvActivityStuNum = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityStuNum == null) {
        break missingId;
      }

      id = R.id.tv_avg_duration;
      TextView tvAvgDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgDuration == null) {
        break missingId;
      }

      id = R.id.tv_avg_duration_num;
      TextView tvAvgDurationNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgDurationNum == null) {
        break missingId;
      }

      id = R.id.tv_avg_practice;
      TextView tvAvgPractice = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgPractice == null) {
        break missingId;
      }

      id = R.id.tv_avg_practice_num;
      TextView tvAvgPracticeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgPracticeNum == null) {
        break missingId;
      }

      id = R.id.tv_avg_question;
      TextView tvAvgQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgQuestion == null) {
        break missingId;
      }

      id = R.id.tv_avg_question_num;
      TextView tvAvgQuestionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAvgQuestionNum == null) {
        break missingId;
      }

      id = R.id.tv_class;
      TextView tvClass = ViewBindings.findChildViewById(rootView, id);
      if (tvClass == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_practice;
      TextView tvPractice = ViewBindings.findChildViewById(rootView, id);
      if (tvPractice == null) {
        break missingId;
      }

      id = R.id.tv_practice_1;
      TextView tvPractice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPractice1 == null) {
        break missingId;
      }

      id = R.id.tv_practice_2;
      TextView tvPractice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPractice2 == null) {
        break missingId;
      }

      id = R.id.tv_practice_num;
      TextView tvPracticeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeNum == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_question_num;
      TextView tvQuestionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNum == null) {
        break missingId;
      }

      id = R.id.tv_school;
      TextView tvSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvSchool == null) {
        break missingId;
      }

      // Reached only when all 21 lookups have succeeded. The root is cast again for the rootView
      // argument, so rootView and nsvMain end up as the same object.
      return new FragmentReportExportBinding((NestedScrollView) rootView, clMainContent, clTop,
          groupPractice, ivTop, nsvMain, tvActivityStu, tvActivityStuNum, tvAvgDuration,
          tvAvgDurationNum, tvAvgPractice, tvAvgPracticeNum, tvAvgQuestion, tvAvgQuestionNum,
          tvClass, tvDate, tvPractice, tvPractice1, tvPractice2, tvPracticeNum, tvQuestion,
          tvQuestionNum, tvSchool);
    }
    // Runs only after a break, with id set to the missing view. getResourceName converts it into
    // the package:type/name text appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
