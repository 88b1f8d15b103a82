/*
 * Holds the LinearLayout root of the item_part_clickitem layout and its one TextView,
 * tv_option_title, so callers read that view from a field instead of searching for it. Both
 * inflate overloads end in bind, which looks the text view up once and throws at once if it is
 * absent.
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

public final class ItemPartClickitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOptionTitle;

  private ItemPartClickitemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOptionTitle) {
    this.rootView = rootView;
    this.tvOptionTitle = tvOptionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartClickitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartClickitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater then returns
    // the new layout root rather than parent, and bind needs that root; parent still supplies the
    // root's layout parameters.
    View root = inflater.inflate(R.layout.item_part_clickitem, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartClickitemBinding bind(@NonNull View rootView) {
    String missingId;
    // missing resource IDs will throw NullPointerException below
    int tv_option_title = R.id.tv_option_title;
    TextView tvOptionTitle = ViewBindings.findChildViewById(rootView, R.id.tv_option_title);
      if (tvOptionTitle == null) {
        missingId = rootView.getResources().getResourceName(tv_option_title);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    return new ItemPartClickitemBinding((LinearLayout) rootView, tvOptionTitle);
  }
}
