/*
 * Binds the special feature home card: a title ConstraintLayout with a title text and a more text,
 * plus a SpecialFeatureGroupItemViews widget from the main home study widget package. inflate
 * creates the card and calls bind, which looks up four children in field order and throws for the
 * first missing one. The holder is built only when all four are found, around the ConstraintLayout
 * root.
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

import com.elbevio.ubiqask.modules.main.home.study.widget.SpecialFeatureGroupItemViews;
import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutSpecialFeatureHomeCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  /**
   * This field's type is the SpecialFeatureGroupItemViews widget class. The layout must declare
   * that class at this id, or the assignment in bind fails with a cast error.
   */
  @NonNull
  public final SpecialFeatureGroupItemViews rvSpecialFeature;

  @NonNull
  public final TextView specialFeatureTitle;

  @NonNull
  public final TextView tvMore;

  private LayoutSpecialFeatureHomeCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull SpecialFeatureGroupItemViews rvSpecialFeature,
      @NonNull TextView specialFeatureTitle, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.rvSpecialFeature = rvSpecialFeature;
    this.specialFeatureTitle = specialFeatureTitle;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpecialFeatureHomeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpecialFeatureHomeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is present it only supplies layout parameters. Attaching is left to addView,
    // so the card is added once.
    View root = inflater.inflate(R.layout.layout_special_feature_home_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpecialFeatureHomeCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check order is clTitle, rvSpecialFeature, specialFeatureTitle, tvMore. For example, a
      // layout lacking both specialFeatureTitle and tvMore reports specialFeatureTitle.
      id = R.id.clTitle;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.rvSpecialFeature;
      SpecialFeatureGroupItemViews rvSpecialFeature = ViewBindings.findChildViewById(rootView, id);
      if (rvSpecialFeature == null) {
        break missingId;
      }

      id = R.id.specialFeatureTitle;
      TextView specialFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialFeatureTitle == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      return new LayoutSpecialFeatureHomeCardBinding((ConstraintLayout) rootView, clTitle,
          rvSpecialFeature, specialFeatureTitle, tvMore);
    }
    // getResourceName gives the full resource name of the missing id, which is appended to a fixed
    // message in the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
