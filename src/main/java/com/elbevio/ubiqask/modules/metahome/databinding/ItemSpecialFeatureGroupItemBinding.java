/*
 * Binds a layout whose root is itself a SpecialFeatureGroupItemViews and exposes no child fields.
 * inflate creates the view and bind only casts it, so getRoot is the sole access point.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.main.home.study.widget.SpecialFeatureGroupItemViews;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemSpecialFeatureGroupItemBinding implements ViewBinding {
  /**
   * Holds the inflated root with its concrete type, so callers can use
   * SpecialFeatureGroupItemViews members without casting.
   */
  @NonNull
  private final SpecialFeatureGroupItemViews rootView;

  private ItemSpecialFeatureGroupItemBinding(@NonNull SpecialFeatureGroupItemViews rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SpecialFeatureGroupItemViews getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout attributes are not applied until the caller adds it
   * somewhere.
   */
  @NonNull
  public static ItemSpecialFeatureGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment happens by addView only when attachToParent is true, which then requires a non-null
   * parent.
   */
  @NonNull
  public static ItemSpecialFeatureGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_special_feature_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecialFeatureGroupItemBinding bind(@NonNull View rootView) {
    // No child lookups happen here, so a null root is rejected right away with the parameter name
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a SpecialFeatureGroupItemViews.
    return new ItemSpecialFeatureGroupItemBinding((SpecialFeatureGroupItemViews) rootView);
  }
}
