/*
 * Binds the item_data_xiaolai_loading_pad layout to typed fields. inflate creates the view tree,
 * and bind resolves four children by ID and takes itemView from the root. The private constructor
 * runs only once every lookup has returned non-null. If a child is missing, bind throws a
 * NullPointerException naming the first absent resource instead of returning a partial binding.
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

public final class ItemDataXiaolaiLoadingPadBinding implements ViewBinding {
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

  private ItemDataXiaolaiLoadingPadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView9, @NonNull LinearLayout itemView,
      @NonNull ConstraintLayout llProgress, @NonNull ConstraintLayout rlView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.imageView9 = imageView9;
    this.itemView = itemView;
    this.llProgress = llProgress;
    this.rlView = rlView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataXiaolaiLoadingPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataXiaolaiLoadingPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot stays false, and the explicit addView below
    // does the attaching. This means a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_data_xiaolai_loading_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataXiaolaiLoadingPadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each ID is stored in id before its lookup so that a break out of the labeled block reports
      // exactly that ID.
      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      // The root doubles as itemView without a lookup. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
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

      return new ItemDataXiaolaiLoadingPadBinding((LinearLayout) rootView, imageView9, itemView,
          llProgress, rlView, tvContent);
    }
    // If rl_view is found but tv_content is missing, id equals R.id.tv_content here and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
