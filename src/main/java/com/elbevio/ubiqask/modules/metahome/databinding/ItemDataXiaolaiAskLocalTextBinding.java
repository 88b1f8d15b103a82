/*
 * Binds the item_data_xiaolai_ask_local_text layout, whose root is a LinearLayout, to six typed
 * child views. The inflate overloads create the tree and delegate to bind, and bind looks up each
 * child in a fixed order. The private constructor runs only after every lookup returns non-null,
 * so every public field of a returned instance is set. A missing child aborts binding with a
 * NullPointerException naming its resource.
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

public final class ItemDataXiaolaiAskLocalTextBinding implements ViewBinding {
  /**
   * The root comes from the inflated layout, not from an ID lookup, and getRoot returns it as a
   * LinearLayout.
   */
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

  private ItemDataXiaolaiAskLocalTextBinding(@NonNull LinearLayout rootView,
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
  public static ItemDataXiaolaiAskLocalTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataXiaolaiAskLocalTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, using parent only for layout params, and is added
    // afterwards on request. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_data_xiaolai_ask_local_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataXiaolaiAskLocalTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break from this labeled block leaves
    // the failing ID in place for the message below.
    missingId: {
      // The lookups run in this order, so if several children are missing, only the first one here
      // is reported.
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

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemDataXiaolaiAskLocalTextBinding((LinearLayout) rootView, chatStatus, llContent,
          loadingProgress, rlError, tvContent, tvLabel);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
