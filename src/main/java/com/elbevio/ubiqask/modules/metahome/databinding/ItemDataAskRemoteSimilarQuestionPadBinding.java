/*
 * Binds the item_data_ask_remote_similar_question_pad layout to typed view references. Either
 * inflate path builds the tree and passes its root to bind. bind checks ten children in a fixed
 * order, starting with cl_bottom and divider, and stores them with the root in one immutable
 * binding. If any child is absent, bind throws an exception that names the first absent id. The
 * root must be a LinearLayout and serves as both getRoot and itemView.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemDataAskRemoteSimilarQuestionPadBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot; it refers to the same object as itemView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  /**
   * The layout must declare divider as a LinearLayout or a subclass, since bind assigns the
   * generic lookup result to this type.
   */
  @NonNull
  public final LinearLayout divider;

  /**
   * Not found by id: bind casts the root itself into this field.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final LinearLayout llBoot;

  @NonNull
  public final ConstraintLayout rlView;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final TextView tvBootText;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvExpandAll;

  @NonNull
  public final TextView tvShrinkAll;

  @NonNull
  public final View vExpandAll;

  private ItemDataAskRemoteSimilarQuestionPadBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull LinearLayout divider,
      @NonNull LinearLayout itemView, @NonNull LinearLayout llBoot,
      @NonNull ConstraintLayout rlView, @NonNull RecyclerView rvTags,
      @NonNull TextView tvBootText, @NonNull XesRichTextView tvContent,
      @NonNull TextView tvExpandAll, @NonNull TextView tvShrinkAll, @NonNull View vExpandAll) {
    // Stores references without checks; only bind calls this, after all ten lookups have returned
    // non-null.
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.divider = divider;
    this.itemView = itemView;
    this.llBoot = llBoot;
    this.rlView = rlView;
    this.rvTags = rvTags;
    this.tvBootText = tvBootText;
    this.tvContent = tvContent;
    this.tvExpandAll = tvExpandAll;
    this.tvShrinkAll = tvShrinkAll;
    this.vExpandAll = vExpandAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskRemoteSimilarQuestionPadBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteSimilarQuestionPadBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.item_data_ask_remote_similar_question_pad, parent, false);
    // A true flag with a null parent fails on addView, so attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteSimilarQuestionPadBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // cl_bottom is checked first, so when several children are missing the error names cl_bottom
      // before any later id.
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.divider;
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only at
      // descendants; a root of another type throws ClassCastException.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.ll_boot;
      LinearLayout llBoot = ViewBindings.findChildViewById(rootView, id);
      if (llBoot == null) {
        break missingId;
      }

      id = R.id.rl_view;
      ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.rv_tags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.tv_boot_text;
      TextView tvBootText = ViewBindings.findChildViewById(rootView, id);
      if (tvBootText == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // The view under tv_content must be an XesRichTextView or a subclass of it, or the generic
      // lookup's assignment throws ClassCastException.
      XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_expand_all;
      TextView tvExpandAll = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandAll == null) {
        break missingId;
      }

      id = R.id.tv_shrink_all;
      TextView tvShrinkAll = ViewBindings.findChildViewById(rootView, id);
      if (tvShrinkAll == null) {
        break missingId;
      }

      id = R.id.v_expand_all;
      View vExpandAll = ViewBindings.findChildViewById(rootView, id);
      if (vExpandAll == null) {
        break missingId;
      }

      // Reached only if no lookup broke out; the root fills both the private root and itemView.
      return new ItemDataAskRemoteSimilarQuestionPadBinding((LinearLayout) rootView, clBottom,
          divider, itemView, llBoot, rlView, rvTags, tvBootText, tvContent, tvExpandAll, tvShrinkAll,
          vExpandAll);
    }
    // id holds the value set just before the failed lookup, and getResourceName turns it into a
    // readable package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
