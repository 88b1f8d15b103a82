/*
 * Wraps the item_data_ask_local_text layout in an object whose final fields hold its root
 * LinearLayout and seven child views, so callers reach them without repeated lookups. Both inflate
 * overloads create the view tree and pass its root to bind. bind looks up each child by id and
 * calls the private constructor only once every child is found. Callers that already hold an
 * inflated view call bind directly, and each field is set once in the constructor.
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

public final class ItemDataAskLocalTextBinding implements ViewBinding {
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

  @NonNull
  public final XesRichTextView tvReference;

  private ItemDataAskLocalTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView chatStatus,
      @NonNull LinearLayout llContent, @NonNull ProgressBar loadingProgress,
      @NonNull RelativeLayout rlError, @NonNull XesRichTextView tvContent, @NonNull TextView tvLabel,
      @NonNull XesRichTextView tvReference) {
    this.rootView = rootView;
    this.chatStatus = chatStatus;
    this.llContent = llContent;
    this.loadingProgress = loadingProgress;
    this.rlError = rlError;
    this.tvContent = tvContent;
    this.tvLabel = tvLabel;
    this.tvReference = tvReference;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskLocalTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskLocalTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the inflater take layout params from parent without
    // adding the view yet. The add happens on the next line, so parent must be non-null when
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_data_ask_local_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskLocalTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so a null result breaks out with id holding
    // exactly that id. Only the first missing view in this order is reported: with ll_content
    // absent, chat_status passes and the message names ll_content.
    missingId: {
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

      id = R.id.tv_reference;
      XesRichTextView tvReference = ViewBindings.findChildViewById(rootView, id);
      if (tvReference == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException here, after all seven children were found.
      return new ItemDataAskLocalTextBinding((LinearLayout) rootView, chatStatus, llContent,
          loadingProgress, rlError, tvContent, tvLabel, tvReference);
    }
    // getResourceName turns the int id into its package:type/name form so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
