/*
 * Holds typed references to the views of the item_main_page_task layout, a FrameLayout root with
 * two images and three text views. inflate builds the layout and hands its root to bind. bind
 * resolves each child by ID in a fixed order and either returns the holder or throws with the
 * first ID it could not find, so no field of an instance is null.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemMainPageTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivTaskArrow;

  @NonNull
  public final ImageView ivTaskIcon;

  @NonNull
  public final TextView tvTaskCompleted;

  @NonNull
  public final TextView tvTaskDesc;

  @NonNull
  public final TextView tvTaskName;

  /**
   * Private, so bind is the only way to build an instance, and only once all five views are found.
   */
  private ItemMainPageTaskBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTaskArrow,
      @NonNull ImageView ivTaskIcon, @NonNull TextView tvTaskCompleted, @NonNull TextView tvTaskDesc,
      @NonNull TextView tvTaskName) {
    this.rootView = rootView;
    this.ivTaskArrow = ivTaskArrow;
    this.ivTaskIcon = ivTaskIcon;
    this.tvTaskCompleted = tvTaskCompleted;
    this.tvTaskDesc = tvTaskDesc;
    this.tvTaskName = tvTaskName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainPageTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainPageTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout root that bind casts. Attaching
    // happens afterwards by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_main_page_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainPageTaskBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still set to that ID. For example, if tv_task_desc is
    // missing, the message names tv_task_desc even if tv_task_name is also absent, because the
    // later lookup never runs.
    missingId: {
      id = R.id.iv_task_arrow;
      ImageView ivTaskArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskArrow == null) {
        break missingId;
      }

      id = R.id.iv_task_icon;
      ImageView ivTaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskIcon == null) {
        break missingId;
      }

      id = R.id.tv_task_completed;
      TextView tvTaskCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCompleted == null) {
        break missingId;
      }

      id = R.id.tv_task_desc;
      TextView tvTaskDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDesc == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ItemMainPageTaskBinding((FrameLayout) rootView, ivTaskArrow, ivTaskIcon,
          tvTaskCompleted, tvTaskDesc, tvTaskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
