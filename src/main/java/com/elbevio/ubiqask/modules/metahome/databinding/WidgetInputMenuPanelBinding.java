/*
 * Inflates the widget_input_menu_panel layout and exposes its ConstraintLayout root, one optional
 * ImageView and one required view. bind looks up both ids but checks only ivTakePhotoAgain, so a
 * binding can be built with ivAddToNotebook null. Callers must null-check that field before use.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

public final class WidgetInputMenuPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ImageView ivAddToNotebook;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View ivTakePhotoAgain;

  private WidgetInputMenuPanelBinding(@NonNull ConstraintLayout rootView,
      @Nullable ImageView ivAddToNotebook, @NonNull View ivTakePhotoAgain) {
    this.rootView = rootView;
    this.ivAddToNotebook = ivAddToNotebook;
    this.ivTakePhotoAgain = ivTakePhotoAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetInputMenuPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetInputMenuPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_input_menu_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetInputMenuPanelBinding bind(@NonNull View rootView) {
    // Any missing required view jumps out of the block to the error below.
    int id;
    missingId: {
      // Optional: not present in every layout variant, so it may be null.
      id = R.id.ivAddToNotebook;
      // No null check follows, so a missing ivAddToNotebook never reaches the error; id is
      // reassigned next, so the error below can only ever name ivTakePhotoAgain.
      ImageView ivAddToNotebook = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ivTakePhotoAgain;
      View ivTakePhotoAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhotoAgain == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; ivAddToNotebook is passed
      // through as found, null or not.
      return new WidgetInputMenuPanelBinding((ConstraintLayout) rootView, ivAddToNotebook,
          ivTakePhotoAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
