/*
 * Wraps the item_feedback_image layout, a ConstraintLayout root with three ImageViews bound by the
 * ids iv_add_img, iv_grid_del and iv_grid_image. Its fields and lookup match
 * ItemFeedbackImage2Binding, and the layout resource it inflates is the only difference. Callers
 * either inflate through one of the two inflate overloads or bind an existing root, and both
 * routes run the same id lookups. Any missing child makes bind throw, so no partially filled
 * binding is ever returned.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemFeedbackImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAddImg;

  @NonNull
  public final ImageView ivGridDel;

  @NonNull
  public final ImageView ivGridImage;

  private ItemFeedbackImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAddImg,
      @NonNull ImageView ivGridDel, @NonNull ImageView ivGridImage) {
    this.rootView = rootView;
    this.ivAddImg = ivAddImg;
    this.ivGridDel = ivGridDel;
    this.ivGridImage = ivGridImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater still uses parent for layout params, but it returns
    // root instead of adding it to the parent.
    View root = inflater.inflate(R.layout.item_feedback_image, parent, false);
    if (attachToParent) {
      // Attaching is manual and only done on request, and it requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Each lookup stores its id first, so that after a break the id names the child that was not
      // found; the search stops at the first miss.
      id = R.id.iv_add_img;
      ImageView ivAddImg = ViewBindings.findChildViewById(rootView, id);
      if (ivAddImg == null) {
        break missingId;
      }

      id = R.id.iv_grid_del;
      ImageView ivGridDel = ViewBindings.findChildViewById(rootView, id);
      if (ivGridDel == null) {
        break missingId;
      }

      id = R.id.iv_grid_image;
      ImageView ivGridImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGridImage == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ItemFeedbackImageBinding((ConstraintLayout) rootView, ivAddImg, ivGridDel,
          ivGridImage);
    }
    // Example: a layout lacking iv_grid_del breaks out right after that lookup, iv_grid_image is
    // never searched, and the message carries the full resource name of iv_grid_del.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
