/*
 * Binds a ConstraintLayout-rooted layout to a RecyclerView and a TextView found among its
 * descendants. Callers get an instance from inflate, which always finishes in bind, or from bind
 * on an already inflated view. bind checks rv_tutor_list, then tv_item_category, and throws a
 * NullPointerException naming the first absent id, so a returned binding never holds null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ViewTutorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTutorList;

  @NonNull
  public final TextView tvItemCategory;

  private ViewTutorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvTutorList, @NonNull TextView tvItemCategory) {
    this.rootView = rootView;
    this.rvTutorList = rvTutorList;
    this.tvItemCategory = tvItemCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTutorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTutorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params because the attach argument is always false; addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_tutor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTutorItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.rv_tutor_list;
      // If no descendant has this id, break skips the tv_item_category lookup entirely and the
      // message names rv_tutor_list.
      RecyclerView rvTutorList = ViewBindings.findChildViewById(rootView, id);
      if (rvTutorList == null) {
        break missingId;
      }

      id = R.id.tv_item_category;
      TextView tvItemCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCategory == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewTutorItemBinding((ConstraintLayout) rootView, rvTutorList, tvItemCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
