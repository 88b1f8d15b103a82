/*
 * Wraps one inflated item layout made of an arrow icon, a round image, a name text, a value text
 * and a divider line, and gives callers a typed reference to each. Callers either call one of the
 * two inflate methods, which both end in bind, or call bind on a view they already have. bind
 * looks up every child by id once and fails fast with the resource name of the first one that is
 * missing, so the fields are never null after construction.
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
import com.evrirex.ui.widget.CircleImageView;

public final class WidgetMineLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivItemArrow;

  @NonNull
  public final CircleImageView ivItemImage;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemValue;

  @NonNull
  public final View viewLine;

  /**
   * Only bind calls this, after every lookup has succeeded, so each reference stored here is
   * non-null.
   */
  private WidgetMineLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivItemArrow, @NonNull CircleImageView ivItemImage,
      @NonNull TextView tvItemName, @NonNull TextView tvItemValue, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivItemArrow = ivItemArrow;
    this.ivItemImage = ivItemImage;
    this.tvItemName = tvItemName;
    this.tvItemValue = tvItemValue;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and false, the new view comes back unattached and takes no layout parameters
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed with attach set to false so the inflater can build layout
    // parameters for it, while the adding is done by hand below; if attachToParent is true and
    // parent is null, addView throws.
    View root = inflater.inflate(R.layout.widget_mine_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMineLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_item_arrow;
      ImageView ivItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemArrow == null) {
        break missingId;
      }

      id = R.id.iv_item_image;
      CircleImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_item_value;
      TextView tvItemValue = ViewBindings.findChildViewById(rootView, id);
      if (tvItemValue == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new WidgetMineLayoutBinding((ConstraintLayout) rootView, ivItemArrow, ivItemImage,
          tvItemName, tvItemValue, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
