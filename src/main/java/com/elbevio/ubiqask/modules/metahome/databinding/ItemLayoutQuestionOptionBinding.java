/*
 * Binds the item_layout_question_option layout, whose root ConstraintLayout is exposed both
 * through getRoot and as clItemRoot. bind checks a Barrier, two status images, an XesRichTextView
 * and an index text view in a fixed order. It leaves the labelled block at the first id with no
 * view and reports it in a NullPointerException with that id's resource name. The inflate
 * overloads differ only in whether a parent is given and the root is added to it.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemLayoutQuestionOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clItemRoot;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing, but it is still a required child
   * here: if it is absent, bind throws.
   */
  @NonNull
  public final Barrier contentRight;

  @NonNull
  public final ImageView ivMoreStatus;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvIndex;

  private ItemLayoutQuestionOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItemRoot, @NonNull Barrier contentRight,
      @NonNull ImageView ivMoreStatus, @NonNull ImageView ivStatus,
      @NonNull XesRichTextView tvContent, @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.clItemRoot = clItemRoot;
    this.contentRight = contentRight;
    this.ivMoreStatus = ivMoreStatus;
    this.ivStatus = ivStatus;
    this.tvContent = tvContent;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutQuestionOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutQuestionOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_layout_question_option, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutQuestionOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clItemRoot is the root itself, so it needs no id check and no null branch.
      ConstraintLayout clItemRoot = (ConstraintLayout) rootView;

      id = R.id.contentRight;
      Barrier contentRight = ViewBindings.findChildViewById(rootView, id);
      if (contentRight == null) {
        break missingId;
      }

      id = R.id.ivMoreStatus;
      ImageView ivMoreStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreStatus == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // The declared type decides the cast: a plain TextView under tv_content fails with
      // ClassCastException, not with the missing-view error.
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      // Passes the same root object as both rootView and clItemRoot.
      return new ItemLayoutQuestionOptionBinding((ConstraintLayout) rootView, clItemRoot,
          contentRight, ivMoreStatus, ivStatus, tvContent, tvIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
