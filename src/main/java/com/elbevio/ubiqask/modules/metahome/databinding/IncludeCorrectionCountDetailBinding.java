/*
 * Binds the four text views of the include_correction_count_detail layout, whose root is a
 * LinearLayout, into one object with final fields. Callers inflate through either inflate overload
 * or pass an inflated root to bind. bind finds each view by id and either builds the binding or
 * throws a NullPointerException naming the missing id. There is no public field for the root, so
 * it is reachable only through getRoot.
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

public final class IncludeCorrectionCountDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDescQuestionCorrectCount;

  @NonNull
  public final TextView tvDescQuestionCorrectRate;

  @NonNull
  public final TextView tvDescQuestionErrorCount;

  @NonNull
  public final TextView tvDescQuestionTotalCount;

  private IncludeCorrectionCountDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDescQuestionCorrectCount,
      @NonNull TextView tvDescQuestionCorrectRate, @NonNull TextView tvDescQuestionErrorCount,
      @NonNull TextView tvDescQuestionTotalCount) {
    this.rootView = rootView;
    this.tvDescQuestionCorrectCount = tvDescQuestionCorrectCount;
    this.tvDescQuestionCorrectRate = tvDescQuestionCorrectRate;
    this.tvDescQuestionErrorCount = tvDescQuestionErrorCount;
    this.tvDescQuestionTotalCount = tvDescQuestionTotalCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCorrectionCountDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCorrectionCountDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and added to the parent afterwards only when requested. As a
    // result, the method returns the inflated layout root, never the parent.
    View root = inflater.inflate(R.layout.include_correction_count_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCorrectionCountDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each assignment to id comes just before its lookup. For example, if only
      // tvDescQuestionErrorCount is missing, the first two lookups pass, id stays at
      // R.id.tvDescQuestionErrorCount, and the break reports it.
      id = R.id.tvDescQuestionCorrectCount;
      TextView tvDescQuestionCorrectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDescQuestionCorrectCount == null) {
        break missingId;
      }

      id = R.id.tvDescQuestionCorrectRate;
      TextView tvDescQuestionCorrectRate = ViewBindings.findChildViewById(rootView, id);
      if (tvDescQuestionCorrectRate == null) {
        break missingId;
      }

      id = R.id.tvDescQuestionErrorCount;
      TextView tvDescQuestionErrorCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDescQuestionErrorCount == null) {
        break missingId;
      }

      id = R.id.tvDescQuestionTotalCount;
      TextView tvDescQuestionTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDescQuestionTotalCount == null) {
        break missingId;
      }

      // The cast happens only after all four lookups succeed. A root of another type fails here
      // with ClassCastException.
      return new IncludeCorrectionCountDetailBinding((LinearLayout) rootView,
          tvDescQuestionCorrectCount, tvDescQuestionCorrectRate, tvDescQuestionErrorCount,
          tvDescQuestionTotalCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
