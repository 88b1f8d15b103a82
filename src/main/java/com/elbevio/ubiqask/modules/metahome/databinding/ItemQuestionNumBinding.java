/*
 * Binds item_question_num, a ConstraintLayout root with the TextView tvQuestionNum inside it. The
 * inflate overloads build the tree, and bind turns it into a binding, throwing a
 * NullPointerException with the resource name when tvQuestionNum is absent.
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

public final class ItemQuestionNumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvQuestionNum;

  private ItemQuestionNumBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvQuestionNum) {
    this.rootView = rootView;
    this.tvQuestionNum = tvQuestionNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The overload without parent reaches here with parent null and attachToParent false, so the
    // root gets no layout parameters from a parent and is not attached.
    View root = inflater.inflate(R.layout.item_question_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionNumBinding bind(@NonNull View rootView) {
    // Set before the lookup so the code after the block can name the missing view.
    int id;
    missingId: {
      id = R.id.tvQuestionNum;
      TextView tvQuestionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNum == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ItemQuestionNumBinding((ConstraintLayout) rootView, tvQuestionNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
