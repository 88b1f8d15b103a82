/*
 * Binds the layout_homework_header tree, holding seventeen child views as public final fields: a
 * nested ConstraintLayout, an ImageView, a plain View and fourteen TextViews. Callers use either
 * inflate overload, which inflates the tree and passes it to bind, or call bind directly on a tree
 * they already have. bind looks the children up one by one in a fixed order and constructs the
 * binding only after every lookup has succeeded, so a returned instance never holds a null field.
 * The first child that cannot be found stops the process with a NullPointerException naming its
 * resource.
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

public final class LayoutHomeworkHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested inside the root, found by its own ID and separate from rootView.
   */
  @NonNull
  public final ConstraintLayout clResult;

  @NonNull
  public final ImageView ivState;

  /**
   * Typed as a plain View, so only View members are available through this field.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvGradeCorrect;

  @NonNull
  public final TextView tvGradeCorrectNum;

  @NonNull
  public final TextView tvGradeError;

  @NonNull
  public final TextView tvGradeErrorNum;

  @NonNull
  public final TextView tvGradeNum;

  @NonNull
  public final TextView tvHomeWorkCreateTime;

  @NonNull
  public final TextView tvHomeWorkName;

  @NonNull
  public final TextView tvHomeWorkNotice;

  @NonNull
  public final TextView tvHomeWorkSubmitEndTime;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final TextView tvSubjectName;

  @NonNull
  public final TextView tvUnGrade;

  @NonNull
  public final TextView tvUnGradeNum;

  /**
   * Parameters follow the same order as the lookups in bind, and the call there passes them by
   * position; reordering either side would swap same-typed TextViews with no compile error.
   */
  private LayoutHomeworkHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clResult, @NonNull ImageView ivState, @NonNull View line,
      @NonNull TextView tvGrade, @NonNull TextView tvGradeCorrect,
      @NonNull TextView tvGradeCorrectNum, @NonNull TextView tvGradeError,
      @NonNull TextView tvGradeErrorNum, @NonNull TextView tvGradeNum,
      @NonNull TextView tvHomeWorkCreateTime, @NonNull TextView tvHomeWorkName,
      @NonNull TextView tvHomeWorkNotice, @NonNull TextView tvHomeWorkSubmitEndTime,
      @NonNull TextView tvResultTitle, @NonNull TextView tvSubjectName, @NonNull TextView tvUnGrade,
      @NonNull TextView tvUnGradeNum) {
    this.rootView = rootView;
    this.clResult = clResult;
    this.ivState = ivState;
    this.line = line;
    this.tvGrade = tvGrade;
    this.tvGradeCorrect = tvGradeCorrect;
    this.tvGradeCorrectNum = tvGradeCorrectNum;
    this.tvGradeError = tvGradeError;
    this.tvGradeErrorNum = tvGradeErrorNum;
    this.tvGradeNum = tvGradeNum;
    this.tvHomeWorkCreateTime = tvHomeWorkCreateTime;
    this.tvHomeWorkName = tvHomeWorkName;
    this.tvHomeWorkNotice = tvHomeWorkNotice;
    this.tvHomeWorkSubmitEndTime = tvHomeWorkSubmitEndTime;
    this.tvResultTitle = tvResultTitle;
    this.tvSubjectName = tvSubjectName;
    this.tvUnGrade = tvUnGrade;
    this.tvUnGradeNum = tvUnGradeNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeworkHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeworkHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflated root; addView below does the
    // attaching, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.layout_homework_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeworkHeaderBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, reported if that view is missing.
    int id;
    // All seventeen lookups share this one labelled block; any break lands on the error path below
    // with id holding the ID just tried.
    missingId: {
      id = R.id.clResult;
      ConstraintLayout clResult = ViewBindings.findChildViewById(rootView, id);
      if (clResult == null) {
        break missingId;
      }

      id = R.id.ivState;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      // Because line is typed View, any view with this ID satisfies the lookup, whatever its
      // class.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvGrade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tvGradeCorrect;
      TextView tvGradeCorrect = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeCorrect == null) {
        break missingId;
      }

      id = R.id.tvGradeCorrectNum;
      TextView tvGradeCorrectNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeCorrectNum == null) {
        break missingId;
      }

      id = R.id.tvGradeError;
      TextView tvGradeError = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeError == null) {
        break missingId;
      }

      id = R.id.tvGradeErrorNum;
      TextView tvGradeErrorNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeErrorNum == null) {
        break missingId;
      }

      // Example: if every view up to tvGradeErrorNum is found but tvGradeNum is not, eight lookups
      // succeed and this ninth breaks out with id set to R.id.tvGradeNum. The remaining eight
      // lookups are skipped, and the message names tvGradeNum.
      id = R.id.tvGradeNum;
      TextView tvGradeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGradeNum == null) {
        break missingId;
      }

      id = R.id.tvHomeWorkCreateTime;
      TextView tvHomeWorkCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWorkCreateTime == null) {
        break missingId;
      }

      id = R.id.tvHomeWorkName;
      TextView tvHomeWorkName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWorkName == null) {
        break missingId;
      }

      id = R.id.tvHomeWorkNotice;
      TextView tvHomeWorkNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWorkNotice == null) {
        break missingId;
      }

      id = R.id.tvHomeWorkSubmitEndTime;
      TextView tvHomeWorkSubmitEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeWorkSubmitEndTime == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.tvSubjectName;
      TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectName == null) {
        break missingId;
      }

      id = R.id.tvUnGrade;
      TextView tvUnGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUnGrade == null) {
        break missingId;
      }

      id = R.id.tvUnGradeNum;
      TextView tvUnGradeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUnGradeNum == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; anything else throws ClassCastException even
      // when all seventeen children were found.
      return new LayoutHomeworkHeaderBinding((ConstraintLayout) rootView, clResult, ivState, line,
          tvGrade, tvGradeCorrect, tvGradeCorrectNum, tvGradeError, tvGradeErrorNum, tvGradeNum,
          tvHomeWorkCreateTime, tvHomeWorkName, tvHomeWorkNotice, tvHomeWorkSubmitEndTime,
          tvResultTitle, tvSubjectName, tvUnGrade, tvUnGradeNum);
    }
    // This line is only reached through a break, and every break follows an assignment to id, so
    // id holds the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
