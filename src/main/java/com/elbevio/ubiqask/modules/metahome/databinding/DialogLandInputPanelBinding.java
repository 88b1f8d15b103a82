/*
 * Binds the dialog_land_input_panel layout, whose root is a RelativeLayout, to typed fields for
 * its input box, send and cancel icons, containers and reference text. inflate builds the tree and
 * passes it to bind. bind looks up each required child by id in a fixed order, stops at the first
 * one absent and turns that id into the message of a NullPointerException. rlRoot is not looked up
 * at all: it is the root view itself, so rootView and rlRoot refer to one object.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class DialogLandInputPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText chatContent;

  @NonNull
  public final ImageView chatSend;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout ctlInput;

  @NonNull
  public final FlexboxLayout flKnowledge;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final LinearLayout llHidePanel;

  @NonNull
  public final LinearLayout llReference;

  @NonNull
  public final ConstraintLayout rlInput;

  /**
   * Same object as rootView, exposed as a public field because getRoot is the only other way to
   * reach it.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final XesRichTextView tvReference;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument can be null here.
   */
  private DialogLandInputPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText chatContent, @NonNull ImageView chatSend,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout ctlInput,
      @NonNull FlexboxLayout flKnowledge, @NonNull ImageView ivCancel,
      @NonNull LinearLayout llHidePanel, @NonNull LinearLayout llReference,
      @NonNull ConstraintLayout rlInput, @NonNull RelativeLayout rlRoot,
      @NonNull XesRichTextView tvReference) {
    this.rootView = rootView;
    this.chatContent = chatContent;
    this.chatSend = chatSend;
    this.clContent = clContent;
    this.ctlInput = ctlInput;
    this.flKnowledge = flKnowledge;
    this.ivCancel = ivCancel;
    this.llHidePanel = llHidePanel;
    this.llReference = llReference;
    this.rlInput = rlInput;
    this.rlRoot = rlRoot;
    this.tvReference = tvReference;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLandInputPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLandInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only shapes the root's layout
    // params. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_land_input_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLandInputPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id behind.
    int id;
    missingId: {
      id = R.id.chat_content;
      // The assignment casts to the declared type, so a view with this id but of another class
      // raises a ClassCastException rather than the missing-view error.
      AppCompatEditText chatContent = ViewBindings.findChildViewById(rootView, id);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.chat_send;
      ImageView chatSend = ViewBindings.findChildViewById(rootView, id);
      if (chatSend == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ctl_input;
      ConstraintLayout ctlInput = ViewBindings.findChildViewById(rootView, id);
      if (ctlInput == null) {
        break missingId;
      }

      id = R.id.fl_knowledge;
      FlexboxLayout flKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (flKnowledge == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ll_hide_panel;
      LinearLayout llHidePanel = ViewBindings.findChildViewById(rootView, id);
      if (llHidePanel == null) {
        break missingId;
      }

      id = R.id.ll_reference;
      LinearLayout llReference = ViewBindings.findChildViewById(rootView, id);
      if (llReference == null) {
        break missingId;
      }

      id = R.id.rl_input;
      ConstraintLayout rlInput = ViewBindings.findChildViewById(rootView, id);
      if (rlInput == null) {
        break missingId;
      }

      // The root is its own rlRoot, so no lookup or null check applies. This cast runs before
      // tv_reference is searched, so a root of another class fails here with a ClassCastException
      // even if that child is also absent.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_reference;
      XesRichTextView tvReference = ViewBindings.findChildViewById(rootView, id);
      if (tvReference == null) {
        break missingId;
      }

      return new DialogLandInputPanelBinding((RelativeLayout) rootView, chatContent, chatSend,
          clContent, ctlInput, flKnowledge, ivCancel, llHidePanel, llReference, rlInput, rlRoot,
          tvReference);
    }
    // Reached only through a break, with id holding the first absent child. For example, if
    // chat_send were absent, the message names chat_send and the eight later ids are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
