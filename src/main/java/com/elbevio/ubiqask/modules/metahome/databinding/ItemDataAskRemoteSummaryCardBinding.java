/*
 * Holds typed references to the views of the item_data_ask_remote_summary_card layout, whose root
 * is a LinearLayout with no child views looked up. Callers either inflate the layout through one
 * of the inflate overloads, which end in bind, or pass a root inflated elsewhere straight to bind.
 * Either path yields an instance whose getRoot and itemView return the same view.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemDataAskRemoteSummaryCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemView;

  private ItemDataAskRemoteSummaryCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView) {
    this.rootView = rootView;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskRemoteSummaryCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteSummaryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs to cast; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_data_ask_remote_summary_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteSummaryCardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout itemView = (LinearLayout) rootView;

    return new ItemDataAskRemoteSummaryCardBinding((LinearLayout) rootView, itemView);
  }
}
