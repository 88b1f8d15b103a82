/*
 * Binds pad_item_knowledge_text, exposing its ConstraintLayout root twice, as getRoot() and as
 * itemCl, together with three TextViews and one ImageView. The inflate overloads inflate the
 * layout and delegate to bind. bind checks the four children in order and builds the holder only
 * when all are present; otherwise it throws with the name of the first missing id.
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

public final class PadItemKnowledgeTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemCl;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView tvEndTag;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvUndefined;

  private PadItemKnowledgeTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemCl, @NonNull TextView tvContent, @NonNull ImageView tvEndTag,
      @NonNull TextView tvProgress, @NonNull TextView tvUndefined) {
    this.rootView = rootView;
    this.itemCl = itemCl;
    this.tvContent = tvContent;
    this.tvEndTag = tvEndTag;
    this.tvProgress = tvProgress;
    this.tvUndefined = tvUndefined;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadItemKnowledgeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadItemKnowledgeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pad_item_knowledge_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadItemKnowledgeTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // itemCl is the root cast to ConstraintLayout, not a searched child; a root of any other
      // type fails here with ClassCastException before any lookup runs.
      ConstraintLayout itemCl = (ConstraintLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_end_tag;
      // tvEndTag is declared as an ImageView. If the view found under tv_end_tag is of another
      // type, the cast of the generic return value throws ClassCastException here.
      ImageView tvEndTag = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTag == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_undefined;
      TextView tvUndefined = ViewBindings.findChildViewById(rootView, id);
      if (tvUndefined == null) {
        break missingId;
      }

      return new PadItemKnowledgeTextBinding((ConstraintLayout) rootView, itemCl, tvContent,
          tvEndTag, tvProgress, tvUndefined);
    }
    // Example: with tv_content and tv_end_tag present but tv_progress missing, id still holds
    // R.id.tv_progress when the block is left, and the message names id/tv_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
