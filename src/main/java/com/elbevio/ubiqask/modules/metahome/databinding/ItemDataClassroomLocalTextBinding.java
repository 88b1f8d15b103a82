/*
 * Binds the item_data_classroom_local_text layout: a LinearLayout root with an ImageView, a
 * ProgressBar, a RelativeLayout and an XesRichTextView found by ID. The inflate overloads build
 * the tree and pass its root to bind. bind checks the four children in order and, if one is
 * missing, throws with the first missing ID before any instance is created.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataClassroomLocalTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chatStatus;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final XesRichTextView tvContent;

  /**
   * Called only from bind once all four views are found, so every field is non-null.
   */
  private ItemDataClassroomLocalTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chatStatus, @NonNull ProgressBar loadingProgress,
      @NonNull RelativeLayout rlError, @NonNull XesRichTextView tvContent) {
    this.rootView = rootView;
    this.chatStatus = chatStatus;
    this.loadingProgress = loadingProgress;
    this.rlError = rlError;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataClassroomLocalTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataClassroomLocalTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root, not parent; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_data_classroom_local_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataClassroomLocalTextBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is chat_status, loading_progress, rl_error, tv_content. If loading_progress
    // and tv_content are both missing, id stops at R.id.loading_progress and only that one is
    // reported.
    missingId: {
      id = R.id.chat_status;
      ImageView chatStatus = ViewBindings.findChildViewById(rootView, id);
      if (chatStatus == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.rl_error;
      RelativeLayout rlError = ViewBindings.findChildViewById(rootView, id);
      if (rlError == null) {
        break missingId;
      }

      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root cast runs only after all lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ItemDataClassroomLocalTextBinding((LinearLayout) rootView, chatStatus,
          loadingProgress, rlError, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
