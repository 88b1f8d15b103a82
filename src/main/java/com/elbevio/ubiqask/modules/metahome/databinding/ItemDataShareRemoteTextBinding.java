/*
 * Binds the item_data_share_remote_text layout, keeping the root and four view references that are
 * resolved once in bind. Both inflate overloads end in bind after inflation, so lookup and failure
 * handling live in one place. Three of the views are found by ID in field order, while itemView is
 * taken from the root itself. If any lookup fails, bind throws with that view's resource name.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataShareRemoteTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView7;

  /**
   * This field is not looked up by ID. bind assigns the root itself here, so itemView and
   * getRoot() always refer to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final XesRichTextView tvContent;

  private ItemDataShareRemoteTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView7, @NonNull LinearLayout itemView,
      @NonNull ConstraintLayout rlView, @NonNull XesRichTextView tvContent) {
    this.rootView = rootView;
    this.imageView7 = imageView7;
    this.itemView = itemView;
    this.rlView = rlView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataShareRemoteTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataShareRemoteTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is forced to false here and done through addView below. The parent still supplies
    // the layout parameters for the root.
    View root = inflater.inflate(R.layout.item_data_share_remote_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataShareRemoteTextBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the ID that failed. If
    // imageView7 and rl_view resolve but tv_content does not, the message names tv_content.
    missingId: {
      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      // This cast is unchecked, so a root of another type throws ClassCastException rather than
      // the missing-view exception.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemDataShareRemoteTextBinding((LinearLayout) rootView, imageView7, itemView,
          rlView, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
