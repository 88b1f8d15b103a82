/*
 * Wraps the item_feedback_image2 layout, a ConstraintLayout root holding three ImageViews found by
 * the ids iv_add_img, iv_grid_del and iv_grid_image. The layout uses the same three ids and field
 * types as ItemFeedbackImageBinding but inflates a different resource. Both inflate overloads
 * finish in bind, which looks up the children by id and throws naming the first one missing, so a
 * returned binding always holds all three views. The fields are final and public, and the root is
 * reachable only through getRoot.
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

public final class ItemFeedbackImage2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAddImg;

  @NonNull
  public final ImageView ivGridDel;

  @NonNull
  public final ImageView ivGridImage;

  private ItemFeedbackImage2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAddImg, @NonNull ImageView ivGridDel, @NonNull ImageView ivGridImage) {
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
  public static ItemFeedbackImage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackImage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives root suitable layout params, and the
    // returned view is root rather than the parent.
    View root = inflater.inflate(R.layout.item_feedback_image2, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent, since a null one throws NullPointerException at
      // addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackImage2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The lookup order is iv_add_img, then iv_grid_del, then iv_grid_image, and the first miss
      // breaks out with id still set to that child's id.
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

      // The root must be a ConstraintLayout, and any other type throws ClassCastException.
      return new ItemFeedbackImage2Binding((ConstraintLayout) rootView, ivAddImg, ivGridDel,
          ivGridImage);
    }
    // Example: if iv_add_img and iv_grid_del are found but iv_grid_image is not, id holds
    // R.id.iv_grid_image and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
