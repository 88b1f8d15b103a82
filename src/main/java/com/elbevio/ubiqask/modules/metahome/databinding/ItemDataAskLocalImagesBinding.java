/*
 * Binds the local images item layout, exposing its RelativeLayout root and a LinearLayout child
 * named llImgs. inflate builds the tree and delegates to bind, which finds that child by id. bind
 * builds the holder only when the child is present.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class ItemDataAskLocalImagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llImgs;

  private ItemDataAskLocalImagesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llImgs) {
    this.rootView = rootView;
    this.llImgs = llImgs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataAskLocalImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataAskLocalImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_data_ask_local_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataAskLocalImagesBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required child that is missing.
    int id;
    // The only required child is ll_imgs, so any failure here names it.
    missingId: {
      id = R.id.ll_imgs;
      // The result is cast to LinearLayout on assignment, so a view with this id of another class
      // throws ClassCastException.
      LinearLayout llImgs = ViewBindings.findChildViewById(rootView, id);
      if (llImgs == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new ItemDataAskLocalImagesBinding((RelativeLayout) rootView, llImgs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
