/*
 * Binds the layout_print_page layout, which under a ConstraintLayout root holds a View named
 * bottom, four Guidelines, a LinearLayout, an ImageView and a TextView. The Guidelines are looked
 * up and kept like any other child, so the layout must give each of them its id. bind checks the
 * eight ids in a fixed order, stops at the first absent one and throws a NullPointerException
 * naming it. Only when all eight views exist does it return an instance with every field set.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class LayoutPrintPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so any widget class under the bottom id satisfies bind.
   */
  @NonNull
  public final View bottom;

  /**
   * A Guideline missing from the layout makes bind throw just as a missing visible widget does.
   */
  @NonNull
  public final Guideline lineBottom;

  @NonNull
  public final Guideline lineContentTop;

  @NonNull
  public final Guideline lineEnd;

  @NonNull
  public final Guideline lineStart;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Declared as ImageView despite its prefix, so the layout's tvLogo element must be an ImageView
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final ImageView tvLogo;

  @NonNull
  public final TextView tvPageNum;

  private LayoutPrintPageBinding(@NonNull ConstraintLayout rootView, @NonNull View bottom,
      @NonNull Guideline lineBottom, @NonNull Guideline lineContentTop, @NonNull Guideline lineEnd,
      @NonNull Guideline lineStart, @NonNull LinearLayout llContent, @NonNull ImageView tvLogo,
      @NonNull TextView tvPageNum) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.lineBottom = lineBottom;
    this.lineContentTop = lineContentTop;
    this.lineEnd = lineEnd;
    this.lineStart = lineStart;
    this.llContent = llContent;
    this.tvLogo = tvLogo;
    this.tvPageNum = tvPageNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrintPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrintPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_print_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrintPageBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failing id survives the break.
    int id;
    missingId: {
      // The lookup order decides which id is reported when more than one view is missing; for
      // example, if both lineEnd and tvPageNum are absent, the message names lineEnd.
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      Guideline lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.lineContentTop;
      Guideline lineContentTop = ViewBindings.findChildViewById(rootView, id);
      if (lineContentTop == null) {
        break missingId;
      }

      id = R.id.lineEnd;
      Guideline lineEnd = ViewBindings.findChildViewById(rootView, id);
      if (lineEnd == null) {
        break missingId;
      }

      id = R.id.lineStart;
      Guideline lineStart = ViewBindings.findChildViewById(rootView, id);
      if (lineStart == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvLogo;
      ImageView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      id = R.id.tvPageNum;
      TextView tvPageNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPageNum == null) {
        break missingId;
      }

      // Every local passed here was checked non-null above; the root cast requires a
      // ConstraintLayout.
      return new LayoutPrintPageBinding((ConstraintLayout) rootView, bottom, lineBottom,
          lineContentTop, lineEnd, lineStart, llContent, tvLogo, tvPageNum);
    }
    // getResourceName resolves the id through the root's Resources, so the message shows the id's
    // name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
