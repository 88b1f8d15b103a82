/*
 * Binds the item_data_ask_remote_text_multi_question layout, whose ConstraintLayout root carries
 * eleven looked-up children: a Group, a ConstraintLayout, a LinearLayout, an XesRichTextView, five
 * TextViews and two plain Views. The inflate overloads create the tree and hand its root to bind;
 * bind may also be called on a root inflated elsewhere. bind fetches the children in a fixed
 * order. It either returns a fully populated instance or throws with the resource name of the
 * first child it could not find.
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

public final class ItemDataAskRemoteTextMultiQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, a helper that acts on the views it references in the layout rather
   * than holding them as children.
   */
  @NonNull
  public final Group groupTitle;

  /**
   * Same object as the private root returned by getRoot, exposed publicly under this name.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final ConstraintLayout llQuestion;

  @NonNull
  public final LinearLayout llUnsupport;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvExpandAll;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvShrinkAll;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as a plain View, so callers get no subtype-specific methods without a cast.
   */
  @NonNull
  public final View vExpandAll;

  @NonNull
  public final View vSpacing;

  private ItemDataAskRemoteTextMultiQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupTitle, @NonNull ConstraintLayout itemView,
      @NonNull ConstraintLayout llQuestion, @NonNull LinearLayout llUnsupport,
      @NonNull XesRichTextView tvContent, @NonNull TextView tvError, @NonNull TextView tvExpandAll,
      @NonNull TextView tvHint, @NonNull TextView tvShrinkAll, @NonNull TextView tvTitle,
      @NonNull View vExpandAll, @NonNull View vSpacing) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.itemView = itemView;
    this.llQuestion = llQuestion;
    this.llUnsupport = llUnsupport;
    this.tvContent = tvContent;
    this.tvError = tvError;
    this.tvExpandAll = tvExpandAll;
    this.tvHint = tvHint;
    this.tvShrinkAll = tvShrinkAll;
    this.tvTitle = tvTitle;
    this.vExpandAll = vExpandAll;
    this.vSpacing = vSpacing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskRemoteTextMultiQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteTextMultiQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's root instead of the parent, which
    // bind needs. When attaching is requested the root is added by hand, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.item_data_ask_remote_text_multi_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteTextMultiQuestionBinding bind(@NonNull View rootView) {
    // Holds the ID under test; after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.group_title;
      Group groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      // The root cast sits after the group_title lookup, so a missing group_title is reported as a
      // missing ID even if the root is not a ConstraintLayout. Once group_title is found, a wrong
      // root type throws ClassCastException here.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      id = R.id.ll_question;
      ConstraintLayout llQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llQuestion == null) {
        break missingId;
      }

      id = R.id.ll_unsupport;
      LinearLayout llUnsupport = ViewBindings.findChildViewById(rootView, id);
      if (llUnsupport == null) {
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

      id = R.id.tv_expand_all;
      TextView tvExpandAll = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandAll == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_shrink_all;
      TextView tvShrinkAll = ViewBindings.findChildViewById(rootView, id);
      if (tvShrinkAll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_expand_all;
      View vExpandAll = ViewBindings.findChildViewById(rootView, id);
      if (vExpandAll == null) {
        break missingId;
      }

      id = R.id.v_spacing;
      View vSpacing = ViewBindings.findChildViewById(rootView, id);
      if (vSpacing == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null.
      return new ItemDataAskRemoteTextMultiQuestionBinding((ConstraintLayout) rootView, groupTitle,
          itemView, llQuestion, llUnsupport, tvContent, tvError, tvExpandAll, tvHint, tvShrinkAll,
          tvTitle, vExpandAll, vSpacing);
    }
    // For example, if tv_expand_all is absent, the lookups stop there and the message is the fixed
    // prefix followed by the full resource name of tv_expand_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
