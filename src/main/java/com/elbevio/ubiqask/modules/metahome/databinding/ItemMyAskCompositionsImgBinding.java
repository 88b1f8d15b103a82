/*
 * Exposes the barrier, two images and two text views of the item_my_ask_compositions_img layout as
 * final fields of one object. Callers get an instance from inflate, which inflates the layout and
 * then binds it, or from bind on a tree they already have. getRoot returns the ConstraintLayout
 * that holds all of these views. bind fails fast with a NullPointerException naming the first
 * absent id, so every field is set once the object exists.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

public final class ItemMyAskCompositionsImgBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A constraint helper from the layout, which bind requires to be present like any visible child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView ivComposition;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final XesRichTextView tvContent;

  @NonNull
  public final TextView tvText;

  private ItemMyAskCompositionsImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ImageView ivComposition, @NonNull ImageView ivMenu,
      @NonNull XesRichTextView tvContent, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.ivComposition = ivComposition;
    this.ivMenu = ivMenu;
    this.tvContent = tvContent;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyAskCompositionsImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the new root is added to parent with addView, so parent must then
   * be non-null. When it is false, the root is only returned, and parent serves just as a source
   * of layout params.
   */
  @NonNull
  public static ItemMyAskCompositionsImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_ask_compositions_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAskCompositionsImgBinding bind(@NonNull View rootView) {
      int id;
      // Lookups run in the order barrier, iv_composition, iv_menu, tv_content, tv_text. id is
      // updated before each lookup, so a break reports the view whose lookup failed.
      missingId:
        {
          id = R.id.barrier;
          Barrier barrier = ViewBindings.findChildViewById(rootView, id);
          if (barrier == null) {
            break missingId;
          }

          id = R.id.iv_composition;
          ImageView ivComposition = ViewBindings.findChildViewById(rootView, id);
          if (ivComposition == null) {
            break missingId;
          }

          id = R.id.iv_menu;
          ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
          if (ivMenu == null) {
            break missingId;
          }

          id = R.id.tv_content;
          XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
          if (tvContent == null) {
            break missingId;
          }

          id = R.id.tv_text;
          TextView tvText = ViewBindings.findChildViewById(rootView, id);
          if (tvText == null) {
            break missingId;
          }

          // Reached only when all five lookups returned a view.
          return new ItemMyAskCompositionsImgBinding((ConstraintLayout) rootView, barrier,
              ivComposition, ivMenu, tvContent, tvText);
        }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
