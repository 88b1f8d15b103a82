/*
 * Binds the fragment_special_feature_list layout, a ConstraintLayout root holding an ImageView, a
 * RecyclerView and a TextView. Either inflate overload creates the hierarchy and hands its root to
 * bind. bind looks up each child by id in field order and builds the binding only when all three
 * are found. Otherwise it throws with the resource name of the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class FragmentSpecialFeatureListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvTitle;

  private FragmentSpecialFeatureListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull RecyclerView rvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvContent = rvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialFeatureListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialFeatureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_special_feature_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. Inflation above used attachToRoot
      // false so that root is the layout's own view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecialFeatureListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ivBack;
      // findChildViewById returns null when no descendant carries the id. Its generic result is
      // cast to the declared type on assignment, so a view of another type fails with
      // ClassCastException rather than the missing-id message.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentSpecialFeatureListBinding((ConstraintLayout) rootView, ivBack, rvContent,
          tvTitle);
    }
    // Example: if ivBack is found but rvContent is not, id still holds R.id.rvContent and tvTitle
    // is never looked up. The message ends with rvContent's full resource name, in the form
    // package:id/rvContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
