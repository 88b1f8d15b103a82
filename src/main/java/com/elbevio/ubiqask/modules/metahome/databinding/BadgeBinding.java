/*
 * Binds the badge layout, whose root is a LinearLayout that also serves as llBadgeView, with one
 * child, badgeView, looked up by id. inflate builds the tree and passes the root to bind, which
 * fails with the missing id's name when badge_view is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class BadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View badgeView;

  @NonNull
  public final LinearLayout llBadgeView;

  private BadgeBinding(@NonNull LinearLayout rootView, @NonNull View badgeView,
      @NonNull LinearLayout llBadgeView) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.llBadgeView = llBadgeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies only layout params here; attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badge_view;
      View badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      // The root layout is itself the llBadgeView view.
      LinearLayout llBadgeView = (LinearLayout) rootView;

      // getRoot and llBadgeView therefore refer to one view; a root that is not a LinearLayout
      // fails the cast with ClassCastException before this constructor runs.
      return new BadgeBinding((LinearLayout) rootView, badgeView, llBadgeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
