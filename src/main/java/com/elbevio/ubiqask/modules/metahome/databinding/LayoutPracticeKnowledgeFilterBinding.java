/*
 * Binds the layout_practice_knowledge_filter layout to its single tvFilter TextView under a
 * ConstraintLayout root. bind performs one lookup and reports a missing tvFilter as a
 * NullPointerException naming its resource. Otherwise it builds the binding through the private
 * constructor.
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

public final class LayoutPracticeKnowledgeFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvFilter;

  private LayoutPracticeKnowledgeFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvFilter) {
    this.rootView = rootView;
    this.tvFilter = tvFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPracticeKnowledgeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view tree; callers add getRoot to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPracticeKnowledgeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated from it; attachment is done by
    // addView below, so the inflated root rather than the parent reaches bind.
    View root = inflater.inflate(R.layout.layout_practice_knowledge_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPracticeKnowledgeFilterBinding bind(@NonNull View rootView) {
    int id = R.id.tvFilter;
    TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
    if (tvFilter == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting to ConstraintLayout requires the layout's top element to be one.
    return new LayoutPracticeKnowledgeFilterBinding((ConstraintLayout) rootView, tvFilter);
  }
}
