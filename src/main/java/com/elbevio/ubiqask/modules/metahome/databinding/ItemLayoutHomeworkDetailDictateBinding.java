/*
 * Holds the views of the item_layout_homework_detail_dictate layout: a nested binding for the
 * included header, a LinearLayout held in rvImages, and a submit text view. Inflation always goes
 * through bind. bind checks the three ids in order, wraps the header view in its own binding type,
 * and throws naming the first id it cannot find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemLayoutHomeworkDetailDictateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built over the header view rather than the view itself.
   */
  @NonNull
  public final IncludeLayoutHomeworkDetailItemPartBinding clHeader;

  @NonNull
  public final LinearLayout rvImages;

  @NonNull
  public final TextView tvSubmit;

  private ItemLayoutHomeworkDetailDictateBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeLayoutHomeworkDetailItemPartBinding clHeader,
      @NonNull LinearLayout rvImages, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.rvImages = rvImages;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutHomeworkDetailDictateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutHomeworkDetailDictateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_layout_homework_detail_dictate, parent, false);
    // Added here because the inflate call above never attaches; with attachToParent true, parent
    // must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutHomeworkDetailDictateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clHeader;
      View clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }
      // Runs only once the header view is known to exist; any failure inside this nested bind
      // comes from IncludeLayoutHomeworkDetailItemPartBinding, not from this method's missing-id
      // path.
      IncludeLayoutHomeworkDetailItemPartBinding binding_clHeader = IncludeLayoutHomeworkDetailItemPartBinding.bind(clHeader);

      id = R.id.rvImages;
      LinearLayout rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      return new ItemLayoutHomeworkDetailDictateBinding((ConstraintLayout) rootView, binding_clHeader,
          rvImages, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
