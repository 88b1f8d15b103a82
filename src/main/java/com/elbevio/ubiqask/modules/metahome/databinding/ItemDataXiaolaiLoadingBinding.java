/*
 * Binds the item_data_xiaolai_loading layout to typed fields. inflate builds the tree and bind
 * then resolves five children by ID; a sixth field, itemView, is simply the root. Construction
 * happens only after every lookup has succeeded. The first child that is missing stops binding
 * with a NullPointerException naming its resource, so no partly filled binding is ever returned.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemDataXiaolaiLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ConstraintLayout llProgress;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final TextView tvContent;

  /**
   * Typed only as View, so the binding accepts any widget carrying this ID.
   */
  @NonNull
  public final View view;

  private ItemDataXiaolaiLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView9, @NonNull LinearLayout itemView,
      @NonNull ConstraintLayout llProgress, @NonNull ConstraintLayout rlView,
      @NonNull TextView tvContent, @NonNull View view) {
    this.rootView = rootView;
    this.imageView9 = imageView9;
    this.itemView = itemView;
    this.llProgress = llProgress;
    this.rlView = rlView;
    this.tvContent = tvContent;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataXiaolaiLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataXiaolaiLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater uses parent only for layout params. Attaching is done
    // by hand, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_data_xiaolai_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataXiaolaiLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search so that a break leaves the failing ID for the error message.
      // For example, if imageView9 is found but ll_progress is not, the message names ll_progress.
      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      // itemView is the root view cast directly, with no lookup and no null check. It is the same
      // object as rootView and throws ClassCastException if the root is not a LinearLayout.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.ll_progress;
      ConstraintLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.view;
      // Lookups run in field order, so when several children are absent only the first one is
      // reported.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ItemDataXiaolaiLoadingBinding((LinearLayout) rootView, imageView9, itemView,
          llProgress, rlView, tvContent, view);
    }
    // The numeric ID is mapped back to its resource name so the failure message identifies the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
