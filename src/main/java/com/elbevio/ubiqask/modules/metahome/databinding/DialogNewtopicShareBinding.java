/*
 * Wraps the dialog_newtopic_share layout: a ConstraintLayout root holding four nested
 * ConstraintLayouts, an edit field, a frame, two images, four text views and a plain View. inflate
 * creates the tree and delegates to bind. bind searches for the thirteen required children one by
 * one and stops at the first gap with a NullPointerException that carries its resource name;
 * otherwise it hands them all to the private constructor. Holders of the binding reach the views
 * through its public final fields, which are fixed once built.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class DialogNewtopicShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEdit;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final EditText etTxt;

  @NonNull
  public final FrameLayout flThumb;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as a plain View, so a view of any class carrying v_line satisfies bind without a cast
   * failure.
   */
  @NonNull
  public final View vLine;

  /**
   * Reached only from bind, which supplies all fourteen views non-null. The root is stored too, so
   * getRoot can return it.
   */
  private DialogNewtopicShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEdit, @NonNull ConstraintLayout clHeader,
      @NonNull ConstraintLayout clMain, @NonNull ConstraintLayout clTop, @NonNull EditText etTxt,
      @NonNull FrameLayout flThumb, @NonNull ImageView ivAvatar, @NonNull ImageView ivTopBg,
      @NonNull TextView tvCancel, @NonNull TextView tvNum, @NonNull TextView tvShare,
      @NonNull TextView tvTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.clEdit = clEdit;
    this.clHeader = clHeader;
    this.clMain = clMain;
    this.clTop = clTop;
    this.etTxt = etTxt;
    this.flThumb = flThumb;
    this.ivAvatar = ivAvatar;
    this.ivTopBg = ivTopBg;
    this.tvCancel = tvCancel;
    this.tvNum = tvNum;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewtopicShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root ends up detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewtopicShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the addView below rather than the inflater. An attachToParent of
    // true with a null parent makes that call throw.
    View root = inflater.inflate(R.layout.dialog_newtopic_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewtopicShareBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id behind.
    int id;
    missingId: {
      id = R.id.cl_edit;
      // The generic lookup returns whatever class holds this id and the assignment casts it, so a
      // match of the wrong type throws a ClassCastException before the null check.
      ConstraintLayout clEdit = ViewBindings.findChildViewById(rootView, id);
      if (clEdit == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.cl_main;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.clTop;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.etTxt;
      EditText etTxt = ViewBindings.findChildViewById(rootView, id);
      if (etTxt == null) {
        break missingId;
      }

      id = R.id.fl_thumb;
      FrameLayout flThumb = ViewBindings.findChildViewById(rootView, id);
      if (flThumb == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivTopBg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new DialogNewtopicShareBinding((ConstraintLayout) rootView, clEdit, clHeader, clMain,
          clTop, etTxt, flThumb, ivAvatar, ivTopBg, tvCancel, tvNum, tvShare, tvTitle, vLine);
    }
    // Only the break path arrives here. For example, with tvNum absent, id still holds R.id.tvNum,
    // so the message names tvNum and tvShare, tvTitle and v_line are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
