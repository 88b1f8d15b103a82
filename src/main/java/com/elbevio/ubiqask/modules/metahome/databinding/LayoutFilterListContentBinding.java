/*
 * Binds the layout_filter_list_content tree, giving callers its root ConstraintLayout plus a
 * LinearLayout, a RecyclerView and two TextViews. The inflate overloads build the tree and pass it
 * to bind, which checks the four children in declaration order. It either constructs the binding
 * or throws a NullPointerException carrying the resource name of the first child absent. All
 * fields are final, so a binding keeps referring to the views of the one tree it was built from.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutFilterListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llFilterButton;

  @NonNull
  public final RecyclerView rlContent;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvRest;

  private LayoutFilterListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llFilterButton, @NonNull RecyclerView rlContent,
      @NonNull TextView tvConfirm, @NonNull TextView tvRest) {
    this.rootView = rootView;
    this.llFilterButton = llFilterButton;
    this.rlContent = rlContent;
    this.tvConfirm = tvConfirm;
    this.tvRest = tvRest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params matching that parent; attaching waits for
    // addView so it only happens on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_filter_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterListContentBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, reported if that view is missing.
    int id;
    // Example: if the tree holds llFilterButton and rlContent but not tvConfirm, the third check
    // breaks out with id set to R.id.tvConfirm. tvRest is never looked up, and the message names
    // tvConfirm.
    missingId: {
      id = R.id.llFilterButton;
      LinearLayout llFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (llFilterButton == null) {
        break missingId;
      }

      id = R.id.rlContent;
      RecyclerView rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvRest;
      TextView tvRest = ViewBindings.findChildViewById(rootView, id);
      if (tvRest == null) {
        break missingId;
      }

      // Throws ClassCastException, not the missing-view error, if the root is not a
      // ConstraintLayout.
      return new LayoutFilterListContentBinding((ConstraintLayout) rootView, llFilterButton,
          rlContent, tvConfirm, tvRest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
