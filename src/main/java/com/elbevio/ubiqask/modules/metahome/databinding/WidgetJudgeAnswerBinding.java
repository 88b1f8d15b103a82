/*
 * Binds a ConstraintLayout holding three LinearLayouts found by the ids ll_correct,
 * ll_correct_half and ll_fault. inflate builds the layout and attaches it to parent only when
 * asked. bind resolves the three in order and throws with the resource name of the first that is
 * missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetJudgeAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llCorrect;

  @NonNull
  public final LinearLayout llCorrectHalf;

  @NonNull
  public final LinearLayout llFault;

  private WidgetJudgeAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llCorrect, @NonNull LinearLayout llCorrectHalf,
      @NonNull LinearLayout llFault) {
    this.rootView = rootView;
    this.llCorrect = llCorrect;
    this.llCorrectHalf = llCorrectHalf;
    this.llFault = llFault;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetJudgeAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetJudgeAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.widget_judge_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetJudgeAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Ending the labeled block with break skips the constructor and falls through to the error
    // path, with id still holding the id that failed.
    missingId: {
      id = R.id.ll_correct;
      LinearLayout llCorrect = ViewBindings.findChildViewById(rootView, id);
      if (llCorrect == null) {
        break missingId;
      }

      id = R.id.ll_correct_half;
      LinearLayout llCorrectHalf = ViewBindings.findChildViewById(rootView, id);
      if (llCorrectHalf == null) {
        break missingId;
      }

      id = R.id.ll_fault;
      LinearLayout llFault = ViewBindings.findChildViewById(rootView, id);
      if (llFault == null) {
        break missingId;
      }

      // This is reached only when all three lookups succeed, so none of the row fields is ever
      // null.
      return new WidgetJudgeAnswerBinding((ConstraintLayout) rootView, llCorrect, llCorrectHalf,
          llFault);
    }
    // The NullPointerException message carries the resource name, for example the ll_fault entry
    // if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
