/*
 * Binds the item_paper_print_preview layout, where a photo, a logo image, a page number text and a
 * bottom view sit among six guidelines inside a ConstraintLayout root. inflate produces the tree
 * and defers to bind, and bind can also wrap a tree made elsewhere from the same layout. bind
 * looks up the ten children one by one and builds the binding only when each is found, so code
 * using the fields needs no null checks.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.photoview.LabPhotoView;

public final class ItemPaperPrintPreviewBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottom;

  @NonNull
  public final LabPhotoView ivPhoto;

  /**
   * The six Guideline fields are views like the others, so bind requires each of them. A layout
   * without one of these ids fails to bind even if all the visible views are present.
   */
  @NonNull
  public final Guideline lineContentBottom;

  @NonNull
  public final Guideline lineContentTop;

  @NonNull
  public final Guideline lineEnd;

  @NonNull
  public final Guideline linePageBottom;

  @NonNull
  public final Guideline linePageTop;

  @NonNull
  public final Guideline lineStart;

  /**
   * Named tvLogo but typed ImageView, so the view under R.id.tvLogo must be an image view, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvLogo;

  @NonNull
  public final TextView tvPageNum;

  private ItemPaperPrintPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull View bottom,
      @NonNull LabPhotoView ivPhoto, @NonNull Guideline lineContentBottom,
      @NonNull Guideline lineContentTop, @NonNull Guideline lineEnd,
      @NonNull Guideline linePageBottom, @NonNull Guideline linePageTop,
      @NonNull Guideline lineStart, @NonNull ImageView tvLogo, @NonNull TextView tvPageNum) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.ivPhoto = ivPhoto;
    this.lineContentBottom = lineContentBottom;
    this.lineContentTop = lineContentTop;
    this.lineEnd = lineEnd;
    this.linePageBottom = linePageBottom;
    this.linePageTop = linePageTop;
    this.lineStart = lineStart;
    this.tvLogo = tvLogo;
    this.tvPageNum = tvPageNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaperPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaperPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. The root joins parent solely through
    // addView when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_paper_print_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaperPrintPreviewBinding bind(@NonNull View rootView) {
      int id;
      // Ten lookups run in field order, and each stores its id first. For example, if bottom,
      // iv_photo and lineContentBottom are found but lineContentTop is not, the block breaks with
      // id equal to R.id.lineContentTop, and the six remaining ids are never looked up.
      missingId:
        {
          id = R.id.bottom;
          View bottom = ViewBindings.findChildViewById(rootView, id);
          if (bottom == null) {
            break missingId;
          }

          id = R.id.iv_photo;
          LabPhotoView ivPhoto = ViewBindings.findChildViewById(rootView, id);
          if (ivPhoto == null) {
            break missingId;
          }

          id = R.id.lineContentBottom;
          Guideline lineContentBottom = ViewBindings.findChildViewById(rootView, id);
          if (lineContentBottom == null) {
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

          id = R.id.linePageBottom;
          Guideline linePageBottom = ViewBindings.findChildViewById(rootView, id);
          if (linePageBottom == null) {
            break missingId;
          }

          id = R.id.linePageTop;
          Guideline linePageTop = ViewBindings.findChildViewById(rootView, id);
          if (linePageTop == null) {
            break missingId;
          }

          id = R.id.lineStart;
          Guideline lineStart = ViewBindings.findChildViewById(rootView, id);
          if (lineStart == null) {
            break missingId;
          }

          id = R.id.tvLogo;
          ImageView tvLogo = ViewBindings.findChildViewById(rootView, id);
          if (tvLogo == null) {
            break missingId;
          }

          id = R.id.tv_page_num;
          TextView tvPageNum = ViewBindings.findChildViewById(rootView, id);
          if (tvPageNum == null) {
            break missingId;
          }

          // Reached only after all ten lookups succeed. The root is cast to ConstraintLayout here.
          return new ItemPaperPrintPreviewBinding((ConstraintLayout) rootView, bottom, ivPhoto,
              lineContentBottom, lineContentTop, lineEnd, linePageBottom, linePageTop, lineStart,
              tvLogo, tvPageNum);
        }
      // The message carries the full resource name of the first missing id, taken from the root's
      // own resources.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
