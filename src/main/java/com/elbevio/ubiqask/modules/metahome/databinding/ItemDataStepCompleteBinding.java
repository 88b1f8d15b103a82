/*
 * Binds the item_data_step_complete layout and exposes its two Button children, tvReexplain and
 * tvSaveLearningNotes, for callers to wire up. Both inflate overloads inflate the resource and
 * hand the root to bind, which resolves tv_reexplain and then tv_save_learning_notes under the
 * root. The root must be a ConstraintLayout and both buttons must be present, or bind throws.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemDataStepCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button tvReexplain;

  @NonNull
  public final Button tvSaveLearningNotes;

  private ItemDataStepCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button tvReexplain, @NonNull Button tvSaveLearningNotes) {
    this.rootView = rootView;
    this.tvReexplain = tvReexplain;
    this.tvSaveLearningNotes = tvSaveLearningNotes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataStepCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataStepCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets this method decide about attaching itself. The
    // parent is used only for layout parameters unless attachToParent is true.
    View root = inflater.inflate(R.layout.item_data_step_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataStepCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_reexplain;
      // findChildViewById is generic, so its result is assigned as Button without a written cast.
      // A view of another type carrying this ID would throw ClassCastException at this assignment.
      Button tvReexplain = ViewBindings.findChildViewById(rootView, id);
      if (tvReexplain == null) {
        break missingId;
      }

      id = R.id.tv_save_learning_notes;
      Button tvSaveLearningNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveLearningNotes == null) {
        break missingId;
      }

      return new ItemDataStepCompleteBinding((ConstraintLayout) rootView, tvReexplain,
          tvSaveLearningNotes);
    }
    // getResourceName turns the stored numeric ID back into its full resource name, so the message
    // reports which view is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
