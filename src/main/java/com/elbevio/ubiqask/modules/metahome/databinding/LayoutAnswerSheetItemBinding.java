/*
 * Binds an answer sheet cell: a ConstraintLayout root holding one TextView, tvQuestionNUm, the
 * only view bind must find. inflate creates the cell and passes its root to bind; if that
 * TextView's id is not under the root, bind throws a NullPointerException carrying the id's
 * resource name instead of returning.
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

public final class LayoutAnswerSheetItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvQuestionNUm;

  private LayoutAnswerSheetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvQuestionNUm) {
    this.rootView = rootView;
    this.tvQuestionNUm = tvQuestionNUm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnswerSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnswerSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params, but attach is false so the cell's own root comes back
    // for bind.
    View root = inflater.inflate(R.layout.layout_answer_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnswerSheetItemBinding bind(@NonNull View rootView) {
    // The lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tvQuestionNUm;
      TextView tvQuestionNUm = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNUm == null) {
        break missingId;
      }

      // The root is cast only after the child is found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new LayoutAnswerSheetItemBinding((ConstraintLayout) rootView, tvQuestionNUm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
