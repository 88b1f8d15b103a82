/*
 * Binds the step provider layout: a number text and a XesRichTextView for the step detail, under a
 * ConstraintLayout root. inflate creates the layout and passes it to bind, which looks up both
 * children and throws if either is missing.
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

public final class LayoutQuestionStepProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final XesRichTextView xrTvStepDetail;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutQuestionStepProviderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvNumber, @NonNull XesRichTextView xrTvStepDetail) {
    this.rootView = rootView;
    this.tvNumber = tvNumber;
    this.xrTvStepDetail = xrTvStepDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionStepProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument inflate with no parent, giving a detached root without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionStepProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_question_step_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionStepProviderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block keeps the last id tried, and breaking out jumps to the error path with
    // that id. For example, it reports R.id.xrTvStepDetail when tvNumber was found but the detail
    // view was not.
    missingId: {
      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.xrTvStepDetail;
      XesRichTextView xrTvStepDetail = ViewBindings.findChildViewById(rootView, id);
      if (xrTvStepDetail == null) {
        break missingId;
      }

      return new LayoutQuestionStepProviderBinding((ConstraintLayout) rootView, tvNumber,
          xrTvStepDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
