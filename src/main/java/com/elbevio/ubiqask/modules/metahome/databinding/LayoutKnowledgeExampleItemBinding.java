/*
 * Binds an item layout under a ConstraintLayout root: a content container, a play image, a
 * StarRatingView, a XesRichTextView and four text views. inflate creates the view tree and passes
 * its root to bind. bind resolves all eight children by id in declaration order and throws a
 * NullPointerException naming the first missing one. The constructor is private and only bind
 * calls it, so every public field, including the two widget types from other packages, is non-null
 * in any instance.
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

import com.elbevio.ubiqask.modules.main.widget.StarRatingView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class LayoutKnowledgeExampleItemBinding implements ViewBinding {
  /**
   * The view getRoot returns, obtained by casting the view given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final StarRatingView srvStar;

  @NonNull
  public final TextView tvStarTitle;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final XesRichTextView xrsText;

  /**
   * Receives views bind has already checked, so it stores them without further checks.
   */
  private LayoutKnowledgeExampleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivPlay,
      @NonNull StarRatingView srvStar, @NonNull TextView tvStarTitle, @NonNull TextView tvState,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull XesRichTextView xrsText) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivPlay = ivPlay;
    this.srvStar = srvStar;
    this.tvStarTitle = tvStarTitle;
    this.tvState = tvState;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.xrsText = xrsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKnowledgeExampleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKnowledgeExampleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root and not parent; the attach
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_knowledge_example_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKnowledgeExampleItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // id is reassigned just before each lookup, so after a break it names the failed view. For
    // example, if only tvTime is missing, the first five checks pass and the message names tvTime.
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.srv_star;
      // findChildViewById returns whatever type the assignment asks for, so a view of another
      // class under srv_star makes this assignment throw ClassCastException instead of returning
      // null.
      StarRatingView srvStar = ViewBindings.findChildViewById(rootView, id);
      if (srvStar == null) {
        break missingId;
      }

      id = R.id.tvStarTitle;
      TextView tvStarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStarTitle == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.xrsText;
      // The last check; only when all eight lookups succeed is the binding built.
      XesRichTextView xrsText = ViewBindings.findChildViewById(rootView, id);
      if (xrsText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new LayoutKnowledgeExampleItemBinding((ConstraintLayout) rootView, clContent, ivPlay,
          srvStar, tvStarTitle, tvState, tvTime, tvTitle, xrsText);
    }
    // The resource name, of the form package:id/entry, identifies the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
