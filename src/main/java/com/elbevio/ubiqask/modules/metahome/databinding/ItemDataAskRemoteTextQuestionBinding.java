/*
 * Binds the item_data_ask_remote_text_question layout: a ConstraintLayout root and seven children,
 * namely a Group, a LinearLayout, an XesRichTextView, three TextViews and a plain View. Both
 * inflate overloads end in bind, which looks the children up by ID in a fixed order. bind either
 * returns an instance with every field set or throws, naming the first ID it could not find.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataAskRemoteTextQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupTitle;

  /**
   * Refers to the same view as the private root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final LinearLayout llQuestion;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vSpacing;

  private ItemDataAskRemoteTextQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupTitle, @NonNull ConstraintLayout itemView,
      @NonNull LinearLayout llQuestion, @NonNull XesRichTextView tvContent,
      @NonNull TextView tvError, @NonNull TextView tvHint, @NonNull TextView tvTitle,
      @NonNull View vSpacing) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.itemView = itemView;
    this.llQuestion = llQuestion;
    this.tvContent = tvContent;
    this.tvError = tvError;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
    this.vSpacing = vSpacing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskRemoteTextQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteTextQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the new root rather than parent; the parent still
    // provides layout params. The addView below attaches the root when asked, which needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.item_data_ask_remote_text_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteTextQuestionBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block to the throw below; the block's only normal
    // exit is the return at its end.
    missingId: {
      id = R.id.group_title;
      Group groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      // This cast is done only after group_title is found, so a wrong root type surfaces as
      // ClassCastException here, while a missing group_title is reported first as a missing ID.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      id = R.id.ll_question;
      LinearLayout llQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llQuestion == null) {
        break missingId;
      }

      id = R.id.tv_content;
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_spacing;
      View vSpacing = ViewBindings.findChildViewById(rootView, id);
      if (vSpacing == null) {
        break missingId;
      }

      return new ItemDataAskRemoteTextQuestionBinding((ConstraintLayout) rootView, groupTitle,
          itemView, llQuestion, tvContent, tvError, tvHint, tvTitle, vSpacing);
    }
    // With id at R.id.tv_hint, say, the message ends in the full resource name of tv_hint, as
    // getResourceName gives it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
