/*
 * Binds the fragment_paper_export layout. Either inflate overload inflates the layout and hands
 * its root to bind, which looks up sixteen child views by id and stores them, with the
 * ConstraintLayout root, in an immutable holder. The lookups run in the order written and abort at
 * the first absent id with a NullPointerException that carries that id's resource name. Callers
 * that already have an inflated tree can call bind directly, as long as its root is a
 * ConstraintLayout.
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

public final class FragmentPaperExportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class carrying the guideline id is accepted; the same holds
   * for the three line views.
   */
  @NonNull
  public final View guideline;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPrint;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvErase;

  @NonNull
  public final TextView tvOrigin;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvPrint;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWechat;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vLineErase;

  @NonNull
  public final View vLineOrigin;

  private FragmentPaperExportBinding(@NonNull ConstraintLayout rootView, @NonNull View guideline,
      @NonNull ImageView ivClose, @NonNull ImageView ivPrint, @NonNull ImageView ivSave,
      @NonNull ImageView ivWechat, @NonNull RecyclerView rvList, @NonNull TextView tvErase,
      @NonNull TextView tvOrigin, @NonNull TextView tvPreview, @NonNull TextView tvPrint,
      @NonNull TextView tvSave, @NonNull TextView tvTitle, @NonNull TextView tvWechat,
      @NonNull View vLine, @NonNull View vLineErase, @NonNull View vLineOrigin) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivClose = ivClose;
    this.ivPrint = ivPrint;
    this.ivSave = ivSave;
    this.ivWechat = ivWechat;
    this.rvList = rvList;
    this.tvErase = tvErase;
    this.tvOrigin = tvOrigin;
    this.tvPreview = tvPreview;
    this.tvPrint = tvPrint;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
    this.tvWechat = tvWechat;
    this.vLine = vLine;
    this.vLineErase = vLineErase;
    this.vLineOrigin = vLineOrigin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaperExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaperExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because that would make it return the parent instead
    // of the layout root. A true attachToParent with a null parent fails at the addView call.
    View root = inflater.inflate(R.layout.fragment_paper_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaperExportBinding bind(@NonNull View rootView) {
    // After a break, id is the last id tried, which is the one that was missing, since each lookup
    // assigns id before searching.
    int id;
    missingId: {
      id = R.id.guideline;
      View guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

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

      id = R.id.rv_list;
      // If a view with this id exists but is not a RecyclerView, the assignment throws
      // ClassCastException instead of taking the missing-id path.
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_erase;
      TextView tvErase = ViewBindings.findChildViewById(rootView, id);
      if (tvErase == null) {
        break missingId;
      }

      id = R.id.tv_origin;
      TextView tvOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvOrigin == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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

      id = R.id.v_line_erase;
      View vLineErase = ViewBindings.findChildViewById(rootView, id);
      if (vLineErase == null) {
        break missingId;
      }

      id = R.id.v_line_origin;
      View vLineOrigin = ViewBindings.findChildViewById(rootView, id);
      if (vLineOrigin == null) {
        break missingId;
      }

      // This is reached only when all sixteen lookups returned non-null, so every @NonNull field
      // is actually filled.
      return new FragmentPaperExportBinding((ConstraintLayout) rootView, guideline, ivClose, ivPrint,
          ivSave, ivWechat, rvList, tvErase, tvOrigin, tvPreview, tvPrint, tvSave, tvTitle, tvWechat,
          vLine, vLineErase, vLineOrigin);
    }
    // getResourceName turns the numeric id into a readable package:id/name string. Example: a
    // missing v_line_origin yields a message ending in id/v_line_origin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
