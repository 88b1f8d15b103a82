/*
 * Binds the item_data_xiaolai_local_text layout to six typed children under a LinearLayout root.
 * The fields, lookup order and failure behaviour are the same as in the ask-local-text binding;
 * only the inflated layout differs. bind builds an instance only after every child is found.
 * Otherwise it throws a NullPointerException naming the first missing resource, so returned
 * bindings never hold null fields.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataXiaolaiLocalTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chatStatus;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvLabel;

  private ItemDataXiaolaiLocalTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chatStatus, @NonNull LinearLayout llContent,
      @NonNull ProgressBar loadingProgress, @NonNull RelativeLayout rlError,
      @NonNull XesRichTextView tvContent, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.chatStatus = chatStatus;
    this.llContent = llContent;
    this.loadingProgress = loadingProgress;
    this.rlError = rlError;
    this.tvContent = tvContent;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataXiaolaiLocalTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataXiaolaiLocalTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params, and addView attaches the view when asked. A
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_data_xiaolai_local_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataXiaolaiLocalTextBinding bind(@NonNull View rootView) {
    int id;
    // id records the ID being searched for at each step, so a break carries the failing ID out of
    // this block.
    missingId: {
      // The search order is chat_status, ll_content, loading_progress, rl_error, tv_content,
      // tv_label, and only the first missing one is reported.
      id = R.id.chat_status;
      ImageView chatStatus = ViewBindings.findChildViewById(rootView, id);
      if (chatStatus == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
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

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The root is cast without a check and throws ClassCastException if it is not a
      // LinearLayout.
      return new ItemDataXiaolaiLocalTextBinding((LinearLayout) rootView, chatStatus, llContent,
          loadingProgress, rlError, tvContent, tvLabel);
    }
    // For example, if everything up to tv_content is found but tv_label is absent, the message
    // names tv_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
