/*
 * Wraps the answer title print layout, whose only required child is the answer-number text.
 * inflate builds the layout, and bind checks that child before returning the holder.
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

public final class LayoutQuestionAnswerPrintTitle1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAnswerNum;

  private LayoutQuestionAnswerPrintTitle1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAnswerNum) {
    this.rootView = rootView;
    this.tvAnswerNum = tvAnswerNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout passed to the constructor, which the caller adds to a
    // container.
    return rootView;
  }

  @NonNull
  public static LayoutQuestionAnswerPrintTitle1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionAnswerPrintTitle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only shapes layout parameters here. addView does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_question_answer_print_title1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionAnswerPrintTitle1Binding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block: a failed lookup throws at once,
    // naming tvAnswerNum's resource.
    int id = R.id.tvAnswerNum;
    TextView tvAnswerNum = ViewBindings.findChildViewById(rootView, id);
    if (tvAnswerNum == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutQuestionAnswerPrintTitle1Binding((LinearLayout) rootView, tvAnswerNum);
  }
}
