/*
 * Holds an inflated item_data_share_local_text layout and exposes its three required child views
 * as final fields. Both inflate overloads inflate the resource and pass the root to bind, so every
 * path that builds an instance goes through bind's lookups. bind returns an instance only when all
 * three views are found, and otherwise throws naming the first one that is missing.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataShareLocalTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvLabel;

  private ItemDataShareLocalTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull XesRichTextView tvContent,
      @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.tvContent = tvContent;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataShareLocalTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataShareLocalTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by addView below. The
    // parent is still passed so that the root's layout attributes are resolved against it. Passing
    // true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_data_share_local_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataShareLocalTextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its resource ID in id, so a break leaves id naming the view that
    // failed. For example, if ll_content is found but tv_content is not, the exception names
    // tv_content.
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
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

      // The unchecked cast requires a LinearLayout root, and any other root type throws
      // ClassCastException here.
      return new ItemDataShareLocalTextBinding((LinearLayout) rootView, llContent, tvContent,
          tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
