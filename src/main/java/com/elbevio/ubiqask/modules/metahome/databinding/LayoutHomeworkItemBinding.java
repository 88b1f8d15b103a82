/*
 * Holds direct references to the child views of the homework item layout so callers can avoid
 * repeated id lookups. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up every child by id, wraps the included header in its own binding, and builds the
 * instance through the private constructor. Three text views are required: tvSubmit, tvToDetail
 * and tvTrainingHint. bind throws if any of them is absent, while every other reference may be
 * null and must be checked before use. All fields are final, so a binding keeps pointing at the
 * views found when it was made.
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

public final class LayoutHomeworkItemBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it receives to that type; getRoot
   * returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Barrier barrierState;

  /**
   * Wrapper for the included header, created by bind only when a view with the clHeader id exists;
   * otherwise null.
   */
  @Nullable
  public final LayoutHomeworkHeaderBinding clHeader;

  @Nullable
  public final ConstraintLayout clResult;

  @Nullable
  public final ImageView ivState;

  @Nullable
  public final TextView tvGrade;

  @Nullable
  public final TextView tvGradeCorrect;

  @Nullable
  public final TextView tvGradeCorrectNum;

  @Nullable
  public final TextView tvGradeError;

  @Nullable
  public final TextView tvGradeErrorNum;

  @Nullable
  public final TextView tvGradeNum;

  @Nullable
  public final TextView tvHomeWorkCreateTime;

  @Nullable
  public final TextView tvHomeWorkName;

  @Nullable
  public final TextView tvHomeWorkNotice;

  @Nullable
  public final TextView tvHomeWorkSubmitEndTime;

  @Nullable
  public final TextView tvResultTitle;

  @Nullable
  public final TextView tvSubjectName;

  /**
   * Required: bind throws before construction if this view is absent, so in any instance this
   * field is non-null, as are tvToDetail and tvTrainingHint.
   */
  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvToDetail;

  @NonNull
  public final TextView tvTrainingHint;

  @Nullable
  public final TextView tvUnGrade;

  @Nullable
  public final TextView tvUnGradeNum;

  /**
   * Private, so the only way to get an instance is bind, which has already rejected a layout
   * lacking any of the three required views.
   */
  private LayoutHomeworkItemBinding(@NonNull ConstraintLayout rootView,
      @Nullable Barrier barrierState, @Nullable LayoutHomeworkHeaderBinding clHeader,
      @Nullable ConstraintLayout clResult, @Nullable ImageView ivState, @Nullable TextView tvGrade,
      @Nullable TextView tvGradeCorrect, @Nullable TextView tvGradeCorrectNum,
      @Nullable TextView tvGradeError, @Nullable TextView tvGradeErrorNum,
      @Nullable TextView tvGradeNum, @Nullable TextView tvHomeWorkCreateTime,
      @Nullable TextView tvHomeWorkName, @Nullable TextView tvHomeWorkNotice,
      @Nullable TextView tvHomeWorkSubmitEndTime, @Nullable TextView tvResultTitle,
      @Nullable TextView tvSubjectName, @NonNull TextView tvSubmit, @NonNull TextView tvToDetail,
      @NonNull TextView tvTrainingHint, @Nullable TextView tvUnGrade,
      @Nullable TextView tvUnGradeNum) {
    this.rootView = rootView;
    this.barrierState = barrierState;
    this.clHeader = clHeader;
    this.clResult = clResult;
    this.ivState = ivState;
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
    this.tvSubmit = tvSubmit;
    this.tvToDetail = tvToDetail;
    this.tvTrainingHint = tvTrainingHint;
    this.tvUnGrade = tvUnGrade;
    this.tvUnGradeNum = tvUnGradeNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeworkItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeworkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows parent for layout params and returns the
    // layout's own root. With true it would return parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.layout_homework_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeworkItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // id always holds the last id looked up, so a break leaves it naming the missing view. For
    // example, if tvToDetail and tvTrainingHint are both absent, the tvToDetail check breaks first
    // and only that id is reported.
    missingId: {
      id = R.id.barrierState;
      // Optional lookups keep a null result and pass it to the constructor unchanged; the id
      // assignments before them do not matter, because every break follows a fresh assignment.
      Barrier barrierState = ViewBindings.findChildViewById(rootView, id);

      id = R.id.clHeader;
      View clHeader = ViewBindings.findChildViewById(rootView, id);
      LayoutHomeworkHeaderBinding binding_clHeader = null;
      // The nested binding is made only when the header view exists; its own bind runs its own
      // checks and may throw as well.
      if (clHeader != null) {
        binding_clHeader = LayoutHomeworkHeaderBinding.bind(clHeader);
      }

      id = R.id.clResult;
      ConstraintLayout clResult = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ivState;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvGrade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvGradeCorrect;
      TextView tvGradeCorrect = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvGradeCorrectNum;
      TextView tvGradeCorrectNum = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvGradeError;
      TextView tvGradeError = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvGradeErrorNum;
      TextView tvGradeErrorNum = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvGradeNum;
      TextView tvGradeNum = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvHomeWorkCreateTime;
      TextView tvHomeWorkCreateTime = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvHomeWorkName;
      TextView tvHomeWorkName = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvHomeWorkNotice;
      TextView tvHomeWorkNotice = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvHomeWorkSubmitEndTime;
      TextView tvHomeWorkSubmitEndTime = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvResultTitle;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvSubjectName;
      TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      // First required view: a null result skips the rest of the block and falls through to the
      // error path after it.
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvToDetail;
      TextView tvToDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvToDetail == null) {
        break missingId;
      }

      id = R.id.tvTrainingHint;
      TextView tvTrainingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingHint == null) {
        break missingId;
      }

      id = R.id.tvUnGrade;
      TextView tvUnGrade = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tvUnGradeNum;
      TextView tvUnGradeNum = ViewBindings.findChildViewById(rootView, id);

      // The cast requires the given root to be a ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new LayoutHomeworkItemBinding((ConstraintLayout) rootView, barrierState,
          binding_clHeader, clResult, ivState, tvGrade, tvGradeCorrect, tvGradeCorrectNum,
          tvGradeError, tvGradeErrorNum, tvGradeNum, tvHomeWorkCreateTime, tvHomeWorkName,
          tvHomeWorkNotice, tvHomeWorkSubmitEndTime, tvResultTitle, tvSubjectName, tvSubmit,
          tvToDetail, tvTrainingHint, tvUnGrade, tvUnGradeNum);
    }
    // Reached only through a break. It converts the numeric id into its resource name, of the form
    // package:id/entry, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
