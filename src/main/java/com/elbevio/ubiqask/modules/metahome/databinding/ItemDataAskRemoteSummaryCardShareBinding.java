/*
 * Wraps the item_data_ask_remote_summary_card_share layout, a single LinearLayout root with no
 * child views looked up. The inflate overloads build the view tree and hand its root to bind. bind
 * casts the root and stores it twice, as the private root behind getRoot and as the public
 * itemView, so both name one object.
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

public final class ItemDataAskRemoteSummaryCardShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemView;

  private ItemDataAskRemoteSummaryCardShareBinding(@NonNull LinearLayout rootView,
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
  public static ItemDataAskRemoteSummaryCardShareBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteSummaryCardShareBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_data_ask_remote_summary_card_share, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it; the inflate
    // call above passed false so that the inflated root, not the parent, is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteSummaryCardShareBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout itemView = (LinearLayout) rootView;

    return new ItemDataAskRemoteSummaryCardShareBinding((LinearLayout) rootView, itemView);
  }
}
