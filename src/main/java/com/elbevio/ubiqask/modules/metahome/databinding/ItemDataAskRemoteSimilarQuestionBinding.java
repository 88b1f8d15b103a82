/*
 * Binds the item_data_ask_remote_similar_question layout to typed view references. inflate builds
 * the view tree and hands its root to bind. bind looks up each required child by id, then either
 * returns a binding that holds all of them or throws an exception naming the first id it could not
 * find. The root must be a LinearLayout, and it is exposed both through getRoot and as the public
 * itemView field.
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

public final class ItemDataAskRemoteSimilarQuestionBinding implements ViewBinding {
  /**
   * Kept private so the root is reached through getRoot, as ViewBinding expects; it is the same
   * object as itemView.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as the root, typed as LinearLayout; bind fills it by casting the root rather than by
   * searching for it.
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

  private ItemDataAskRemoteSimilarQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemView, @NonNull LinearLayout llBoot,
      @NonNull ConstraintLayout rlView, @NonNull RecyclerView rvTags,
      @NonNull TextView tvBootText, @NonNull XesRichTextView tvContent,
      @NonNull TextView tvExpandAll, @NonNull TextView tvShrinkAll, @NonNull View vExpandAll) {
    // No argument is checked here, because the constructor is private and bind calls it only after
    // every lookup has succeeded.
    this.rootView = rootView;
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
  public static ItemDataAskRemoteSimilarQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskRemoteSimilarQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater size the root's layout params
    // from that parent, while attaching is left to the flag below.
    View root = inflater.inflate(R.layout.item_data_ask_remote_similar_question, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskRemoteSimilarQuestionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root is cast instead of looked up, because findChildViewById searches only below the
      // root; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout itemView = (LinearLayout) rootView;

      // Lookups run in this fixed order and the first missing id wins: if both tv_content and
      // v_expand_all are absent, the error names tv_content.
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
      // The lookup is generic, so the view under tv_content must be an XesRichTextView or a
      // subclass of it, or this assignment throws ClassCastException.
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

      // Reached only when all eight lookups returned non-null; the root is passed twice, once as
      // the private root and once as itemView.
      return new ItemDataAskRemoteSimilarQuestionBinding((LinearLayout) rootView, itemView, llBoot,
          rlView, rvTags, tvBootText, tvContent, tvExpandAll, tvShrinkAll, vExpandAll);
    }
    // id still holds the value assigned just before the break, which is the lookup that failed;
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
