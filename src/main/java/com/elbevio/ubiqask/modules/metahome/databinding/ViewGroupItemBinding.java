/*
 * Binds the view_group_item layout, a ConstraintLayout root whose only required child is the
 * TextView tv_item_grade. Creation flows from inflate, which attaches to a parent only when asked,
 * into bind, where the id is checked.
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

public final class ViewGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemGrade;

  private ViewGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvItemGrade) {
    this.rootView = rootView;
    this.tvItemGrade = tvItemGrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached manually, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing tv_item_grade breaks out with id set to it, so the exception names that resource.
    missingId: {
      id = R.id.tv_item_grade;
      TextView tvItemGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvItemGrade == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewGroupItemBinding((ConstraintLayout) rootView, tvItemGrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
