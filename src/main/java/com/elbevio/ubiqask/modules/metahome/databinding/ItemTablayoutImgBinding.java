/*
 * Binds a tab item whose root is a ConstraintLayout with two children: a Lottie animation view and
 * a TextView. The inflate overloads inflate the layout and delegate to bind, which looks up both
 * children by id, casts the root and builds the binding. If either child is absent, bind throws an
 * exception naming it instead.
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

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemTablayoutImgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed LottieAnimationView, not TextView, despite its tv prefix, so TextView methods are not
   * available on it.
   */
  @NonNull
  public final LottieAnimationView tvIndexLoading;

  @NonNull
  public final TextView tvIndexSize;

  private ItemTablayoutImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView tvIndexLoading, @NonNull TextView tvIndexSize) {
    this.rootView = rootView;
    this.tvIndexLoading = tvIndexLoading;
    this.tvIndexSize = tvIndexSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached with no parent LayoutParams; the caller must add it to a container.
   */
  @NonNull
  public static ItemTablayoutImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. addView does so only for a true attachToParent, and that requires
   * a non-null parent.
   */
  @NonNull
  public static ItemTablayoutImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tablayout_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTablayoutImgBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the block can name a missing
    // child.
    int id;
    missingId: {
      id = R.id.tvIndexLoading;
      // If the view with this id is not a LottieAnimationView, the assignment throws
      // ClassCastException rather than returning null.
      LottieAnimationView tvIndexLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvIndexLoading == null) {
        break missingId;
      }

      id = R.id.tvIndexSize;
      TextView tvIndexSize = ViewBindings.findChildViewById(rootView, id);
      if (tvIndexSize == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ItemTablayoutImgBinding((ConstraintLayout) rootView, tvIndexLoading, tvIndexSize);
    }
    // The message carries the full resource name of the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
