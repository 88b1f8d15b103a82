/*
 * Holds typed references to the views of the paper print preview layout so callers can reach them
 * without repeated lookups. Either inflate overload produces the view tree and hands it to bind.
 * bind finds each of the ten required children by ID in a fixed order, then either builds the
 * binding or throws. Every public field is final and set once by the private constructor, so an
 * instance comes only from bind, and all its fields are non-null once it exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

public final class ActivityPaperPrintPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPrint;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final RecyclerView rvPreview;

  @NonNull
  public final SettingTitleBar stbTitle;

  @NonNull
  public final TextView tvPrint;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvWechat;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vTopLine;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument that reaches
   * here is null.
   */
  private ActivityPaperPrintPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPrint, @NonNull ImageView ivSave, @NonNull ImageView ivWechat,
      @NonNull RecyclerView rvPreview, @NonNull SettingTitleBar stbTitle, @NonNull TextView tvPrint,
      @NonNull TextView tvSave, @NonNull TextView tvWechat, @NonNull View vLine,
      @NonNull View vTopLine) {
    this.rootView = rootView;
    this.ivPrint = ivPrint;
    this.ivSave = ivSave;
    this.ivWechat = ivWechat;
    this.rvPreview = rvPreview;
    this.stbTitle = stbTitle;
    this.tvPrint = tvPrint;
    this.tvSave = tvSave;
    this.tvWechat = tvWechat;
    this.vLine = vLine;
    this.vTopLine = vTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout parameters and stays
   * detached; the caller must attach it itself.
   */
  @NonNull
  public static ActivityPaperPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaperPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which is
    // what bind must receive; attaching happens separately below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_paper_print_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaperPrintPreviewBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so when the labeled block is left by break it still names the
    // view that was not found.
    int id;
    missingId: {
      // Lookups run in this fixed order; if several views are missing, only the first one in this
      // sequence is reported.
      id = R.id.iv_print;
      ImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.rv_preview;
      RecyclerView rvPreview = ViewBindings.findChildViewById(rootView, id);
      if (rvPreview == null) {
        break missingId;
      }

      id = R.id.stb_title;
      SettingTitleBar stbTitle = ViewBindings.findChildViewById(rootView, id);
      if (stbTitle == null) {
        break missingId;
      }

      id = R.id.tv_print;
      TextView tvPrint = ViewBindings.findChildViewById(rootView, id);
      if (tvPrint == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      TextView tvWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_top_line;
      View vTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vTopLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException instead of the missing-view error.
      return new ActivityPaperPrintPreviewBinding((ConstraintLayout) rootView, ivPrint, ivSave,
          ivWechat, rvPreview, stbTitle, tvPrint, tvSave, tvWechat, vLine, vTopLine);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry form, so a missing rv_preview gives a message ending in id/rv_preview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
