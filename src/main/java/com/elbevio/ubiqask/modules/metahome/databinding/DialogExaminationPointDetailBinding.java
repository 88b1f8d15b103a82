/*
 * Binds the dialog_examination_point_detail layout, a ConstraintLayout root containing a nested
 * ConstraintLayout, two image views, a plain View named line and five text views. Callers get a
 * binding through an inflate overload or by passing an already inflated root to bind, which
 * resolves all nine children in a fixed order. On success every public field is non-null; the
 * first missing child ends binding with an exception that names it.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class DialogExaminationPointDetailBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout clContent;

  public final ImageView ivClose;

  public final ImageView ivStatus;

  /**
   * Held as plain View, so the layout may use any view type for it.
   */
  public final View line;

  public final TextView tv2;

  public final TextView tvFrequency;

  public final TextView tvKnowledge;

  public final TextView tvTitle;

  public final TextView tvToDetail;

  /**
   * Private, so the only way to obtain an instance is through bind, after every lookup has
   * succeeded.
   */
  private DialogExaminationPointDetailBinding(ConstraintLayout rootView,
      ConstraintLayout clContent, ImageView ivClose, ImageView ivStatus,
      View line, TextView tv2, TextView tvFrequency,
      TextView tvKnowledge, TextView tvTitle, TextView tvToDetail) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivClose = ivClose;
    this.ivStatus = ivStatus;
    this.line = line;
    this.tv2 = tv2;
    this.tvFrequency = tvFrequency;
    this.tvKnowledge = tvKnowledge;
    this.tvTitle = tvTitle;
    this.tvToDetail = tvToDetail;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogExaminationPointDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogExaminationPointDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here even when attachToParent is true; attaching through addView
    // afterwards gives the same result while always returning the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.dialog_examination_point_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogExaminationPointDetailBinding bind(View rootView) {
    int id;
    // Lookup order is clContent, ivClose, ivStatus, line, tv2, tvFrequency, tvKnowledge, tvTitle,
    // tvToDetail. If both ivStatus and tvTitle are absent, the exception names ivStatus, because
    // the block is left before tvTitle is searched.
    missingId: {
      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tvFrequency;
      TextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.tvKnowledge;
      TextView tvKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (tvKnowledge == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvToDetail;
      TextView tvToDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvToDetail == null) {
        break missingId;
      }

      return new DialogExaminationPointDetailBinding((ConstraintLayout) rootView, clContent, ivClose,
          ivStatus, line, tv2, tvFrequency, tvKnowledge, tvTitle, tvToDetail);
    }
    // Runs only after a break, with id holding the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
