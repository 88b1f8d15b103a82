/*
 * Binds the layout_homework_detail_img_item tree, exposing a ShapeableImageView and two TextViews
 * alongside the root ConstraintLayout. The inflate overloads create the tree and hand it to bind,
 * which resolves the three children in order. It builds the binding only when all are present and
 * otherwise throws with the resource name of the first one missing.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutHomeworkDetailImgItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivContent;

  @NonNull
  public final TextView tvToCorrectDetail;

  @NonNull
  public final TextView tvToDelete;

  private LayoutHomeworkDetailImgItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivContent, @NonNull TextView tvToCorrectDetail,
      @NonNull TextView tvToDelete) {
    this.rootView = rootView;
    this.ivContent = ivContent;
    this.tvToCorrectDetail = tvToCorrectDetail;
    this.tvToDelete = tvToDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeworkDetailImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeworkDetailImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below does the attaching, so attachToParent
    // true with a null parent throws.
    View root = inflater.inflate(R.layout.layout_homework_detail_img_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeworkDetailImgItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, reported if that view is missing.
    int id;
    // Each check breaks out before the later lookups run; for example, a tree lacking only
    // tvToDelete passes the first two checks and the error names tvToDelete.
    missingId: {
      id = R.id.ivContent;
      // The result is typed as ShapeableImageView at this assignment, so a view with this ID of
      // another class fails here with ClassCastException instead of being reported as missing.
      ShapeableImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.tvToCorrectDetail;
      TextView tvToCorrectDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvToCorrectDetail == null) {
        break missingId;
      }

      id = R.id.tvToDelete;
      TextView tvToDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvToDelete == null) {
        break missingId;
      }

      return new LayoutHomeworkDetailImgItemBinding((ConstraintLayout) rootView, ivContent,
          tvToCorrectDetail, tvToDelete);
    }
    // getResourceName turns the numeric ID into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
