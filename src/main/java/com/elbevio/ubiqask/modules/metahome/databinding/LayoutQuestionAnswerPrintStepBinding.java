/*
 * Binds the answer step print layout. inflate creates it and passes the root to bind, which looks
 * up the answer-number text and the XesRichTextView field xrs, then wraps them with the root
 * LinearLayout.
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
import com.elbevio.widgets.XesRichTextView;

public final class LayoutQuestionAnswerPrintStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAnswerNum;

  @NonNull
  public final XesRichTextView xrs;

  private LayoutQuestionAnswerPrintStepBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAnswerNum, @NonNull XesRichTextView xrs) {
    this.rootView = rootView;
    this.tvAnswerNum = tvAnswerNum;
    this.xrs = xrs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionAnswerPrintStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout parameters from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionAnswerPrintStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_question_answer_print_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionAnswerPrintStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvAnswerNum;
      TextView tvAnswerNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerNum == null) {
        break missingId;
      }

      id = R.id.xrs;
      XesRichTextView xrs = ViewBindings.findChildViewById(rootView, id);
      if (xrs == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutQuestionAnswerPrintStepBinding((LinearLayout) rootView, tvAnswerNum, xrs);
    }
    // getResourceName turns the failing id into its full package:type/entry name, so the exception
    // reports which view the layout lacks rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
