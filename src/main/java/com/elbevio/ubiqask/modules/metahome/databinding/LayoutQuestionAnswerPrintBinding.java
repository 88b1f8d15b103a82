/*
 * Holds typed references to the views of the question-answer print layout, so callers don't look
 * them up repeatedly. Either inflate overload creates the layout and passes the new root to bind.
 * bind finds the answer-content container and the answer-number text, then builds the holder.
 * getRoot returns the top LinearLayout for adding to a screen.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutQuestionAnswerPrintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAnswerContent;

  @NonNull
  public final TextView tvAnswerNum;

  private LayoutQuestionAnswerPrintBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAnswerContent, @NonNull TextView tvAnswerNum) {
    this.rootView = rootView;
    this.llAnswerContent = llAnswerContent;
    this.tvAnswerNum = tvAnswerNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionAnswerPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionAnswerPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout parameters. Attaching
    // is done by addView below, so when attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.layout_question_answer_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionAnswerPrintBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup leave with id still holding the view it was
    // looking for. The message therefore names the first missing view in check order, for example
    // tvAnswerNum when llAnswerContent was found but tvAnswerNum was not.
    missingId: {
      id = R.id.llAnswerContent;
      LinearLayout llAnswerContent = ViewBindings.findChildViewById(rootView, id);
      if (llAnswerContent == null) {
        break missingId;
      }

      id = R.id.tvAnswerNum;
      TextView tvAnswerNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerNum == null) {
        break missingId;
      }

      return new LayoutQuestionAnswerPrintBinding((LinearLayout) rootView, llAnswerContent,
          tvAnswerNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
