/*
 * Wraps the item_part_recommend_question_one layout, whose ConstraintLayout root must hold an
 * ImageView iv_tag and an XesRichTextView tv_content. inflate creates the view tree and passes its
 * root to bind, which looks the two children up in that order. bind returns an instance exposing
 * them as final fields, or throws if either is absent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemPartRecommendQuestionOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTag;

  /**
   * Same object as the root returned by getRoot, since bind assigns the cast rootView to both.
   */
  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final XesRichTextView tvContent;

  private ItemPartRecommendQuestionOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTag, @NonNull ConstraintLayout llContent,
      @NonNull XesRichTextView tvContent) {
    this.rootView = rootView;
    this.ivTag = ivTag;
    this.llContent = llContent;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartRecommendQuestionOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartRecommendQuestionOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_part_recommend_question_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartRecommendQuestionOneBinding bind(@NonNull View rootView) {
    // Both this String and the block label are named missingId, which Java allows because labels
    // live apart from variables. Every break assigns the string first, so it is definitely
    // assigned at the throw.
    String missingId;
    // missing resource IDs will throw NullPointerException below
    missingId:
    {
      int iv_tag = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, R.id.iv_tag);
      if (ivTag == null) {
        missingId = rootView.getResources().getResourceName(iv_tag);
        break missingId;
      }
      // This cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout llContent = (ConstraintLayout) rootView;
      int tv_content = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, R.id.tv_content);
      // Example: iv_tag is found but tv_content is absent, so the message names tv_content's
      // resource.
      if (tvContent == null) {
        missingId = rootView.getResources().getResourceName(tv_content);
        break missingId;
      }

      return new ItemPartRecommendQuestionOneBinding((ConstraintLayout) rootView, ivTag, llContent,
          tvContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
