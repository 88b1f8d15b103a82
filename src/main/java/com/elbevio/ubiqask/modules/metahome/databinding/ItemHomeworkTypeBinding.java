/*
 * Binds the item_homework_type layout, whose LinearLayout root is also exposed as llHomeworkTask,
 * plus one TextView found by id. Each inflate overload inflates the layout, adds it to the parent
 * only on request, and hands the root to bind. bind casts the root for the layout field and
 * performs a single id lookup, throwing if the text view is absent. Because the root is passed for
 * both arguments, getRoot and llHomeworkTask return the same object.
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

public final class ItemHomeworkTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llHomeworkTask;

  @NonNull
  public final TextView tvHomeworkTypeName;

  private ItemHomeworkTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llHomeworkTask, @NonNull TextView tvHomeworkTypeName) {
    this.rootView = rootView;
    this.llHomeworkTask = llHomeworkTask;
    this.tvHomeworkTypeName = tvHomeworkTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeworkTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeworkTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives root the parent's layout params while still
    // returning root.
    View root = inflater.inflate(R.layout.item_homework_type, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeworkTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // No lookup for this field: it is the root itself, and a root that is not a LinearLayout
      // throws ClassCastException.
      LinearLayout llHomeworkTask = (LinearLayout) rootView;

      // The only id lookup, so any failure here always reports tv_homework_type_name.
      id = R.id.tv_homework_type_name;
      TextView tvHomeworkTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeworkTypeName == null) {
        break missingId;
      }

      return new ItemHomeworkTypeBinding((LinearLayout) rootView, llHomeworkTask, tvHomeworkTypeName);
    }
    // getResourceName converts the stored id into its package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
