/*
 * Holds typed references to the four children of the task list item layout: a background view, a
 * delete image, an icon image and a name text. inflate creates the view tree from
 * layout_task_list_item and defers to bind, so the same lookups and checks apply whether the
 * caller inflates through this class or binds an existing view. bind sets id before each lookup,
 * which lets the single throw after the labeled block report whichever view was absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutTaskListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View ivTaskBg;

  @NonNull
  public final ImageView ivTaskDelete;

  @NonNull
  public final ImageView ivTaskIcon;

  @NonNull
  public final TextView tvTaskName;

  private LayoutTaskListItemBinding(@NonNull ConstraintLayout rootView, @NonNull View ivTaskBg,
      @NonNull ImageView ivTaskDelete, @NonNull ImageView ivTaskIcon,
      @NonNull TextView tvTaskName) {
    this.rootView = rootView;
    this.ivTaskBg = ivTaskBg;
    this.ivTaskDelete = ivTaskDelete;
    this.ivTaskIcon = ivTaskIcon;
    this.tvTaskName = tvTaskName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_task_bg;
      // findChildViewById looks only among rootView's children and their descendants. A root with
      // no children therefore fails at this first id.
      View ivTaskBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskBg == null) {
        break missingId;
      }

      id = R.id.iv_task_delete;
      ImageView ivTaskDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskDelete == null) {
        break missingId;
      }

      id = R.id.iv_task_icon;
      ImageView ivTaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskIcon == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so the constructor never receives null.
      return new LayoutTaskListItemBinding((ConstraintLayout) rootView, ivTaskBg, ivTaskDelete,
          ivTaskIcon, tvTaskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
