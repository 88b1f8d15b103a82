/*
 * Holds the ConstraintLayout root of a small layout and one TextView found under it by the id
 * tv_item_grade. inflate inflates the layout and forwards it to bind, which either returns a
 * binding with both references set or throws a NullPointerException naming tv_item_grade.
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

public final class ViewTutorFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemGrade;

  private ViewTutorFooterBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewTutorFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTutorFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false; the parent only supplies layout params, and addView
    // below attaches, needing a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_tutor_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTutorFooterBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_item_grade;
      TextView tvItemGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvItemGrade == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even though
      // the TextView was already found.
      return new ViewTutorFooterBinding((ConstraintLayout) rootView, tvItemGrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
