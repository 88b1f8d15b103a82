/*
 * Binds the item_data_step_complete_pad layout, looking up the same two IDs as the step-complete
 * binding but typing both views as TextView. Both inflate overloads pass through bind, which finds
 * tv_reexplain and then tv_save_learning_notes, and returns the holder only when both are present.
 * The root is cast to ConstraintLayout without a check.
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

public final class ItemDataStepCompletePadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as TextView, unlike the Button fields of the step-complete binding, so
   * callers see only TextView members here without a cast.
   */
  @NonNull
  public final TextView tvReexplain;

  @NonNull
  public final TextView tvSaveLearningNotes;

  private ItemDataStepCompletePadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvReexplain, @NonNull TextView tvSaveLearningNotes) {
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
  public static ItemDataStepCompletePadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataStepCompletePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attaching happens only by addView below, and
    // only when attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.item_data_step_complete_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataStepCompletePadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the ID of the lookup in progress. If tv_reexplain is missing, the
      // exception names it and tv_save_learning_notes is never searched for.
      id = R.id.tv_reexplain;
      TextView tvReexplain = ViewBindings.findChildViewById(rootView, id);
      if (tvReexplain == null) {
        break missingId;
      }

      id = R.id.tv_save_learning_notes;
      TextView tvSaveLearningNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveLearningNotes == null) {
        break missingId;
      }

      return new ItemDataStepCompletePadBinding((ConstraintLayout) rootView, tvReexplain,
          tvSaveLearningNotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
