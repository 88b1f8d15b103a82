/*
 * Binds the item_knowledge_points layout, whose four required children are all TextViews: chapter,
 * error rate, students and title. Both inflate methods end in bind, which locates each child by ID
 * and returns a binding only when all four exist. Every public field is therefore non-null once
 * the object is built.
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

public final class ItemKnowledgePointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvChapter;

  @NonNull
  public final TextView tvErrorRate;

  @NonNull
  public final TextView tvStudents;

  @NonNull
  public final TextView tvTitle;

  private ItemKnowledgePointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvChapter, @NonNull TextView tvErrorRate, @NonNull TextView tvStudents,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvChapter = tvChapter;
    this.tvErrorRate = tvErrorRate;
    this.tvStudents = tvStudents;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKnowledgePointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnowledgePointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater; when attachToParent is true, addView runs on the
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_knowledge_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnowledgePointsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The generic lookup casts to the declared type on assignment, so a child with this ID that
      // is not a TextView throws ClassCastException instead of reaching the null check.
      id = R.id.tv_chapter;
      TextView tvChapter = ViewBindings.findChildViewById(rootView, id);
      if (tvChapter == null) {
        break missingId;
      }

      id = R.id.tv_error_rate;
      TextView tvErrorRate = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorRate == null) {
        break missingId;
      }

      id = R.id.tv_students;
      TextView tvStudents = ViewBindings.findChildViewById(rootView, id);
      if (tvStudents == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root is a ConstraintLayout.
      return new ItemKnowledgePointsBinding((ConstraintLayout) rootView, tvChapter, tvErrorRate,
          tvStudents, tvTitle);
    }
    // Turns the failing ID into its resource name so the exception points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
